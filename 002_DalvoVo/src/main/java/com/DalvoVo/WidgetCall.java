package com.DalvoVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class represents any widget call - both on
 * html page and inside other widget body.
 */
final class WidgetCall {
    private final String name;
    private boolean leaf = false;
    /**
     * Both limits use -9999 as "not set". Only values above zero are ever treated as a limit, so
     * zero or any negative value also means none.
     */
    private int recursionLimit = -9999; // constant means "not set"
    private int effectiveLimit = -9999; // constant means "not set"
    private int calls = 0;
    private WidgetCall caller = null;
    /** syntax node that came from parser */
    final ParseNode element;
    /** body of the call, its last flow child */
    final ParseNode body;
    /** variable bindings in effect where the call stands */
    ShadowScope scope;
    /** widget context */
    final Widget context;
    /** sequential number of this call */
    final int id = idCounter++;
    /**
     * This static counter is read by every instance initializer, so ids start at 1 and rise by one
     * per construction across the whole run.
     */
    private static int idCounter = 1;
    /** Map(block_name -> SlotCall) */
    private final Map blockMap = new HashMap();
    /** Map(attribute_name -> Attribute) */
    private final Map attributeMap = new HashMap();

    /**
     * Every constructed call is added here and never removed, so resetCalls can clear the nesting
     * counters of all of them.
     */
    private static List allCalls = new LinkedList();

    // === interface part ===
    
    final void setRecursionLimit(int newLimit) {
        this.recursionLimit = newLimit;
    }
    
    WidgetCall(String name, ParseNode body, Widget context, ParseNode element) 
    {
        assert context != null;
        this.element = element;
        this.name = PageCompiler.stripQuotes(name);
        this.body = body;
        this.context = context;
        allCalls.add(this);
    }

    
    static void resetCalls() {
        for (Iterator it=allCalls.iterator();it.hasNext();) {
            WidgetCall c = (WidgetCall)it.next();
            c.calls = 0; 
        }
    }

    // === implementation part ===

    /** 
     * A null block marks this call as a leaf; a block name that is
     * already present is reported as an error.
     */
    final void addBlock(SlotCall block) {
        if (block == null) {
            leaf = true;
            return;
        }
        if (blockMap.keySet().contains(block.name)) {
            Err.slotCallAlreadyUsedMessage();
            Err.addArgument(block.name);
            Err.addArgument(context.simpleName);
            Err.addEntry(block.tail.start);
            // The earlier block with the same name is looked up so both locations go into the
            // error. The new block is not stored.
            SlotCall other = findBlock(block.name);
            Err.addEntry(other.tail.start);
            return;
        }
        blockMap.put(block.name, block);
    }
    
    final void addAttribute(Attribute attribute) {
        // Attributes named "Hybrid" in any letter case are never stored. A later attribute
        // with the same name replaces the earlier one.
        if (attribute.name.image.compareToIgnoreCase("Hybrid") == 0) {
            return;
        }
        attributeMap.put(attribute.name.image, attribute);
    }
    
    final Attribute findAttribute(String name) {
        return (Attribute)attributeMap.get(name);
    }

    final SlotCall findBlock(String name) {
        return (SlotCall)blockMap.get(name);
    }

    final boolean hasContent() {
        if (leaf)
            return true;
        return !blockMap.isEmpty();
    }

    final int getCalls() {
        return calls;
    }
    
    final String getName()
    {
        return this.name;
    }
    
    @Override
    public final String toString()
    {
        Token node = element.start;
        return "WidgetCall name=" + name + 
            " at line " + node.beginLine + " file=" + node.fileName;
    }
    
    // === dispatching part ===
    
    final void call(CodeEmitter emitter)
    {
        // calls counts how deeply this same call is currently nested. A value of 2 means it was
        // entered again while still active, which is the first recursive entry, and limits are
        // resolved only then.
        enterCall();
        if (calls == 2 && !resolveLimit())
        {
            // tryPassive sets the passive limit; only its result is asserted.
            boolean passive = tryPassive();
            assert passive : "passiveControl()";
        }
        // For visited elements, the buffer is flushed before the blocks open, and buffering
        // restarts only after the braces close. The two steps pair up.
        if (element.visited) {
            CodeEmitter.flushBuffer();
        }
        CodeEmitter.openBlocks(element.start);
        // With a limit of 3, nesting levels 1 to 3 emit the body and level 4 emits only the abort
        // line. A limit that is not positive never stops anything.
        if (effectiveLimit > 0 && calls > effectiveLimit)
        {
            // stop
            PageCompiler.printLine("{System.err.println(\"Recursion aborted\");}");
        }
        else
        {
            this.context.emit(emitter, this);
        }
        CodeEmitter.emitCloseBraces(element.end);
        if (element.visited) {
            CodeEmitter.startBuffer();
        }
        exitCall();
    }

    final void dispatch(SharedNameChecker checker) {
        enterCall();
        if (calls == 2) {
            // A recursionDepth of 0 forbids recursion for this widget. The error points at both
            // this call and the widget's "recursion" attribute.
            if (context.recursionDepth == 0) {
                Err.recursionProhibitedMessage();
                Err.addArgument(name);
                Err.addEntry(element.start);
                Attribute attribute = PageCompiler.findAttribute("recursion", 
                    context.parseTree);
                Err.addEntry(attribute.name);
                throw new ParseError();
            }
            // setup effectiveLimit
            if (!resolveLimit() && !tryPassive()) {
                Err.uncontrolledRecursionMessage();
                Err.addArgument(name);
                Err.addEntry(element.start);
                throw new ParseError();
            }
            assert effectiveLimit > 0 : "effective_lim > 0";
        }
        if (effectiveLimit > 0 && calls > effectiveLimit) {
            // stop
        }
        else {
            // CommentNode2 and MethodNode are the only possible parents
            assert element instanceof CommentNode2 ||
                element instanceof MethodNode;
            context.emitCall(checker, this);
        }
        exitCall();
    }

    /**
     * The order of precedence is this call's own limit, then the limit of a recursive caller found
     * on RankStack, then the widget's recursionDepth. The first value above zero wins. Otherwise
     * effectiveLimit is reset to -9999 and false is returned.
     */
    private boolean resolveLimit()
    {
        // try all the stacks
        assert calls == 2 : "calls == 2";
        // 1. check this
        if (recursionLimit > 0)
        {
            effectiveLimit = recursionLimit;
            return true;
        }
        // 2. Check rank stack
        caller = RankStack.findRecursive();
        if (caller != null)
        {
            // The caller's limit is copied even when it is not positive. In that case the next
            // source is tried and overwrites it, or the final reset does.
            effectiveLimit = caller.recursionLimit;
            if (effectiveLimit > 0) 
            {
                return true;
            }
        }
        // 3. Check widget default
        if (context.recursionDepth > 0)// is set or not
        {
            effectiveLimit = context.recursionDepth;
            return true;
        }
        // 4. Not found
        effectiveLimit = -9999;
        return false;
    }
    
    private boolean tryPassive() {
        assert calls == 2 : "calls == 2";
        effectiveLimit = 8888;
        return RankStack.isRecursive();
    }
    
    final void enterCall()
    {
        calls++;
    }
    
    final void exitCall() 
    {
        calls--;
    }
}
