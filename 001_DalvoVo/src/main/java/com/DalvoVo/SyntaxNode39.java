/*
 * Template node type (passes 39) whose children ResolutionVisitor does not walk.
 */
package com.DalvoVo;

public final class SyntaxNode39 extends TemplateNode {
  public SyntaxNode39(int id) {
    super(39);
  }
}
