package com.DalvoVo;

/***************************************************************************
 * 
 * Check for and parse any reference between tokens. This is used to locate
 * subexpressions that need to be parsed as independent units, and attach
 * the parsed results to the tree.
 * 
 ***************************************************************************/
final class ReferenceScanner extends PreorderWalker {

    private ReferenceScanner() {

    }

    /**
     * Check for reference nodes and instantiate the scanner
     */
    @Override
    protected final boolean shouldVisit (TemplateNode node) {
        // Unmarked content blocks are parsed whole. In marked blocks only the reference tokens are
        // parsed.
        if (node instanceof SyntaxNode11) {
            if (node.inserted) {
                /*
                 * If the content of the opening and closing tokens is already
                 * marked, it may still have subexpressions
                 */
                for (Token token = node.startToken; token != node.endToken.next; token = token.next) {
                    if (token.kind == 354) {
                        TemplateNode expr;
                        expr = (SyntaxNode60) (token.astNode);
                        // References that already carry data are skipped, so a second visit does
                        // not parse them again.
                        if (expr != null
                                && expr.getAdditionalData() == null)
                            attachNode(new ReferenceParser(expr), expr);
                    }
                }
            } else
                attachNode(new FlowParser(node), node);
        } else if (node instanceof SyntaxNode60) {
            /*
             * A direct reference node
             */
            if (node.getAdditionalData() == null)
                attachNode(new ReferenceParser(node), node);
        } else if (node instanceof NodeType42) {
            /*
             * Find tokens that trigger a scanner action
             */
            TemplateNode parent;
            TemplateNode grandparent;
            TreeNode parameter;

            parent = (TemplateNode) node.parent;
            grandparent = (TemplateNode) parent.parent;
            // Only the first child of a condition loop, its condition, is parsed.
            if (parent instanceof SyntaxNode47) {
                parameter = parent.getChild(0);
                if (parameter == node)
                    attachNode(new ExpressionParser(node), node);
            }

            /*
             * Expressions nested inside a statement
             */
            else if (parent instanceof NodeType35) {
                assert grandparent instanceof NodeType26;
                // Statement expressions are parsed only when directly inside a script or statement
                // block.
                if (grandparent.parent instanceof SyntaxNode24
                        || grandparent.parent instanceof SyntaxNode44)
                    attachNode(new ExpressionParser(node), node);
            } else if (grandparent instanceof SyntaxNode34) {
                attachNode(new ExpressionParser(node), node);
            } else if (grandparent instanceof SyntaxNode32) {
                attachNode(new ExpressionParser(node), node);
            }
        } else if (node instanceof NodeType25) {
            /*
             * Mark the label token
             */
            Token block_start;
            block_start = node.startToken;
            if (block_start != null) {
                if (block_start.kind == 290)
                    block_start.getLast().mark();
            }
        } else if (node instanceof SyntaxNode50
                || node instanceof SyntaxNode49) {
            /*
             * Mark the label token following the keyword, if any
             */
            Token label;
            // A "default" token ends the walk for this node.
            if (node.startToken.image.equals("default"))
                return false;
            label = node.startToken.next;
            // A token with imageIndex 326 after the keyword means no label follows. Otherwise the
            // label token must have imageIndex 290 and is marked.
            if (label.kind == 326)
                return false;
            assert label.kind == 290;
            label.getLast().mark();
        }
        return true;
    }

    /**
     * Walk a subtree, parsing and attaching any subexpressions found
     */
    static void scan (TemplateNode node_in_tree) {
        ReferenceScanner walker;

        walker = new ReferenceScanner();
        walker.walk(node_in_tree);
    }

    /**
     * Attach new data to the existing AST and scan it in turn
     */
    private static void attachNode (TreeRewriter action, TemplateNode top) {
        TemplateNode scanned_node;
        scanned_node = action.parse();
        // A null parse result attaches nothing. Otherwise the result is linked both ways and
        // scanned in turn, so references inside the parsed output are handled too.
        if (scanned_node != null) {
            assert top.startToken != null;
            top.setAdditionalData((Object) scanned_node);
            scanned_node.parent = top;
            scan(scanned_node);
        }
    }
}
