package com.DalvoVo;

import java.util.ArrayList;

/** Resolves widget calls: attaches a WidgetCall to each call node and loads the called unit */
final class CallResolver extends PreorderWalker {

    /**
     * Instances are made only by beginResolve and resolveTree.
     */
    private CallResolver() {
    } // Constructor

    /**
     * The unit in which the calls occur.
     * Null when a page tree is resolved.
     */
    private static WidgetClass currentUnit = null;

    /**
     * Starts the resolving for a compilation unit.
     * @param unit the unit which has just finished parsing
     */
    static void beginResolve(WidgetClass unit) {
        // Set before the walk because every call found during the walk reports errors against this
        // unit.
        currentUnit = unit;
        TemplateNode root = unit.ownerNode;
        CallResolver tree = new CallResolver();
        tree.walk(root);
    }

    /**
     * Resolves the calls of a page tree.
     * currentUnit is null here.
     * @param root
     */
    static void resolveTree(TemplateNode root) {
        assert(root instanceof SyntaxNode9 || root instanceof NodeType10
                || root instanceof TokenNode5 || root instanceof NodeType8
                || root instanceof SyntaxNode1);
        CallResolver tree = new CallResolver();
        // Cleared so that a unit left over from an earlier beginResolve is not blamed for errors
        // in this page.
        currentUnit = null;
        tree.walk(root);
    }

    /**
     * Returning false skips the children of a call whose resolution failed, so its body is not
     * resolved against a missing widget.
     */
    @Override protected boolean shouldVisit(TemplateNode node) {
        TemplateNode parent = (TemplateNode)node.parent;
        if(node instanceof SyntaxNode9) {
            assert parent instanceof SyntaxNode11 || parent instanceof SyntaxNode1;
            return !resolveCall(node);
        } else if(node instanceof NodeType10) {
            assert parent instanceof SyntaxNode11 || parent instanceof SyntaxNode1;
            // Shall not go into children of unresolved #XXX nodes.
            return !resolveCall(node);
        }
        return true;
    } // shouldVisit

    /**
     * We have detected a call. Create a WidgetCall and load the called unit if needed.
     * Then checks for arguments, attach them to the Call.
     *
     * @param current  the call node
     * @return  true if the children of the node must not be visited
     */
    private static boolean resolveCall(TemplateNode current) {

        assert (current instanceof SyntaxNode9) || (current instanceof NodeType10);

        // The token image starts with '#', so "#Menu" gives the name "Menu".
        String name = current.startToken.image.substring(1); // Skip #
        TemplateNode tail = GeneratorState.getTailNode(current);
        TemplateNode parent = (TemplateNode)current.parent;
        TemplateNode grandParent = (TemplateNode)parent.parent;

        // A tag nested in a call may name a slot of the called widget
        Object key;
        // A parent is visited before its children, so an enclosing call block already carries its
        // WidgetCall here. A tag inside that block may then be a slot of the called widget rather
        // than a new call.
        if ((grandParent instanceof SyntaxNode9) &&
                ((key = grandParent.getAdditionalData()) instanceof WidgetCall)) {
            WidgetCall call = (WidgetCall)key;
            // When the called widget's tree has errors, each nested tag is reported and resolved
            // no further. Inside a unit, the unit itself is also marked.
            if (call.widget.ownerNode.isMarked()) {
                if (currentUnit != null) {
                    Err.errDependsOnErroneousWidget();
                    Err.addArgument(currentUnit.simpleName);
                    Err.addArgument(call.widget.simpleName);
                    Err.addSpan(current.startToken);
                    currentUnit.ownerNode.mark();
                    return true;
                } else {
                    Err.errPageDependsOnErroneousWidget();
                    Err.addArgument(GeneratorState.getCurrentFilePath());
                    Err.addArgument(call.widget.simpleName);
                    Err.addSpan(current.startToken);
                    return true;
                }
            }
            if(call.widget.hasNamedSlots()) {
                PageRegistry slot = call.widget.getNamedSlot(name);
                if (slot != null) { // The tag matches a name from the widget
                    SlotRenderer renderer = new SlotRenderer(name, tail, current, call, slot);
                    current.setAdditionalData(renderer);
                    call.addSlot(renderer); // Avoids "no anonymous slot used"
                    // The slot tag's children hold its attributes, so they are walked.
                    return false; // Visit the children which will be attributes.
                } else { // The tag does not match the name of a slot.
                    // An entry is recorded on this path too, before the undefined slot is
                    // reported.
                    call.addSlot((SlotRenderer)null);
                    Err.errSlotNotDefined();
                    Err.addArgument(name);
                    Err.addSpan(grandParent.startToken);
                    Err.addSpan(current.startToken);
                    Err.addArgument(call.widget.simpleName);
                    return true;
                }
            }
        }

        WidgetClass found = findUnit(current); // Find out if unit name exists
        if(found == null) {
            return true;
        }

        WidgetCall call = new WidgetCall(name, tail, found, current);
        current.setAdditionalData(call);

        // Only a block call has a body to fill the default slot, so a tag call gets no renderer
        // here.
        if(found.hasDefaultSlot()) {
            PageRegistry slot = found.getNamedSlot("");
            assert slot != null;
            if(current instanceof SyntaxNode9) {
                call.addSlot(new SlotRenderer("", tail, current, call, slot));
            }
        } else if(!found.hasNamedSlots()) {
            // A block call to a widget with no slots at all has nowhere to put its body.
            if(current instanceof SyntaxNode9) {
                Err.errNoAnonymousSlot();
                Err.addArgument(name);
                Err.addSpan(current.startToken);
                Err.addSpan(current.endToken);
            } else { // #XXX
                registerUnit(found);
            }
        }

        TemplateNode first;
        if ((current.children != null) && (current.children.length != 0)
                && ((first = (TemplateNode)current.children[0]) instanceof TokenNode12)
                && (first.children != null)) {
            for (int i = 0; i < first.children.length; i++) {
                TemplateNode child, attr;
                String attrName = (attr = (TemplateNode)first.children[i]).startToken.image;
                // "Hybrid" and "use" are matched case-insensitively and never treated as slot
                // arguments; "use" has already been consumed by findUnit.
                if (attrName.compareToIgnoreCase("Hybrid") == 0)
                    continue;
                NamedReference node = found.getAttribute(attrName);
                if (attrName.compareToIgnoreCase("use") == 0)
                    continue;

                else if (attrName.compareToIgnoreCase("recursion") == 0) {
                    child = attr.children == null ? attr : (TemplateNode)attr.children[0];
                    // A value that does not parse as an int is reported rather than thrown, and
                    // the depth override stays unset.
                    try {
                        call.setDepthOverride(Integer.parseInt(child.startToken.image));
                    }
                    catch(Exception e){
                        Err.errRecursionAttribute();
                        Err.addSpan(child.startToken);
                    }
                } else if (node == null) {
                    Err.errAttributeNotFound();
                    Err.addSpan(attr.startToken);
                    Err.addArgument(attr.startToken.image);
                    Err.addArgument(found.simpleName);
                } else if (attr.children == null) {
                    // Loose attribute, no expression
                    QualifiedName t = new QualifiedName(attr.startToken, null);
                    call.addAttribute(t);
                    attr.setAdditionalData(t);
                } else { // Normal attribute with expression
                    child = (TemplateNode)attr.children[0];
                    assert(child instanceof TokenNode14); // Exp
                    QualifiedName t = new QualifiedName(attr.startToken, child);
                    attr.setAdditionalData(t);
                    call.addAttribute(t);
                }
            }
        } // Compute call attributes
        // Runs once, after all attributes of this call are recorded.
        found.checkAttributes(call);
        // The children are walked because they may hold slot tags, which find this call through
        // the grandparent check above.
        return false;  // children may contain slots
    } // resolveCall


    /**
     * Records a dependency on the called widget: in the current unit's usedWidgets, or for a page in
     * GeneratorState.rootClassNames.
     */
    private static void registerUnit(WidgetClass found) {
        if (currentUnit != null) {
            currentUnit.usedWidgets.add(found.fullName);
        } else {
            GeneratorState.rootClassNames.add(found.fullName);
        }
    }

    /**
     * Check if the filled anonymous slot has been dealt with somewhere in the node.
     * @param current
     */
    @Override protected final void leaveNode(TemplateNode current) {
        // Runs after the children, so every slot tag inside the block has been resolved. A block
        // call to a widget with named slots must end up with at least one slot, from a
        // matching slot tag or the default-slot renderer.
        if(!(current instanceof SyntaxNode9)) return;
        Object key = current.getAdditionalData();
        if((key instanceof WidgetCall)) {
            WidgetCall call = (WidgetCall)key;
            if(call.widget.hasNamedSlots()) { // Should there be slots?
                if(!call.hasSlots()) {
                    Err.errNoAnonymousSlot();
                    Err.addArgument(call.getName());
                    Err.addSpan(current.startToken);
                    Err.addSpan(current.endToken);
                }
            }
        }
    }

    /**
     * Finds a WidgetClass, given a tag.
     * Looks in the packages names.
     * @param current the node containing a call #tag
     * @return the unit, or null if an error was detected
     */
    private static WidgetClass findUnit(TemplateNode current) {
        String name = current.startToken.image.substring(1); // Skip #
        // Search order: the use alias, then the current package, then the search list, then
        // com.HybridJava.Lib. The first package that knows the name wins, even when loading it
        // then fails.
        DottedName ref = GeneratorState.findReference("use", current);
        String alias, s;
        if(ref != null) {  // There is a use=alias
            alias = ref.toDottedName();
            s = GeneratorState.stripQuotes(alias) + '.' + name;
            if (!WidgetClass.widgetsByName.keySet().contains(s)) {
                Err.errWidgetNotFound();
                Err.addArgument(name);
                Err.addSpan(current.startToken);
                // A use alias that does not lead to a known widget stops compilation of this file.
                throw new FatalError();
            }
            // Here the alias is required to exist.
            // Semi-success: it may fail to load.
            WidgetClass found = loadUnit(s, current);
            if(found != null)
                registerUnit(found);
            return found;
        } // use=
        // Try :  currentPackage + '.' + className

        assert(GeneratorState.currentPackage != null); // In HSP there is always a package in which we search
        String fullName = GeneratorState.currentPackage + '.' + name;
        WidgetClass found;
        if (WidgetClass.widgetsByName.keySet().contains(fullName)) { // Found it in the current package
            if ((found = loadUnit(fullName, current)) != null)
                registerUnit(found);
            return found;
        }

        // Try the packages of the search list.
        ArrayList<String> queue = (currentUnit != null) ? currentUnit.usingPackages : GeneratorState.queue;
        for(String pack : queue) {
            fullName = pack + '.' + name; // fully qualified name
            if (WidgetClass.widgetsByName.keySet().contains(fullName)) { // Found it
                found = loadUnit(fullName, current);
                if (found != null)
                    registerUnit(found);
                // Returns even when loading failed, so later packages are not tried once the name
                // is known in one.
                return found;
            }
        }

        // Try the library package.
        found = loadUnit("com.HybridJava.Lib." + name, current);
        if (found != null) {
            registerUnit(found);
            return found;
        }

        // fullName here is the last name the loop tried, or the current-package name when the list
        // is empty.
        if (!WidgetClass.widgetsByName.keySet().contains(fullName)) { // Not found anywhere
            Err.errWidgetNotFound();
            Err.addArgument(name);
            Err.addSpan(current.startToken);
            // The node is marked so that a later loadUnit on a page path does not report it again.
            current.mark(); // Unit load failed in this node
            return null;
        }

        // Here the unit is found, but failed parsing: don't report anything
        if (current.isMarked())
            return null;
        Err.errWidgetNotFound();
        Err.addArgument(name);
        Err.addSpan(current.startToken);
        if (currentUnit != null)
            currentUnit.ownerNode.mark(); // Unit load failed here
        return null;
    } // findUnit

    /**
     * Looks up a unit by its full name.
     * Reports an error if the tree of the unit is marked as erroneous.
     * @param fullName unit name with package
     * @param error the node containing the call #tag
     * @return the unit, or null if not found or erroneous
     */
    private static WidgetClass loadUnit(String fullName, TemplateNode error) {
        String name = error.startToken.image.substring(1);

        WidgetClass widget = (WidgetClass) WidgetClass.widgetsByName.get(fullName);
        // Returns null for an unknown name and the widget for a healthy tree. Only a widget whose
        // tree is marked falls through to error reporting.
        if((widget == null) || !widget.ownerNode.isMarked())
            return widget;

        // If there is a WidgetClass but its tree is marked (i.e. it has errors)
        if (currentUnit != null) {
            Err.errDependsOnErroneousWidget();
            Err.addArgument(currentUnit.simpleName);
            Err.addArgument(name);
            Err.addSpan(error.startToken);
            // Marking the unit makes its callers fail in turn as depending on an erroneous widget.
            currentUnit.ownerNode.mark();
            error.mark();
        }
        else { // Called from a page tree, so current unit is null.
            // A node already marked has been reported once, so it is not reported again.
            if (error.isMarked()) {
                return null;
            }
            Err.errPageDependsOnErroneousWidget();
            Err.addArgument(GeneratorState.getQualifiedName());
            Err.addArgument(name);
            Err.addSpan(error.startToken);
            error.mark();
        }
        return null;
    } // loadUnit

} // class CallResolver
