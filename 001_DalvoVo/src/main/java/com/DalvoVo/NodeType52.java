/*
 * TemplateNode fixed at type 52, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType52 extends TemplateNode
{
  public NodeType52(int i) 
  { 
    super(52); 
  }
}
