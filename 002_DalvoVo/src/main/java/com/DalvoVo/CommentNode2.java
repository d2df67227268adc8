package com.DalvoVo;

/** The compiler retains this node to preserve statement comments in the object page but it is annotated out (rather than being removed)
	at the next stage of processing, after the comment has done its important job of fencing off stuff that should be ignored. **/

public final class CommentNode2 extends ParseNode
	{ public CommentNode2(int EOF)
		{ super(9);
		}
	}
