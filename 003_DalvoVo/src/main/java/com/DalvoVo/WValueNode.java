/*
 * AST node of kind 14; VariableResolver looks up its head token when that token has kind 289.
 */
package com.DalvoVo;

public final class WValueNode extends AstNode {
    public WValueNode(int kind) {
        super(14);
    }
}
