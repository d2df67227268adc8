package com.DalvoVo;

public final class NodeType43 extends AstNode {

  public NodeType43(final int kind) {
    // The kind argument is not used; the node type is fixed at 43.
    super(43);
  }
}
