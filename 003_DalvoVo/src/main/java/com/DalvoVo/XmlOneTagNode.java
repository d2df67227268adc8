package com.DalvoVo;

/**
 * Always built with kind 10, whatever id is passed.
 */
public final class XmlOneTagNode extends AstNode {
	public XmlOneTagNode (int id_) {
		super (10);
	}
}
