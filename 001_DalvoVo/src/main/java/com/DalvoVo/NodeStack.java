package com.DalvoVo;

import java.util.Stack;

// Stack of tree nodes with nested marks; close() turns the nodes above
// the last mark into children of a new node.
final class NodeStack {
    /**
     * nodes holds the tree nodes; marks holds the earlier values of beginOfSize.
     */
    private Stack nodes, marks;
    private int size;
    private int beginOfSize; // size of the stack at the last mark

    NodeStack() {
        nodes = new Stack();
        marks = new Stack();
        size = 0;
        beginOfSize = 0;
    }

    final TreeNode first() {
        return (TreeNode) nodes.elementAt(0);
    }

    final void push(TreeNode r) {
        nodes.push(r);
        size++;
    }

    final TreeNode pop() {
        TreeNode res;
        // Popping below the current mark discards it and restores the enclosing mark.
        if (--size < beginOfSize)
            beginOfSize = ((Integer) marks.pop()).intValue();
        res = (TreeNode) nodes.pop();
        return res;
    }

    // drops all elements above the last mark and removes the mark
    final void unwind() {
        while (size > beginOfSize) pop();
        beginOfSize = ((Integer) marks.pop()).intValue();
    }

    final void mark(TreeNode r) {
        // r is not used; a mark only remembers the current size.
        marks.push(new Integer(beginOfSize));
        beginOfSize = size;
    }

    // pops the elements above the last mark, links each of them with r
    // at its original position and pushes r
    final void close(TreeNode r, boolean literal) {
        TreeNode smth;
        int len = size - beginOfSize;
        beginOfSize = ((Integer) marks.pop()).intValue();
        while (len-- > 0)
        {
            smth = pop();
            smth.setParent(r);
            // len counts down, so the node lowest on the stack becomes child 0 and stack order is
            // kept.
            r.insertChild(smth, len);
        }
        push(r);
    }


}
