/*
 * Node class that always passes the fixed value 25 to the ParseNode constructor.
 */
package com.DalvoVo;

  public final class CodeNode25 extends ParseNode {
     public CodeNode25(int i) {
        super(25);
    }
  }
