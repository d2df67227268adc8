package com.DalvoVo;

/**
 * The argument is ignored; every NodeType11 (flow) is built with the fixed id 11.
 */
public final class NodeType11 extends ParseNode{
  public NodeType11(int i){ super(11); }
}
