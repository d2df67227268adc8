/*
 * A labelled node holding a token; each enclosing one adds one to a ComponentNode's order.
 */
package com.DalvoVo;

final class ValueNode extends Node {
    Token value;

    ValueNode(String label, Token value) {
        this.label = label;
        this.value = value;
    }
}
