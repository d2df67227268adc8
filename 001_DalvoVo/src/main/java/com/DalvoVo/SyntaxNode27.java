/*
 * Template node type; its constructor passes 27 to TemplateNode, whatever id it receives.
 */
package com.DalvoVo;

public final class SyntaxNode27 extends TemplateNode {
  public SyntaxNode27(int id) {
    super(27);
  }
}
