package com.DalvoVo;

//
// Builds the token stream of a syntax subtree for a second parsing pass:
// each enclosed child subtree is replaced by a single artificial token.
//
class TokenStreamRewriter extends ParserTokenManager {
    // The syntax tree to build the token stream from.
    private AstNode root;

    // Number of root children.
    private int childCount;

    // Current child.
    private AstNode currentChild = null;

    // First token in the stream being constructed.
    private Token headToken = null;

    // Last token in the stream being constructed.
    private Token tailToken = null;

    // Token currently visited by walkTree().
    private Token cursor = null;

    // The token that opened the run currently being skipped. See
    // processToken(...)
    private Token pendingToken = null;

    // Index of the current child of root.
    private int childIndex = -1;

    // The control variables...
    //
    // ... "true" while skipping a run opened by a token of kind 308;
    private boolean inBracketRun = false;

    // ... "true" while skipping a run opened by a token of kind 313;
    private boolean inQuotedGuid = false;

    // If true flow debugging information is to be printed.
    private boolean traceFlow = OptionParser.hasOption("flow");

    // If true rest debugging information is to be printed.
    private boolean traceRest = OptionParser.hasOption("rest");

    // Last token appended to the stream; initially the first token of root.
    private Token lastToken;

    /**
     * Root must be a FlowNode, ElNode or RestWeakNode. The whole stream is built
     * here, before any parsing starts.
     */
    TokenStreamRewriter (AstNode root) {
        assert ((root instanceof FlowNode)
                || (root instanceof ElNode)
                || (root instanceof RestWeakNode)) : root;
        this.root = root;
        lastToken = root.head;
        assert (lastToken != null);
        childCount = root.childCount();

        // initialize the loop variables
        if (childCount > 0) {
            currentChild = (AstNode) root.getChild(0);
            childIndex = 0;
        }

        // Must be set before walkTree(), because appendToken() forwards each token to
        // ParserState.handleToken only while debugTracer is non-null.
        SourceContext.debugTracer = new ParserState(true);
        walkTree();
        // A run or quote that never closed has had all its tokens dropped, so only its opening
        // token is reported.
        if (inBracketRun || inQuotedGuid) {
            Err.reportUnclosedQuote();
            Err.addToken(pendingToken);
        }
    }

    // Hook for subclasses to run the parser on the prepared stream.
    protected void visitNode(Parser v) throws ParseException {}

    // Returns the next token of the prepared stream.
    @Override
    public final Token getNextToken() {
        // This consumes the stream and does not check for running past the end. Callers rely on
        // the parser stopping at the EOF token appended last.
        Token res = headToken;
        headToken = headToken.next;
        return res;
    }

    /**
     * Returns the parser's root node, or null on a parse error. The syntax error is reported only
     * for statement and element roots; expression roots fail silently.
     */
    final AstNode parseTree() {
        Parser parser = new Parser(this);
        try {
            visitNode(parser);
            AstNode block = (AstNode) parser.jjtree.rootNode();
            return block;
        } catch (ParseException e) {
            if ((root instanceof FlowNode)
                    || (root instanceof ElNode)) {
                // The report points one token past the last token the parser consumed, when there
                // is such a token.
                Token rightToken = e.currentToken;
                if (rightToken.next != null) {
                    rightToken = rightToken.next;
                }
                if (SourceContext.verbose) {
                    System.err.println(e);
                }
                Err.reportJavaSyntaxError();
                Err.addToken(rightToken);
                if (e.currentToken.fileName == null)
                    e.currentToken = e.currentToken.next.copy();
                return null;
            } else if (!(root instanceof RestWeakNode)) {
                assert (false);
            }
        }
        return null;
    }

    // Appends a copy of the given token to the stream; null appends EOF.
    private void appendToken(Token token) {
        Token theToken;
        if (SourceContext.debugTracer != null) {
            ParserState.handleToken(token);
        }
        // prepare token - turn it into the last token in the stream
        // EOF first
        if (token == null) {
            // EOF is a copy of the last appended token, so it keeps that token's file and line. If
            // that token ends at column 12, EOF spans columns 13 to 14.
            theToken = lastToken.copy();
            theToken.kind = 0;
            theToken.ordinal = 0;
            theToken.image = "EOF2";
            theToken.beginColumn = lastToken.endColumn + 1;
            theToken.endColumn = theToken.beginColumn + 1;
            if ((traceFlow && (root instanceof FlowNode))
                    || (traceRest && (root instanceof RestWeakNode))) {
                System.out.println(" EOF");
            }
        } else { // the other tokens
            theToken = token.copy();
            if ((traceFlow && (root instanceof FlowNode))
                    || (traceRest && (root instanceof RestWeakNode))) {
                theToken.dump();
                System.out.println();
            }
        }
        // lastToken always ends up as the newest token, so the final EOF is positioned right after
        // it.
        if (headToken == null) {
            headToken = theToken;
            tailToken = headToken;
        } else {
            tailToken.next = theToken;
            tailToken = theToken;
        }
        lastToken = theToken;
    }

    // Filters and rewrites a token before appending it to the stream.
    //
    private void processToken(Token token) {
        Token newToken;
        assert (token != null);

        switch (token.kind) {
        case 0:
        case 60:
        case 61:
        case 71:
        case 294:
        case 297:
        case 298:
        case 299:
            // these lexical units are not passed to the parser
            return;
        default: // do nothing here, and leave
        }

        // skip the tokens of an open run until its closing token
        if (inBracketRun) {
            // Tokens between the opener and the closer are discarded. The single kind-46 token
            // spans from the opener's start to the closer's end.
            if (token.kind == 308) { // run now closed
                inBracketRun = false; // mark it
                newToken = token.copy();
                newToken.kind = 46;
                newToken.beginLine = pendingToken.beginLine;
                newToken.beginColumn = pendingToken.beginColumn;
                // the whole run appears to the parser as one token
                appendToken(newToken);
            }
            return;
        } else if (inQuotedGuid) {
            if (token.kind == 313) { // quote now closed
                inQuotedGuid = false; // mark it
                newToken = token.copy();
                newToken.image = "QUOTED_GUID";
                newToken.kind = 46;
                newToken.beginLine = pendingToken.beginLine;
                newToken.beginColumn = pendingToken.beginColumn;
                // the whole quote appears to the parser as one token
                appendToken(newToken);
            }
            return;
        } else if (token.kind == 313) { // quote encountered
            pendingToken = token; // keep the opening token
            inQuotedGuid = true; // until the quote is closed
            return;
        } else if (token.kind == 308) { // run opener encountered
            pendingToken = token; // keep the opening token
            inBracketRun = true; // until the run is closed
            return;
        } else if (token.kind == 315) { // XML tag
            // A tag token is split in two. For a tag at columns 5 to 10, "<" spans columns 5 to 6
            // and the tag name starts at column 6. Tags with other ordinals fall through
            // unchanged.
            if (token.ordinal == 333) { // opening tag
                newToken = token.copy(); // substitute a character
                newToken.endColumn = token.beginColumn + 1; // which
                newToken.kind = 321; // displays
                newToken.image = "<"; // as "<"
                appendToken(newToken); // substitute a token
                newToken = token.copy();
                newToken.beginColumn++;
                newToken.kind = 288;
                newToken.image = token.getTagName();
                appendToken(newToken); // substitute the tag name
                return;
            } else if (token.ordinal == 334) { // complete tag
                newToken = token.copy(); // substitute a character
                newToken.endColumn = token.beginColumn + 1; // which
                newToken.kind = 321; // displays
                newToken.image = "<"; // as "<"
                appendToken(newToken); // substitute a token
                newToken = token.copy();
                newToken.beginColumn++;
                newToken.kind = 288;
                newToken.image = token.getTagName();
                appendToken(newToken); // substitute the tag name
                newToken = token.copy();
                newToken.beginColumn = token.endColumn;
                newToken.kind = 311;
                newToken.image = ">";
                appendToken(newToken); // substitute the closing ">"
                return;
            }
        }
        appendToken(token);
    }

    // Advances the "currentChild" variable for the "walkTree()" method.
    private void advanceChild() {
        // The cursor jumps to the child's last token, so walkTree() steps over the whole child.
        // This does nothing once every child has been consumed.
        if (currentChild == null)
            return;
        cursor = currentChild.tail;

        childIndex++;
        if (childIndex >= childCount) { // all children treated
            currentChild = null; // only flag it
        } else {
            currentChild = (AstNode) root
                    .getChild(childIndex); // continue the loop
        }
    }

    // iterate over the source tokens on which the parsing unit is
    // based
    private void walkTree() {

        Token node;
        // Children are matched by identity of their first token, in index order. They must
        // therefore appear in token order along the chain from root.head.
        cursor = root.head;
        tailToken = null;
        headToken = tailToken;

        // The walk stops at a kind-0 token or after root.tail, whichever comes first. EOF is
        // appended in either case.
        while (cursor.kind != 0) {

            // tokens of kind 3 are marked as visited
            if (cursor.kind == 3) {
                // Tokens inside a child are jumped over and never marked, except the child's first
                // token.
                cursor.markDone();
            };

            // match the "currentChild" with the current token
            if ((currentChild != null) &&
                    (currentChild.head == cursor)) {
                // These children contribute no tokens at all to the stream.
                if ((currentChild instanceof SlslCommentNode)
                        || (currentChild instanceof ParamDefNode)
                        || (currentChild instanceof SlstCommentNode)
                        || (currentChild instanceof DotIdNode)) {
                    // these children are skipped
                    advanceChild();
                } else if (currentChild instanceof PcdataNode) {
                    // only the first token of the child is passed on
                    node = currentChild.head;
                    Token newToken = node.copy();
                    processToken(newToken);
                    advanceChild();
                } else { // enclosing subtree
                    // construct an artificial token for the subtree
                    Token theToken = new Token();
                    theToken.beginColumn = currentChild.head.beginColumn;
                    theToken.beginLine = currentChild.head.beginLine;
                    theToken.endColumn = currentChild.tail.endColumn;
                    theToken.endLine = currentChild.tail.endLine;
                    // The node link lets the second pass recover the replaced subtree from its
                    // artificial token.
                    theToken.node = currentChild;
                    // A subtree starting with "[" becomes kind 45; any other subtree becomes kind
                    // 43.
                    if (currentChild.head.image.equals("[")) {
                        theToken.image = "NODE_SQR_GUID";
                        theToken.kind = 45;
                        theToken.ordinal = 45;
                    } else {
                        theToken.image = "NODE_GUID";
                        theToken.kind = 43;
                        theToken.ordinal = 43;
                    }
                    theToken.fileName = currentChild.head.fileName;
                    // mark subtree
                    processToken(theToken);
                    advanceChild();
                }
            } else { // there is no match - emit token
                node = cursor;
                processToken(node);
            }
            if (cursor == root.tail)
                break;
            cursor = cursor.next;
        }
        appendToken(null);
    }
}
