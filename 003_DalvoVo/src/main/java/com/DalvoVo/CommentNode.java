/*
 * AST node whose kind is always 22; the constructor argument is ignored.
 */
package com.DalvoVo;

public final class CommentNode extends AstNode {
    public CommentNode(int kind) {
        super(22);
    }
}
