package com.DalvoVo;

/**
 * Always passes the fixed type code 23 to AstNode.
 */
public final class FloatNode extends AstNode
{

    public FloatNode(int kind)
    {
        super(23);
    }
}
