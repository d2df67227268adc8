/*
 * AST node whose kind is always 7; the constructor argument is ignored.
 */
package com.DalvoVo;

public final class HtmlOneTagNode extends AstNode {
    public HtmlOneTagNode(int kind) {
        super(7);
    }
}
