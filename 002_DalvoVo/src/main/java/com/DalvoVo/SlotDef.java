/*
 * Records one slot definition in a widget: its unquoted name, its node and an optional default
 * body. It also ties the slot to the widget's ExpansionMap of that name, creating one if absent.
 * emit and emitCall look up the caller's matching SlotCall through RankStack.current, advance the
 * rank while the slot is produced and pop it afterwards.
 */
package com.DalvoVo;

/*
 *
 * This class is the packet object for slot definitions in a widget.
 */
final class SlotDef {

    ParseNode body;
    private String slotName;
    private final ParseNode defaultBody;
    
    ExpansionMap slotVar;

    SlotDef(String sn, ParseNode defaultBody, Widget currentWidget, ParseNode p) {
        // dal "parser", l'attributo defaultBody e' un nodo NodeType11
        assert(defaultBody==null || defaultBody instanceof NodeType11);
        slotName = PageCompiler.stripQuotes(sn); // toglie eventuale apici
        this.defaultBody = defaultBody;
        body = p;
        slotVar = currentWidget.getSlotVar(slotName);
        // A new map is handed to addSlotVar, which may report a named/unnamed slot conflict
        // instead of storing it.
        if (slotVar == null) {
          slotVar = new ExpansionMap(slotName,currentWidget);
          slotVar.node = p;
          currentWidget.addSlotVar(slotVar);
        }
        slotVar.node = p;
    }

    final void emit(CodeEmitter e) {
        // When the body node is visited, buffered output is flushed before the slot and buffering
        // restarts at the end, so the slot's text bypasses the buffer.
        if (body.visited) {
            CodeEmitter.flushBuffer();
        }
        WidgetCall prev = RankStack.current();
        SlotCall d = prev.findBlock(slotName);
        RankStack.advance();
        boolean isTop = (RankStack.rank() == 0);

        // The caller's block wins when it has a body; the default body is used only otherwise, and
        // with neither nothing is written but the rank still advances and pops.
        if (d != null && d.body != null) {
            d.emitSlot(e,isTop);
        } else if (defaultBody != null) { // emette il suo slot default
            if (body.marked) {
                CodeEmitter.startBuffer();
            }
            e.walk(defaultBody);
            if (body.marked) {
                CodeEmitter.flushBuffer();
            }
        }
        RankStack.popRank();
        if (body.visited) {
            CodeEmitter.startBuffer();
        }
    }

    final void emitCall(SharedNameChecker i) {

        WidgetCall prev = RankStack.current();
        SlotCall d = prev.findBlock(slotName);
        RankStack.advance();

        if (d != null && d.body != null) {
            d.emitInline(i,prev);
        } else if (defaultBody != null) { // emette il suo slot default
            i.walk(defaultBody);
        }
            
        RankStack.popRank();
    }

}
