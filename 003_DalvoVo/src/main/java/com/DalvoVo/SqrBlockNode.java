/*
 * AstNode subclass that always passes kind 46; the kind parameter goes unused.
 */
package com.DalvoVo;

public final class SqrBlockNode extends AstNode {

  public SqrBlockNode(final int kind) {
    super(46);
  }
}
