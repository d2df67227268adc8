package com.DalvoVo;

/**
 * Parses the Java parts: an unmarked flow is re-parsed as statements (FlowParser), and some
 * CastNodes as a declaration or expression (RestWeakParser). Each result is attached to its node as
 * additional data and scanned in turn.
 */
final class JavaPartParser extends TreeWalker {

    private JavaPartParser() {
    }

    @Override
    protected final boolean shouldDescend(ParseNode node) {
        if (node instanceof NodeType11) {
            // marked flows are text; their elements are still scanned
            if (!node.marked && node.getAdditionalData() == null)
                attachNode(new FlowParser(node), node);
        } else if (node instanceof CastNode) {
            ParseNode parent = (ParseNode) node.parent;
            ParseNode grandparent = (ParseNode) parent.parent;
            // only the first part of a for head
            if (parent instanceof NodeType47) {
                if (parent.getChild(0) == node)
                    attachNode(new RestWeakParser(node), node);
            } else if (parent instanceof TokenNode35) {
                // expression statements directly inside a Java part or a block
                if (grandparent.parent instanceof Node24 || grandparent.parent instanceof NodeType44)
                    attachNode(new RestWeakParser(node), node);
            } else if (grandparent instanceof LambdaNode || grandparent instanceof NewNode) {
                attachNode(new RestWeakParser(node), node);
            }
        } else if (node instanceof CodeNode25) {
            // the label token
            if (node.start.kind == 269)
                node.start.getRoot().markDone();
        } else if (node instanceof WhiteNode || node instanceof StringNode) {
            // the label after break or continue, if any
            Token label = node.start.next;
            if (label.kind == 269)
                label.getRoot().markDone();
        }
        return true;
    }

    static void apply(ParseNode node) {
        new JavaPartParser().walk(node);
    }

    // attaches the parsed tree to top and scans it
    private static void attachNode(TokenWalker action, ParseNode top) {
        ParseNode scanned = action.parse();
        if (scanned != null) {
            top.setAdditionalData(scanned);
            scanned.parent = top;
            apply(scanned);
        }
    }
}
