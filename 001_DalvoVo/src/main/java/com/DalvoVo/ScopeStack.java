package com.DalvoVo;

// Stack of scope levels; each level counts the entries it added to Scope
// so that they are popped again on exit.
final class ScopeStack implements ParseStateConstants {

    static void reset() {
        top = null;
    }

    /**
     * node is not stored.
     */
    private ScopeStack(ScopeStack parent, TemplateNode node) {
        this.parent = parent;
    }

    private ScopeStack parent;
    private int depth; // number of Scope entries added on this level
    private static ScopeStack top = null;

    static void enter(TemplateNode r) {
        top = new ScopeStack(top, r);
    }

    /**
     * Pops exactly the Scope entries this level added, then returns to the enclosing level. Each
     * exit needs a matching enter.
     */
    static void exit() {
        while (top.depth-- > 0) Scope.pop();
        top = top.parent;

    }

    static void addEntry(Token name, String javaType) {
        name.mark();
        Scope.push(name, javaType);
        ++top.depth;
    }

}
