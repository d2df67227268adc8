package com.DalvoVo;

public final class NodeType4 extends AstNode {

  public NodeType4(final int kind) {
    // The kind argument is not used; the node type is fixed at 4.
    super(4);
  }
}
