/*
 * TemplateNode fixed at type 35, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType35 extends TemplateNode
{
  public NodeType35(int i) 
  { 
    super(35); 
  }
}
