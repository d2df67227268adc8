/*
 * ParseNode subclass whose constructor ignores its argument and passes 20 upward.
 */
package com.DalvoVo;

public final class LiteralNode extends ParseNode{
  public LiteralNode(int i){ super(20); }
}
