package com.DalvoVo;

/** Parse tree node. */
public interface TreeNode2
{
   /**
    * Resolver reads children 0 and 1 by index through getChild.
    */
   void addChild(TreeNode2 node);
   void setChild(TreeNode2 node, int i);
   TreeNode2 getChild(int i);
}
