/*
 * Template node type (passes 11) that WidgetClass requires as a widget body.
 */
package com.DalvoVo;

public final class SyntaxNode11 extends TemplateNode {
  public SyntaxNode11(int id) {
    super(11);
  }
}
