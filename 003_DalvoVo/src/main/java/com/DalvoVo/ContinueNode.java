/*
 * AST node built with the fixed type 50; the kind argument is ignored.
 */
package com.DalvoVo;

public final class ContinueNode extends AstNode {

        public ContinueNode(final int kind) {
          super(50);
        }
}
