package com.DalvoVo;

public final class PercentNode extends AstNode {
	/**
	 * Always records kind 28, whatever kind is passed.
	 */
	public PercentNode(int kind) {
		super(28);
	}
}
