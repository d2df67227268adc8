package com.DalvoVo;

/**
 * AST node whose kind is always 25; the constructor argument is ignored.
 */
public final class NodeType25 extends AstNode {
    public NodeType25(int kind) {
        super(25);
    }
}
