/*
 * TemplateNode fixed at type 31, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType31 extends TemplateNode
{
  public NodeType31(int i) 
  { 
    super(31); 
  }
}
