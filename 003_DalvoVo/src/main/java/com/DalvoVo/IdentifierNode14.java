package com.DalvoVo;

public final class IdentifierNode14 extends AstNode {
    public IdentifierNode14(int kind) {
        super(14);
    }
}
