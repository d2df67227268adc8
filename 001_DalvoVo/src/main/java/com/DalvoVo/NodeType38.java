/*
 * TemplateNode fixed at type 38, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType38 extends TemplateNode
{
  public NodeType38(int i) 
  { 
    super(38); 
  }
}
