package com.DalvoVo;

/**
 * Always built with kind 45, whatever id is passed.
 */
public final class ArrayNode extends AstNode {
	public ArrayNode (int id_) {
		super (45);
	}
}
