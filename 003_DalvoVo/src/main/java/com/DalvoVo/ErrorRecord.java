package com.DalvoVo;

/**
 * One queued message: its id, its arguments and the tokens it points at (at most 100 each).
 */
final class ErrorRecord {
    String code;
    String[] arguments;
    Token[] spans;
    int argumentCount = 0;
    int spanCount = 0;

    ErrorRecord(int id) {
        code = Integer.toString(id);
        arguments = new String[100];
        spans = new Token[100];
    }
}
