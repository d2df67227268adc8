/*
 * Walks a widget's tree (start) or a single node (process) and decides, node by node, whether
 * content is unwrapped, copying the parent's flag into each node's modified field. It also records
 * head tags, registers attribute and slot definitions on the current widget, collects using
 * packages, and reports misplaced or misused tags through Err. The static currentUnit is the
 * shared state: start sets it to the widget before walking and process clears it, so the same
 * visit code sends results to the widget or to SourceContext. A walk started during another
 * replaces currentUnit for both.
 */
package com.DalvoVo;

final class TagChecker extends NodeVisitor {
    private static Widget currentUnit;

    private static boolean assertionsDisabled = !TagChecker.class.desiredAssertionStatus();

    static void start(Widget unit) {
        currentUnit = unit;
        AstNode rootNode = unit.endNode;

        // The root is unwrapped when findHybridToken returns null for it.
        if (SourceContext.findHybridToken(rootNode) == null) {
            rootNode.setUnwrapped();
        }
        TagChecker tagChecker = new TagChecker();
        tagChecker.walk(rootNode);
    }

    static void process(AstNode node) {
        // Only tag nodes are checked up front; other node kinds go to the walk as they are.
        switch (node instanceof XmlTwoTagsNode || node instanceof XmlOneTagNode ||
                node instanceof HtmlTwoTagsNode || node instanceof HtmlOneTagNode ?
                1 :
                0) {
            case 1: {
                if (SourceContext.findHybridToken(node) == null) {
                    node.setUnwrapped();
                    break;
                }
                break;
            }
        }

        TagChecker tagChecker = new TagChecker();
        // Cleared before the walk, so a head tag sets SourceContext.hasHead, and attribute or
        // slot nodes are reported as errors.
        currentUnit = null;
        tagChecker.walk(node);
    }

    @Override
    protected final boolean visit(AstNode node) {
        int blockState;
        AstNode parentNode = (AstNode) node.parent;

        if (node instanceof HtmlTwoTagsNode) {
            // The tag name is the head image without its first char, compared ignoring case, so an
            // image "<HEAD" counts.
            if (node.head.image.substring(1).compareToIgnoreCase("head") == 0 ? true : false) {
                if (currentUnit != null) {
                    currentUnit.hasHead = true;
                } else {
                    SourceContext.hasHead = true;
                }
            }

            if (!assertionsDisabled && !(parentNode instanceof FlowNode)
                    && !(parentNode instanceof CompUnitNode)) {
                throw new AssertionError();
            }

            Token hybridToken = SourceContext.findHybridToken(node);
            // A tag is unwrapped only when it has no hybrid token and TagCodes does not know it. A
            // known tag that carries a hybrid token is reported instead.
            blockState = TagCodes.isKnownTag(node.head.ordinal) ? 1 : 0;
            switch (hybridToken == null && blockState == 0 ? 1 : 0) {
                case 1: {
                    node.setUnwrapped();
                    break;
                }
            }

            switch (hybridToken != null && blockState != 0 ? 1 : 0) {
                case 1: {
                    Err.reportHtmlElementAlwaysHybrid();
                    String tagStr = node.head.image + '>';
                    Err.addArgument(tagStr);
                    Err.addToken(hybridToken);
                    break;
                }
            }

            // modified records whether the parent was unwrapped, read from the parent's flag at
            // this point of the walk.
            node.modified = parentNode.unwrapped;

        } else if (node instanceof HtmlOneTagNode) {
            node.modified = parentNode.unwrapped;

            int tagOrdinal = node.head.ordinal;
            // Ordinals 91 through 104 are accepted as single tags. Any other, such as 90 or 105,
            // is reported as unpaired with the tail token and the name after the first char, then
            // flushed for the current widget, which is null outside one.
            switch (tagOrdinal < 91 || tagOrdinal > 104 ? 1 : 0) {
                case 1: {
                    Err.reportHtmlTagNotPaired();
                    Err.addToken(node.tail);
                    String closeTag = node.head.image.substring(1);
                    Err.addArgument(closeTag);
                    Err.flushFor(currentUnit);
                    break;
                }
            }
        } else if (node instanceof XmlTwoTagsNode) {
            if (!assertionsDisabled && !(parentNode instanceof FlowNode)
                    && !(parentNode instanceof CompUnitNode)) {
                throw new AssertionError();
            }

            Token hybridToken = SourceContext.findHybridToken(node);
            switch (hybridToken == null ? 1 : 0) {
                case 1: {
                    node.unwrapped = true;
                    break;
                }
            }

            node.modified = parentNode.unwrapped;

        } else if (node instanceof XmlOneTagNode) {
            // A single XML tag takes modified from its parent, and its own unwrapped flag is not
            // touched here.
            if (!assertionsDisabled && !(parentNode instanceof FlowNode)) {
                throw new AssertionError();
            }

            node.modified = parentNode.unwrapped;
        } else if (node instanceof ParamDefNode) {
            // Attributes need an enclosing widget; outside one, the error is reported and false is
            // returned before any attribute is added.
            switch (currentUnit == null ? 1 : 0) {
                case 1: {
                    Err.reportAttributesOutsideWidget();
                    Err.addToken(node.head);
                    return false;
                }
            }

            AstNode strNode = node;

            if (!assertionsDisabled && !(strNode instanceof ParamDefNode)) {
                throw new AssertionError();
            }

            ImportName nameAttr = SourceContext.findAttribute("name", strNode);

            switch (nameAttr == null ? 1 : 0) {
                case 1: {
                    Err.reportMissingAttributeName();
                    Err.addToken(strNode.head);
                    break;
                }
                case 0: {
                    ImportName typeAttr = SourceContext.findAttribute("type",
                            strNode);
                    // With no type attribute the attribute type is "String".
                    String typeName = typeAttr == null ? "String"
                            : typeAttr.startToken.image;

                    ImportName defaultAttr = SourceContext.findAttribute(
                            "default", strNode);

                    // The same attribute object is registered on the node and on the widget.
                    PendingAttribute attribute = new PendingAttribute(nameAttr.startToken,
                            typeName, defaultAttr);
                    strNode.setAdditionalData(attribute);
                    currentUnit.addAttribute(attribute);
                    break;
                }
            }
        } else if (node instanceof SlotDefNode) {
            // createSlotDefinition dereferences currentUnit, so a slot outside a widget is
            // reported and handling stops here.
            switch (currentUnit == null ? 1 : 0) {
                case 1: {
                    Err.reportSlotsOutsideWidget();
                    Err.addToken(node.head);
                    return false;
                }
            }

            if (!assertionsDisabled && !(parentNode instanceof FlowNode)) {
                throw new AssertionError();
            }

            node.modified = parentNode.unwrapped;

            Token hybridToken = SourceContext.findHybridToken(node);
            switch (hybridToken == null ? 1 : 0) {
                case 1: {
                    node.unwrapped = true;
                    break;
                }
            }

            createSlotDefinition(node);

        } else if (node instanceof FlowNode) {
            // Flow nodes inherit unwrapped from their parent, and an UnwrapNode is built around
            // each one that is unwrapped.
            node.unwrapped = parentNode.unwrapped;
            switch (node.unwrapped ? 1 : 0) {
                case 1: {
                    new UnwrapNode(node);
                    break;
                }
            }

        } else if (node instanceof CommentNode || node instanceof ScriptNode) {
            // Comments and scripts are always unwrapped, but they take modified from the parent's
            // modified field, not from its unwrapped flag.
            node.modified = parentNode.modified;
            node.unwrapped = true;

        } else if (node instanceof PcdataNode) {
            node.unwrapped = parentNode.unwrapped;

        } else if (node instanceof UsingNode) {
            addUsingPackage(node, currentUnit);
        }

        return true;
    }

    /**
     * Joins the images of the tokens after the node's own token while their kind is 289 or 59. The
     * package goes to the widget's usingPackages, or to SourceContext.usingPackages when there is no
     * widget.
     */
    private static void addUsingPackage(AstNode node, Widget unit) {
        Token token = node.head.next;
        StringBuffer sb = new StringBuffer();

        while (token.kind == 289 || token.kind == 59) {
            sb.append(token.image);
            token = token.next;
        }

        if (unit != null) {
            unit.usingPackages.add(sb.toString());
        } else {
            SourceContext.usingPackages.add(sb.toString());
        }
    }

    /**
     * Reached only with currentUnit set. Builds a SlotDef from the name attribute, the node's
     * trailing node and the current widget, attaches it to both the widget and the node, and
     * records valueless attributes in its variant.
     */
    private static void createSlotDefinition(AstNode node) {
        String attrName = "";

        ImportName nameAttr = SourceContext.findAttribute("name", node);
        if (nameAttr != null) {
            attrName = nameAttr.startToken.image;

            // The two name checks are independent, so one name can be reported both as an HTML tag
            // and as a reserved word; both are flushed together.
            switch (ReservedWords.isHtmlTagName(attrName) ? 1 : 0) {
                case 1: {
                    Err.reportReservedHtmlTag();
                    Err.addArgument(attrName);
                    Err.addArgument(nameAttr.startToken.image);
                    Err.addToken(nameAttr.startToken);
                    break;
                }
            }

            switch (ReservedWords.isReserved(attrName) ? 1 : 0) {
                case 1: {
                    Err.reportReservedKeyword();
                    Err.addArgument(attrName);
                    Err.addToken(nameAttr.startToken);
                    break;
                }
            }

            Err.flushFor(currentUnit);
        }

        AstNode trailingNode = SourceContext.findTrailingNode(node);
        SlotDef slotDef = new SlotDef(attrName, trailingNode, currentUnit, node);
        slotDef.body = node;
        currentUnit.addSlotDef(slotDef);
        node.setAdditionalData(slotDef);

        // Only the first child is checked for an attribute list.
        if (node.children != null && node.children.length != 0) {
            AstNode firstChild = (AstNode) node.children[0];

            // The first child, when it is an WAttlistNode, holds the attribute list.
            if (firstChild instanceof WAttlistNode && firstChild.children != null) {
                for (int i = 0; i < firstChild.children.length; i++) {
                    AstNode attrNode = (AstNode) firstChild.children[i];
                    // attrName is reused here, and the SlotDef was already built with the slot's
                    // name, so the reuse does not change it.
                    attrName = attrNode.head.image;

                    // attributes without a value, except "Hybrid" and "name"
                    if (attrNode.children == null && attrName.compareToIgnoreCase("Hybrid") != 0
                            && (!attrName.equals("name")
                                || attrNode.children != null && attrNode.children.length != 0)) {
                        slotDef.variant.addEntry(attrNode.head);
                    }
                }
            }
        }
    }
}
