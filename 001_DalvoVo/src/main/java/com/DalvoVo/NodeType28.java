/*
 * TemplateNode fixed at type 28, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType28 extends TemplateNode
{
  public NodeType28(int i) 
  { 
    super(28); 
  }
}
