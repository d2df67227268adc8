/*
 * Template node type; its constructor passes 48 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode48 extends TemplateNode {
  public SyntaxNode48(int id) {
    super(48);
  }
}
