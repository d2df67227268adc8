package com.DalvoVo;

public final class ArrayNode12 extends AstNode {
    public ArrayNode12(int kind) {
        super(12);
    }
}
