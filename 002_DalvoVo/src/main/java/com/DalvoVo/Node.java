package com.DalvoVo;

/** Parse tree node. */
public interface Node
{
   /**
    * Resolver reads children 0 and 1 by index through getChild.
    */
   void setParent(Node node);
   void setChild(Node node, int i);
   Node getChild(int i);
}
