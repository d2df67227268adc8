/*
 * AST node built with the fixed type 16; the argument p is ignored.
 */
package com.DalvoVo;

public final class HAttlistNode extends AstNode
{

    public HAttlistNode(int p)
    {
        super(16);
    }
}
