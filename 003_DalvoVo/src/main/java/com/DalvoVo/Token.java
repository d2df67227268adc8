/*
 * Lexer token carrying kind, ordinal, image, source position and loop and if counters, linked
 * forward by next. copy adds a link to the copiedFrom chain, getRoot walks that chain back to its
 * first token, and markDone follows it the same way, so marking a copy done also marks its
 * originals. getTagName and stripDollar read or trim the image, and dump prints one line
 * describing the token to System.err.
 */
package com.DalvoVo;

import java.io.PrintStream;

/**
 * Lexer token in a chain linked by next; copiedFrom links a copy back to the token it came from.
 */
final class Token implements Emittable {
    int kind;
    int ordinal;
    boolean hasSpecial;
    private boolean special;
    boolean hasNext;
    int outerLoops;
    int outerLoopCloses;
    int innerLoops;
    int innerLoopCloses;
    int ifStarts;
    int ifEnds;
    String fileName;
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;
    String image;
    AstNode node;
    private boolean done;
    Token next;
    Token copiedFrom;

    private static boolean assertionsDisabled = !Token.class.desiredAssertionStatus();

    final boolean isDone() {
        return this.done;
    }

    /**
     * Marks this token and every token it was copied from as done.
     */
    final void markDone() {
        this.done = true;
        switch (this.copiedFrom == null ? 0 : 1) {
            case 1: {
                this.copiedFrom.markDone();
                break;
            }
        }
    }

    @Override
    public final String toString() {
        return this.image;
    }

    /**
     * The token manager's factory: a new token of this kind and image.
     */
    public static final Token newToken(int type, String image) {
        Token t = new Token();
        t.kind = type;
        t.image = image;
        return t;
    }

    /**
     * Upper-cases the image, which must start with '<'. A closing "</div>" gives "DIV" by dropping
     * two leading chars and one trailing char; an opening "<div" gives "DIV" by dropping only the
     * first.
     */
    final String getTagName() {
        String upper = this.image.toUpperCase();
        int len = upper.length();

        if (!assertionsDisabled && len < 2) {
            throw new AssertionError();
        }

        try {
            // A first char other than '<' is logged first, so it shows up even when the assertion
            // below is disabled.
            if (!(upper.charAt(0) == 60)) {
                String msg = "????????????????????????" + upper;

                SourceContext.debugMessage(msg);
            }

            if (!assertionsDisabled && upper.charAt(0) != 60) {
                throw new AssertionError();
            }

            switch (upper.charAt(1) == 47 ? 1 : 0) {
                case 1: {
                    return upper.substring(2, len - 1);
                }
            }
        } catch (Exception ex) {
        }

        // Reached for opening tags and when the closing-tag slice throws. For "</", len is 2,
        // substring(2, 1) fails, and "/" is returned.
        return upper.substring(1);
    }

    /**
     * The copy points back to this token through copiedFrom and has no next. Node is shared;
     * hasNext, outerLoops and the other counters are not copied.
     */
    final Token copy() {
        Token copy = new Token();
        copy.endColumn = this.endColumn;
        copy.endLine = this.endLine;
        copy.beginColumn = this.beginColumn;
        copy.beginLine = this.beginLine;
        copy.fileName = this.fileName;
        copy.image = new String(this.image);
        copy.ordinal = this.ordinal;
        copy.special = this.special;
        copy.kind = this.kind;
        copy.copiedFrom = this;
        copy.next = null;
        copy.node = this.node;
        return copy;
    }

    /**
     * Follows copiedFrom links back to the original token. The kind assertions check only this
     * token.
     */
    final Token getRoot() {
        Token current = this;

        if (!assertionsDisabled && current.kind == 43) {
            throw new AssertionError("NODE !!!");
        }

        if (!assertionsDisabled && current.kind == 45) {
            throw new AssertionError("NODE_SQR !!!");
        }

        if (!assertionsDisabled && current.kind == 46) {
            throw new AssertionError("QUOTED !!!");
        }

        if (!assertionsDisabled && current.kind == 52) {
            throw new AssertionError("DOT_ID_NODE !!!");
        }

        Token root = this;
        // The loop keeps the last non-null token, so a token with no copiedFrom is its own root.
        while (current != null) {
            root = current;
            current = current.copiedFrom;
        }
        return root;
    }

    /**
     * Changes this token in place: a leading '$' is dropped, then one trailing ';' if present, so
     * both "$x;" and "$x" become "x". An image that does not start with '$' is left as it is.
     */
    final Token stripDollar() {
        switch (this.image.charAt(0) == 36 ? 1 : 0) {
            case 1: {
                this.image = this.image.substring(1);

                int len = this.image.length();
                if (this.image.charAt(len - 1) == 59) {
                    this.image = this.image.substring(0, len - 1);
                }
                break;
            }
        }

        return this;
    }

    final void dump() {
        Token tok = this;
        PrintStream out = System.err;
        // The image column comes from SourceContext.tokenImages by ordinal and the name from
        // ReservedWords.tokenText by kind; a missing name prints a placeholder.
        String img = SourceContext.tokenImages[tok.ordinal];
        String tokenName;
        tokenName = ReservedWords.tokenText[tok.kind];
        String name = tokenName;

        switch (tokenName == null ? 1 : 0) {
            case 1: {
                name = new String(
                    "???????????????????????????????????????????????");
                break;
            }
        }

        out.println(" Name=" + SourceContext.padString(name, 11) + " Image=" +
            SourceContext.padString(img, 12) + " Position=" +
            SourceContext.padNumber(tok.beginLine, 2) + "," +
            SourceContext.padNumber(tok.beginColumn, 2) + " - " +
            SourceContext.padNumber(tok.endLine, 2) + "," +
            SourceContext.padNumber(tok.endColumn, 2) + " fn=" +
            SourceContext.simpleClassName(tok.fileName) + " im=" +
            SourceContext.quoteString(tok.image));
    }
}
