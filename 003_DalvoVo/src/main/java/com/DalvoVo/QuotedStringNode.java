/*
 * AST node built with the fixed type 23; the kind argument is ignored.
 */
package com.DalvoVo;

public final class QuotedStringNode extends AstNode
{

    public QuotedStringNode(int kind)
    {
        super(23);
    }
}
