package com.DalvoVo;

/**
 * A tree contract whose children are addressed by integer index.
 */
public interface TreeNode {
    public void addChild(TreeNode node);
    public void insertChild(TreeNode node, int indentDelta);
    public TreeNode getChild(int index);
}
