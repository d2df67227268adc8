package com.DalvoVo;

public final class CatchNode extends AstNode {

  public CatchNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 32.
    super(32);
  }
}
