/*
 * AST node built with the fixed type 27; the id argument is ignored.
 */
package com.DalvoVo;

public final class ClauseNode extends AstNode {
    public ClauseNode(int id) {
        super(27);
    }
}
