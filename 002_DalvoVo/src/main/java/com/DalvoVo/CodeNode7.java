/*
 * Node class that always passes the fixed value 7 to the ParseNode constructor.
 */
package com.DalvoVo;

  public final class CodeNode7 extends ParseNode {
     public CodeNode7(int i) {
        super(7);
    }
  }
