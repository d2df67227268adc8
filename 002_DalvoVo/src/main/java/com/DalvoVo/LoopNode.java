package com.DalvoVo;

// tree node that carries a syntax token

final class LoopNode extends TreeNode
{

  Token token;

  LoopNode(int kind, String name, Token token) {
    super(kind);
    this.name = name;
    this.token = token;
  }
}
