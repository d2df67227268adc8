package com.DalvoVo;

/**
* A ParseNode always created with kind 27, whatever kind is passed
 */

public final class ExportNode extends ParseNode{
	public ExportNode(int kind) {
        // Any kind test for export nodes must use 27; the argument is discarded.
        super(27);
	}
	}
