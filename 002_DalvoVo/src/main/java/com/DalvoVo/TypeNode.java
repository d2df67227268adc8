/*
 * Parse-tree node whose constructor always gives ParseNode the code 40.
 */
package com.DalvoVo;

public final class TypeNode extends ParseNode {
    public TypeNode(int i) {
        super(40);
    }
}
