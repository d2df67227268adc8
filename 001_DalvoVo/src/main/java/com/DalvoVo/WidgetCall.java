package com.DalvoVo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** A call of a widget inside a template. */
final class WidgetCall {
    /** Id given to the next call. */
    private static int nextId = 1;
    
    /** Current ID. */
    final int id = nextId++;
    
    /** Recursion depth to use while this call is processed;
     *  Integer.MIN_VALUE means the widget's current depth is kept. */
    private int depthOverride = Integer.MIN_VALUE;
    
    /**
     * Integer.MIN_VALUE switches the override off, so render and visit keep the widget's own
     * currentDepth.
     */
    void setDepthOverride(int depth) {
        depthOverride = depth;
    }
    
    final WidgetClass widget;
    /** Slot renderers of this call, by slot name. */
    private final Map slots = new HashMap();
    /** Attribute values of this call, by attribute name. */
    private final Map attributes = new HashMap();
    /** Set when a null slot renderer was registered. */
    private boolean hasNullBody = false;
    final String name;
    /** Node of this call in the template tree. */
    final TemplateNode node; 
    final TemplateNode parentNode;
    Scope body;
    
    /**
     * Every constructed call is appended here. This class never removes one.
     */
    private static List allCalls = new LinkedList();
    
    WidgetCall(String name, TemplateNode parent, WidgetClass widget, TemplateNode self) {
        assert(widget != null);
        this.node = self;
        // Quotes are stripped here, so name never carries the quotes from the source.
        this.name = GeneratorState.stripQuotes(name);
        this.parentNode = parent;
        this.widget = widget;
        allCalls.add(this);
    }
    
    /** Register a slot renderer; reports an error if its slot name is repeated. */
    void addSlot(SlotRenderer slot) {
        // A null renderer is never stored. It only makes hasSlots() return true.
        if (slot == null) {
            hasNullBody = true;
            return;
        }
        // On a repeated slot name the first renderer is kept. Both spans are reported, the new one
        // first.
        if (slots.keySet().contains(slot.slotName)) {
            Err.errSlotCallRepeated();
            Err.addArgument(slot.slotName);
            Err.addArgument(widget.simpleName);
            Err.addSpan(slot.defaultNode.startToken);
            SlotRenderer other = getSlot(slot.slotName);
            Err.addSpan(other.defaultNode.startToken);
        }
        else {
            /* New name */
            slots.put(slot.slotName,slot);
        }
    }
    
    /** Register an attribute value.  Remember it in the attribute map. 
     *  Skip the &lt;Hybrid&gt; node. */
    void addAttribute(QualifiedName attribute) {
        // The match ignores case, so "hybrid" or "HYBRID" is skipped too. A later attribute with
        // the same image replaces the earlier one.
        if (attribute.token.image.compareToIgnoreCase("Hybrid")==0) {
            return;
        }
        /* normal node */
        attributes.put(attribute.token.image,attribute);
    }
    
    QualifiedName getAttribute(String name) {
         return (QualifiedName)attributes.get(name);
    }
    
    /** Slot renderer registered for the given slot name. */
    SlotRenderer getSlot(String name) {
        return (SlotRenderer)slots.get(name);
    }
    
    /** True if this call has slot renderers or a null one was registered. */
    boolean hasSlots() {
        return hasNullBody ? true : !slots.isEmpty();
    }
    
    final String getName() { return name; }
    
    
    @Override
    public final String toString() {
        Token t = node.startToken;
        return "WidgetCall name=" + name + " line " + t.beginLine;
    }
    
    /**
     * callDepth counts the calls of this widget that are currently nested, and enterCall/exitCall
     * bracket the whole method. currentDepth is restored before exitCall.
     */
    final void render(PageTranslator tp) {
        enterCall();
        int initialDepth = widget.currentDepth;
        boolean lastCallInRecursion = false;

        if (depthOverride != Integer.MIN_VALUE) {
            widget.currentDepth = depthOverride;
        }

        if (node.closed) {
            PageTranslator.flush();
        }
        PageTranslator.openBlocks(node.startToken);
        
        /* Compare the current call depth with the recursion depth to see
           whether this is the last call in the recursion. */
        if (widget.callDepth>1)
            lastCallInRecursion = widget.callDepth == widget.currentDepth;
        
        /* If this is the last call in a recursion, it wont need to emit slot
         * assignments and slot cleanup  */
        if (widget.callDepth != widget.currentDepth+1) {
            // Reached unless callDepth is exactly one past currentDepth. With depth 2, the third
            // nested call (callDepth 3) emits nothing. Once an outer call has set inLastRecursion,
            // it stays true for nested calls, and the saved value is put back afterwards.
            boolean saved = GeneratorState.inLastRecursion;
            if (!GeneratorState.inLastRecursion) {
                GeneratorState.inLastRecursion = lastCallInRecursion;
            }
            if (widget.bodyNode != null) {
                // Pushed so that CallRankRegistry.currentCall() inside renderSlots returns this
                // call.
                int callRank = CallRankRegistry.pushCall(this);
                widget.renderSlots(tp, this);
                CallRankRegistry.popCall(callRank);
            }
            GeneratorState.inLastRecursion = saved;
        }
        
        PageTranslator.closeBlocks(node.endToken);
        if (node.closed) {
            PageTranslator.beginBuffer();
        }
        // Must run even when no override applied, because nested calls may have changed
        // currentDepth.
        widget.currentDepth = initialDepth;/*Restore depth that was interrupted on entry by the nested call*/
        exitCall();
    }
    
    /**
     * Visit the slots inside this call.
     */
    void visit(ResolutionVisitor rv) {
        enterCall();
        int initialDepth = widget.currentDepth;
        if (depthOverride != Integer.MIN_VALUE) {
            widget.currentDepth = depthOverride;
        }
        // A widget without a recursion attribute keeps MIN_VALUE, so a second nested call of it is
        // uncontrolled recursion.
        if (widget.callDepth==2 && widget.currentDepth == Integer.MIN_VALUE) {
            Err.errUncontrolledRecursion();
            Err.addArgument(name);
            Err.addSpan(node.startToken);
            throw new FatalError();
        }

        // The call one past the declared depth is not walked. With depth 0 the very first call
        // (callDepth 1) lands here and is an error.
        if (widget.callDepth == widget.currentDepth + 1) {
            if (widget.currentDepth==0) { /* The widget declares a recursion depth of 0 */
                Err.errRecursionProhibited();
                Err.addArgument(name);
                Err.addSpan(node.startToken);
                Err.addSpan(GeneratorState.findReference("recursion", widget.ownerNode).token);
                throw new FatalError();
            }
        }
        else {
            assert(node instanceof SyntaxNode9 || node instanceof NodeType10);
            widget.visitSlots(rv, this);
        }
        widget.currentDepth = initialDepth;
        exitCall();
    }
    
    /**
     * Always paired with exitCall. Both render and visit call it first.
     */
    final void enterCall() {
        widget.callDepth++;
    }
    
    final void exitCall() {
        widget.callDepth--;
    }
}
