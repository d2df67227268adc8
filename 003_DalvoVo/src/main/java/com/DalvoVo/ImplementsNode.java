/*
 * AST node built with the fixed type 38; the kind argument is ignored.
 */
package com.DalvoVo;

public final class ImplementsNode extends AstNode {
	public ImplementsNode(int kind) {
		super(38);
	}

}
