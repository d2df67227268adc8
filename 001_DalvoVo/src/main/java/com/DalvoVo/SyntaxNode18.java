/*
 * Template node type; its constructor passes 18 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode18 extends TemplateNode {
  public SyntaxNode18(int id) {
    super(18);
  }
}
