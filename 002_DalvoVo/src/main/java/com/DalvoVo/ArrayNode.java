/*
 * ParseNode subclass whose constructor ignores its argument and passes 43 upward.
 */
package com.DalvoVo;

public final class ArrayNode extends ParseNode{
  public ArrayNode(int i){ super(43); }
}
