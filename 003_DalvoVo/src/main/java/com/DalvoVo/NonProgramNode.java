/*
 * AST node built with the fixed type 0; the id argument is ignored.
 */
package com.DalvoVo;

public final class NonProgramNode extends AstNode {
    public NonProgramNode(int id) {
        super(0);
    }
}
