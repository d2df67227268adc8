package com.DalvoVo;

public final class NodeType9 extends AstNode {

  public NodeType9(final int kind) {
    // The kind argument is not used; the node type is fixed at 9.
    super(9);
  }
}
