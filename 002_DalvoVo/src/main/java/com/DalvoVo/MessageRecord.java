/*
 * Bundles parallel 100-slot arrays of tokens, names and parse exceptions with counters, keyed by
 * the constructor's number in decimal.
 */
package com.DalvoVo;

final class MessageRecord {

    Token[] nodes;
    String[] names;
    ParseException[] errors;
    int top = 0;
    int count = 0;
    int mark = 0;
    String key;

    MessageRecord(int n) {
        this.key = new Integer(n).toString();
        nodes = new Token[100];
        names = new String[100];
        errors = new ParseException[100];
    }
}
