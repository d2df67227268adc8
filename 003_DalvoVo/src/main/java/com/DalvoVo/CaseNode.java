package com.DalvoVo;

public final class CaseNode extends AstNode {

  public CaseNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 40.
    super(40);
  }
}
