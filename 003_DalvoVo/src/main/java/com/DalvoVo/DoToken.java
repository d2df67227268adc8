package com.DalvoVo;

/**
 * Always built with kind 30, DO in Main's table, whatever id is passed.
 */
public final class DoToken extends AstNode {
	public DoToken (int id_) {
		super (30);
	}
}
