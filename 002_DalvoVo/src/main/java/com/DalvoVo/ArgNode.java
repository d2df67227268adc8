/*
 * Parse-tree node whose constructor always gives ParseNode the code 52.
 */
package com.DalvoVo;

public final class ArgNode extends ParseNode {

    public ArgNode(int i) {
        super(52);
    }
}
