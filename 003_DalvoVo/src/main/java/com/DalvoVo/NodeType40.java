package com.DalvoVo;

public final class NodeType40 extends AstNode {

  public NodeType40(final int kind) {
    // The kind argument is not used; the node type is fixed at 40.
    super(40);
  }
}
