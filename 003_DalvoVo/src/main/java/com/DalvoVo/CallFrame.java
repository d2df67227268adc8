package com.DalvoVo;

/**
 * One queued message: its id, its arguments and the tokens it points at (at most 100 each).
 */
final class CallFrame {
    String label;
    String[] names;
    Token[] bodies;
    int count = 0;
    int top = 0;

    CallFrame(int id) {
        label = Integer.toString(id);
        names = new String[100];
        bodies = new Token[100];
    }
}
