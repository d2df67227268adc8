/*
 * AST node built with the fixed type 60; the kind argument is ignored.
 */
package com.DalvoVo;

public final class ElNode extends AstNode {

  public ElNode(final int kind) {
    super(60);
  }
}
