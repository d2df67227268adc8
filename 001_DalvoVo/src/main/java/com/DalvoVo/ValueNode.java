package com.DalvoVo;

final class ValueNode extends Node {
    ParseNode value;

    ValueNode(String label, ParseNode value) {
        // The label argument is ignored; a ValueNode's label is always null.
        this.label = null;
        this.value = value;
    }
}
