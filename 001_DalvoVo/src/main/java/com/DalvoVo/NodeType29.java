/*
 * TemplateNode fixed at type 29, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType29 extends TemplateNode
{
  public NodeType29(int i) 
  { 
    super(29); 
  }
}
