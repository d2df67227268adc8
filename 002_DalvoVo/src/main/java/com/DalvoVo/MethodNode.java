/*
 * ParseNode subclass whose constructor ignores its argument and passes 10 upward.
 */
package com.DalvoVo;

public final class MethodNode extends ParseNode{
  public MethodNode(int i){ super(10); }
}
