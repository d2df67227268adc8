/*
 * Fixed-capacity stack of 36 ints with push, pop and reads of the top two entries. Reads on a
 * stack too shallow to hold the asked-for entry return 0.
 */
package com.DalvoVo;

final class IntStack {

    private int[] stack;
    private int top;
    private int pushCount;
    private int popCount;
    /**
     * Shared across all stacks; records the depth before each push, so it stays one below the
     * deepest level reached.
     */
    private static int maxDepth;

    final void push(int i) {
        try {
            if (top > maxDepth) {
                maxDepth = top;
            }
            pushCount++;
            assert top >= 0;
            stack[top++] = i;
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // Pushing onto a full stack reaches this with top 36, so Err.fatal gets 236.
            Err.fatal(top + 200);
        }
    }

    /**
     * Does not check for an empty stack.
     */
    final void pop() {
        popCount++;
        top--;
    }

    final int peek() {
        if (top > 0) {
            return stack[top - 1];
        }
        return 0;
    }

    /**
     * Entry just under the top; 0 when fewer than two entries are held.
     */
    final int peekBelowTop() {
        if (top > 1) {
            return stack[top - 2];
        }
        return 0;
    }

    final int depth() {
        return top;
    }

    IntStack() {
        stack = new int[36];
        top = 0;
    }

    static {
        maxDepth = 0;
    }

    private static boolean debugEnabled;

    static {
        debugEnabled = false;
    }
}
