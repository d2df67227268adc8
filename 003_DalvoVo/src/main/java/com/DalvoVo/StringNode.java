package com.DalvoVo;

/**
 * AST node whose kind is always 2, set in the constructor.
 */
public final class StringNode extends AstNode
{

    public StringNode(int p)
    {
        super(2);
    }
}
