package com.DalvoVo;

/** Contains the textual content of files (for html.inc files) or files in the page_templates folder. */

public final class StringNode extends ParseNode
	{ public StringNode(int EOF)
		{ super(50);
		}
}
