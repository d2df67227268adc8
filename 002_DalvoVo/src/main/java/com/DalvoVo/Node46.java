/*
 * Calls the ParseNode constructor with 46, ignoring its argument i.
 */
package com.DalvoVo;

public final class Node46 extends ParseNode
{
    public Node46(int i) { super(46); }
}
