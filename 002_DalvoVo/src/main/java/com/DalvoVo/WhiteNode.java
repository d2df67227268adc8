package com.DalvoVo;

/** Allows the compiler to identify blocks of contiguous whitespace. */

public final class WhiteNode extends ParseNode
	{ public WhiteNode(int EOF)
		{ super(49);
		}
	
}
