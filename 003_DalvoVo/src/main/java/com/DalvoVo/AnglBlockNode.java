package com.DalvoVo;

public final class AnglBlockNode extends AstNode {

  public AnglBlockNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 54.
    super(54);
  }
}
