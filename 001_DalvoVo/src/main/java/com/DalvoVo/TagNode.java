package com.DalvoVo;

final class TagNode extends Node {
    TagNode(SlotRenderer call) {
        // The label comes from the slot name.
        this.label = call.slotName;
    }
}
