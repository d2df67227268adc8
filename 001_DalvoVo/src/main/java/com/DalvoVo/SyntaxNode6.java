/*
 * Template node type (passes 6) whose slot definition data ResolutionVisitor renders inline.
 */
package com.DalvoVo;

public final class SyntaxNode6 extends TemplateNode {
  public SyntaxNode6(int id) {
    super(6);
  }
}
