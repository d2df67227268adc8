package com.DalvoVo;

/**
 * The argument is ignored; every NodeType44 (Block) is built with the fixed id 44.
 */
public final class NodeType44 extends ParseNode{
  public NodeType44(int i){ super(44); }
}
