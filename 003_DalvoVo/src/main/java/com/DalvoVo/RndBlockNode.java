package com.DalvoVo;

public final class RndBlockNode extends AstNode {

  public RndBlockNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 43.
    super(43);
  }
}
