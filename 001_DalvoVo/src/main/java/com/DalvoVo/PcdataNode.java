/*
 * TemplateNode built with -1 that holds text; toString prefixes it with PCDATA.
 */
package com.DalvoVo;

final class PcdataNode extends TemplateNode {
    private String text;

    public PcdataNode(String text) {
        super(-1);
        this.text = text;
    }

    @Override
    public final String toString() {
        return "PCDATA: " + text;
    }
}
