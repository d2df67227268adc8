/*
 * Node class that always passes the fixed value 22 to the ParseNode constructor.
 */
package com.DalvoVo;

  public final class CodeNode22 extends ParseNode {
     public CodeNode22(int i) {
        super(22);
    }
  }
