/*
 * Parse node that always passes 59 to the ParseNode constructor.
 */
package com.DalvoVo;

public final class TokenNode59 extends ParseNode {
  public TokenNode59(int id) {
    super(59);
  }
}
