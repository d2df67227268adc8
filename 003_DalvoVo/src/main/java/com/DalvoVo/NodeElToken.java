package com.DalvoVo;

/**
 * Always built with kind 44, NODE_EL in Main's table, whatever id is passed.
 */
public final class NodeElToken extends AstNode {
	public NodeElToken (int id_) {
		super (44);
	}
}
