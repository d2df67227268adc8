package com.DalvoVo;

public final class PlusNode extends AstNode {
	/**
	 * Always records kind 39, whatever kind is passed.
	 */
	public PlusNode(int kind) {
		super(39);
	}
}
