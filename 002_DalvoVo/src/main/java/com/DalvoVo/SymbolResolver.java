/*
 * Resolves widget calls in a parse tree, starting from a page root through runOn or from a
 * widget's own tree through begin. The TreeWalker asks shouldDescend at each node, and for call
 * nodes resolveCall builds a WidgetCall or, for a tag directly under a call to a widget with named
 * slots, a SlotCall, and stores it as the node's additional data. visitChild later reads that data
 * back to check slot use. The static currentWidget is shared by all helpers and decides where
 * dependencies and errors go, so it must be set before each walk starts.
 */
package com.DalvoVo;

import java.util.Iterator;

/** Resolves widget calls: attaches a WidgetCall to each call node and finds the called widget */
final class SymbolResolver extends TreeWalker {

    private SymbolResolver() {
    }

    /**
     * The widget in which the calls occur; null when a page tree is resolved.
     */
    private static Widget currentWidget = null;

    static void begin(Widget w) {
        // Set before walking because register, findWidget and loadWidget read it during the walk.
        currentWidget = w;
        new SymbolResolver().walk(w.parseTree);
    }

    static void runOn(ParseNode root) {
        // Reset so a page's dependencies go to rootClassNames, not to a widget left over from an
        // earlier begin.
        currentWidget = null;
        new SymbolResolver().walk(root);
    }

    /**
     * Returning false skips the children of a call whose resolution failed.
     */
    @Override
    protected boolean shouldDescend(ParseNode node) {
        // Only these two node kinds are calls; every other node is always descended into.
        if (node instanceof CommentNode2 || node instanceof MethodNode) {
            return !resolveCall(node);
        }
        return true;
    }

    /**
     * Creates the WidgetCall of a call, or the SlotCall of a slot tag inside a call, and adds the
     * attributes to it.
     * @return true if the children of the node must not be visited
     */
    private static boolean resolveCall(ParseNode current) {
        // The first character of the start token is dropped, so an image "xCard" gives the name
        // "Card".
        String name = current.start.image.substring(1);
        ParseNode body = PageCompiler.getLastChild(current);
        ParseNode grandParent = NodeNavigator.grandparentOf(current);
        Object key;
        // A tag whose grandparent is a resolved call to a widget with named slots is taken as a
        // slot of that call. If that widget has no named slots, control falls through and the tag
        // is resolved as an ordinary widget call.
        if (grandParent != null && grandParent instanceof CommentNode2
                && (key = grandParent.getAdditionalData()) instanceof WidgetCall) {
            WidgetCall call = (WidgetCall) key;
            if (call.context.hasNamedSlots()) {
                ExpansionMap slot = call.context.getSlotVar(name);
                if (slot != null) {
                    SlotCall block = new SlotCall(name, body, current, call, slot);
                    current.setAdditionalData(block);
                    call.addBlock(block);
                    // False lets the walk go into the slot's content, so calls nested inside it
                    // are resolved too.
                    return false;
                }
                Err.slotNotDefinedMessage();
                Err.addArgument(name);
                Err.addEntry(grandParent.start);
                Err.addEntry(current.start);
                Err.addArgument(call.context.simpleName);
                return true;
            }
        }
        Widget found = findWidget(current, name);
        if (found == null) {
            // findWidget has already reported the error.
            return true;
        }
        WidgetCall call = new WidgetCall(name, body, found, current);
        current.setAdditionalData(call);
        // A CommentNode2 call to a widget with an unnamed slot gets one block named "". If the
        // widget has only named slots, no block is added here; its slot tags add them later.
        if (found.hasUnnamedSlots()) {
            if (current instanceof CommentNode2) {
                call.addBlock(new SlotCall("", body, current, call, found.getSlotVar("")));
            }
        } else if (!found.hasNamedSlots()) {
            if (current instanceof CommentNode2) {
                Err.noAnonymousSlotMessage();
                Err.addArgument(name);
                Err.addEntry(current.start);
                Err.addEntry(current.end);
            } else {
                // A MethodNode call to a widget with no slots gets a null block.
                call.addBlock(null);
            }
        }
        ParseNode first;
        // Attributes are the children of a leading CodeNode12; a call without one gets no
        // attributes.
        if (current.children != null && current.children.length != 0
                && (first = (ParseNode) current.children[0]) instanceof CodeNode12
                && first.children != null) {
            for (int i = 0; i < first.children.length; i++) {
                ParseNode attr = (ParseNode) first.children[i];
                String attrName = attr.start.image;
                // The check ignores case, so "USE" or "hybrid" is skipped as well.
                if (attrName.compareToIgnoreCase("Hybrid") == 0 || attrName.compareToIgnoreCase("use") == 0)
                    continue;
                if (attrName.compareToIgnoreCase("recursion") == 0) {
                    // An attribute with no children has its value taken from its own start token.
                    // For an image "3" the limit is 3; a non-numeric image makes parseInt throw,
                    // which is reported.
                    ParseNode child = attr.children == null ? attr : (ParseNode) attr.children[0];
                    try {
                        call.setRecursionLimit(Integer.parseInt(child.start.image));
                    } catch (Exception e) {
                        Err.recursionAttributeMessage();
                        Err.addEntry(child.start);
                    }
                } else if (found.getAttribute(attrName) == null) {
                    Err.attributeNotFoundMessage();
                    Err.addEntry(attr.start);
                    Err.addArgument(attrName);
                    Err.addArgument(found.simpleName);
                } else {
                    // The value node is null when the attribute has no children.
                    Attribute t = new Attribute(attr.start,
                            attr.children == null ? null : (ParseNode) attr.children[0]);
                    attr.setAdditionalData(t);
                    call.addAttribute(t);
                }
            }
        }
        // Runs even after attribute errors, and false is returned so the children of the call are
        // still walked.
        found.checkAttributeUsage(call);
        return false;
    }

    /**
     * A call with content must have used a slot of a widget that has named slots.
     */
    @Override
    protected final void visitChild(ParseNode current) {
        if (!(current instanceof CommentNode2)) return;
        Object key = current.getAdditionalData();
        if (key instanceof WidgetCall) {
            WidgetCall call = (WidgetCall) key;
            // visitChild runs after the children, so slot blocks added by nested tags are already
            // in place.
            if (call.context.hasNamedSlots() && !call.hasContent()) {
                Err.noAnonymousSlotMessage();
                Err.addArgument(call.getName());
                Err.addEntry(current.start);
                Err.addEntry(current.end);
            }
        }
    }

    // records that the page or the current widget needs the called widget
    private static void register(Widget found) {
        if (currentWidget != null) {
            currentWidget.dependencies.add(found.qualifiedName);
        } else {
            PageCompiler.rootClassNames.add(found.qualifiedName);
        }
    }

    /**
     * Looks in the use= package, the current package and the packages named by using, in this
     * order.
     */
    private static Widget findWidget(ParseNode current, String name) {
        // With a use attribute only that package is tried, and loadWidget reports the name if it
        // is missing there.
        Attribute use = PageCompiler.findAttribute("use", current);
        if (use != null) {
            return loadWidget(use.qualifiedName() + '.' + name, current, name);
        }
        String fullName = PageCompiler.currentPackage + '.' + name;
        if (Widget.widgets.containsKey(fullName)) {
            return loadWidget(fullName, current, name);
        }
        for (Iterator it = PageCompiler.usedNames.iterator(); it.hasNext();) {
            fullName = (String) it.next() + '.' + name;
            if (Widget.widgets.containsKey(fullName)) {
                return loadWidget(fullName, current, name);
            }
        }
        Err.widgetNotFoundMessage();
        Err.addArgument(name);
        Err.addEntry(current.start);
        // Inside a widget, a missing callee also puts the calling widget aside.
        if (currentWidget != null)
            currentWidget.putAside();
        return null;
    }

    /**
     * Reports a widget that was put aside for its own errors.
     */
    private static Widget loadWidget(String fullName, ParseNode current, String name) {
        if (!Widget.widgets.containsKey(fullName)) {
            Err.widgetNotFoundMessage();
            Err.addArgument(name);
            Err.addEntry(current.start);
            return null;
        }
        // A name present in the widgets map can still give null here; that case is reported as
        // depending on an erroneous widget, and inside a widget the caller is put aside as well.
        Widget w = Widget.getWidget(fullName);
        if (w != null) {
            register(w);
            return w;
        }
        if (currentWidget != null) {
            Err.dependsOnErroneousWidgetMessage();
            Err.addArgument(currentWidget.simpleName);
            Err.addArgument(name);
            Err.addEntry(current.start);
            currentWidget.putAside();
        } else {
            Err.pageDependsOnErroneousWidgetMessage();
            Err.addArgument(PageCompiler.getCurrentFilePath());
            Err.addArgument(name);
            Err.addEntry(current.start);
        }
        return null;
    }
}
