/*
 * Template node type (passes 34) for which ResolutionVisitor opens a scope.
 */
package com.DalvoVo;

public final class SyntaxNode34 extends TemplateNode {
  public SyntaxNode34(int id) {
    super(34);
  }
}
