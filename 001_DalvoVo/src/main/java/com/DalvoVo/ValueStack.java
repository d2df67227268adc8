/*
 * Keeps two parallel integer stacks: source, and slots, which has a 0 sentinel in slot 0 and
 * stackTop one past its top entry. save pushes a fresh, increasing number onto both and returns
 * the slot's old content, which restore writes back. Slots hold 18 entries, and overflow is fatal
 * with code stackTop plus 400, here 418.
 */
package com.DalvoVo;

final class ValueStack {
    private int tokenIndex = 1;
    private int stackTop = 1;
    private int[] slots = new int[18];
    private IntStack source = new IntStack();

    private static boolean debugFlag = false;
    private static int maxDepth;

    final int fetchMark() {
        return source.peek();
    }

    final int fetchCount() {
        return source.peekSecond();
    }

    final int peek() {
        return slots[stackTop - 1];
    }

    final int save() {
        try {
            int returned = slots[stackTop];
            source.push(tokenIndex);
            slots[stackTop] = tokenIndex;
            stackTop += 1;
            tokenIndex += 1;
            if (stackTop > maxDepth) {
               maxDepth = stackTop;
            }
            return returned;
        } catch (ArrayIndexOutOfBoundsException ex) {
            Err.fatal(stackTop + 400);
            throw new FatalError();
        }
    }

    final void restore(final int value) {
        stackTop -= 1;
        slots[stackTop] = value;
        source.pop();
    }

    final void pop() {
        stackTop -= 1;
        assert(stackTop != 0);
        source.push(slots[stackTop - 1]);
    }

    final void push() {
        stackTop += 1;
        source.pop();
    }

    ValueStack() {
        slots[0] = 0;
    }

    final int depth() {
        return stackTop - 1;
    }

    final int getNext() {
        return source.depth();
    }

    final int lastNonZero() {
        int returned = -111;
        final int top = stackTop - 1;
        // Walks down to the nearest zero slot and returns the entry just above it: slots 0, 4, 7
        // give 4, and a zero top gives -111.
        for (int i = top; slots[i] != 0; --i) {
            returned = slots[i];
        }
        return returned;
    }
}
