package com.DalvoVo;

public final class NodeType8 extends AstNode {

  public NodeType8(final int kind) {
    // The kind argument is not used; the node type is fixed at 8.
    super(8);
  }
}
