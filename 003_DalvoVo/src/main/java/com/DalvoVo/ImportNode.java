/*
 * AST node built with the fixed type 36; the argument p is ignored.
 */
package com.DalvoVo;

public final class ImportNode extends AstNode
{

    public ImportNode(int p)
    {
        super(36);
    }
}
