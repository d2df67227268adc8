/*
 * TemplateNode fixed at type 58, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType58 extends TemplateNode
{
  public NodeType58(int i) 
  { 
    super(58); 
  }
}
