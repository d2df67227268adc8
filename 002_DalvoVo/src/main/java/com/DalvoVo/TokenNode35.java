/*
 * Parse node that always passes 35 to the ParseNode constructor.
 */
package com.DalvoVo;

public final class TokenNode35 extends ParseNode {
  public TokenNode35(int id) {
    super(35);
  }
}
