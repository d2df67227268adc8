/*
 * Template node type; its constructor passes 49 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode49 extends TemplateNode {
  public SyntaxNode49(int id) {
    super(49);
  }
}
