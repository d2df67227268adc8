/*
 * AstNode subclass whose constructor always passes kind 6, discarding the type argument.
 */
package com.DalvoVo;

public final class SlotDefNode extends AstNode
{
	public SlotDefNode(int type)
	{
		super(6);
	}
}
