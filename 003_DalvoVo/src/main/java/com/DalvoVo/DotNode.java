package com.DalvoVo;

public final class DotNode extends AstNode {
	/**
	 * Always records kind 38, whatever kind is passed.
	 */
	public DotNode(int kind) {
		super(38);
	}

}
