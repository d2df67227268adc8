/*
 * Template node type (passes 2) whose children ResolutionVisitor does not walk.
 */
package com.DalvoVo;

public final class SyntaxNode2 extends TemplateNode {
  public SyntaxNode2(int id) {
    super(2);
  }
}
