package com.DalvoVo;

/**
 * Always built with kind 10, NATIVE in Main's table, whatever id is passed.
 */
public final class NativeToken extends AstNode {
	public NativeToken (int id_) {
		super (10);
	}
}
