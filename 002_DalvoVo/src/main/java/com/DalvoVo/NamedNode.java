package com.DalvoVo;

// tree node that carries a syntax token

final class NamedNode extends TreeNode
{

  Token token;

  NamedNode(int kind, String name, Token token) {
    super(kind);
    this.name = name;
    this.token = token;
  }
}
