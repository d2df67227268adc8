package com.DalvoVo;

/**
 * The argument is ignored; every NodeType28 (While) is built with the fixed id 28.
 */
public final class NodeType28 extends ParseNode{
  public NodeType28(int i){ super(28); }
}
