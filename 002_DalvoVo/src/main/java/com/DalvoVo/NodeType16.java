package com.DalvoVo;

/**
 * The argument is ignored; every NodeType16 (h_attlist) is built with the fixed id 16.
 */
public final class NodeType16 extends ParseNode{
  public NodeType16(int i){ super(16); }
}
