/*
 * Holds one named slot: its body, its tail, the enclosing WidgetCall and handler assignments.
 * emitSlot writes Java source that runs the handlers and the walked body inside a try block whose
 * catch passes the exception to rt.$drawError. Both emit methods exit the WidgetCall for the body
 * and enter it again afterwards.
 */
package com.DalvoVo;

import java.util.Iterator;

final class SlotCall {

    /**
     * Counts constructed instances, starting from 1.
     */
    private static int instanceCount;
    final ParseNode body;
    final WidgetCall context;
    final String name;
    final ExpansionMap handlers;
    final ParseNode tail;

    /**
     * b picks what the catch reports: the current class name with true, or the context's qualified
     * name with false.
     */
    final void emitSlot(CodeEmitter ce, boolean b) {
        context.exitCall();
        PageCompiler.printLine("try{");
        Iterator it = handlers.entries();
        // A null iterator means no handlers, so nothing is written.
        while (it != null && it.hasNext()) {
            AssignmentEmitter expr = (AssignmentEmitter) it.next();
            expr.emit();
        }
        PageCompiler.newLine();
        // A marked body is emitted through startBuffer and flushBuffer, and the two calls must
        // stay paired.
        if (this.body.marked) {
            CodeEmitter.startBuffer();
        }
        ce.walk(body);
        if (this.body.marked) {
            CodeEmitter.flushBuffer();
        }
        PageCompiler.printLine("} catch (Exception ex) {");
        if (!b) {
            PageCompiler.printLine("    rt.$drawError(ex,\"" + context.context.qualifiedName + "\",$,false);");
        } else {
            PageCompiler.printLine("    rt.$drawError(ex,\"" + PageCompiler.getCurrentClassName() + "\",$,true);");
        }
        PageCompiler.printLine("} // try");
        context.enterCall();
    }

    /**
     * A SlotCallNode is pushed for the visit of the body with wc exited, and push and pop must stay
     * paired.
     */
    final void emitInline(SharedNameChecker cn, WidgetCall wc) {
        assert body instanceof NodeType11;
        TreeNode.push(new SlotCallNode(tail.uniqueId, this));
        wc.exitCall();
        assert body instanceof NodeType11;
        cn.walk(body);
        wc.enterCall();
        TreeNode.pop();
    }

    SlotCall(String s, ParseNode n, ParseNode n2, WidgetCall wc, ExpansionMap hm) {
        instanceCount++;
        // The stored name has its quotes removed.
        s = PageCompiler.stripQuotes(s);
        name = s;
        body = n;
        tail = n2;
        context = wc;
        handlers = hm;
    }

    static {
        instanceCount = 1;
    }

}
