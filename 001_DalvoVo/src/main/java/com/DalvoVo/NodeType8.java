/*
 * TemplateNode fixed at type 8, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType8 extends TemplateNode
{
  public NodeType8(int i) 
  { 
    super(8); 
  }
}
