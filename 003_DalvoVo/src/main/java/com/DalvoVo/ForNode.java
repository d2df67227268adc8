package com.DalvoVo;

public final class ForNode extends AstNode {

  public ForNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 34.
    super(34);
  }
}
