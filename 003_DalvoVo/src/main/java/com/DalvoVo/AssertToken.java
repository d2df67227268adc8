package com.DalvoVo;

/**
 * Always built with kind 5, ASSERT in Main's table, whatever id is passed.
 */
public final class AssertToken extends AstNode {
	public AssertToken (int id_) {
		super (5);
	}
}
