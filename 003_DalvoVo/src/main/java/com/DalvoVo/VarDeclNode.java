/*
 * AstNode subclass that always uses kind 58 and ignores its int argument.
 */
package com.DalvoVo;

public final class VarDeclNode extends AstNode {
    public VarDeclNode(int kind) {
        super(58);
    }
}
