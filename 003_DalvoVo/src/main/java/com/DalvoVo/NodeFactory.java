package com.DalvoVo;

/**
 * Creates the tokens attached to newly created AST nodes and then performs
 * simple start/end validation for structural nodes.
 */
class NodeFactory implements Emittable {

    /**
     * Creates the token attached to a node.
     */
    Token newToken(int kind) {
        return new Token();
    }

    /**
     * Seeds a freshly allocated node with a non-null token and a unique id.
     */
    final void initNode(AstNode node) {
        node.head = newToken(1);
        node.line = SourceContext.nextUniqueId();
    }

    /**
     * Attaches the end token and runs the closing-tag consistency check.
     */
    final void checkNode(AstNode node) {
        // Once any error is reported, no end token is attached and no tag check runs.
        if (Err.reported) {
            return;
        }

        // Every node gets an end token, not only control or widget tags.
        node.tail = newToken(0);
        if (node instanceof HtmlTwoTagsNode ||
            node instanceof XmlTwoTagsNode) {
            Token startToken = node.head;
            Token endToken = node.tail;

            if ("\t".equals(endToken.image)) {
                if (!_assertionsDisabled) throw new AssertionError();
            }
            if (!_assertionsDisabled && endToken.image == null) {
                throw new AssertionError();
            }
            if (!_assertionsDisabled && startToken.image == null) {
                throw new AssertionError();
            }
            // With assertions off, a null start image ends the check here instead of failing.
            if (startToken.image == null) {
                return;
            }

            String startName = startToken.getTagName();
            String endName = endToken.getTagName();
            // Start and end tag names must match case-sensitively; this is enforced only when
            // assertions are enabled.
            if (!_assertionsDisabled && startName.compareTo(endName) != 0) {
                throw new AssertionError();
            }
        }
    }

    private static boolean _assertionsDisabled = !NodeFactory.class.desiredAssertionStatus();
}
