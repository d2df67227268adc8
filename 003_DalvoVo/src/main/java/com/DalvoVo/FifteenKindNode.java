package com.DalvoVo;

public final class FifteenKindNode extends AstNode {
    /**
     * The id argument is ignored; 15 is always passed to AstNode.
     */
    public FifteenKindNode(int id) {
        super(15);
    }
}
