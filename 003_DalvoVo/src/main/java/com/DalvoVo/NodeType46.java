package com.DalvoVo;

public final class NodeType46 extends AstNode {

  public NodeType46(final int kind) {
    // The kind argument is not used; the node type is fixed at 46.
    super(46);
  }
}
