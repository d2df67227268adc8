package com.DalvoVo;

import java.util.Stack;

/**
 * The node stack of the parser: closing a node makes the nodes pushed since it was opened
 * its children, in the order they were pushed.
 */
final class JJTParserState {
    private Stack nodes = new Stack();
    private Stack marks = new Stack();

    final NodeInfo rootNode() {
        return (NodeInfo) nodes.elementAt(0);
    }

    final void openNodeScope(AstNode node) {
        marks.push(new Integer(nodes.size()));
    }

    final void closeNodeScope(AstNode node) {
        int mark = ((Integer) marks.pop()).intValue();
        int count = nodes.size() - mark;
        while (count-- > 0) {
            AstNode child = (AstNode) nodes.pop();
            child.setParent(node);
            node.setChild(child, count);
        }
        nodes.push(node);
    }
}
