package com.DalvoVo;

// parent and grandparent of a parse node
final class NodeNavigator {

  static ParseNode parentOf(ParseNode n) {
    return (ParseNode) n.parent;
  }

  static ParseNode grandparentOf(ParseNode n) {
    return parentOf(parentOf(n));
  }
}
