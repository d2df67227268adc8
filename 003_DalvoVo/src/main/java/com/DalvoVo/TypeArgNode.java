/*
 * AstNode subclass whose node kind is always 55; the constructor argument is dropped.
 */
package com.DalvoVo;

public final class TypeArgNode extends AstNode {

	public TypeArgNode(int kind) {
		super(55);
	}
}
