package com.DalvoVo;

public final class TwentySevenKindNode extends AstNode {
    /**
     * The id argument is ignored; 27 is always passed to AstNode.
     */
    public TwentySevenKindNode(int id) {
        super(27);
    }
}
