package com.DalvoVo;

final class TagNode extends Node {
    TagNode(SlotRenderer call) {
        WidgetCall context = call.context;
        context.getName();
        // The label comes from the slot name; the result of context.getName() is discarded.
        this.label = call.slotName;
    }
}
