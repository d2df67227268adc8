package com.DalvoVo;

public final class NodeType26 extends AstNode {

  public NodeType26(final int kind) {
    // The kind argument is not used; the node type is fixed at 26.
    super(26);
  }
}
