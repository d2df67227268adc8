package com.DalvoVo;

/**
 * The argument is ignored; every ReturnNode is built with the fixed id 26.
 */
public final class ReturnNode extends ParseNode{
  public ReturnNode(int i){ super(26); }
}
