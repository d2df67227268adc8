package com.DalvoVo;

/**
 * GI pattern for class that extends ParseNode.
 *
 */
public final class SetNode
	extends ParseNode
{
	/**
	 * our only constructor, always uses node id 58.
	 */
	public SetNode ( int id )
	{
		// The id argument is not used, so callers' values have no effect.
		super(58);
	}
}
