/*
 * Walks a template tree to build its scope structure on the static Node stack. Three node types
 * open a ValueNode scope in shouldVisit and close it in onNode, several types are pruned, slot
 * definitions go to SlotDefinition.renderInline, and widget calls go to WidgetCall.visit.
 * WidgetCall.visit walks the widget body with this same visitor through WidgetClass.visitSlots.
 * sharedCalls records each shared widget's first call across that whole walk. runOn resets the
 * static state, pushes a start scope, walks, then turns Node.root into ComponentNode data.
 */
package com.DalvoVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Visits the nodes of a template: opens scopes, visits slot definitions
 * and widget calls, and checks that shared widgets are called only once.
 */
final class ResolutionVisitor extends TreeWalker {
    @Override
    final protected void onNode(TemplateNode node) {
        // These are the same three types that shouldVisit pushes a scope for; the two lists must
        // match or the Node stack loses its balance.
        if (node instanceof SyntaxNode30 ||
            node instanceof NodeType28   ||
            node instanceof SyntaxNode34) 
        {
            Node.pop();
        }
    }
    
    /** Returns false for nodes whose children are not visited. */
    @Override
    final protected boolean shouldVisit(TemplateNode node) {
        assert(node != null);
        if (node instanceof SyntaxNode30 ||
            node instanceof NodeType28  ||
            node instanceof SyntaxNode34) 
        {
            /* Open a new scope for this node */
            ValueNode h = new ValueNode(null, node.startToken);
            Node.push(h);
        }
        else if (node instanceof SyntaxNode2) {
            // Returning false for this and the following types keeps the walk out of their
            // children.
            return false;
        }
        else if (node instanceof NodeType36) {
            return false;
        }
        else if (node instanceof NodeType38) {
            return false;
        } 
        else if (node instanceof SyntaxNode39) {
            return false;
        }
        else if (node instanceof TokenNode3) {
            return false;
        }
        else if (node instanceof SyntaxNode4) {
            return false;
        }
        else if (node instanceof SyntaxNode6) {
            // The cast assumes the extra data of this node type is a SlotDefinition or null;
            // renderInline receives this visitor, and the children are skipped either way.
            SlotDefinition def = (SlotDefinition )node.getAdditionalData();
            if (def != null) {
                def.renderInline(this);
            }
            return false;
        }
        else if (node instanceof SyntaxNode9 ||
                    node instanceof NodeType10) 
        {
            Object o = node.getAdditionalData();
            // Extra data that is not a WidgetCall falls through to return true, so the children
            // are walked normally.
            if (o instanceof WidgetCall) {
                WidgetCall call = (WidgetCall)o;
                if (call.widget.shared) {
                    /* A shared widget may be called only once per template */
                    WidgetCall found = (WidgetCall)sharedCalls.
                            get(call.widget.fullName);
                    // The map is static and cleared only by runOn, so a second call anywhere in
                    // the walk, including inside nested widget bodies, is caught.
                    if (found!=null) {
                        // The same call object seen again means the walk has re-entered it through
                        // the widget's own body.
                        if (call == found) {
                            Err.errSharedRecursion();
                            Err.addArgument(call.widget.fullName);
                            Err.addSpan(found.node.startToken);
                            Err.addSpan(GeneratorState
                                    .findReference("shared", call.widget.ownerNode).token);
                            throw new FatalError();
                        }
                        else {
                            Err.errSharedUsedOnce();
                            Err.addArgument(call.widget.fullName);
                            Err.addSpan(found.node.startToken);
                            Err.addSpan(call.node.startToken);
                            throw new FatalError();
                        }
                    }
                    else sharedCalls.put(call.widget.fullName, call);
                }
                // visit walks the widget body through visitSlots, which can bring control back
                // here for calls nested in that body.
                call.visit(this);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Raw map from a widget's full name to the first WidgetCall seen for it.
     */
    final private static Map sharedCalls = new HashMap();
    
    private ResolutionVisitor() { super(true); }
    
    
    /** 
     * Set up scoping and visit the given tree, then build the
     * component structure from the collected scopes.
     */
    final static void runOn(TemplateNode node) {
        // Static state from an earlier run is reset first; stale sharedCalls entries would report
        // calls from another template as repeats.
        sharedCalls.clear();
        Node.root = null;
        CallRankRegistry.init();
        Node.push(null); /* START scope, no payload.*/
        (new ResolutionVisitor()).walk(node);
        // Node.root is read here, before the empty check below may set it to null.
        ComponentNode.components = Node.collectNodes(Node.root);
        int size = ComponentNode.countComponents();
        ComponentNode.linkSubtrees();
        ComponentNode.assignOwners();
        if (Node.root.children==null || Node.root.children.isEmpty())
            Node.root = null;
        ComponentNode.assignTags();
        ComponentNode.fillArrays(size);
    }
}
