/*
 * Template node type; its constructor passes 17 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode17 extends TemplateNode {
  public SyntaxNode17(int id) {
    super(17);
  }
}
