package com.DalvoVo;

/**
 * Always built with kind 5, whatever id is passed.
 */
public final class WidgetDefNode extends AstNode {
	public WidgetDefNode (int id_) {
		super (5);
	}
}
