/*
 * ParseNode subclass whose constructor always passes code 21 to its superclass.
 */
package com.DalvoVo;

public final class ReservedNode extends ParseNode {
	public ReservedNode(int regionIndex) {
		super(21);
	}
}
