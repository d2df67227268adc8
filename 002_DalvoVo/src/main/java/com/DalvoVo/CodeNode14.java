/*
 * Node class that always passes the fixed value 14 to the ParseNode constructor.
 */
package com.DalvoVo;

  public final class CodeNode14 extends ParseNode {
     public CodeNode14(int i) {
        super(14);
    }
  }
