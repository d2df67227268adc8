package com.DalvoVo;

/**
 * The argument is ignored; every NodeType36 (Import) is built with the fixed id 36.
 */
public final class NodeType36 extends ParseNode{
  public NodeType36(int i){ super(36); }
}
