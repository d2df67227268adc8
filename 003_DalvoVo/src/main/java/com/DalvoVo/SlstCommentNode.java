/*
 * AstNode subclass with kind fixed at 18, whatever kind the caller supplies.
 */
package com.DalvoVo;

public final class SlstCommentNode extends AstNode {
	public SlstCommentNode(int kind) {
		super(18);
	}

}
