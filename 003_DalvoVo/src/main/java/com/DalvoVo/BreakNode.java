/*
 * AST node built with the fixed type 49; the constructor argument is ignored.
 */
package com.DalvoVo;

public final class BreakNode extends AstNode {

  public BreakNode(final int kind) {
    super(49);
  }
}
