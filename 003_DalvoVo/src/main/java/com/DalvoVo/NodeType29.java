package com.DalvoVo;

public final class NodeType29 extends AstNode {

  public NodeType29(final int kind) {
    // The kind argument is not used; the node type is fixed at 29.
    super(29);
  }
}
