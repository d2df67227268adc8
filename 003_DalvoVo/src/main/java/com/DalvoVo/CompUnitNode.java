package com.DalvoVo;

/**
 * Always built with kind 1, whatever id is passed.
 */
public final class CompUnitNode extends AstNode {
	public CompUnitNode (int id_) {
		super (1);
	}
}
