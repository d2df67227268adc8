package com.DalvoVo;

// Node that always has kind 15; the id argument is ignored.
public final class FifteenTypeNode extends ParseNode {
  public FifteenTypeNode(int id) {
    super(15);
  }
}
