/*
 * A template node whose constructor always passes the constant 12 to TemplateNode.
 */
package com.DalvoVo;

public final class TokenNode12 extends TemplateNode {
    public TokenNode12(int id) {
        super(12);
    }
}
