package com.DalvoVo;

final class PcdataNode extends AstNode {
    private String text;

    public PcdataNode(String text) {
        // A text node has no kind of its own.
        super(-1);
        this.text = text;
    }

    @Override
    public final String toString() {
        return "PCDATA: " + text;
    }
}
