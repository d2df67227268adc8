package com.DalvoVo;

import java.io.PrintStream;

/**
 * Token node holding its image, source position and a copiedFrom link back to the token it was
 * copied from.
 */
final class Token implements EmitterConstants {

    int kind;

    ParseNode replacedNode;
    public int beginColumn;
    public int beginLine;
    public int endColumn;
    public int endLine;
    String fileName;
    String image;
    int imageIndex;
    private boolean pinned;
    Token next;
    Token copiedFrom;
    private boolean done;
    int ifEnds;
    boolean wrapInIfTrue;
    int innerLoopEnds;
    int outerLoopEnds;
    int ifStarts;
    int innerLoopStarts;
    int outerLoopStarts;

    final boolean isDone() {
        return done;
    }

    /**
     * Done spreads to every token this one was copied from, so a token counts as done once any
     * copy of it is.
     */
    final void markDone() {
        done = true;
        if (copiedFrom != null)
            copiedFrom.markDone();
    }

    @Override
    public final String toString() {
        return image;
    }

    /**
     * Gives the upper-case tag name, e.g. "</td>" yields "TD" and "<td" yields "TD". Any exception
     * in the check falls through to dropping only the first character.
     */
    final String getTokenName() {
        String s = image.toUpperCase();
        int len = s.length();
        assert len >= 2;
        try {
            if (s.charAt(0) != '<') {
                PageCompiler.debug("????????????????????????" + s);
            }
            assert s.charAt(0) == '<';
            if (s.charAt(1) == '/') {
                return s.substring(2, len - 1);
            }
        } catch (Exception ex) {
        }
        return s.substring(1);
    }

    public static final Token newToken(int i, String image) {
        Token node = new Token();
        node.kind = i;
        node.image = image;
        return node;
    }

    /**
     * The copy gets its own image string, links back to the original through copiedFrom, has no
     * next and shares replacedNode.
     */
    final Token copy() {
        Token node = new Token();
        node.endColumn = endColumn;
        node.endLine = endLine;
        node.beginColumn = beginColumn;
        node.beginLine = beginLine;
        node.fileName = fileName;
        node.image = new String(image);
        node.imageIndex = imageIndex;
        node.pinned = pinned;
        node.kind = kind;
        node.copiedFrom = this;
        node.next = null;
        node.replacedNode = replacedNode;
        return node;
    }

    /**
     * Follows copiedFrom links back to the original token. The asserts forbid starting from the
     * listed kinds.
     */
    final Token getRoot() {
        Token node = this;
        assert node.kind != 43 : "NODE !!!";
        assert node.kind != 44 : "NODE_SQR !!!";
        assert node.kind != 45 : "QUOTED !!!";
        assert node.kind != 51 : "DOT_ID_NODE !!!";
        Token root = this;
        while (node != null) {
            root = node;
            node = node.copiedFrom;
        }
        return root;
    }

    /**
     * "$name;" becomes "name". The trailing semicolon is removed only when the image began with
     * '$'.
     */
    final Token stripDollar() {
        if (image.charAt(0) == '$') {
            this.image = image.substring(1);
            int len = image.length();
            if (image.charAt(len - 1) == ';')
                this.image = image.substring(0, len - 1);
        }
        return this;
    }

    /**
     * Prints one line for this node to System.err. A kind with no name prints as question marks.
     */
    final void dump() {
        Token node = this;
        PrintStream err = System.err;
        String im = PageCompiler.tokenImage[node.imageIndex];
        String nm = ReservedWords.names[node.kind];

        if (nm == null) {
            nm = new String("???????????????????????????????????????????????");
        }

        err.println(" Name=" + PageCompiler.padRight(nm, 11) + " Image=" + PageCompiler.padRight(im, 12) +
                " Position=" + PageCompiler.padLeft(node.beginLine, 2) + "," + PageCompiler.padLeft(node.beginColumn, 2) + " - " +
                PageCompiler.padLeft(node.endLine, 2) + "," + PageCompiler.padLeft(node.endColumn, 2) + " fn=" + PageCompiler.fileBaseName(node.fileName) +
                " im=" + PageCompiler.quote(node.image));
    }

    Token() {

        beginLine = beginColumn = endLine = endColumn = 0;
    }

}
