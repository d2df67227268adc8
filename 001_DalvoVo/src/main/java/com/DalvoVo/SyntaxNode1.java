/*
 * Template node type; its constructor passes 1 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode1 extends TemplateNode {
  public SyntaxNode1(int id) {
    super(1);
  }
}
