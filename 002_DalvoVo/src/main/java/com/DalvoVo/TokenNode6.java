/*
 * Parse node that always passes 6 to the ParseNode constructor.
 */
package com.DalvoVo;

public final class TokenNode6 extends ParseNode {
  public TokenNode6(int id) {
    super(6);
  }
}
