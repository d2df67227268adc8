/*
 * TemplateNode fixed at type 26, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType26 extends TemplateNode
{
  public NodeType26(int i) 
  { 
    super(26); 
  }
}
