package com.DalvoVo;

public final class SixTypeNode extends AstNode
{
	/**
	 * The type argument is ignored, so the node kind is always 6.
	 */
	public SixTypeNode(int type)
	{
		super(6);
	}
}
