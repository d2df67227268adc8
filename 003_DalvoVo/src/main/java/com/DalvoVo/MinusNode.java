package com.DalvoVo;

public final class MinusNode extends AstNode {
	/**
	 * Always records kind 18, whatever kind is passed.
	 */
	public MinusNode(int kind) {
		super(18);
	}

}
