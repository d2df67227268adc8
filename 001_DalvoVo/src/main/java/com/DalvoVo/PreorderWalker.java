/*
 * Walks a node tree depth first. Each child is descended into only when shouldVisit returns true,
 * and leaveNode runs for every child afterwards, whether or not it was visited.
 */
package com.DalvoVo;

class PreorderWalker extends TokenSetup {
    private int depth = -1;

    public final void walk(TemplateNode node) {
        if (node == null) {
            return;
        }

        if (node.children != null) {
            // depth counts the nesting of the current walk, starting at -1.
            depth++;

            for (int i = 0; i < node.children.length; i++) {
                TemplateNode child = (TemplateNode) node.children[i];

                if (shouldVisit(child)) {
                    walk(child);
                }

                leaveNode(child);
            }

            depth--;
        }
    }

    protected boolean shouldVisit(TemplateNode node) {
        return true;
    }

    protected void leaveNode(TemplateNode node) {
    }
}
