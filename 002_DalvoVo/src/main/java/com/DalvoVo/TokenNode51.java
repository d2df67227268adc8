/*
 * Parse node that always passes 51 to the ParseNode constructor.
 */
package com.DalvoVo;

public final class TokenNode51 extends ParseNode {
    public TokenNode51(int id) {
        super(51);
    }
}
