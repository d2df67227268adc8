/*
 * TemplateNode fixed at type 10, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType10 extends TemplateNode
{
  public NodeType10(int i) 
  { 
    super(10); 
  }
}
