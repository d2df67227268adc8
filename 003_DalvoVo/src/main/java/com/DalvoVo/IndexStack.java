package com.DalvoVo;

/**
 * The rank stack of widget calls: 18 int slots over an IntStack of call indexes. slots[0] stays 0
 * and bounds the downward scan in getLastNonZero.
 */
final class IndexStack {
    private int nextIndex = 1;
    private int top = 1;
    private int[] slots = new int[18];
    private IntStack calls = new IntStack();

    IndexStack() {
        slots[0] = 0;
    }

    final int getDepth() {
        return top - 1;
    }

    /**
     * Pushes a new call index; returns the slot's previous value, to be given back to popValue.
     */
    final int pushValue() {
        try {
            int old = slots[top];
            calls.push(nextIndex);
            slots[top] = nextIndex;
            top++;
            nextIndex++;
            return old;
        } catch (ArrayIndexOutOfBoundsException ex) {
            Err.exitWithError(top + 400);
            return 0;
        }
    }

    final void popValue(int old) {
        top--;
        slots[top] = old;
        calls.pop();
    }

    final int allocateSlot() {
        return calls.size();
    }

    // leaves the current call for the body of a slot: the caller's call is current again
    final void pushFrame() {
        top--;
        assert top != 0;
        calls.push(slots[top - 1]);
    }

    // comes back from the body of a slot
    final void popFrame() {
        top++;
        calls.pop();
    }

    final int nextBlockId() {
        return calls.peek();
    }

    final int peekValue() {
        return slots[top - 1];
    }

    final int nextLabelId() {
        return calls.peekSecond();
    }

    /**
     * The deepest non-zero slot above the first zero one, or -111 when the top slot is 0.
     */
    final int getLastNonZero() {
        int found = -111;
        for (int i = top - 1; slots[i] != 0; --i) {
            found = slots[i];
        }
        return found;
    }
}
