package com.DalvoVo;

/**
 * Always built with kind 1, NBSP in Main's table, whatever id is passed.
 */
public final class NbspToken extends AstNode {
	public NbspToken (int id_) {
		super (1);
	}
}
