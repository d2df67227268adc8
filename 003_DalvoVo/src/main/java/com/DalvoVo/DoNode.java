package com.DalvoVo;

/**
 * Always built with kind 30, whatever id is passed.
 */
public final class DoNode extends AstNode {
	public DoNode (int id_) {
		super (30);
	}
}
