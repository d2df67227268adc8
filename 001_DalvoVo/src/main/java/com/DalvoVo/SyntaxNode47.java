/*
 * Template node type; its constructor passes 47 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode47 extends TemplateNode {
  public SyntaxNode47(int id) {
    super(47);
  }
}
