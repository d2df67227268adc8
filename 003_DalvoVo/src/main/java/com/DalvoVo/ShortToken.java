package com.DalvoVo;

/**
 * Always built with kind 51, SHORT in Main's table, whatever id is passed.
 */
public final class ShortToken extends AstNode {
	public ShortToken (int id_) {
		super (51);
	}
}
