package com.DalvoVo;

/**
 * Debug dump of the page tree (GeneratorState.pendingNode) at a compile stage, one node per
 * line with its first and last token; printed only with -verbose.
 */
final class TreeDumper {

    static void dump(String stage) {
        if (!GeneratorState.debugEnabled) return;
        GeneratorState.debugPrint("Tree dump " + stage);
        dump(GeneratorState.pendingNode, "");
    }

    private static void dump(TemplateNode node, String indent) {
        if (node == null) return;
        GeneratorState.debugPrint(indent + node + " " + node.startToken + " .. " + node.endToken);
        for (int i = 0; i < node.getChildCount(); i++)
            dump((TemplateNode) node.getChild(i), indent + "  ");
    }
}
