/*
 * TemplateNode fixed at type 41, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType41 extends TemplateNode
{
  public NodeType41(int i) 
  { 
    super(41); 
  }
}
