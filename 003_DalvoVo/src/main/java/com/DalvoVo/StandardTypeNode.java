package com.DalvoVo;

/**
 * Always built with kind 51, whatever id is passed.
 */
public final class StandardTypeNode extends AstNode {
	public StandardTypeNode (int id_) {
		super (51);
	}
}
