package com.DalvoVo;

public final class NodeType32 extends AstNode {

  public NodeType32(final int kind) {
    // The kind argument is not used; the node type is fixed at 32.
    super(32);
  }
}
