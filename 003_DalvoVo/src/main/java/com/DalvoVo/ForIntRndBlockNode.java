/*
 * AST node built with the fixed type 47; the kind argument is ignored.
 */
package com.DalvoVo;

public final class ForIntRndBlockNode extends AstNode {

	public ForIntRndBlockNode(int kind) {
		super(47);
	}
}
