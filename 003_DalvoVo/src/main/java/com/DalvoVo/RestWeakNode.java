package com.DalvoVo;

public final class RestWeakNode extends AstNode {

  public RestWeakNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 42.
    super(42);
  }
}
