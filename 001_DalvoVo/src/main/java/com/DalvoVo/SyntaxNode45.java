/*
 * Template node type; its constructor passes 45 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode45 extends TemplateNode {
  public SyntaxNode45(int id) {
    super(45);
  }
}
