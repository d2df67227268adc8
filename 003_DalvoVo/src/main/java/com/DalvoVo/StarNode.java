package com.DalvoVo;

public final class StarNode extends AstNode {

	/**
	 * Always records kind 55, whatever kind is passed.
	 */
	public StarNode(int kind) {
		super(55);
	}
}
