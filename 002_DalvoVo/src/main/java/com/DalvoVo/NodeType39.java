package com.DalvoVo;

/**
 * The argument is ignored; every NodeType39 (Draw) is built with the fixed id 39.
 */
public final class NodeType39 extends ParseNode{
  public NodeType39(int i){ super(39); }
}
