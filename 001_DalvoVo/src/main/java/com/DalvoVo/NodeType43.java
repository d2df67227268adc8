/*
 * TemplateNode fixed at type 43, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType43 extends TemplateNode
{
  public NodeType43(int i) 
  { 
    super(43); 
  }
}
