package com.DalvoVo;

/**
 * Always built with kind 44, whatever id is passed.
 */
public final class BlockNode extends AstNode {
	public BlockNode (int id_) {
		super (44);
	}
}
