package com.DalvoVo;

/** Represents a complete SGML tag: <tag attrib=val attrib=val/>. **/

public final class TagNode extends ParseNode
	{ public TagNode(int EOF)
		{ super(17);
		}
	
}
