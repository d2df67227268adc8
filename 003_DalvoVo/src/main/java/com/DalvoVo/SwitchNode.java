package com.DalvoVo;

/**
 * Always built with kind 31, whatever id is passed.
 */
public final class SwitchNode extends AstNode {
	public SwitchNode (int id_) {
		super (31);
	}
}
