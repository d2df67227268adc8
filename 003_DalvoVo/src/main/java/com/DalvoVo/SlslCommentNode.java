package com.DalvoVo;

/**
 * Always built with kind 20, whatever id is passed.
 */
public final class SlslCommentNode extends AstNode {
	public SlslCommentNode (int id_) {
		super (20);
	}
}
