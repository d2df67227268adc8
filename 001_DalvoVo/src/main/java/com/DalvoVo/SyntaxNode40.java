/*
 * Template node type; its constructor passes 40 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode40 extends TemplateNode {
  public SyntaxNode40(int id) {
    super(40);
  }
}
