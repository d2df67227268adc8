/*
 * AST node built with the fixed type 2; the argument p is ignored.
 */
package com.DalvoVo;

public final class ParamDefNode extends AstNode
{

    public ParamDefNode(int p)
    {
        super(2);
    }
}
