/*
 * AstNode subclass that always hands kind 53 to AstNode, ignoring the id passed.
 */
package com.DalvoVo;

public final class TypeNode extends AstNode {
    public TypeNode(int id) {
        super(53);
    }
}
