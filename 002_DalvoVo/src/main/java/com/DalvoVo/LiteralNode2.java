/*
 * ParseNode subclass whose constructor always passes code 2 to its superclass.
 */
package com.DalvoVo;

public final class LiteralNode2 extends ParseNode {
	public LiteralNode2(int regionIndex) {
		super(2);
	}
}
