package com.DalvoVo;

/**
 * Always built with kind 45, NODE_SQR in Main's table, whatever id is passed.
 */
public final class NodeSqrToken extends AstNode {
	public NodeSqrToken (int id_) {
		super (45);
	}
}
