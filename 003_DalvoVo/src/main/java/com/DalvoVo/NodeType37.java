package com.DalvoVo;

public final class NodeType37 extends AstNode {

  public NodeType37(final int kind) {
    // The kind argument is not used; the node type is fixed at 37.
    super(37);
  }
}
