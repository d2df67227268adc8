/*
 * AstNode subclass whose constructor ignores its int argument and always passes kind 35.
 */
package com.DalvoVo;

public final class Rest1Node extends AstNode
{
	public Rest1Node(int type)
	{
		super(35);
	}
}
