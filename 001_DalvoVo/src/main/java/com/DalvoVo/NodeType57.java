/*
 * TemplateNode fixed at type 57, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType57 extends TemplateNode
{
  public NodeType57(int i) 
  { 
    super(57); 
  }
}
