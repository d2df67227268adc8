/*
 * Walks a ParseNode tree depth-first. It calls visitChild on each child after walking that child's
 * subtree, when shouldDescend allows descending. The root is never visited, and depth is 0 for its
 * children.
 */
package com.DalvoVo;

class TreeWalker extends NodeDecorator{

  protected int depth = -1;
    
  public final void walk(ParseNode node){
    if(node == null) return;
    if(node.children != null){
      ++depth;
      int i;
      for(i = 0; i < node.children.length; ++i){
        ParseNode child = (ParseNode)node.children[i];
        if(shouldDescend(child)){
          walk(child);
        }
        visitChild(child);
      }
      --depth;
    }
  }

  protected boolean shouldDescend(ParseNode node){
    return true;
  }

  protected void visitChild(ParseNode node) {}
}
