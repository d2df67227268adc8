/*
 * TemplateNode fixed at type 56, which picks its toString name.
 */
package com.DalvoVo;

public final class NodeType56 extends TemplateNode
{
  public NodeType56(int i) 
  { 
    super(56); 
  }
}
