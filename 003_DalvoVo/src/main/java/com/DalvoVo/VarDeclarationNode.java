/*
 * AstNode subclass that always passes kind 57, separate from VarDeclNode's kind 58.
 */
package com.DalvoVo;

public final class VarDeclarationNode extends AstNode
{

    public VarDeclarationNode(int kind)
    {
        super(57);
    }
}
