package com.DalvoVo;

/**
 * Debug dump of the page tree at a compile stage, one node per line with its first and last
 * token; printed only with -verbose.
 */
final class TreeDumper {
    // the tree of the page being compiled
    static AstNode root;

    static void dump(String stage) {
        if (!SourceContext.debugEnabled) return;
        SourceContext.debugMessage("Tree dump " + stage);
        dump(root, "");
    }

    private static void dump(AstNode node, String indent) {
        if (node == null) return;
        SourceContext.debugMessage(indent + node + " " + SourceContext.quoteString(String.valueOf(node.head))
                + " .. " + SourceContext.quoteString(String.valueOf(node.tail)));
        for (int i = 0; i < node.childCount(); i++)
            dump((AstNode) node.getChild(i), indent + "  ");
    }
}
