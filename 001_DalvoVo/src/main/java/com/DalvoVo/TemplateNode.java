/*
 * Generic syntax tree node that holds a parent, a child array indexed by position, and a type
 * index used to name the node in toString.
 */
package com.DalvoVo;

public class TemplateNode extends AbstractNode implements TreeNode
{
  protected TreeNode parent;
  protected TreeNode[] children;
  private int type;


  public TemplateNode(int nodeTypeVal)
  {
    type = nodeTypeVal;
  }


  @Override
  public final void setParent(TreeNode treeNode)
  {
    parent = treeNode;
  }

  /**
   * Grows the array to position+1 when needed and leaves skipped slots null; for example,
   * inserting at 0 and then 3 gives length 4 with slots 1 and 2 null, and getChildCount counts
   * those too.
   */
  @Override
  public final void insertChild(TreeNode treeNode, int position)
  {
    if(children==null)
       children = new TreeNode[position+1];
    else if(position >= children.length) 
    {
      TreeNode[] newTreeNodes = new TreeNode[position+1];
      
      System.arraycopy(children, 0, newTreeNodes, 0, children.length);
      children = newTreeNodes;
    }
    children[position] = treeNode;
  }

  @Override
  public final TreeNode getChild(int position)
  {
    return children[position];
  }

  public final int getChildCount()
  {
    return (children == null) ? 0 : children.length;
  }


  @Override
  public String toString()
  {
    return NodeKindNames.nodeNames[type];
  }
}
