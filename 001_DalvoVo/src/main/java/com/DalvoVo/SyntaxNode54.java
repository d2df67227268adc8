/*
 * Template node type; its constructor passes 54 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode54 extends TemplateNode {
  public SyntaxNode54(int id) {
    super(54);
  }
}
