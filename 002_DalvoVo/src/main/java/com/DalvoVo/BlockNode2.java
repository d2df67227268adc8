/*
 * Parse-tree node that ignores its constructor argument and passes 4 to ParseNode.
 */
package com.DalvoVo;

public final class BlockNode2 extends ParseNode
	{ public BlockNode2(int EOF)
		{ super(4);
		}
}
