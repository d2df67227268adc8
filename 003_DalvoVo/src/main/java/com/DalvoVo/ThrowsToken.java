package com.DalvoVo;

/**
 * Always built with kind 20, THROWS in Main's table, whatever id is passed.
 */
public final class ThrowsToken extends AstNode {
	public ThrowsToken (int id_) {
		super (20);
	}
}
