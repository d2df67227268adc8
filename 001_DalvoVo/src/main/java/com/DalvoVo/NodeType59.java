/*
 * TemplateNode fixed at type 59, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType59 extends TemplateNode
{
  public NodeType59(int i) 
  { 
    super(59); 
  }
}
