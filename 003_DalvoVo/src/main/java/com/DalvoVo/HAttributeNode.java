/*
 * AST node built with the fixed type 17; the kind argument is ignored.
 */
package com.DalvoVo;

public final class HAttributeNode extends AstNode {

  public HAttributeNode(final int kind) {
    super(17);
  }
}
