/*
 * Leaf parse node with code -1 that keeps a text string and shows it after a PCDATA prefix.
 */
package com.DalvoVo;

final class PcdataNode extends ParseNode {
  
    private String text;

    public PcdataNode(String text) {
        super(-1);
        this.text = text;
    }
    
    @Override
    public final String toString() {
        return "PCDATA: "+text;
    }
}
