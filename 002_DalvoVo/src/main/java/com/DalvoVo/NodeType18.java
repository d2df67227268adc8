package com.DalvoVo;

/**
 * The argument is ignored; every NodeType18 (slstComment) is built with the fixed id 18.
 */
public final class NodeType18 extends ParseNode{
  public NodeType18(int i){ super(18); }
}
