package com.DalvoVo;

/**
 * Stack of scope frames; each frame counts the values it pushed onto
 * {@link Scope} so that {@link #pop} can remove them again.
 */

final class ScopeStack implements Emittable {

        // -----------------------------------------------------------------

        static void     reset() { top = null; }

        private ScopeStack(final ScopeStack parent,final AstNode node) {
        	this.parent = parent;
        }

        static void push(final AstNode node) { top = new ScopeStack(top,node); }

        /**
         * Pops as many Scope values as this frame counted, then returns to the parent frame.
         * Calling this with no frame pushed throws NullPointerException.
         */
        static void   pop() {
        	while (top.depth-- > 0)
            Scope.pop();
          top = top.parent;
        }

        // -----------------------------------------------------------------

        private ScopeStack parent;
        private int depth;

        // =================================================================

        private static ScopeStack top = null;

        /**
         * Needs a pushed frame. Counting the push here is what lets pop undo it.
         */
        static void emitToken(final Token token,String value) {
        	token.markDone();
        	Scope.push(token, value);
        	++top.depth;
        }

}
