package com.DalvoVo;

/**
* A ParseNode always created with kind 53, whatever kind is passed
 */

public final class CommentNode extends ParseNode{
	public CommentNode(int kind) {
        // Any kind test for comment nodes must use 53; the argument is discarded.
        super(53);
	}
	}
