/*
 * Template node type (passes 30) for which ResolutionVisitor opens a scope.
 */
package com.DalvoVo;

public final class SyntaxNode30 extends TemplateNode {
  public SyntaxNode30(int id) {
    super(30);
  }
}
