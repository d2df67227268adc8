/*
 * AstNode subclass that fixes its kind at 56 and never reads objectType.
 */
package com.DalvoVo;

public final class WildBoundsNode extends AstNode
{

    public WildBoundsNode(int objectType)
    {
        super(56);
    }
}
