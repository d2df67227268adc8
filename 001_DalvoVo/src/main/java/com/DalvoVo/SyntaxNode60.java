/*
 * Template node type; its constructor passes 60 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode60 extends TemplateNode {
  public SyntaxNode60(int id) {
    super(60);
  }
}
