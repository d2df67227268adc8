/*
 * Template node type; its constructor passes 32 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode32 extends TemplateNode {
  public SyntaxNode32(int id) {
    super(32);
  }
}
