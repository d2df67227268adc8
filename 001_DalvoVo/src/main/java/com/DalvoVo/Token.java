package com.DalvoVo;

import java.io.PrintStream;

/**
 * One token of a parsed page. A node made by copy() links back to its source through copiedFrom, forming
 * a chain that mark() and getLast() follow.
 */
final class Token implements ParseStateConstants {
    int kind;
    int imageIndex;
    boolean wrapped;
    private boolean inlined;
    boolean literal;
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
    TemplateNode astNode;
    private boolean marked;
    Token next;

    // the node this one was copied from, if any
    Token copiedFrom;

    final boolean isMarked() {
            return marked;
    }

    // marks this node and every node it was copied from
    final void mark() {
        Token linkedNode = this;

        // Ends at the first node with no source. copy() only ever links a new node to one that
        // already exists.
        while (true) {
            linkedNode.marked = true;
            if (linkedNode.copiedFrom == null) return;
            linkedNode = linkedNode.copiedFrom;
        }
    }

    @Override
    public final String toString() {return image; }

    /**
     * Every call returns a fresh node of the given kind and image, other fields at their defaults.
     */
    public final static Token newToken(int familyCode, String image) {
        Token token = new Token();
        token.kind = familyCode;
        token.image = image;
        return token;
    }

    // tag name of an image like "<name" or "</name>", upper-cased
    final String getTagName() {
        final String fwrd;
        final int len;

        fwrd = this.image.toUpperCase();
        len = fwrd.length();

        assert (len >= 2);

        // For "</div>" the slash and the last character are dropped, giving "DIV". For "<div" only
        // the first character goes. An exception from these checks falls through to the second
        // form, so a one-character image gives an empty name.
        try {
            if (fwrd.charAt(0) != '<') {
                GeneratorState.debugPrint("????????????????????????" + fwrd);
            }

            assert (fwrd.charAt(0) == '<');

            if (fwrd.charAt(1) == '/') return fwrd.substring(2, len -1 );

        } catch (Exception e) { }

        return fwrd.substring(1);

    }

    /**
     * The copy keeps position, text and kind. It starts unmarked, unwrapped and without a next token,
     * with all loop and if counters at zero.
     */
    final Token copy() {
        Token copy = new Token();

        copy.beginColumn = this.beginColumn;
        copy.beginLine = this.beginLine;
        copy.endColumn = this.endColumn;
        copy.endLine = this.endLine;
        copy.fileName = this.fileName;

        copy.image = new String(this.image);

        copy.imageIndex = this.imageIndex;
        copy.inlined = inlined;
        copy.kind = this.kind;

        // Linking to the source lets mark() on the copy also mark this node.
        copy.copiedFrom = this;
        copy.next = null;

        copy.astNode = this.astNode;

        return copy;
    }

    // the node at the end of the copy chain
    final Token getLast() {
        Token wlk = this;

        assert (kind != 43) : "NODE !!!";
        assert (kind != 45) : "NODE_SQR !!!";
        assert (kind != 46) : "QUOTED !!!";
        assert (kind != 52) : "DOT_ID_NODE !!!";

        Token featuredChild = this;

        // A node never copied returns itself.
        for (; wlk != null; wlk = wlk.copiedFrom) {
            featuredChild = wlk;
        }

        return featuredChild;
    }

    /**
     * Prints one line to standard error. kind and imageIndex must be valid indices into the two
     * name tables.
     */
    final void dump() {
        PrintStream out = System.err;
        Token formatSubject = this;

        String imize = GeneratorState.tokenImage[formatSubject.imageIndex];
        String kindName = TagRegistry.values[formatSubject.kind];
        String kind = kindName == null ? new String("???????????????????????????????????????????????") : kindName;

        out.println(" Name=" + GeneratorState.padRight(kind, 11) +
                                    " Image=" + GeneratorState.padRight(imize, 12) +
                                    " Position=" + GeneratorState.padLeft(formatSubject.beginLine, 2) +
                                    "," + GeneratorState.padLeft(formatSubject.beginColumn, 2) + " - " +
                                    GeneratorState.padLeft(formatSubject.endLine, 2) + "," +
                                    GeneratorState.padLeft(formatSubject.endColumn, 2) +
                                    " fn=" + GeneratorState.getFileBaseName(formatSubject.fileName) +  " im=" +
                                    GeneratorState.quoteString(formatSubject.image));
    }


}
