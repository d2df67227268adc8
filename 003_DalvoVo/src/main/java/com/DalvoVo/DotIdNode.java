/*
 * AST node built with the fixed type 48; the argument p is ignored.
 */
package com.DalvoVo;

public final class DotIdNode extends AstNode
{

    public DotIdNode(int p)
    {
        super(48);
    }
}
