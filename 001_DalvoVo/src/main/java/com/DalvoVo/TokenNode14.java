/*
 * A template node whose constructor always passes the constant 14 to TemplateNode.
 */
package com.DalvoVo;

public final class TokenNode14 extends TemplateNode {
    public TokenNode14(int id) {
        super(14);
    }
}
