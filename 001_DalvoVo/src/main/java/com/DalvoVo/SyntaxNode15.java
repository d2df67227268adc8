/*
 * Template node type; its constructor passes 15 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode15 extends TemplateNode {
  public SyntaxNode15(int id) {
    super(15);
  }
}
