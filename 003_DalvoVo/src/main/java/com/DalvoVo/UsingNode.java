/*
 * AstNode subclass fixed at kind 3; the kind parameter has no effect.
 */
package com.DalvoVo;

public final class UsingNode extends AstNode {

        public UsingNode(final int kind) {
          super(3);
        }

}
