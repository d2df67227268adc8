package com.DalvoVo;

public final class NodeType13 extends AstNode {

  public NodeType13(final int kind) {
    // The kind argument is not used; the node type is fixed at 13.
    super(13);
  }
}
