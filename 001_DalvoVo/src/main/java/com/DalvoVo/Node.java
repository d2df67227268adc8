/*
 * Builds a parse tree through a static cursor and depth counter, then flattens it. push(null)
 * starts a fresh root at depth 0; push(child) appends the child to the current node, sets its
 * parent and descends; pop climbs one level. collectNodes lists ComponentNodes in pre-order and
 * records how many ValueNodes enclose each one.
 */
package com.DalvoVo;

import java.util.ArrayList;

// tree nodes for parser
class Node {
    static Node root = null;
    private static Node current = null;
    private Node parent;
    private static int depth = 0;
    private static int maxDepth = 0;
    protected ArrayList children = null;
    String label = "ROOT";
    private static boolean assertionsDisabled = !Node.class.desiredAssertionStatus();

    final Node getParent() {
        return parent;
    }

    static int getDepth() {
        return depth;
    }

    static final void push(Node child) {
        if (child == null) {
            depth = 0;
            current = root = new Node();
        } else {
            if (current.children == null) {
                current.children = new ArrayList();
            }

            current.children.add(child);
            child.parent = current;
            ++depth;
            if (depth > maxDepth) {
                maxDepth = depth;
            }

            // Nesting beyond 66 levels goes to Err.fatal; by this point the child is already
            // attached.
            if (depth > 66) {
                Err.fatal(866);
            }

            current = child;
        }
    }

    /**
     * Each pop must match an earlier push(child); popping the root leaves current null.
     */
    static final void pop() {
        current = current.parent;
        --depth;
    }

    static ArrayList collectNodes(Node from) {
        ArrayList res = new ArrayList();
        // Index 0 holds null, so ComponentNodes start at index 1.
        res.add(null);
        collectChildren(from, res, 0);
        return res;
    }

    private static void collectChildren(Node node, ArrayList res, int order) {
        if (node == null) {
            return;
        }

        if (node instanceof ComponentNode) {
            ComponentNode cnode = (ComponentNode) node;
            cnode.order = order;
            res.add(cnode);
        } else if (node instanceof ValueNode) {
            // order is a parameter, so the increment reaches only this ValueNode's subtree. For
            // example, a component under two nested ValueNodes gets order 2, while one outside
            // them keeps the outer count.
            ++order;
        }

        int ch_cnt = node.children == null ? 0 : node.children.size();

        for (int i = 0; i < ch_cnt; ++i) {
            Node child = (Node) node.children.get(i);
            if (!assertionsDisabled && child.parent != node) {
                throw new AssertionError("child.dom_parent == node");
            }

            collectChildren(child, res, order);
        }
    }
}
