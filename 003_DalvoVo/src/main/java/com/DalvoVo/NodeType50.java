package com.DalvoVo;

public final class NodeType50 extends AstNode {

        public NodeType50(final int kind) {
          // The kind argument is not used; the node type is fixed at 50.
          super(50);
        }
}
