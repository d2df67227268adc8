package com.DalvoVo;

/**
 * Always built with kind 59, whatever id is passed.
 */
public final class Rest2Node extends AstNode {
	public Rest2Node (int id_) {
		super (59);
	}
}
