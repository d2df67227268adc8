/*
 * Node class that always passes the fixed value 12 to the ParseNode constructor.
 */
package com.DalvoVo;

  public final class CodeNode12 extends ParseNode {
     public CodeNode12(int i) {
        super(12);
    }
  }
