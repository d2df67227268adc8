/*
 * Template node type; its constructor passes 16 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode16 extends TemplateNode {
  public SyntaxNode16(int id) {
    super(16);
  }
}
