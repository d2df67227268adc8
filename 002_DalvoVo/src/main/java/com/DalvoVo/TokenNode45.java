/*
 * Parse node that always passes 45 to the ParseNode constructor.
 */
package com.DalvoVo;

public final class TokenNode45 extends ParseNode {
  public TokenNode45(int id) {
    super(45);
  }
}
