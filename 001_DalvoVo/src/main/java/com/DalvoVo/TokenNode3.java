/*
 * A template node whose constructor always passes the constant 3 to TemplateNode.
 */
package com.DalvoVo;

public final class TokenNode3 extends TemplateNode {
    public TokenNode3(int id) {
        super(3);
    }
}
