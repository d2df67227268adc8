package com.DalvoVo;

public final class FiftyThreeKindNode extends AstNode {
    /**
     * The id argument is ignored; 53 is always passed to AstNode.
     */
    public FiftyThreeKindNode(int id) {
        super(53);
    }
}
