/*
 * TemplateNode fixed at type 42, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType42 extends TemplateNode
{
  public NodeType42(int i) 
  { 
    super(42); 
  }
}
