package com.DalvoVo;

import java.util.ArrayList;
import java.util.List;

// DOM tree of widgets, slots and loops, built by SharedNameChecker
class TreeNode {
    static TreeNode root = null;
    private static TreeNode current = null;
    TreeNode parent;
    List children = null;
    String name;
    int nodeId;

    TreeNode(int nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * push(null) starts a new tree. Any other node is appended under the current node and becomes
     * current.
     */
    static final void push(TreeNode child) {
        if (child == null) {
            current = root = new TreeNode(0);
        } else {
            if (current.children == null) {
                current.children = new ArrayList();
            }
            current.children.add(child);
            child.parent = current;
            current = child;
        }
    }

    // each non-null push needs exactly one pop
    static final void pop() {
        current = current.parent;
    }

    /**
     * Slot 0 holds null, so collected components start at index 1. A component's childCount is
     * the number of loop (LoopNode) ancestors.
     */
    static ArrayList collectTagged(TreeNode from) {
        ArrayList res = new ArrayList();
        res.add(null);
        collectChildren(from, res, 0);
        return res;
    }

    private static void collectChildren(TreeNode node, ArrayList res, int loops) {
        if (node == null) {
            return;
        }
        if (node instanceof ComponentWidget) {
            ((ComponentWidget) node).childCount = loops;
            res.add(node);
        } else if (node instanceof LoopNode) {
            ++loops;
        }
        int n = node.children == null ? 0 : node.children.size();
        for (int i = 0; i < n; ++i) {
            collectChildren((TreeNode) node.children.get(i), res, loops);
        }
    }
}
