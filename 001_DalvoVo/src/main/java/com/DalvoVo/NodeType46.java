/*
 * TemplateNode fixed at type 46, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType46 extends TemplateNode
{
  public NodeType46(int i) 
  { 
    super(46); 
  }
}
