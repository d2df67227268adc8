package com.DalvoVo;

public final class IfNode extends AstNode {

  public IfNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 29.
    super(29);
  }
}
