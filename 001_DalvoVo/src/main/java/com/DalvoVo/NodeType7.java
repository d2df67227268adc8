/*
 * TemplateNode fixed at type 7, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType7 extends TemplateNode
{
  public NodeType7(int i) 
  { 
    super(7); 
  }
}
