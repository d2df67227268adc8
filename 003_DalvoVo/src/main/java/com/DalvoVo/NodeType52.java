package com.DalvoVo;

public final class NodeType52 extends AstNode {

  public NodeType52(final int kind) {
    // The kind argument is not used; the node type is fixed at 52.
    super(52);
  }
}
