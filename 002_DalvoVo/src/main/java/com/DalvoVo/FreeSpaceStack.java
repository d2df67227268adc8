/*
 * Keeps a fixed 18-slot int stack with 0 at the bottom as a sentinel, and moves an IntStack
 * context in step with it on push, pop, popFrame and pushFrame. push numbers its entries from a
 * per-instance counter starting at 1, while maxDepth is shared by all instances.
 */
package com.DalvoVo;

final class FreeSpaceStack {
    
    private static boolean enabled = false;

    private int nextIndex = 1;
    private int top = 1;
    private int[] stack = new int[18];
    private IntStack ctx = new IntStack();
    private static int maxDepth = 0;
    
    final int nextCounter() {
        return ctx.peek();
    }

    final int nextFrame() {
        return ctx.peekBelowTop();
    }

    final int peek() {
        return stack[top-1];
    }
    
    /**
     * Returns what slot top held before it is overwritten. Pushing at top 18 overruns the array
     * and is reported as fatal code 418 (top+400) before ParseError ends the parse.
     */
    final int push() {
        try {
            int r = stack[top];
            ctx.push(nextIndex);
            stack[top] = nextIndex;          
            top++;
            nextIndex++;
            if (top > maxDepth) {
                maxDepth = top;
            }
            return r;
        } catch (ArrayIndexOutOfBoundsException ex) {
            Err.fatal(top+400);
            throw new ParseError();
        }
    }

    final void pop(int n) {
        top--;
        stack[top] = n;
        ctx.pop();
    }
    
    /**
     * popFrame and pushFrame undo each other: popFrame lowers top and pushes the entry now on top
     * onto ctx, and pushFrame raises top and pops ctx, leaving the slot above untouched.
     */
    final void popFrame() {
        top--;
        assert(top != 0);
        ctx.push(stack[top-1]);
    }

    final void pushFrame() {
        top++;
        ctx.pop();      
    }

    FreeSpaceStack() {
        // il fondo della pila vale 0 e fa da sentinella
        stack[0] = 0x0;
    }

    final int topIndex() {
        return top - 1;
    }

    final int getNext() {
        return ctx.depth();
    } 

    final int at(int index) {
        return stack[index];
    }

    final int firstZeroIndex() {
        // restituisce il valore piu' in basso sopra l'ultimo zero, -111 se non ce n'e'
        int index = -111;
        int n = top - 1;

        // The 0 in stack[0] stops this loop; with stack 0,4,7 and top 3 it reads 7, then 4, and
        // returns 4.
        while (stack[n] != 0) {
            index = stack[n];
            n--;
        }

        return index;
    }

}
