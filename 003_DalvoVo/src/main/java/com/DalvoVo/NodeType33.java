package com.DalvoVo;

public final class NodeType33 extends AstNode {

  public NodeType33(final int kind) {
    // The kind argument is not used; the node type is fixed at 33.
    super(33);
  }

}
