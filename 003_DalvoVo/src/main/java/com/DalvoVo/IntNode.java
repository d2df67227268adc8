package com.DalvoVo;

/**
 * Always passes the fixed type code 57 to AstNode.
 */
public final class IntNode extends AstNode
{

    public IntNode(int kind)
    {
        super(57);
    }
}
