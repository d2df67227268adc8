/*
 * ParseNode subclass whose constructor ignores its argument and passes 31 upward.
 */
package com.DalvoVo;

public final class FieldNode extends ParseNode{
  public FieldNode(int i){ super(31); }
}
