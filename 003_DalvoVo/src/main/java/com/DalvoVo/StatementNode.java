package com.DalvoVo;

public final class StatementNode extends AstNode {

  public StatementNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 26.
    super(26);
  }
}
