package com.DalvoVo;

/****************************************************************************
 * 
 * A visitor over the parse tree. Marks nodes and processes HSP-specific
 * elements into the appropriate structures.
 * 
 ****************************************************************************/
final class ElementScanner extends PreorderWalker {

    /**
     * The current scope when searching for tags
     */
    private static WidgetClass context;

    /**
     * Entry point: Start processing at the owner node of a widget
     */
    static void process (WidgetClass start) {
        TemplateNode start_node;
        Token token;
        ElementScanner collector;

        /*
         * Recursively process syntax tree nodes, starting from the given point
         */
        context = start;
        // The owner node is marked only when it carries no Hybrid token.
        start_node = start.ownerNode;
        if ((token = GeneratorState.findHybridToken(start_node)) == null)
            start_node.inserted = true;

        collector = new ElementScanner();
        collector.walk(start_node);
    }

    /**
     * Start processing at a given subtree with no widget in scope
     */
    static void processUnscoped (TemplateNode start_node) {
        Token token;
        ElementScanner collector;

        // Only these four element kinds can be marked at the root here. Any other start node
        // begins unmarked.
        if ((start_node instanceof SyntaxNode9
                || start_node instanceof NodeType10
                || start_node instanceof NodeType8
                || start_node instanceof NodeType7)
                && (token = GeneratorState.findHybridToken(start_node)) == null)
            start_node.inserted = true;

        collector = new ElementScanner();
        // The scope is static and shared between calls. Clearing it makes ATTR and slot elements
        // in this subtree report errors instead of attaching to the widget of an earlier process
        // call.
        context = null;
        collector.walk(start_node);
    }

    /**
     * Called when a node is visited. Marks the node and extracts widget
     * attributes and slots
     */
    @Override
    protected final boolean shouldVisit (TemplateNode node) {
        TemplateNode parent;
        String name;
        Token token;
        boolean builtin;
        NamedReference attribute = null;

        parent = (TemplateNode) node.parent;
        if (node instanceof NodeType8) {
            /*
             * An HTML opening tag
             */
            name = node.startToken.image.substring(1);
            // With a widget in scope the head tag sets that widget's hasHead flag. Otherwise it
            // sets the global one.
            if (name.compareToIgnoreCase("head") == 0) {
                if (context != null)
                    context.hasHead = true;
                else
                    GeneratorState.hasHead = true;
            }

            assert parent instanceof SyntaxNode11
                    || parent instanceof SyntaxNode1;

            token = GeneratorState.findHybridToken(node);
            // Special tokens are never marked, even without a Hybrid token. Declaring Hybrid on
            // one is an error.
            builtin = TagRegistry.isSpecialToken(node.startToken.imageIndex);
            if (token == null && !builtin)
                node.inserted = true;

            /*
             * If this token must always be rendered as a Hybrid, make sure that
             * Hybrid isn't declared for the tag
             */
            if (token != null && builtin) {
                Err.errHtmlAlwaysHybrid();
                Err.addArgument(node.startToken.image + '>');
                Err.addSpan(token);
            }
            // The closed flag copies the parent's marked flag, so the parent must already have
            // been visited.
            node.closed = parent.inserted;
        } else if (node instanceof NodeType7) {
            node.closed = parent.inserted;
            int index = node.startToken.imageIndex;
            /*
             * Most terminating tokens are alone. HTML tags must always be
             * matched to a corresponding open tag
             */
            if (index < 91 || index > 104) {
                Err.errHtmlTagNeedsBothTags();
                Err.addSpan(node.endToken);
                Err.addArgument(node.startToken.image.substring(1));
                Err.reportErrors(context);
            }
        } else if (node instanceof SyntaxNode9) {
            assert parent instanceof SyntaxNode11
                    || parent instanceof SyntaxNode1;
            if ((token = GeneratorState.findHybridToken(node)) == null) {
                node.inserted = true;
            }
            node.closed = parent.inserted;
        } else if (node instanceof NodeType10) {
            assert parent instanceof SyntaxNode11
                    || parent instanceof SyntaxNode1;
            node.closed = parent.inserted;
        } else if (node instanceof SyntaxNode2) {
            DottedName name_tag;
            DottedName type_tag;
            DottedName def_tag;
            String type_name;

            /*
             * A <ATTR> element. It must be in scope and must have a
             * <name> tag
             */
            if (context == null) {
                Err.errAttributeOutsideWidget();
                Err.addSpan(node.startToken);
                // Without a widget there is nowhere to add the attribute. The error is recorded and
                // this element is not processed further.
                return false;
            }
            assert node instanceof SyntaxNode2;
            if ((name_tag = GeneratorState.findReference("name", node)) == null) {
                Err.errAttributeNoName();
                Err.addSpan(node.startToken);
            } else {
                // A missing type defaults to "String". A missing default leaves def_tag null.
                if ((type_tag = GeneratorState.findReference("type", node)) == null)
                    type_name = "String";
                else
                    type_name = type_tag.firstToken.image;
                def_tag = GeneratorState.findReference("default", node);
                attribute = new NamedReference(name_tag.firstToken, type_name,
                        def_tag);
                // The attribute is attached to the node so later passes can read it back as additional
                // data.
                node.setAdditionalData(attribute);

                /*
                 * Add this attribute to the widget in scope
                 */
                context.addAttribute(attribute);
            }
        } else if (node instanceof SyntaxNode6) {
            /*
             * A slot creation tag. It must be in scope
             */
            if (context == null) {
                Err.errSlotOutsideWidget();
                Err.addSpan(node.startToken);
                return false;
            }

            assert parent instanceof SyntaxNode11;
            node.closed = parent.inserted;
            if ((token = GeneratorState.findHybridToken(node)) == null)
                node.inserted = true;

            createSlotDefinition(node);
        } else if (node instanceof SyntaxNode11) {
            // A content block inherits its parent's marked flag. A ChildWalker is created only for
            // marked blocks.
            node.inserted = parent.inserted;
            if (node.inserted)
                new ChildWalker(node);
        } else if (node instanceof SyntaxNode21
                || node instanceof SyntaxNode22) {
            // Verbatim content is always marked. It inherits the parent's closed flag, not its
            // marked flag.
            node.closed = parent.closed;
            node.inserted = true;
        } else if (node instanceof PcdataNode) {
            /*
             * HTML text
             */
            node.inserted = parent.inserted;
        } else if (node instanceof TokenNode3) {
            /*
             * Character data in a slot
             */
            collectText(node, context);
        }
        return true;
    }

    /**
     * Join a group of PCDATA and char data tokens and place into a queue
     */
    private static void collectText (TemplateNode top_node, WidgetClass context) {
        Token token = top_node.startToken.next;
        StringBuffer output = new StringBuffer();

        // Tokens with imageIndex 291 or 59 are joined, starting after the node's first token and
        // stopping at the first other token. If none match, an empty string is still queued.
        while (token.kind == 291 || token.kind == 59) {
            output.append(token.image);
            token = token.next;
        }

        // Without a widget in scope the text goes to the global queue.
        if (context != null)
            context.usingPackages.add(output.toString());
        else
            GeneratorState.queue.add(output.toString());
    }

    /**
     * Creates a slot definition from a slot creation element
     */
    private static void createSlotDefinition (TemplateNode node) {
        SlotDefinition definition;
        DottedName token;
        String tag_name;
        TemplateNode body;
        TemplateNode opening_node;

        /*
         * If the tag has a <name> element, it becomes the
         * definition. If the name is a HTML keyword, it is a
         * reserved word. Otherwise, use the empty string
         */
        if ((token = GeneratorState.findReference("name", node)) != null) {
            tag_name = token.firstToken.image;
            // One name may trigger both the reserved tag error and the keyword error. Both are
            // reported together below.
            if (TagRegistry.isKnownName(tag_name)) {
                Err.errReservedHtmlTag();
                Err.addArgument(tag_name);
                Err.addArgument(token.firstToken.image);
                Err.addSpan(token.firstToken);
            }
            if (TagRegistry.isKeyword(tag_name)) {
                Err.errReservedKeyword();
                Err.addArgument(tag_name);
                Err.addSpan(token.firstToken);
            }
            Err.reportErrors(context);
        } else
            tag_name = "";

        /*
         * The tail of the subtree defines the content of the slot
         */
        definition = new SlotDefinition(tag_name, GeneratorState
                .getTailNode(node), context, node);
        definition.body = node;

        // The scope is never null here, because the only caller returns early when no widget is in
        // scope.
        context.addSlotDefinition(definition);
        node.setAdditionalData(definition);

        /*
         * Gather the tags that are direct children of the opening tag and add
         * their tokens to the slot definition
         */
        if (node.children == null || node.children.length == 0)
            return;
        opening_node = (TemplateNode) (node.children[0]);
        if (opening_node instanceof TokenNode12
                && opening_node.children != null) {
            for (int i = 0; i < opening_node.children.length; ++i) {
                /*
                 * Get each slot tag individually, and if it is not
                 * "<Hybrid>" or an empty "<name>", add it to the slot definition
                 */
                String tag;

                body = (TemplateNode) (opening_node.children[i]);
                tag = body.startToken.image;
                // Tags that have children are skipped, so only leaf tags reach the check below.
                if (body.children != null)
                    continue;

                // Among leaf tags, "Hybrid" in any case and "name" are left out. Every other token
                // is added to the slot.
                if (tag.compareToIgnoreCase("Hybrid") != 0
                        && (!tag.equals("name") || (body.children != null && body.children.length != 0)))
                    definition.slot.addToken(body.startToken);
            }
        }
    }
}
