package com.DalvoVo;

/**
 * AST node whose kind is always 58; the constructor argument is ignored.
 */
public final class ElementNode58 extends AstNode {
    public ElementNode58(int kind) {
        super(58);
    }
}
