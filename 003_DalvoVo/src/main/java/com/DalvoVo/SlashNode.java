package com.DalvoVo;

public final class SlashNode extends AstNode {

	/**
	 * Always records kind 47, whatever kind is passed.
	 */
	public SlashNode(int kind) {
		super(47);
	}
}
