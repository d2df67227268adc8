package com.DalvoVo;

/**
 * The argument is ignored; every NodeType48 (DotId) is built with the fixed id 48.
 */
public final class NodeType48 extends ParseNode{
  public NodeType48(int i){ super(48); }
}
