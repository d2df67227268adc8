/*
 * Template node type; its constructor passes 22 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode22 extends TemplateNode {
  public SyntaxNode22(int id) {
    super(22);
  }
}
