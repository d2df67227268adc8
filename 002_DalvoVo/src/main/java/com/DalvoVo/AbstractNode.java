package com.DalvoVo;

// parent and grandparent of a parse node
final class AbstractNode {

  static ParseNode firstOf(ParseNode n) {
    return (ParseNode) n.first;
  }

  static ParseNode secondOf(ParseNode n) {
    return firstOf(firstOf(n));
  }
}
