/*
 * AstNode subclass whose constructor passes kind 13 whatever kind is given.
 */
package com.DalvoVo;

public final class WAttributeNode extends AstNode {

  public WAttributeNode(final int kind) {
    super(13);
  }
}
