package com.DalvoVo;

/**
 * AST node whose kind is always 48, set in the constructor.
 */
public final class ArrayNode extends AstNode
{

    public ArrayNode(int p)
    {
        super(48);
    }
}
