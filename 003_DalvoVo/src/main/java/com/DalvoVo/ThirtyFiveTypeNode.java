package com.DalvoVo;

public final class ThirtyFiveTypeNode extends AstNode
{
	/**
	 * The type argument is ignored, so the node kind is always 35.
	 */
	public ThirtyFiveTypeNode(int type)
	{
		super(35);
	}
}
