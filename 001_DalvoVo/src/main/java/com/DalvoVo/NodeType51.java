/*
 * TemplateNode fixed at type 51, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType51 extends TemplateNode
{
  public NodeType51(int i) 
  { 
    super(51); 
  }
}
