/*
 * Template node type; its constructor passes 0 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode0 extends TemplateNode {
  public SyntaxNode0(int id) {
    super(0);
  }
}
