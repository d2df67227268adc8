/*
 * Template node type; its constructor passes 24 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode24 extends TemplateNode {
  public SyntaxNode24(int id) {
    super(24);
  }
}
