/*
 * ParseNode subclass whose constructor ignores its argument and passes 42 upward.
 */
package com.DalvoVo;

public final class CastNode extends ParseNode{
  public CastNode(int i){ super(42); }
}
