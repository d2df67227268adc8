/*
 * TemplateNode fixed at type 55, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType55 extends TemplateNode
{
  public NodeType55(int i) 
  { 
    super(55); 
  }
}
