package com.DalvoVo;

public final class HtmlTwoTagsNode extends AstNode {

  public HtmlTwoTagsNode(final int kind) {
    // The kind argument is not used; the node type is fixed at 8.
    super(8);
  }
}
