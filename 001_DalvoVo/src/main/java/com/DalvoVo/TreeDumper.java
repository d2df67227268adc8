package com.DalvoVo;

/**
 * Debug dump of the page tree at a compile stage, one node per line with its first and last
 * token; printed only with -verbose.
 */
final class TreeDumper {
    // the tree of the page being compiled
    static TemplateNode root;

    static void dump(String stage) {
        if (!GeneratorState.debugEnabled) return;
        GeneratorState.debugPrint("Tree dump " + stage);
        dump(root, "");
    }

    private static void dump(TemplateNode node, String indent) {
        if (node == null) return;
        GeneratorState.debugPrint(indent + node + " " + GeneratorState.quoteString(String.valueOf(node.startToken))
                + " .. " + GeneratorState.quoteString(String.valueOf(node.endToken)));
        for (int i = 0; i < node.getChildCount(); i++)
            dump((TemplateNode) node.getChild(i), indent + "  ");
    }
}
