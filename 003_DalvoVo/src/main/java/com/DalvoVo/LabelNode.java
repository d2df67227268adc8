/*
 * AST node built with the fixed type 25; the kind argument is ignored.
 */
package com.DalvoVo;

public final class LabelNode extends AstNode {
    public LabelNode(int kind) {
        super(25);
    }
}
