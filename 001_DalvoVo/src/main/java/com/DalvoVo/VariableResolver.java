package com.DalvoVo;

import java.util.Iterator;

/***************************************************************************
 * 
 * A pass over the AST. Resolve variables against their scopes, collect
 * imports and implemented names, and count loops and ifs. Report any errors.
 * 
 ***************************************************************************/
final class VariableResolver extends TreeWalker {

    /**
     * Used to record HTML tag names
     */
    private static StringBuffer qualifiedName;

    /**
     * Set if we are inside an HTML tag name
     */
    private static boolean collecting;

    /**
     * The widget being scanned
     */
    private final WidgetClass context;

    /**
     * Static initialization
     */
    static {
        // This buffer and flag are static. They are shared by every instance, including the nested
        // walkers created for widget and slot calls.
        qualifiedName = new StringBuffer();
        collecting = false;
    }

    /*************************************************************************
     * Create a walker for the given widget, which may be null when no widget
     * is being scanned
     *************************************************************************/
    private VariableResolver(WidgetClass context) {
        super(true);
        this.context = context;
    }

    /**
     * Collect tokens in scope for the given node
     */
    @Override
    protected final void onEdge(TemplateNode node, Token terminal) {
        int index;

        // A terminal with imageIndex 34 ends the whole pass. Pending errors are printed, the
        // widget's owner node is discarded when one is being scanned, and FatalError is thrown.
        if (terminal.kind == 34) {
            Err.errNoReturn();
            Err.addSpan(terminal);
            Err.printPending();
            if (context != null)
                context.ownerNode.mark();
            throw new FatalError();
        }

        /*
         * If this terminal is the name of a variable being declared, add it to
         * the scope list
         */
        if (node instanceof NodeType36) {
            // Outside a widget, declarations are registered globally. Inside one they go to that
            // widget's imports.
            if (context == null)
                GeneratorState.registerDeclaration(node);
            else
                context.imports.add(node);
        } else if (terminal.kind == 317
                && terminal.imageIndex == 335)
            assert false;
        else if (terminal.kind == 43
                || terminal.kind == 45)
            walk(terminal.astNode);
        else if (terminal.kind == 354
                && terminal.astNode != null) {
            // The additional data is the expression that ReferenceScanner parsed and attached to
            // the reference node.
            assert terminal.astNode instanceof SyntaxNode60;
            walk((NodeType42) (terminal.astNode.getAdditionalData()));
        } else if (terminal.kind == 293) {
            /*
             * Strip the leading '$' and a trailing ';' before looking up the
             * variable
             */
            Token current = terminal;
            if (current.image.charAt(0) == '$') {
                current.image = current.image.substring(1);
                index = current.image.length();
                if (current.image.charAt(index - 1) == ';')
                    current.image = current.image.substring(0, index - 1);
            }
            Scope.lookup(current);
        } else if (terminal.kind == 328
                || terminal.kind == 326) {
            /*
             * Collects period-separated tags
             */
            if (collecting) {
                flushBuffer();
                return;
            }
        } else if (terminal.kind == 290) {
            if (collecting) {
                // Segments are joined with dots, so "a", "b" and "c" build "a.b.c".
                if (qualifiedName.length() != 0)
                    qualifiedName.append('.');
                qualifiedName.append(terminal.image);
            } else if (node instanceof NodeType58) {
                /*
                 * Variable scope registration
                 */
                TreeNode java4_variable, variable_decl;
                TemplateNode variable_section;
                TemplateNode expression;
                StringBuffer output;
                Token token;

                // The declared type text is built from the tokens of the type node up to the first
                // token of the declaration's second child. That token must be reachable along the
                // next chain.
                variable_section = node;
                java4_variable = variable_section.parent;
                assert java4_variable instanceof NodeType57;
                variable_decl = java4_variable.getChild(0);
                assert variable_decl instanceof NodeType53;

                /*
                 * Determine the type string up to the start of the sub
                 * expression
                 */
                token = ((TemplateNode) variable_decl).startToken;
                expression = (TemplateNode) java4_variable.getChild(1);
                output = new StringBuffer();
                while (token != expression.startToken) {
                    if (token.kind == 45)
                        output.append("[]");
                    else
                        output.append(token.image);
                    token = token.next;
                }

                /*
                 * Add any additional brackets from the sub expression
                 */
                if (variable_section.children == null) {
                    ScopeStack.addEntry(terminal, output.toString());
                    return;
                }
                expression = (TemplateNode) variable_section.children[0];
                assert expression instanceof NodeType59;
                token = expression.startToken;
                // Each token with imageIndex 45 after the name adds "[]". For example, type "int"
                // followed by two such tokens gives "int[][]".
                while (token.kind == 45) {
                    output.append("[]");
                    token = token.next;
                }
                ScopeStack.addEntry(terminal, output.toString());
            }

            else if (node instanceof NodeType42
                    || node instanceof NodeType59)
                Scope.lookup(terminal);

            else if (node instanceof NodeType43) {
                // Names in a for-each header are not looked up here.
                if (node.parent instanceof SyntaxNode32)
                    return;
            }

            /*
             * Strict variable use
             */
            else if (node instanceof SyntaxNode60
                    || node instanceof NodeType52)
                Scope.lookup(terminal);
        }
    }

    /**
     * Check for a Java variable declaration
     */
    private static boolean isDefinition (TreeNode node) {

        // Scopes are entered in shouldVisit and exited in onNode for exactly these node types.
        // Both checks use this method, which keeps the scope stack balanced.
        return (node instanceof SyntaxNode34
                || node instanceof SyntaxNode32
                || node instanceof SyntaxNode44
                || node instanceof TokenNode5 || node instanceof SyntaxNode24);
    }

    /**
     * Get start and end tokens for a node
     */
    private static Token getStartToken (TemplateNode node) {

        Token current;

        current = node.startToken;
        // A start token with imageIndex 43 stands for an attached node, and that node's first
        // token is used instead.
        if (current.kind == 43) {
            return ((TemplateNode) current.astNode).startToken;
        }
        assert node.startToken.copiedFrom != null : "node.first_token.mainToken";
        return node.startToken.copiedFrom;
    }

    private static Token getEndToken (TemplateNode node) {

        Token current;

        current = node.endToken;
        if (current.kind == 43)
            return ((TemplateNode) current.astNode).endToken;
        assert node.endToken.copiedFrom != null : "node.last_token.mainToken";
        return node.endToken.copiedFrom;
    }

    /**
     * Collect local scope information. Return false to indicate that traversal
     * should end for the node and its children
     */
    @Override
    protected final boolean shouldVisit (TemplateNode node) {
        /*
         * Open a scope for each definition node
         */
        if (isDefinition(node))
            ScopeStack.enter(node);

        // Loops reached through a statement wrapper are counted as inner on their tokens. Bare
        // loop nodes are counted as outer.
        if (node instanceof NodeType26) {
            TemplateNode local;

            local = ((TemplateNode) node.parent);
            if (local instanceof NodeType28
                    || local instanceof SyntaxNode30
                    || local instanceof SyntaxNode34) {
                getStartToken(node).innerLoops++;
                getEndToken(node).innerLoopCloses++;
            }
            if (local instanceof NodeType29) {
                getStartToken(node).ifStarts++;
                getEndToken(node).ifEnds++;
            }
        } else if (node instanceof NodeType28
                || node instanceof SyntaxNode30
                || node instanceof SyntaxNode34) {
            getStartToken(node).outerLoops++;
            getEndToken(node).outerLoopCloses++;
        } else if (node instanceof TokenNode5) {
            /*
             * The widget definition introduces an implicit block. Look at the
             * extra data
             */
            WidgetClass widget = (WidgetClass) node.getAdditionalData();
            assert widget != null : "no additional data on x_widgetDef";

            /*
             * The attributes of the widget are implicit local variables. Add
             * them to the scope list as fake definitions
             */
            Iterator iter = widget.attributeIterator();
            Token token;
            NamedReference attribute;

            // Each attribute of the widget becomes a scope entry for its token, recorded
            // under its type.
            while (iter.hasNext()) {
                attribute = (NamedReference) (iter.next());
                token = attribute.token;
                ScopeStack.addEntry(token, attribute.type);
            }
        } else if (node instanceof NodeType38) {
            // Collection of a qualified name starts here. onNode stops it and flushes the buffer
            // when the node is left.
            collecting = true;
            qualifiedName.setLength(0);
        } else if (node instanceof SyntaxNode6) {
            resolveArguments((SlotDefinition) node.getAdditionalData());
        } else if (node instanceof TokenNode13) {
            TemplateNode parent;

            parent = ((TemplateNode)((TemplateNode) node.parent).parent);
            // Tags directly inside a slot definition are skipped together with their subtree.
            if (parent instanceof SyntaxNode6) {
                /*
                 * Tags inside a slot definition are not scanned
                 */
                return false;
            }

            String tag_name = node.startToken.image;
            if (node.children == null) {

                // A childless "Hybrid" tag in any case is skipped.
                if (tag_name.compareToIgnoreCase("Hybrid") == 0)
                    return false;

                /*
                 * This is a simple tag. The qualifier token determines the scope
                 */
                QualifiedName data;
                data = (QualifiedName) node.getAdditionalData();
                if (data != null) {
                    Scope.lookup(data.qualifierToken);
                }
            }
        } else if (node instanceof TokenNode14) {
            /*
             * HTML tag name
             */
            TemplateNode parent;
            TemplateNode grandparent;

            // The node three levels up decides. Tag names under a widget definition or an ATTR
            // element are not looked up.
            parent = (TemplateNode) node.parent;
            grandparent = (TemplateNode) parent.parent;
            parent = (TemplateNode) grandparent.parent;
            if (parent instanceof TokenNode5)
                return false;
            if (parent instanceof SyntaxNode2)
                return false;
            if (((TokenNode14) node).startToken.kind == 291)
                Scope.lookup(((TokenNode14) node).startToken);
        } else if (node instanceof SyntaxNode48) {
            // Name segments are descended into only while a qualified name is being collected.
            return collecting;
        } else if (node instanceof SyntaxNode9) {
            WidgetCall WIDGET_call;
            PageRegistry slot_list;
            Iterator body;

            if (node.getAdditionalData() instanceof WidgetCall) {
                WIDGET_call = (WidgetCall) node.getAdditionalData();
                /*
                 * Add an implicit scope if this is a bare call to a widget. Use
                 * the assignments in its unnamed slot.
                 */
                if (context == null) {
                    // With no widget being scanned, the call records the current scope as its
                    // body.
                    WIDGET_call.body = Scope.current();
                }
                slot_list = WIDGET_call.widget.getNamedSlot("");
                if (slot_list != null && (body = slot_list.bindingIterator()) != null) {
                    /*
                     * Enter a local implicit scope with each variable. Then
                     * continue processing
                     */
                    ScopeStack.enter(node);
                    Binding map;
                    Iterator iter;

                    for (iter = body; iter.hasNext();) {
                        map = (Binding) (iter.next());
                        ScopeStack.addEntry(map.target, null);
                    }
                    VariableResolver binding_walker;

                    binding_walker = new VariableResolver(context);
                    binding_walker.walk(WIDGET_call.parentNode);
                    ScopeStack.exit();
                    return false;
                }
            } else if (node.getAdditionalData() instanceof SlotRenderer) {
                /*
                 * Register scope in slot call
                 */
                SlotRenderer slot_invoke;
                Iterator binding_list;

                slot_invoke = (SlotRenderer) node.getAdditionalData();
                assert slot_invoke.slot == null || slot_invoke.slot.root != null;

                /*
                 * This is very similar to WIDGET element assignment
                 */
                if (slot_invoke.slot != null
                        && (binding_list = slot_invoke.slot.bindingIterator()) != null) {
                    /*
                     * Enter a scope and parse the body of the slot definition
                     */
                    ScopeStack.enter(node);
                    while (binding_list.hasNext()) {
                        Binding binding;
                        binding = (Binding) (binding_list.next());
                        ScopeStack.addEntry(binding.target, null);
                    }
                    VariableResolver binding_walker;
                    binding_walker = new VariableResolver(context);
                    binding_walker.walk(slot_invoke.bodyNode);
                    ScopeStack.exit();
                }
            }
        } else if (node instanceof SyntaxNode49) {
            // Both break and continue are checked for crossing an enclosing element.
            reportMisplaced(node);
        } else if (node instanceof SyntaxNode50) {
            reportMisplaced(node);
        } else if (node instanceof SyntaxNode32
                || node instanceof NodeType58) {
            /*
             * Nothing to collect here
             */
        } else if (node instanceof NodeType10) {
            /*
             * Recursive widget call. Use the current scope if no widget is
             * being scanned
             */
            WidgetCall recursion = (WidgetCall) (node.getAdditionalData());
            if (context == null) {
                recursion.body = Scope.current();
            }
        } else if (node instanceof NodeType43) {
            TemplateNode parent;

            parent = (TemplateNode) node.parent;
            if (parent instanceof SyntaxNode39) {
                // The pending node is set only while it is null, so the first for-control header
                // found is the one kept.
                if (GeneratorState.pendingNode == null) {
                    TemplateNode header;

                    header = (TemplateNode) node.getChild(0);
                    assert header instanceof NodeType42;
                    GeneratorState.pendingNode = header;
                }
            }
        }
        return true;
    }

    /*
     * Report a break or continue that leaves an enclosing HTML tag or widget
     * call before reaching its target block.
     */
    private static void reportMisplaced (TemplateNode node) {
        Token prev;
        int too_many;
        Token match;
        TemplateNode unwrapped;
        boolean is_close = false;

        unwrapped = ((TemplateNode)((TemplateNode) node.parent).parent);
        // Unless the statement sits directly in a switch, the last token of its end is flagged as
        // wrapped.
        if (!(unwrapped.parent instanceof NodeType31)) {
            Token last_token;
            last_token = node.endToken;
            last_token = last_token.getLast();
            last_token.wrapped = true;
        }
        prev = node.startToken;
        too_many = 0;
        if (node instanceof SyntaxNode49)
            is_close = true;

        /*
         * Find the start of the block for this token
         */
        match = null;
        // A token with imageIndex 290 after the keyword is the label that the target statement
        // must match.
        if (prev.next.kind == 290)
            match = prev.next;
        // The search walks outward. The first enclosing call or open tag starts a single error,
        // and later crossings add nothing to it.
        for (; node != null; node = ((TemplateNode) node.parent)) {
            if (node instanceof SyntaxNode9
                    || node instanceof NodeType8) {
                /*
                 * An enclosing element lies between the token and its target
                 */
                if (too_many == 0) {
                    /*
                     * Provide diagnostic
                     */
                    Err.errWrongHtml();
                    Err.addArgument(prev.image);
                    Err.addSpan(node.startToken);
                    Err.addSpan(node.endToken);
                    if (match != null)
                        Err.addSpan(match);
                    else
                        Err.addSpan(prev);
                    too_many = 1;
                }
            } else if (match == null
                    && (node instanceof NodeType28
                            || node instanceof SyntaxNode30
                            || node instanceof SyntaxNode34 || node instanceof SyntaxNode47)) {
                if (too_many != 0) {
                    Err.addSpan(node.startToken);
                    Err.printPending();
                }
                return;
            } else if (match != null && node instanceof NodeType25
                    && match.image.equals(node.startToken.image)) {
                if (too_many != 0) {
                    Err.addSpan(node.startToken);
                    Err.printPending();
                }
                return;
            } else if (is_close && node instanceof NodeType31) {
                return;
            }
        }
    }

    /**
     * 
     * Clean up any local variables that might have been added
     * 
     ***********************************************************************/
    @Override
    protected final void onNode (TemplateNode node) {
        // Leaving a qualified name stops collection and records what was gathered.
        if (node instanceof NodeType38) {
            collecting = false;
            flushBuffer();
        }

        /*
         * Pop the scope stack if we added another scope object
         */
        if (isDefinition(node)) {
            ScopeStack.exit();
        }
    }

    /**
     * Recursively walk a subtree with the given widget as the context
     */
    static void resolve (TemplateNode node, WidgetClass context) {
        VariableResolver walker;

        // A null node is ignored.
        if (node == null)
            return;
        walker = new VariableResolver(context);
        walker.walk(node);
    }

    /**
     * Flush the accumulator
     */
    private void flushBuffer () {

        // An empty buffer records nothing. Otherwise the name goes to the global list or to the
        // widget's references, and the buffer is cleared for the next name.
        if (qualifiedName.length() == 0)
            return;
        String buffer = qualifiedName.toString();
        if (context == null)
            GeneratorState.addInterfaceName(buffer);
        else
            context.interfaceNames.add(buffer);
        qualifiedName.setLength(0);
    }

    /**
     * Validate a block of assignments against the local scope
     */
    private static void resolveArguments (SlotDefinition slot) {
        boolean very_private;
        Token target_token;
        String target_name;
        Binding binding;
        EntryMap from_model;
        Iterator value_iter;

        if (slot == null)
            return;
        value_iter = slot.slot.bindingIterator();
        // A null iterator means the slot has no tokens, so nothing is checked.
        while (!(value_iter == null)) {
            if (!value_iter.hasNext())
                return;
            binding = (Binding) (value_iter.next());
            very_private = false;
            target_token = binding.target;

            /*
             * Look up the name
             */
            target_name = Scope.lookup(target_token);
            // A name that is not found locally must be exported by the owner's service info. A
            // match takes the entry's value and is flagged private.
            if (target_name == null) {
                /*
                 * Variable is not defined locally. Make sure it is defined in
                 * the Model.
                 */
                if ((from_model = slot.owner.getServiceInfo()) != null) {
                    PageEntry pagesave;

                    pagesave = from_model.getEntry(target_token.image);
                    if (pagesave == null) {
                        /*
                         * Variable not found
                         */
                        Err.errVariableNotExported();
                        Err.addSpan(target_token);
                    } else {
                        target_name = pagesave.value;
                        very_private = true;
                    }
                } else {
                    Err.errVariableNotExported();
                    Err.addSpan(target_token);
                }
            }
            // The binding is set even when lookup failed, in which case the name is null.
            binding.setValue(target_name, very_private);
        }

    }
}
