/*
 * Template node type; its constructor passes 21 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode21 extends TemplateNode {
  public SyntaxNode21(int id) {
    super(21);
  }
}
