package com.DalvoVo;

public final class ZeroKindNode extends AstNode {
    /**
     * The id argument is ignored; 0 is always passed to AstNode.
     */
    public ZeroKindNode(int id) {
        super(0);
    }
}
