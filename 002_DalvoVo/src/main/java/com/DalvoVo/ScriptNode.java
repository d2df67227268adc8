package com.DalvoVo;

/** GI pattern for class that extends ParseNode */
public final class ScriptNode extends ParseNode {

	/** our only constructor, always uses node id 56 */
	public ScriptNode ( int id ) {
		// The id argument is not used, so callers' values have no effect.
		super ( 56 );
	}
}
