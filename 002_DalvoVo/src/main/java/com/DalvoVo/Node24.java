/*
 * Calls the ParseNode constructor with 24, ignoring its argument i.
 */
package com.DalvoVo;

public final class Node24 extends ParseNode
{
    public Node24(int i) { super(24); }
}
