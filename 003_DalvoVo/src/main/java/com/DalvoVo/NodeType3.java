package com.DalvoVo;

public final class NodeType3 extends AstNode {

        public NodeType3(final int kind) {
          // The kind argument is not used; the node type is fixed at 3.
          super(3);
        }

}
