/*
 * Parse node that always passes 30 to the ParseNode constructor.
 */
package com.DalvoVo;

public final class TokenNode30 extends ParseNode {
  public TokenNode30(int id) {
    super(30);
  }
}
