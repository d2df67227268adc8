package com.DalvoVo;

final class ValueNode extends Node {
    Token value;

    ValueNode(String label, Token value) {
        // The label argument is ignored; a ValueNode's label is always null.
        this.label = null;
        this.value = value;
    }
}
