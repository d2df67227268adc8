/*
 * Tree node contract: set parent, insert child at position, get child.
 */
package com.DalvoVo;

public interface TreeNode {
    public void setParent(TreeNode node);
    public void insertChild(TreeNode node, int position);
    public TreeNode getChild(int index);
}
