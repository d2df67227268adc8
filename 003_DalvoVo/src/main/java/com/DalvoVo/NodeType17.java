package com.DalvoVo;

public final class NodeType17 extends AstNode {

  public NodeType17(final int kind) {
    // The kind argument is not used; the node type is fixed at 17.
    super(17);
  }
}
