/*
 * Calls the ParseNode constructor with 13, ignoring its argument i.
 */
package com.DalvoVo;

public final class Node13 extends ParseNode
{
    public Node13(int i) { super(13); }
}
