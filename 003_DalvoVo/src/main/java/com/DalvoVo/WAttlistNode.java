/*
 * AST node type whose kind is always 12; the constructor argument is ignored.
 */
package com.DalvoVo;

public final class WAttlistNode extends AstNode {
    public WAttlistNode(int kind) {
        super(12);
    }
}
