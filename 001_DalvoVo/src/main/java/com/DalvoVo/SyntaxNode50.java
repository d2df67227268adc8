/*
 * Template node type; its constructor passes 50 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode50 extends TemplateNode {
  public SyntaxNode50(int id) {
    super(50);
  }
}
