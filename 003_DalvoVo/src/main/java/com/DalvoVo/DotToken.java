package com.DalvoVo;

/**
 * Always built with kind 59, DOT in Main's table, whatever id is passed.
 */
public final class DotToken extends AstNode {
	public DotToken (int id_) {
		super (59);
	}
}
