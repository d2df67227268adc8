/*
 * ParseNode subclass whose constructor ignores its argument and passes 32 upward.
 */
package com.DalvoVo;

public final class NewNode extends ParseNode{
  public NewNode(int i){ super(32); }
}
