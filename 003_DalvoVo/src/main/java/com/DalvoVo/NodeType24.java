package com.DalvoVo;

public final class NodeType24 extends AstNode {

  public NodeType24(final int kind) {
    // The kind argument is not used; the node type is fixed at 24.
    super(24);
  }
}
