/*
 * Template node type (passes 4) whose children ResolutionVisitor does not walk.
 */
package com.DalvoVo;

public final class SyntaxNode4 extends TemplateNode {
  public SyntaxNode4(int id) {
    super(4);
  }
}
