/*
 * ParseNode subclass whose constructor ignores its argument and passes 1 upward.
 */
package com.DalvoVo;

public final class IdentNode extends ParseNode{
  public IdentNode(int i){ super(1); }
}
