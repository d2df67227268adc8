/*
 * Template node type; its constructor passes 44 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode44 extends TemplateNode {
  public SyntaxNode44(int id) {
    super(44);
  }
}
