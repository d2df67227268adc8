/*
 * Template node type; its constructor passes 20 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode20 extends TemplateNode {
  public SyntaxNode20(int id) {
    super(20);
  }
}
