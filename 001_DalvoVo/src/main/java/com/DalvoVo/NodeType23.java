/*
 * TemplateNode fixed at type 23, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType23 extends TemplateNode
{
  public NodeType23(int i) 
  { 
    super(23); 
  }
}
