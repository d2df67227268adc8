/*
 * AstNode subclass that is always built with kind 28, discarding the argument.
 */
package com.DalvoVo;

public final class WhileNode extends AstNode {
	public WhileNode(int kind) {
		super(28);
	}
}
