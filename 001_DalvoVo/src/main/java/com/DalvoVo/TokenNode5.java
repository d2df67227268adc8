/*
 * A template node whose constructor always passes the constant 5 to TemplateNode.
 */
package com.DalvoVo;

public final class TokenNode5 extends TemplateNode {
    public TokenNode5(int id) {
        super(5);
    }
}
