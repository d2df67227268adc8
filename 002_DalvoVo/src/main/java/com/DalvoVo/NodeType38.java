package com.DalvoVo;

/**
 * The argument is ignored; every NodeType38 (Implements) is built with the fixed id 38.
 */
public final class NodeType38 extends ParseNode{
  public NodeType38(int i){ super(38); }
}
