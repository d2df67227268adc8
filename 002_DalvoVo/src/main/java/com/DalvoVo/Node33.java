/*
 * Calls the ParseNode constructor with 33, ignoring its argument i.
 */
package com.DalvoVo;

public final class Node33 extends ParseNode
{
    public Node33(int i) { super(33); }
}
