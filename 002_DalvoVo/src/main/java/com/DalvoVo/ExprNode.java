/*
 * Parse-tree node whose constructor always gives ParseNode the code 37.
 */
package com.DalvoVo;

public final class ExprNode extends ParseNode {
    public ExprNode(int i) {
        super(37);
    }
}
