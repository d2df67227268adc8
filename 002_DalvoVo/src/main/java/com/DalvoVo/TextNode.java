package com.DalvoVo;

/** GI pattern for class that extends ParseNode */
public final class TextNode extends ParseNode {

	/** our only constructor, always uses node id 23 */
	public TextNode ( int id ) {
		// The id argument is not used, so callers' values have no effect.
		super ( 23 );
	}
}
