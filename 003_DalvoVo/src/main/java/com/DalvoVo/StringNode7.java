package com.DalvoVo;

public final class StringNode7 extends AstNode {
    public StringNode7(int kind) {
        super(7);
    }
}
