/*
 * ParseNode subclass whose constructor ignores its argument and passes 29 upward.
 */
package com.DalvoVo;

public final class IfNode extends ParseNode{
  public IfNode(int i){ super(29); }
}
