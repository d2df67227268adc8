package com.DalvoVo;

/**
 * The argument is ignored; every ParenNode is built with the fixed id 5.
 */
public final class ParenNode extends ParseNode{
  public ParenNode(int i){ super(5); }
}
