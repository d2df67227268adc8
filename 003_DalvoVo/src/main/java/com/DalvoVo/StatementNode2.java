package com.DalvoVo;

public final class StatementNode2 extends AstNode {
	public StatementNode2(int kind) {
		super(11);
	}
}
