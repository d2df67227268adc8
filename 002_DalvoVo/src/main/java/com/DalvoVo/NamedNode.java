package com.DalvoVo;

// tree node that carries a syntax token

final class NamedNode extends TreeNode
{

  Token token;

  /**
   * The name argument is not stored; the inherited name is always set to null.
   */
  NamedNode(int kind, String name, Token token) {
    super(kind);
    this.name = null;
    this.token = token;
  }
}
