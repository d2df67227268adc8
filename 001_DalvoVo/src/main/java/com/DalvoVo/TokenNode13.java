/*
 * A template node whose constructor always passes the constant 13 to TemplateNode.
 */
package com.DalvoVo;

public final class TokenNode13 extends TemplateNode {
    public TokenNode13(int id) {
        super(13);
    }
}
