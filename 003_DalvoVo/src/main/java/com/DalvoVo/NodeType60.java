package com.DalvoVo;

public final class NodeType60 extends AstNode {

  public NodeType60(final int kind) {
    // The kind argument is not used; the node type is fixed at 60.
    super(60);
  }
}
