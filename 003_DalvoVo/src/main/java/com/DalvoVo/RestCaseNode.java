/*
 * AstNode subclass built with kind 41 no matter which kind is passed in.
 */
package com.DalvoVo;

public final class RestCaseNode extends AstNode {
	public RestCaseNode(int kind) {
		super(41);
	}
}
