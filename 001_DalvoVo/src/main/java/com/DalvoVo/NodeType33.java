/*
 * TemplateNode fixed at type 33, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType33 extends TemplateNode
{
  public NodeType33(int i) 
  { 
    super(33); 
  }
}
