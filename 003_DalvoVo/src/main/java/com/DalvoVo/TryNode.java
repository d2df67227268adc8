/*
 * AstNode subclass built with kind 33 regardless of the kind argument given.
 */
package com.DalvoVo;

public final class TryNode extends AstNode {

  public TryNode(final int kind) {
    super(33);
  }

}
