/*
 * TemplateNode fixed at type 37, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType37 extends TemplateNode
{
  public NodeType37(int i) 
  { 
    super(37); 
  }
}
