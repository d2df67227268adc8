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
        if (node instanceof ContentBlock) {
            if (node.marked) {
                /*
                 * If the content of the opening and closing tokens is already
                 * marked, it may still have subexpressions
                 */
                for (ParseNode token = node.startToken; token != node.endToken.parent; token = token.parent) {
                    if (token.imageIndex == 354) {
                        TemplateNode expr;
                        expr = (ReferenceNode) (token.astNode);
                        // References that already carry data are skipped, so a second visit does
                        // not parse them again.
                        if (expr != null
                                && expr.getAdditionalData() == null)
                            attachNode(new ReferenceParser(expr), expr);
                    }
                }
            } else
                attachNode(new NodeProcessor(node), node);
        } else if (node instanceof ReferenceNode) {
            /*
             * A direct reference node
             */
            if (node.getAdditionalData() == null)
                attachNode(new ReferenceParser(node), node);
        } else if (node instanceof ExpressionNode) {
            /*
             * Find tokens that trigger a scanner action
             */
            TemplateNode parent;
            TemplateNode grandparent;
            TreeNode parameter;

            parent = (TemplateNode) node.parent;
            grandparent = (TemplateNode) parent.parent;
            // Only the first child of a condition loop, its condition, is parsed.
            if (parent instanceof ConditionLoop) {
                parameter = parent.getChild(0);
                if (parameter == node)
                    attachNode(new ExpressionParser(node), node);
            }

            /*
             * Expressions nested inside a statement
             */
            else if (parent instanceof ExpressionStatement) {
                assert grandparent instanceof StatementWrapper;
                // Statement expressions are parsed only when directly inside a script or statement
                // block.
                if (grandparent.parent instanceof ScriptBlock
                        || grandparent.parent instanceof StatementBlock)
                    attachNode(new ExpressionParser(node), node);
            } else if (grandparent instanceof ForLoop) {
                attachNode(new ExpressionParser(node), node);
            } else if (grandparent instanceof ForEachLoop) {
                attachNode(new ExpressionParser(node), node);
            }
        } else if (node instanceof LabeledStatement) {
            /*
             * Mark the label token
             */
            ParseNode block_start;
            block_start = node.startToken;
            if (block_start != null) {
                if (block_start.imageIndex == 290)
                    block_start.getLast().mark();
            }
        } else if (node instanceof ContinueNode
                || node instanceof BreakNode) {
            /*
             * Mark the label token following the keyword, if any
             */
            ParseNode previous;
            // A "default" token ends the walk for this node.
            if (node.startToken.image.equals("default"))
                return false;
            previous = node.startToken.parent;
            // A token with imageIndex 326 after the keyword means no label follows. Otherwise the
            // label token must have imageIndex 290 and is marked.
            if (previous.imageIndex == 326)
                return false;
            assert previous.imageIndex == 290;
            previous.getLast().mark();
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
