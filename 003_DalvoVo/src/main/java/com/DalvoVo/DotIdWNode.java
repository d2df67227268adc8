/*
 * AST node built with the fixed type 15; the id argument is ignored.
 */
package com.DalvoVo;

public final class DotIdWNode extends AstNode {
    public DotIdWNode(int id) {
        super(15);
    }
}
