package com.DalvoVo;

/**
 * Always built with kind 31, FOR in Main's table, whatever id is passed.
 */
public final class ForToken extends AstNode {
	public ForToken (int id_) {
		super (31);
	}
}
