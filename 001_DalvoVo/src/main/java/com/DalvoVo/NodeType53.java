/*
 * TemplateNode fixed at type 53, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType53 extends TemplateNode
{
  public NodeType53(int i) 
  { 
    super(53); 
  }
}
