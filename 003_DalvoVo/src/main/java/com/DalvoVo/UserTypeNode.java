package com.DalvoVo;

public final class UserTypeNode extends AstNode {

  public UserTypeNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 52.
    super(52);
  }
}
