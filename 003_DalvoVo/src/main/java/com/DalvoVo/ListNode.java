package com.DalvoVo;

/**
 * Always passes the fixed type code 56 to AstNode.
 */
public final class ListNode extends AstNode
{

    public ListNode(int objectType)
    {
        super(56);
    }
}
