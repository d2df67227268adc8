package com.DalvoVo;

/**
 * The argument is ignored; every ThisNode is built with the fixed id 54.
 */
public final class ThisNode extends ParseNode{
  public ThisNode(int i){ super(54); }
}
