package com.DalvoVo;

public final class NodeType34 extends AstNode {

  public NodeType34(final int kind) {
    // The kind argument is not used; the node type is fixed at 34.
    super(34);
  }
}
