/*
 * AST node built with the fixed type 4; the kind argument is ignored.
 */
package com.DalvoVo;

public final class IncludeNode extends AstNode {

  public IncludeNode(final int kind) {
    super(4);
  }
}
