package com.DalvoVo;

public final class ThrowNode extends AstNode {

  public ThrowNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 37.
    super(37);
  }
}
