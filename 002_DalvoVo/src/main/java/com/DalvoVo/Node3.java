/*
 * Calls the ParseNode constructor with 3, ignoring its argument i.
 */
package com.DalvoVo;

public final class Node3 extends ParseNode
{
    public Node3(int i) { super(3); }
}
