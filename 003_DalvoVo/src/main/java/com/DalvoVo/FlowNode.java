/*
 * AST node whose kind is always 11; the constructor argument is ignored.
 */
package com.DalvoVo;

public final class FlowNode extends AstNode {
	public FlowNode(int kind) {
		super(11);
	}
}
