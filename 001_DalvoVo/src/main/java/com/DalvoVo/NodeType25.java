/*
 * TemplateNode fixed at type 25, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType25 extends TemplateNode
{
  public NodeType25(int i) 
  { 
    super(25); 
  }
}
