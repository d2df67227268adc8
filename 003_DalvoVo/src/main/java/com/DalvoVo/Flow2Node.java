/*
 * AST node built with the fixed type 24; the kind argument is ignored.
 */
package com.DalvoVo;

public final class Flow2Node extends AstNode {

  public Flow2Node(final int kind) {
    super(24);
  }
}
