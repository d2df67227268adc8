/*
 * ParseNode subclass whose constructor ignores its argument and passes 34 upward.
 */
package com.DalvoVo;

public final class LambdaNode extends ParseNode{
  public LambdaNode(int i){ super(34); }
}
