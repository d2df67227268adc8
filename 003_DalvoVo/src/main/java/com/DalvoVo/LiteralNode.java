package com.DalvoVo;

/**
 * AST node whose kind is always 21, set in the constructor.
 */
public final class LiteralNode extends AstNode
{

    public LiteralNode(int p)
    {
        super(21);
    }
}
