/*
 * AST node built with the fixed type 39; the kind argument is ignored.
 */
package com.DalvoVo;

public final class DrawNode extends AstNode {
	public DrawNode(int kind) {
		super(39);
	}
}
