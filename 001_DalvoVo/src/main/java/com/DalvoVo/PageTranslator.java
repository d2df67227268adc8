/*
 * Turns a parsed page template into generated Java source text written through GeneratorState.
 * Literal page text is gathered in a static buffer and written as rt.$o($,"...") calls.
 * Expressions, identifiers, brace blocks and line markers are written as code between those runs.
 * translate resets CallRankRegistry, walks the tree and then clears the static state. shouldVisit
 * decides which children are descended into, and hands widget calls and slot definitions to their
 * own render methods. onEdge handles one token at a time by its kind, and onToken closes the
 * token's blocks. flush needs buffering on and beginBuffer needs it off, so code that goes between
 * literal runs follows the order flush, emit, beginBuffer.
 */
package com.DalvoVo;

import java.util.Set;

final class PageTranslator extends TreeWalker implements ParseStateConstants {
    /**
     * Set by kinds 40 and 41, and by the names draw and $draw, when they appear outside inserted
     * text and quotes. While it is true, onEdge drops every token up to and including the next one
     * of kind 326. It is an instance field, unlike the shared static state below.
     */
    private boolean skipping = false;

    private PageTranslator() {
    }

    /**
     * The token onEdge is handling now; emitImage writes its image, so emitImage always refers to
     * the last edge seen.
     */
    private static Token currentNode;
    /**
     * Toggled by the double-quote kinds (310, 341, 344); while it is set, identifiers are written
     * as plain stripped text and backslashes of kinds 314 and 319 are doubled.
     */
    private static boolean inDoubleQuote;
    /**
     * Toggled by kind 315, the single-quote counterpart of inDoubleQuote.
     */
    private static boolean inSingleQuote;
    /**
     * Literal text collected while buffering; flush wraps it in one rt.$o($,"...") call. The 10000
     * is only an initial capacity, and the buffer grows past it.
     */
    private static StringBuffer pending = new StringBuffer(10000);
    /**
     * True between beginBuffer and flush; emit, emitChar, emitIndex and emitImage append to
     * pending while it is true and print directly while it is false.
     */
    private static boolean buffering = false;

    @Override
    protected final void onToken(Token node) {
        // Closing braces for the token's if and loop counters are written after the token,
        // mirroring openBlocks in onEdge.
        closeBlocks(node);
    }

    /**
     * Writes one opening brace per counter, in the order if, outer loop, inner loop; for example,
     * ifStarts 1 and outerLoops 2 give "{", then "{" and "{", each of the last two followed by
     * $dyn.$eL();. The braces go through emitChar and can land in pending, whereas printLine and
     * printComment write directly.
     */
    protected static void openBlocks(Token node) {
        for (int i = 0; i < node.ifStarts; i++) {
            emitChar('{');
            GeneratorState.printComment("if_start");
        }

        for (int i = 0; i < node.outerLoops; i++) {
            emitChar('{');
            GeneratorState.printLine("$dyn.$eL();");
            GeneratorState.printComment("loop_start_outer");
        }

        for (int i = 0; i < node.innerLoops; i++) {
            emitChar('{');
            GeneratorState.printLine("$dyn.$iL();");
            GeneratorState.printComment("loop_start_inner");
        }
    }

    /**
     * Mirror of openBlocks with closing braces; only outer loop closes add the runtime call
     * $dyn.$lL();, and inner loop closes add nothing beyond the brace.
     */
    protected static void closeBlocks(Token node) {
        for (int i = 0; i < node.ifEnds; i++) {
            emitChar('}');
            GeneratorState.printComment("if_end");
        }

        for (int i = 0; i < node.outerLoopCloses; i++) {
            emitChar('}');
            GeneratorState.printLine("$dyn.$lL();");
            GeneratorState.printComment("loop_end_outer");
        }

        for (int i = 0; i < node.innerLoopCloses; i++) {
            emitChar('}');
            GeneratorState.printComment("loop_end_inner");
        }
    }

    @Override
    protected final void onEdge(TemplateNode entryNode, Token edge) {
        // Set first, so that emitImage in any branch below writes this edge's image.
        PageTranslator.currentNode = edge;

        final boolean inserted = entryNode.inserted;
        final boolean closed = entryNode.closed;
        final int kind = edge.kind;

        String image = edge.image;

        if (image.equals("Z")) {
        }

        assert (edge != null && entryNode != null);

        // skip everything up to the closing token of a skipped block
        if (skipping) {
            // The terminating 326 token is itself dropped, because the return below runs in both
            // cases.
            if (edge.kind == 326) {
                skipping = false;
            }

            return;
        }

        // Opening braces precede the token's own text for every kind that is not being skipped.
        openBlocks(edge);

        // Branches that return produce the whole output for the token; branches that break fall to
        // the tail after the switch, which can close a call opened by kind 354 and otherwise
        // writes the image unchanged.
        switch (kind) {
            // These two kinds produce no output, not even their opening braces' counterparts here.
            case 0:
            case 78:
                return;

            case 1: {
                if (!inserted && !inDoubleQuote && !inSingleQuote) {
                }

                emitImage();

                return;
            }

            case 2:
            case 53:
            case 67:
            case 68:
            case 294: {
                // The first two characters of the image are replaced by '$'; for example, image
                // "xyfoo" becomes "$foo".
                emitChar('$');
                emit(image.substring(2));

                return;
            }

            case 3: {
                final boolean marked = edge.isMarked();

                // Inserted, unmarked tokens outside SyntaxNode21 are copied as they are; every
                // other case resolves the component for the current call rank.
                if (inserted && !marked && !(entryNode instanceof SyntaxNode21)) {
                    emitImage();
                    return;
                }

                int id = CallRankRegistry.currentRank();

                final ComponentNode component;
                final ComponentNode owner;
                String componentId = "";

                // The component is looked up by the current rank; the owner's id becomes
                // componentId as a decimal string, and componentId stays empty when there is no
                // owner.
                component = (ComponentNode) ComponentNode.components.get(id);
                owner = component.getOwner();
                if (owner != null) {
                    int componentId0 = owner.getId();
                    componentId = new StringBuilder().append(componentId0).toString();
                }

                // Inside SyntaxNode11 a quoted id is written, followed by a runtime lookup when
                // there is an owner; for example, owner id 7 and order 2 give "7" +
                // $dyn.$compId(2).
                if (entryNode instanceof SyntaxNode11) {
                    emit("\"");
                    emit(componentId);
                    emit("\"");

                    if (owner != null) {
                        emit(new StringBuilder(" + $dyn.$compId(").append(owner.order).toString());
                        emit(")");
                    }

                    return;
                }

                // Elsewhere, pending text is flushed, the two output calls are written directly
                // (for id 7 and order 2: rt.$o($,"7");rt.$o($,$dyn,2);) and buffering restarts.
                flush();

                if (owner != null) {
                    emit(new StringBuilder().append("rt.$o($,\"").append(componentId).append(
                            "\");").toString());
                    emit(new StringBuilder().append("rt.$o($,$dyn,").append(
                            owner.order).append(");").toString());
                }

                beginBuffer();

                return;
            }

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 37:
            case 38:
            case 39:
            case 42:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 69:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 87:
            case 88:
            case 89:
            case 90:
            case 295:
            case 298:
            case 299:
            case 301:
            case 304:
            case 307:
            case 318:
            case 320:
            case 321:
            case 322:
            case 324:
            case 325:
            case 327:
            case 328:
            case 329:
            case 330:
            case 342:
            case 343:
                // These kinds need no special handling and fall to the tail after the switch.
                break;

            case 35:
            case 36: {
                Token nextToken = edge.next;

                // nextToken must not be null. This adds an open brace; case 326 emits a '}' for a
                // wrapped token.
                if (nextToken.wrapped) {
                    emit("{if(true)");
                }

                emitImage();

                return;
            }

            case 40:
            case 41:
                // Outside inserted text and quotes, these kinds start a skip and are dropped;
                // otherwise their image is written by the tail.
                if (!entryNode.inserted && !inDoubleQuote && !inSingleQuote) {
                    skipping = true;

                    return;
                }

                break;

            case 44: {
                // The token's syntax node is walked as a nested expression between rt.$t($, and
                // );. Buffering is off during the walk, so the expression's code is written
                // directly.
                SyntaxNode60 expression = (SyntaxNode60) edge.astNode;

                flush();
                emit("rt.$t($,");
                walk(expression);
                emit(");");
                beginBuffer();

                return;
            }

            case 60: {
                if (edge.beginLine == 13) {
                }

                if (inserted) {
                    flush();
                    final int jvmLine;

                    // Inserted line tokens write a line marker with a one-based line; for example,
                    // beginLine 12 gives rt.$l($);$L=13;.
                    jvmLine = edge.beginLine + 1;
                    GeneratorState.printLine("rt.$l($);" + "$L=" + jvmLine + ';');
                    beginBuffer();

                    return;
                }

                // Inside an open script tag or an HTML comment, the newline becomes an emitLine
                // marker so that the literal run is split at this point.
                if (GeneratorState.openScriptTag != null) {
                    emitLine("in script");

                    return;
                }

                if (GeneratorState.inComment) {
                    emitLine("in comment");

                    return;
                }

                GeneratorState.printNewLine();

                return;
            }

            case 61: {
                // When closed, buffering restarts; this requires buffering to be off on arrival,
                // because beginBuffer asserts that.
                GeneratorState.printNewLine();

                if (closed) {
                    beginBuffer();
                }

                return;
            }

            case 65:
            case 71: {
                // Inserted text is escaped for a Java string literal: a backslash is doubled and a
                // double quote gets a backslash, so a"b\ becomes a\"b\\.
                if (inserted) {
                    for (int i = 0; i < image.length(); i++) {
                        char ch = image.charAt(i);

                        if (ch == '\\') {
                            emit("\\\\");
                        } else if (ch != '\f' && ch != '\t' && ch == '"') {
                            emit("\\\"");
                        } else {
                            emitChar(ch);
                        }
                    }

                    return;
                }

                emitImage();

                return;
            }

            case 66: {
                // When inserted the whole image becomes &lt;. Otherwise only its first character
                // is dropped.
                if (inserted) {
                    emit("&lt;");

                    return;
                }

                emit(image.substring(1));

                return;
            }

            case 290:
            case 291: {
                // Identifier tokens resolve by context. Inside TokenNode14 they depend on the
                // parent's type, in SyntaxNode11 on insertion and mark, and elsewhere they stay
                // plain text while inside quotes.
                if (entryNode instanceof SyntaxNode15) {
                    assert (false);
                } else if (entryNode instanceof TokenNode14) {
                    emit(image);
                    assert (false);
                } else if (entryNode instanceof SyntaxNode60) {
                    // Inside TokenNode14 the name resolves against the previous call and rank;
                    // inside SyntaxNode17 it resolves against the current ones.
                    if (entryNode.parent instanceof TokenNode14) {
                        emitAltExpression(edge);
                        return;
                    }

                    if (entryNode.parent instanceof SyntaxNode17) {
                        emitExpression(edge);
                        return;
                    }

                    assert (false);
                } else {
                    if (entryNode instanceof SyntaxNode11) {
                        if (entryNode.inserted) {
                            if (edge.isMarked()) {
                                emitExpression(edge);
                                return;
                            }

                            emit(image);
                            return;
                        }

                        emitExpression(edge);
                        return;
                    }

                    if (entryNode instanceof SyntaxNode60 || entryNode instanceof SyntaxNode17) {
                        assert (kind == 290);

                        // Inside either kind of quote the name stays literal text; outside quotes
                        // it is resolved as an expression.
                        if (inDoubleQuote) {
                            emitImage();
                            return;
                        }

                        if (inSingleQuote) {
                            emitImage();
                            return;
                        }

                        emitExpression(edge);
                        return;
                    }

                    assert (false);
                }

                return;
            }

            case 293: {
                // "draw" and "$draw" outside inserted text and quotes start a skip. Other names in
                // SyntaxNode17 or NodeType23 become rt.$t or $.print calls.
                if (!image.equals("$draw") && !image.equals("draw")) {
                    if (entryNode instanceof SyntaxNode17) {
                        flush();
                        GeneratorState.printText("rt.$t($,");
                        emitExpression(edge);
                        emit(");");
                        beginBuffer();

                        return;
                    }

                    if (entryNode instanceof NodeType23) {
                        flush();
                        emit("$.print(");
                        emitExpression(edge);
                        emit(");");
                        beginBuffer();

                        return;
                    }
                } else if (!entryNode.inserted && !inDoubleQuote && !inSingleQuote) {
                    skipping = true;

                    return;
                }

                // Reached by names outside SyntaxNode17 and NodeType23, and by draw names that did
                // not start a skip. When inserted, such a name is wrapped in an rt.$t call;
                // otherwise it is copied.
                if (inserted) {
                    flush();
                    GeneratorState.printText("rt.$t($,");
                    emitExpression(edge);
                    emit(");");
                    beginBuffer();

                    return;
                }

                emitImage();

                return;
            }

            case 296:
            case 300: {
                // Flushing first makes the image go straight to the output instead of into
                // pending; kind 297 pairs with this by restarting buffering after its image.
                if (closed) {
                    flush();
                }

                emitImage();

                return;
            }

            case 297: {
                emitImage();

                if (closed) {
                    beginBuffer();
                }

                return;
            }

            case 302: {
                // Double quotes are escaped. Each newline ends the current output string, writes a
                // line marker and opens a new output call, so "a\nb" becomes a");rt.$l($), a line
                // break, then ;rt.$o($,"b.
                int len = image.length();

                for (int i = 0; i < len; i++) {
                    char ch = image.charAt(i);

                    if (ch == '"') {
                        emit("\\\"");
                    } else if (ch == '\n') {
                        emit("\");rt.$l($)\n;rt.$o($,\"");
                    } else {
                        emitChar(ch);
                    }
                }

                return;
            }

            case 303:
            case 308: {
                // The image stays in the buffer, is flushed, and the closing brace is written
                // directly; buffering restarts only for closed nodes.
                emitImage();
                flush();
                emit("}");

                if (closed) {
                    beginBuffer();
                }

                return;
            }

            case 335:
            case 336:
                assert (false);

            case 305:
            case 309:
            case 337: {
                // The brace is written directly after an optional flush; then buffering starts and
                // the image becomes the first pending text. Unclosed nodes must therefore arrive
                // with buffering already off.
                if (closed) {
                    flush();
                }

                emit("{");
                beginBuffer();
                emitImage();

                return;
            }

            case 306: {
                // Each newline becomes the two characters backslash and n, keeping the text on one
                // line of generated source.
                int len = image.length();

                for (int i = 0; i < len; i++) {
                    char ch = image.charAt(i);

                    if (ch == '\n') {
                        emit("\\n");
                    } else {
                        emitChar(ch);
                    }
                }

                return;
            }

            case 310:
                // Once kind 354 has set flushOnExit, a quote is written raw and only toggles
                // inDoubleQuote; otherwise the case falls through to the handling for 341 and 344.
                if (GeneratorState.flushOnExit) {
                    emit("\"");
                    inDoubleQuote = !inDoubleQuote;

                    return;
                }

            case 341:
            case 344: {
                // Outside SyntaxNode22 and NodeType23 a double quote toggles inDoubleQuote, and
                // the closing quote bypasses the buffer. Inside them the quote is escaped.
                if (!(entryNode instanceof SyntaxNode22) && !(entryNode instanceof NodeType23)) {
                    if (inDoubleQuote) {
                        GeneratorState.printText("\"");
                        inDoubleQuote = false;

                        return;
                    }

                    // An inserted opening quote becomes an entity and leaves inDoubleQuote
                    // unchanged.
                    if (inserted) {
                        emit("&quot;");

                        return;
                    }

                    emit("\"");

                    inDoubleQuote = true;

                    return;
                }

                emit("\\\"");

                return;
            }

            case 311: {
                // In inserted text this character, like those of kinds 312, 313, 323 and 66, is
                // written as an HTML entity instead of its image.
                if (inserted) {
                    emit("&quot;");

                    return;
                }

                emitImage();

                return;
            }

            case 312: {
                if (inserted) {
                    emit("&amp;");

                    return;
                }

                emitImage();

                return;
            }

            case 313: {
                if (inserted) {
                    emit("&gt;");

                    return;
                }

                emitImage();

                return;
            }

            case 314: {
                // Outside quotes and inserted text the backslash is copied; otherwise it is
                // doubled for the generated string literal. Kind 319 follows the same rule.
                if (!inDoubleQuote && !inserted && !inSingleQuote) {
                    emitImage();

                    return;
                }

                emit("\\\\");

                return;
            }

            case 315: {
                if (!(entryNode instanceof SyntaxNode22) && !(entryNode instanceof NodeType23)) {
                    // Same scheme as the double-quote kinds, using the single-quote flag and &#39;
                    // for inserted text.
                    if (inSingleQuote) {
                        GeneratorState.printText("'");
                        inSingleQuote = false;

                        return;
                    }

                    if (inserted) {
                        emit("&#39;");

                        return;
                    }

                    emit("'");

                    inSingleQuote = true;

                    return;
                }

                emit("'");

                return;
            }

            case 316: {
                emitImage();

                return;
            }

            case 317:
                // getTagName upper-cases the name, so in inserted text an image such as "<div"
                // becomes &lt;DIV.
                if (edge.imageIndex == 335) {
                    if (inserted) {
                        emit("&lt;");
                        emit(edge.getTagName());

                        return;
                    }

                    emit("<");

                    // the tag name is emitted as an expression of its own
                    Token cpmDangle = edge.copy();

                    // The copy carries only the tag name as its image, placed one column earlier;
                    // its mark is carried over so that emitIdentifier takes the marked path when
                    // the original was marked.
                    cpmDangle.beginColumn = edge.beginColumn - 1;
                    cpmDangle.image = edge.getTagName();
                    cpmDangle.next = edge.next;

                    if (edge.isMarked()) {
                        cpmDangle.mark();
                    }

                    emitExpression(cpmDangle);

                    return;
                }

                if (edge.imageIndex == 336) {
                    // In inserted text the closing tag is rebuilt from its name; for example,
                    // "</div>" becomes &lt/DIV&gt.
                    if (inserted) {
                        emit("&lt");
                        emit("/");

                        emit(edge.getTagName());
                        emit("&gt");

                        return;
                    }

                    emitImage();

                    return;
                }

                emitImage();

                return;

            case 319: {
                if (!inserted && !inDoubleQuote && !inSingleQuote) {
                    emitImage();

                    return;
                }

                emit("\\\\");

                return;
            }

            case 323: {
                if (inserted) {
                    emit("&lt;");

                    return;
                }

                emitImage();

                return;
            }

            case 326: {
                emitImage();

                // A wrapped token closes the brace that kinds 35 and 36 opened with {if(true).
                if (edge.wrapped) {
                    emit("}");
                }

                return;
            }

            case 331: {
                // Inside SyntaxNode21 the image joins the current literal run, which must already
                // be buffering.
                if (entryNode instanceof SyntaxNode21) {
                    assert (buffering);

                    emitImage();

                    return;
                }

                // For NodeType8 the start token's imageIndex picks the extra output: 129 adds the
                // meta tags, 132 adds a full head block only when GeneratorState.hasHead is false,
                // and 122 adds a session attribute line and a hidden input. After that the run is
                // flushed and a brace opens directly.
                if (entryNode instanceof NodeType8) {
                    emitImage();

                    if (entryNode.startToken.imageIndex == 129) {
                        emitHead(false);
                    }

                    if (entryNode.startToken.imageIndex == 132 && !GeneratorState.hasHead) {
                        emitHead(true);
                    }

                    if (entryNode.startToken.imageIndex == 122) {
                        if (entryNode.startToken.imageIndex == 122) {
                            GeneratorState.printNewLine();
                            GeneratorState.printLine("session.setAttribute(\"hj_page\",hj_page_name);");
                            emitLine("arownd HJ_action");
                            emit("<INPUT TYPE=\\\"HIDDEN\\\" NAME=\\\"HJ_action\\\" VALUE=\\\"\\\" >");
                        }
                    }

                    flush();
                    emit("{");

                    // Buffering restarts only for inserted nodes; otherwise the code after the
                    // brace is written directly.
                    if (inserted) {
                        beginBuffer();

                        return;
                    }
                } else if (entryNode instanceof SyntaxNode9) {
                    assert (false);
                } else {
                    assert (false);
                }

                return;
            }

            case 332: {
                // For NodeType7 a '>' ends the literal run, which is then flushed and closed with
                // }; written directly; NodeType10 writes }} directly.
                if (entryNode instanceof NodeType7) {
                    emitChar('>');
                    flush();
                    emit("};");

                    if (closed) {
                        beginBuffer();

                        return;
                    }
                } else {
                    if (entryNode instanceof NodeType10) {
                        GeneratorState.printText("}}");

                        return;
                    }

                    assert (false);
                }

                return;
            }

            case 338: {
                // The "}" is printed directly, so buffering must be off here; it is flushed only
                // when inserted. The image then forms a run of its own, closed by };.
                if (inserted) {
                    flush();
                }

                GeneratorState.printText("}");
                beginBuffer();
                emitImage();
                flush();
                emit("};");

                if (closed) {
                    beginBuffer();
                }

                return;
            }

            case 339:
            case 340: {
                // Escaped for a Java string literal: a backslash is doubled, form feed and tab
                // each become a space, and a double quote gets a backslash, so a<tab>b" becomes a
                // b\".
                for (int i = 0; i < image.length(); i++) {
                    char ch = image.charAt(i);

                    if (ch == '\\') {
                        emit("\\\\");
                    } else if (ch == '\f') {
                        emitChar(' ');
                    } else if (ch == '\t') {
                        emitChar(' ');
                    } else if (ch == '"') {
                        emit("\\\"");
                    } else {
                        emitChar(ch);
                    }
                }

                return;
            }

            case 353: {
                emitImage();

                return;
            }

            case 354: {
                // flushOnExit changes how kind 310 is handled and arms the tail to close a call.
                // In SyntaxNode17 and SyntaxNode11 an rt.$t($, call is opened here and closed by
                // the next kind 329.
                GeneratorState.flushOnExit = true;

                if (entryNode instanceof SyntaxNode17 || entryNode instanceof SyntaxNode11) {
                    flush();
                    emit("rt.$t($,");
                }

                return;
            }

            default:
                // Kinds without a case print a diagnostic and a dump of the token to standard
                // error.
                System.err.println("Token " + kind + " reached the ultimate Judgement ###########################");
                edge.dump();

                assert (false);

                return;
        }

        // closes the call opened by token 354
        if ((kind == 329) && (GeneratorState.flushOnExit == true)) {
            GeneratorState.flushOnExit = false;

            // The call is closed and buffering restarts; the 329 image itself is not written.
            if (entryNode instanceof SyntaxNode17 || entryNode instanceof SyntaxNode11) {
                emit(");");
                beginBuffer();

                return;
            }

            // In TokenNode13 a 329 token that ends the call emits no text.
            if (entryNode instanceof TokenNode14) {
                return;
            }
        }

        // Every other kind that broke out of the switch writes its image unchanged.
        emitImage();
    }

    // writes the buffered literal text as an output call
    static void flush() {
        assert (buffering);

        // An empty run writes nothing, so no empty rt.$o($,"") call is produced.
        if (pending.length() == 0) {

        } else {
            GeneratorState.printText("rt.$o($,\"");
            GeneratorState.printText(pending.toString());
            GeneratorState.printText("\");");
        }

        // From here on, emit and its siblings print directly until beginBuffer runs.
        buffering = false;
    }

    /**
     * Starts a new literal run with an empty pending buffer; it must alternate with flush, as the
     * asserts of both methods require.
     */
    static void beginBuffer() {
        assert (buffering == false);

        buffering = true;
        pending.setLength(0);
    }

    /**
     * Routes text to pending while buffering and to GeneratorState otherwise.
     */
    private static void emit(String temp) {
        if (temp.equals("import")) assert (false);

        if (buffering) {
            pending.append(temp);
        } else GeneratorState.printText(temp);
    }

    /**
     * Character form of emit, with the same routing.
     */
    private static void emitChar(char value) {
        if (buffering) {
            pending.append(value);
        } else GeneratorState.printChar(value);
    }

    /**
     * Uses the current rank and call. emitAltExpression uses the previous rank and the previous
     * call.
     */
    static void emitExpression(Token node) {
        int rank;

        rank = CallRankRegistry.currentRank();

        emitIdentifier(node, CallRankRegistry.currentCall(), rank);
    }

    /**
     * Same as emitExpression, but resolves against the previous call and rank.
     */
    static void emitAltExpression(Token node) {
        int rank;

        rank = CallRankRegistry.previousRank();

        emitIdentifier(node, CallRankRegistry.previousCall(), rank);
    }

    /**
     * Resolves a name to generated code. Quoted, literal or marked names are written stripped, and
     * marked ones get the rank suffix. A compiled widget service at rank above 0 gives $ws and the
     * rank. Page variables and members are written bare. Fields and member names get $as. unless
     * an enclosing scope matches. Any other name is written bare.
     */
    private static void emitIdentifier(Token node, WidgetCall call, int rank) {
        String image;

        image = node.image;

        if (inDoubleQuote || inSingleQuote) {
            emit(GeneratorState.stripQuotes(image));

            return;
        }

        if (node.kind == 290 && node.literal) {
            emit(GeneratorState.stripQuotes(image));

            return;
        }

        // This name is always treated as marked, and mark also marks every token it was copied
        // from.
        if (node.image.equals("hj_last_recursion")) {
            node.mark();
        }

        // A marked name gets its rank appended; for example, x at rank 3 becomes x$3, and at rank
        // 0 it stays x.
        if (node.isMarked()) {
            emit(GeneratorState.stripQuotes(image));

            if ((!inDoubleQuote) && (!inSingleQuote)) {
                emitIndex(rank);
            }

            return;
        }

        boolean varID;
        // When the token after the original has kind 324, the name is looked up as a member,
        // otherwise as a variable. The last node of the chain must have a next token.
        varID = node.getLast().next.kind != 324;

        // Only ranks above 0 consult the widget service: a variable found in the service map, or a
        // member found in the service set, becomes $ws, the rank, a dot and the name. For example,
        // count at rank 2 becomes $ws$2.count.
        if (rank > 0) {
            EntryMap varTbl;
            Set widgets;
            boolean otableRef;
            boolean instanceRef;

            varTbl = call.widget.getServiceInfo();
            widgets = call.widget.getServiceSet();

            otableRef = varTbl != null && varTbl.containsKey(node.image);
            instanceRef = widgets != null && widgets.contains(node.image);

            if (call.widget.hasCompiledService() && ((varID && otableRef) || (!varID && instanceRef))) {
                emit("$ws");
                emitIndex(rank);
                emitChar('.');
                emit(GeneratorState.stripQuotes(image));

                return;
            }
        }

        // Page-level variables (when varID is set) and members (when it is not) are written
        // without any prefix.
        boolean isVariable = GeneratorState.pageVariables != null ? GeneratorState.pageVariables.containsKey(image) : false;
        boolean isMember = GeneratorState.pageMembers != null ? GeneratorState.pageMembers.contains(image) : false;
        if (isVariable && varID) {
            emit(GeneratorState.stripQuotes(image));
            return;
        }
        if (isMember && !varID) {
            emit(GeneratorState.stripQuotes(image));
            return;
        }
        // Fields and member names are prefixed by $as., unless the outermost call's scope chain
        // holds a scope whose text equals the name.
        isVariable = GeneratorState.fields != null ? GeneratorState.fields.containsKey(image) : false;
        isMember = GeneratorState.memberNames != null ? GeneratorState.memberNames.contains(image) : false;
        if ((isVariable && varID) || (isMember && !varID)) {
            final WidgetCall outerCall;

            outerCall = CallRankRegistry.outermostCall();

            // names declared in an enclosing scope are not prefixed
            if (call != null) {
                Scope scope;
                scope = outerCall.body;

                while ((scope != null) && (!scope.getText().equals(image))) {
                    scope = scope.getParent();
                }

                if (scope == null) {
                    emit("$as.");
                }
            } else {
                emit("$as.");
            }

            emit(GeneratorState.stripQuotes(image));

            return;
        }

        // Names found nowhere are written as they are.
        emit(GeneratorState.stripQuotes(image));
    }

    /**
     * Rank 0 adds nothing; otherwise '$' and the decimal rank are written, so rank 4 gives $4.
     */
    private static void emitIndex(int rank) {
        if (rank == 0) return;

        emitChar('$');

        if (buffering) {
            pending.append(rank);
        } else GeneratorState.printInt(rank);
    }

    /**
     * Writes the image of currentNode, the edge onEdge is handling now.
     */
    private static void emitImage() {
        if (buffering) {
            pending.append(currentNode.image);
        } else GeneratorState.printText(currentNode.image);
    }

    @Override
    protected final void onNode(TemplateNode node) {
    }

    @Override
    protected final boolean shouldVisit(TemplateNode child) {
        if (child == null) return false;
        if (child instanceof SyntaxNode1) return true;
        if (child instanceof SyntaxNode2) return false;

        if (child instanceof NodeType36) {
            assert (false);
        } else if (child instanceof NodeType38) {
            assert (false);
        } else if (child instanceof SyntaxNode39) {
            assert (false);
        } else if (child instanceof TokenNode3) {
            return false;
        } else if (child instanceof SyntaxNode17) {
            // SyntaxNode17 is preceded by a space and is then walked normally.
            emitChar(' ');
        } else if (child instanceof SyntaxNode4) {
            // An include is never descended into: the referenced file is queued through
            // IncludeWriter, and a missing file argument is reported as an error at the node's
            // start token.
            DottedName templateSourceFile;
            templateSourceFile = GeneratorState.findReference("file", child);

            if (templateSourceFile == null) {
                Err.errNoFileArgument();
                Err.addSpan(child.startToken);

                return false;
            }

            IncludeWriter.deferInclude(templateSourceFile.toDottedName(),
                    templateSourceFile.token);

            return false;
        }

        assert (child.startToken != null);
        assert (child.endToken != null);

        TemplateNode anchor = (TemplateNode) child.parent;

        // Widget call nodes render themselves through this translator and are not walked further.
        if (child instanceof SyntaxNode9 || child instanceof NodeType10) {
            assert (child.getAdditionalData() != null);

            if (child.getAdditionalData() instanceof WidgetCall) {
                WidgetCall answer;
                answer = (WidgetCall)child.getAdditionalData();
                answer.render(this);
                return false;
            }

            assert (false);
        } else if (child instanceof SyntaxNode6) {
            // Slot definitions render through this translator when present; either way the subtree
            // is not walked.
            SlotDefinition ekaj = (SlotDefinition) child.getAdditionalData();

            if (ekaj != null) {
                ekaj.renderSlot(this);
            }

            return false;
        } else if (child instanceof SyntaxNode11) {
            assert (!(child.parent instanceof SyntaxNode11));

            // A non-inserted SyntaxNode11 starts outside any double quote.
            if (!child.inserted) {
                inDoubleQuote = false;
            }
        } else if (child instanceof SyntaxNode20 || child instanceof SyntaxNode18
                || child instanceof SyntaxNode21 || child instanceof SyntaxNode22) {
            // inherits the insertedness of the parent node
            child.closed = anchor.inserted;
        }

        return true;
    }

    /**
     * Writes meta tags, wrapped in head tags when jour is true; quotes are pre-escaped because the
     * text ends up inside a Java string literal of an output call. Each emitLine flushes the run,
     * writes a line marker and starts buffering again, so buffering must be on when this method is
     * called.
     */
    private static void emitHead(boolean jour) {
        if (jour) {
            emitLine("around head");
            emit("<head>");
        }

        emitLine("around meta");
        emit(
                "<meta name=\\\"keywords\\\" content=\\\"HybridJava, JSP, alternative\\\">");
        emit(
                "<meta http-equiv=\\\"Content-Script-Type\\\" content=\\\"text/javascript\\\">");
        emit(
                "<meta http-equiv=\\\"Content-Type\\\" content=\\\"text/html;charset=UTF-8\\\">");
        emitLine("arownd meta");
        emit(
                "<meta name=\\\"license\\\" content=\\\"FREE FOR NON-COMMERCIAL USE\\\">");
        emitLine("arownd meta");

        if (jour) {
            emit("</head>");
            emitLine("around head");
        }
    }

    static void translate(TemplateNode syntaxRoot) {
        // Call ranks start fresh for each translation.
        CallRankRegistry.init();

        PageTranslator translator = new PageTranslator();

        translator.walk(syntaxRoot);
        // Clears the static state after the walk so that the next translation starts with no
        // buffer and no open quotes.
        buffering = false;
        inDoubleQuote = false;
        inSingleQuote = false;
        pending.setLength(0);
    }

    /**
     * Splits the literal run with a line marker; buffering must be on, because flush asserts it.
     */
    private static void emitLine(String n) {
        flush();

        GeneratorState.printLine("rt.$l($);");

        beginBuffer();
    }

}
