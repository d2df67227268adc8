package com.DalvoVo;

/**
 * Element-tree node for the body of a slot call, named after the slot.
 */
final class BindingContext extends DomNode {
    BindingContext(SlotDefinition slot) {
        this.name = slot.slotName;
    }
}
