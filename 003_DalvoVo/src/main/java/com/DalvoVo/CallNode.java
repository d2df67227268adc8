package com.DalvoVo;

/**
 * AST node whose kind is always 16, set in the constructor.
 */
public final class CallNode extends AstNode
{

    public CallNode(int p)
    {
        super(16);
    }
}
