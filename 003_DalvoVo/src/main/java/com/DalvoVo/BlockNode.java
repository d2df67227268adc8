package com.DalvoVo;

/**
 * AST node whose kind is always 36, set in the constructor.
 */
public final class BlockNode extends AstNode
{

    public BlockNode(int p)
    {
        super(36);
    }
}
