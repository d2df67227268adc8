package com.DalvoVo;

public final class NodeType42 extends AstNode {

  public NodeType42(final int kind) {
    // The kind argument is not used; the node type is fixed at 42.
    super(42);
  }
}
