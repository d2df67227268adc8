package com.DalvoVo;

public final class CommaNode extends AstNode {
	/**
	 * Always records kind 41, whatever kind is passed.
	 */
	public CommaNode(int kind) {
		super(41);
	}
}
