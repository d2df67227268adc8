package com.DalvoVo;

// Node that always has kind 0; the id argument is ignored.
public final class ZeroTypeNode extends ParseNode {
  public ZeroTypeNode(int id) {
    super(0);
  }
}
