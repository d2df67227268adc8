/*
 * AstNode subclass that always passes kind 9, one below XmlOneTagNode's 10.
 */
package com.DalvoVo;

public final class XmlTwoTagsNode extends AstNode {

  public XmlTwoTagsNode(final int kind) {
    super(9);
  }
}
