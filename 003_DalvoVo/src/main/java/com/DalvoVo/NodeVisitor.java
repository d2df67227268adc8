package com.DalvoVo;

/**
 * Walks the children of a node depth first; the node itself is not visited. leave runs for every
 * child, also for those visit declines to enter.
 */
class NodeVisitor {
    final void walk(AstNode node) {
        if (node == null || node.children == null) {
            return;
        }
        for (int i = 0; i < node.children.length; i++) {
            AstNode child = (AstNode) node.children[i];
            if (visit(child)) {
                walk(child);
            }
            leave(child);
        }
    }

    protected boolean visit(AstNode node) {
        return true;
    }

    protected void leave(AstNode node) {
    }
}
