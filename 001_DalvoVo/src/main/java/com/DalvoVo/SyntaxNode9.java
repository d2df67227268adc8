/*
 * Template node type (passes 9) whose WidgetCall data ResolutionVisitor checks and visits.
 */
package com.DalvoVo;

public final class SyntaxNode9 extends TemplateNode {
  public SyntaxNode9(int id) {
    super(9);
  }
}
