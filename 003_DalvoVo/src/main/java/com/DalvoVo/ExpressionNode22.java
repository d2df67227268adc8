package com.DalvoVo;

public final class ExpressionNode22 extends AstNode {
    public ExpressionNode22(int kind) {
        super(22);
    }
}
