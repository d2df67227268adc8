/*
 * TemplateNode fixed at type 36, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType36 extends TemplateNode
{
  public NodeType36(int i) 
  { 
    super(36); 
  }
}
