package com.DalvoVo;

public final class NodeType54 extends AstNode {

  public NodeType54(final int kind) {
    // The kind argument is not used; the node type is fixed at 54.
    super(54);
  }
}
