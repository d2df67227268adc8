package com.DalvoVo;

/**
 * The argument is ignored; every NodeType47 (ForIntRndBlock) is built with the fixed id 47.
 */
public final class NodeType47 extends ParseNode{
  public NodeType47(int i){ super(47); }
}
