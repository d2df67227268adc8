/*
 * AstNode subclass that fixes its kind at 21 and ignores the constructor parameter p.
 */
package com.DalvoVo;

public final class ScriptNode extends AstNode
{

    public ScriptNode(int p)
    {
        super(21);
    }
}
