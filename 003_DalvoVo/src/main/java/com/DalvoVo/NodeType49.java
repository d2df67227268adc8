package com.DalvoVo;

public final class NodeType49 extends AstNode {

  public NodeType49(final int kind) {
    // The kind argument is not used; the node type is fixed at 49.
    super(49);
  }
}
