package com.DalvoVo;

/** GI pattern for class that extends ParseNode */
public final class ListNode extends ParseNode {

	/** our only constructor, always uses node id 57 */
	public ListNode ( int id ) {
		// The id argument is not used, so callers' values have no effect.
		super ( 57 );
	}
}
