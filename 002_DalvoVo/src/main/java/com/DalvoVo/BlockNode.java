/*
 * ParseNode subclass whose constructor ignores its argument and passes 8 upward.
 */
package com.DalvoVo;

public final class BlockNode extends ParseNode{
  public BlockNode(int i){ super(8); }
}
