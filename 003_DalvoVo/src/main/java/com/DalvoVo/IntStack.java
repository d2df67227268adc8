/*
 * Fixed-capacity int stack holding at most 67 values, with push and pop counts and a static
 * maxDepth shared by all instances; peek and peekSecond return 0 instead of failing when too few
 * values are stored.
 */
package com.DalvoVo;

final class IntStack {
    private static boolean enabled;

    private int[] stack;
    private int top;
    private int pushCount;
    private int popCount;
    private static int maxDepth;

    private static boolean assertionsDisabled = !IntStack.class.desiredAssertionStatus();

    static {
        enabled = false;
    }

    final void push(int value) {
        try {
            if (top > maxDepth) {
                maxDepth = top;
            }

            pushCount++;

            if (!assertionsDisabled && top < 0) {
                throw new AssertionError();
            }

            // top is incremented before the out-of-range store fails, so the 68th push passes 268
            // to Err.exitWithError.
            stack[top++] = value;
        } catch (ArrayIndexOutOfBoundsException ex) {
            Err.exitWithError(top + 200);
        }
    }

    final void pop() {
        popCount++;
        top--;
    }

    final int peek() {
        switch (top > 0 ? 1 : 0) {
            case 1: {
                String msg = "index=" + top + " returns " + stack[top - 1];

                return stack[top - 1];
            }
        }

        return 0;
    }

    final int peekSecond() {
        switch (top > 1 ? 1 : 0) {
            case 1: {
                return stack[top - 2];
            }
        }

        return 0;
    }

    final int size() {
        return top;
    }

    IntStack() {
        stack = new int[67];
        top = 0;
    }
}
