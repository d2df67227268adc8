/*
 * Walks a syntax tree and turns each token into generated source text sent to SourceContext,
 * choosing the output by the token's kind and by the node it belongs to. Literal text is collected
 * in a static buffer and flushed as one rt.$o($,"...") statement, while code fragments are written
 * directly. Between these, emitters switch the buffer off and on with flushBuffer and startBuffer,
 * which assert strict alternation. Quote flags, the buffer and the current token are static, so
 * they are shared with nested walks, and generate resets them after each run. Identifier
 * resolution uses the call ranks kept by CallRankRegistry.
 */
package com.DalvoVo;

import java.util.Set;

final class TemplateWriter extends TreeWalker implements Emittable {

    /**
     * Set by kinds 40/41 and by draw names in wrapped code outside quotes. While it is set,
     * visitEdge drops every token. A kind-324 token clears it and is dropped too.
     */
    private boolean skipping = false;
    /**
     * Token last accepted by visitEdge, and the one whose image writeCurrent writes. A nested walk
     * (kind 44) overwrites it.
     */
    private static Token currentToken;
    /**
     * Toggled by the double-quote kinds (308, 339, 342) and the single-quote kind 313. They change
     * escaping and make writeIdentifier emit bare names.
     */
    private static boolean inDoubleQuote, inSingleQuote;
    /**
     * Holds literal text while buffering is on. It is cleared only by startBuffer and by generate,
     * not by flushBuffer.
     */
    private static StringBuffer buffer = new StringBuffer(10000);
    /**
     * startBuffer asserts this is false and flushBuffer asserts it is true, so every emitter must
     * know the state it is entered in.
     */
    private static boolean buffering = false;
 
    /**
     * Only generate creates instances.
     */
    private TemplateWriter() {
    }

    /**
     * Closing braces are written here, while visitEdge writes the opening ones before a token's
     * text. A token's open and close counts therefore reach the output at different points of the
     * walk.
     */
    @Override
    protected final void visitToken(Token token) {

        emitCloseBraces(token);
    }    

    /**
     * Opens braces in this order: ifStarts conditionals, then outerLoops outer loops, then
     * innerLoops inner loops. The braces go through writeChar and may be held in the buffer, but
     * printLine and printComment write at once.
     */
    protected static void emitOpenBraces(Token token) {
        // A zero count writes nothing. For example, ifStarts 1 and outerLoops 2 give "{", then two
        // more "{", each followed by a $dyn.$eL(); line.
        for (int i = 0; i < token.ifStarts; i++) {
            writeChar('{');
            SourceContext.printComment("if_start");
        }

        for (int i = 0; i < token.outerLoops; i++) {
            writeChar('{');
            SourceContext.printLine("$dyn.$eL();");
            SourceContext.printComment("loop_start_outer");
        }

        for (int i = 0; i < token.innerLoops; i++) {
            writeChar('{');
            SourceContext.printLine("$dyn.$iL();");
            SourceContext.printComment("loop_start_inner");
        }                                                        
                                                                   
    }

    /**
     * The close counts come from ifEnds, outerLoopCloses and innerLoopCloses, not from the fields
     * used to open.
     */
    protected static void emitCloseBraces(Token token) {
        // Closes in the same sequence used for opening: conditionals, then outer loops, then inner
        // loops. Only outer closes print a runtime call, $dyn.$lL().
        for (int i = 0; i < token.ifEnds; i++) {
            writeChar('}');
            SourceContext.printComment("if_end");
        }

        for (int i = 0; i < token.outerLoopCloses; i++) {
            writeChar('}');
            SourceContext.printLine("$dyn.$lL();");
            SourceContext.printComment("loop_end_outer");
        }

        for (int i = 0; i < token.innerLoopCloses; i++) {
            writeChar('}');
            SourceContext.printComment("loop_end_inner");
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Emitters
    //

    @Override
    protected final void visitEdge(AstNode node, Token t) {
        // Emits the text for one token t of node. Kinds that break out of the switch fall to the
        // tail, which writes the raw image. Kinds that return have written their own form.
        assert (t != null && node != null);

        final String image = t.image;

        // In skip mode the token's text and its opening braces are both left out.
        if (skipping) {

            if (t.kind == 324) {
                skipping = false;
            }
            return;
        }

        // Set before any output so that writeCurrent below writes this token's image.
        currentToken = t;

        // Opening braces precede the token's own text, so the text lands inside them.
        emitOpenBraces(t);

        boolean unwrapped = node.unwrapped;
        boolean modified = node.modified;

        final int kind = t.kind;

        switch (kind) {

            // Kinds 0 and 78 write nothing here, although their opening braces were already
            // emitted.
            case 0:

            case 78:
                return; // handled by tree's traverser

            // Whatever the node and quote flags, kind 1 ends up writing its image unchanged.
            case 1:
                if (unwrapped == false) {
                    if (inDoubleQuote == false) {
                        if (inSingleQuote == false) {
                        }
                    }
                }
                writeCurrent();
                return;

            case 2:
            case 53:
            case 67:
            case 68:
            case 292:
                // Replaces the first two characters of the image with '$': "xyfoo" becomes "$foo".
                // An image shorter than two characters makes substring throw.
                writeChar('$');
                writeText(image.substring(2));
                return;

            case 3:

                // An unwrapped, not-done token outside a ScriptNode is copied as is. All other
                // cases look up the region of the current call.
                boolean inside = t.isDone();

                if (unwrapped && inside == false) {

                    if (node instanceof ScriptNode == false) {
                        writeCurrent();
                        return;
                    }
                }

                int token_hash = CallRankRegistry.currentCallIndex();

                // The current call index is the key. A missing region makes rn null and the next
                // line throw.
                RegionNode rn = (RegionNode) RegionNode.allRegions.get(token_hash);

                RegionNode parent = rn.getParentRegion();

                // With no parent region p stays empty, so a FlowNode gets the literal "" and no
                // $compId term.
                String p = "";

                if (parent != null) {
                    p = parent.getStartMarker() + "";
                }

                // Inside a FlowNode this builds a string expression. If the parent's start marker
                // prints as 7 and childCount is 3, the output is "7" + $dyn.$compId(3).
                if (node instanceof FlowNode) {
                    writeText("\"");

                    writeText(p);
                    writeText("\"");

                    if (parent != null) {
                        writeText(" + $dyn.$compId(" + parent.childCount);
                        writeText(")");
                    }

                    return;
                } else {

                    // Outside a FlowNode two rt.$o statements go straight to output. That requires
                    // buffering to be on at entry, since flushBuffer asserts it.
                    flushBuffer();

                    if (parent != null) {
                        writeText("rt.$o($,\"" + p + "\");");

                        writeText("rt.$o($,$dyn," + parent.childCount + ");");
                    }

                    startBuffer();
                }

                return;

            // All of these kinds leave the switch and reach the tail below, which writes the
            // image. Only kind 327 gets extra handling there.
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
            case 293:
            case 296:
            case 297:
            case 299:
            case 302:
            case 304:
            case 305:
            case 316:
            case 318:
            case 319:
            case 320:
            case 322:
            case 323:
            case 325:
            case 326:
            case 327:
            case 328:
            case 340:
            case 341:
                break;

            case 35:
            case 36:
                // Prefixes "{if(true)" when the following token has special text. Kind 324
                // likewise appends "}" when its own hasSpecial is set.
                if (t.next.hasSpecial) {
                    writeText("{if(true)");
                }
                writeCurrent();
                return;

            case 40:
            case 41:
                // Outside quotes in wrapped code these kinds start skip mode and are not written.
                // Otherwise they fall to the tail and are written raw.
                if (node.unwrapped == false && inDoubleQuote == false && inSingleQuote == false) {
                    skipping = true;
                    return;
                }
                break;

            case 44:
                // The nested walk reuses this walker, so it can change currentToken, the quote
                // flags and the buffer state before ");" is written. Buffering must be on at
                // entry.
                ElNode ref = (ElNode) t.node;
                flushBuffer();
                writeText("rt.$t($,");
                // ElNode is passed as a Token here, and its closing braces land inside the
                // rt.$t( ) parentheses.
                walk(ref);
                writeText(");");
                startBuffer();
                return;

            case 60:
                if (unwrapped) {
                    flushBuffer();
                    // The emitted line number is one more than beginLine: beginLine 9 gives
                    // rt.$l($);$L=10;.
                    int lineno = t.beginLine + 1;
                    SourceContext.printLine("rt.$l($);$L=" + lineno + ';');
                    startBuffer();
                    return;
                }
                SourceContext.newLine();
                return;

            case 61:
                // In a modified node buffering restarts after the newline, so it must be off at
                // this point.
                SourceContext.newLine();
                if (modified) {
                    startBuffer();
                }

                return;

            case 315:
                // Ordinal 333 with unwrapped writes an escaped opener "&lt;" plus the tag name.
                // Otherwise it writes "<" and resolves the tag name as an identifier.
                if (t.ordinal == 333) {
                    if (unwrapped) {
                        writeText("&lt;");
                        writeText(t.getTagName());
                        return;
                    }
                    {
                        writeText("<");
                        // The copy carries the tag name as its image, sits one column earlier and
                        // keeps t's next and done state. writeResolved therefore treats the tag
                        // name like any other identifier.
                        Token newToken = t.copy();
                        newToken.beginColumn = t.beginColumn - 1;
                        newToken.image = t.getTagName();
                        newToken.next = t.next;

                        if (t.isDone()) {
                            newToken.markDone();
                        }

                        writeResolved(newToken);
                        return;
                    }
                } else if (t.ordinal == 334) {
                    if (unwrapped) {
                        // Produces "&lt/" + name + "&gt". A kind-315 token with neither ordinal
                        // falls through into the 65/71 case below.
                        writeText("&lt");
                        writeText("/");
                        writeText(t.getTagName());
                        writeText("&gt");
                        return;
                    }

                    writeCurrent();
                    return;
                }

            case 65:
            case 71:
                if (unwrapped) {
                    // writeEscaped escapes backslash, form feed, tab and double quote.
                    writeEscaped(image);
                    return;
                }
                writeText(image);
                return;

            case 66:
                if (unwrapped) {
                    writeText("&lt;");
                    return;
                }

                // Wrapped code drops the first character of the image.
                writeText(image.substring(1));
                return;

            case 288:
            case 289:

                // ElNode and FlowNode tokens are resolved. The other node types are only expected
                // under assertions, but a WValueNode still writes the raw image.
                if (node instanceof ImplementsNode) {
                    assert (false);
                } else if (node instanceof WValueNode) {
                    writeText(t.image);
                    assert (false);
                } else if (node instanceof ElNode) {
                    // Under a WValueNode the name is resolved at the caller's call rank. Under an
                    // HAttributeNode it is resolved at the current rank.
                    if (node.parent instanceof WValueNode) {
                        writeResolvedAlt(t);
                        return;
                    }
                    if (node.parent instanceof HAttributeNode) {
                        writeResolved(t);
                        return;
                    }
                    assert (false);
                } else if (node instanceof FlowNode) {

                    // An unwrapped FlowNode resolves only tokens already marked done and copies
                    // the rest raw.
                    if (node.unwrapped) {
                        if (t.isDone()) {
                            writeResolved(t);
                        } else {
                            writeText(t.image);
                        }
                    } else {
                        writeResolved(t);
                    }

                } else if (node instanceof ElNode || node instanceof HAttributeNode) {

                    // Reached only by HAttributeNode, because ElNode is taken by the earlier
                    // branch. Inside either quote the raw image is kept.
                    assert (kind == 288);

                    if (inDoubleQuote) {
                        writeCurrent();
                        return;
                    }
                    if (inSingleQuote) {
                        writeCurrent();
                        return;
                    }

                    writeResolved(t);
                } else {
                    assert (false);
                }
                return;

            case 291:

                // Other names are emitted as an rt.$t call inside an HAttributeNode, or as a $.print
                // call inside a QuotedStringNode. Any other node goes to the unwrapped check below.
                if (image.equals("$draw") == false && image.equals("draw") == false) {

                    if (node instanceof HAttributeNode) {

                        flushBuffer();
                        SourceContext.printText("rt.$t($,");
                        writeResolved(t);
                        writeText(");");
                        startBuffer();
                        return;

                    }

                    if (node instanceof QuotedStringNode) {
                        flushBuffer();
                        writeText("$.print(");
                        writeResolved(t);
                        writeText(");");
                        startBuffer();
                        return;
                    }
                } else if (node.unwrapped == false && inDoubleQuote == false && inSingleQuote == false) {
                    skipping = true;
                    return;
                }

                // Unwrapped names become an rt.$t($,name); statement. Wrapped names are copied
                // raw.
                if (unwrapped) {
                    flushBuffer();
                    SourceContext.printText("rt.$t($,");
                    writeResolved(t);
                    writeText(");");
                    startBuffer();
                    return;
                }
                writeCurrent();
                return;

            case 294:
            case 298:
                // Modified nodes turn the buffer off before the image, so this image and later
                // text go straight to output.
                if (modified) {
                    flushBuffer();
                }

                writeCurrent();
                return;

            case 295:
                writeCurrent();
                // In a modified node the buffer restarts after the image, which needs it to be off
                // beforehand.
                if (modified) {
                    startBuffer();
                }
                return;

            case 300:
                // Copies the image one character at a time and escapes only double quotes: a"b
                // becomes a\"b.
                int len = t.image.length();
                char c;

                for (int i = 0; i < len; i++) {
                    if ((c = t.image.charAt(i)) == '"') {
                        writeText("\\\"");
                    } else {
                        writeChar(c);
                    }
                }

                return;

            case 301:
            case 306:
                // The image ends the buffered segment. The "}" goes directly to output, and
                // buffering resumes only in modified nodes. Buffering must be on at entry.
                writeCurrent();
                flushBuffer();
                writeText("}");
                if (modified) {
                    startBuffer();
                }
                return;

            case 333:
            case 334:
                // Without assertions, 333 and 334 fall through into the handling of 303/307/335.
                assert (false);
            case 303:
            case 307:
            case 335:
                // startBuffer below asserts that buffering is off. When modified is false,
                // buffering must therefore already be off here, and the "{" goes directly to
                // output.
                if (modified) {
                    flushBuffer();
                }

                writeText("{");

                startBuffer();
                writeCurrent();
                return;

            case 308:
                // While an rt.$t call opened by kind 352 is pending, a plain quote is written.
                // It toggles the quote state too. Otherwise control falls through to the toggling below.
                if (SourceContext.dirty) {
                    writeText("\"");
                    inDoubleQuote = !inDoubleQuote;
                    return;
                }
             case 339:
             case 342:
                // Inside comments and quoted strings a double quote is always escaped and leaves
                // the quote state unchanged.
                if (node instanceof CommentNode || node instanceof QuotedStringNode) {
                    writeText("\\\"");
                    return;
                }

                if (inDoubleQuote) {
                    // The closing quote goes straight to SourceContext even while buffering, so it
                    // is output before any text still in the buffer.
                    SourceContext.printText("\"");
                    inDoubleQuote = false;
                    return;
                }
                // Unwrapped code gets the entity instead of a quote and does not open a quoted
                // section.
                if (unwrapped) {
                    writeText("&quot;");
                    return;
                }
                writeText("\"");
                inDoubleQuote = true;
                return;

            case 309:
                if (unwrapped) {
                    writeText("&quot;");
                    return;
                }
                writeCurrent();
                return;

            case 310:
                if (unwrapped) {
                    writeText( "&amp;");
                    return;
                }
                writeCurrent();
                return;

            case 311:
                if (unwrapped) {
                    writeText("&gt;");
                    return;
                }
                writeCurrent();
                return;

            case 312:

                // Inside quotes or in unwrapped code the token becomes an escaped backslash pair
                // in the generated string.
                if (inDoubleQuote || unwrapped || inSingleQuote) {
                    writeText("\\\\");
                    return;
                }

                writeCurrent();
                return;
            case 313:
                // Handles single quotes in the same way as the double-quote cases: escaped-free in
                // comments and quoted strings, and closed directly through SourceContext.
                if (node instanceof CommentNode || node instanceof QuotedStringNode) {
                    writeText("'");
                    return;
                }
                if (inSingleQuote) {
                    SourceContext.printText("'");
                    inSingleQuote = false;
                    return;
                }
                if (unwrapped) {
                    writeText("&#39;");
                    return;
                }

                writeText("'");
                inSingleQuote = true;
                return;

            case 314:
                writeCurrent();
                return;

            case 317:
                if (inDoubleQuote || unwrapped || inSingleQuote) {
                    writeText("\\\\");
                    return;
                }
                writeCurrent();
                return;

            case 321:
                if (unwrapped) {

                    writeText("&lt;");
                    return;
                }

                writeCurrent();
                return;

            case 324:
                // Also the token that ends skip mode, although in that case it is dropped at the
                // top instead of reaching here.
                writeCurrent();
                if (t.hasSpecial) {
                    writeText("}");
                }
                return;

            case 329:
                {
                    if (node instanceof ScriptNode) {

                        // Script content is expected to arrive while buffering is on and is copied
                        // raw.
                        assert (buffering);

                        writeCurrent();
                        return;
                    } else if (node instanceof HtmlTwoTagsNode) {

                        writeCurrent();

                        // Ordinal 128 writes the meta block without head tags. Ordinal 131 wraps
                        // it in head tags only when the page has no head of its own.
                        if (node.head.ordinal == 128) {
                            writeHead(false);
                        }

                        if (node.head.ordinal == 131) {
                            if (SourceContext.hasHead == false) {

                                writeHead(true);
                            }
                        }


                        // Ordinal 121 adds a session attribute line and a hidden HJ_action input.
                        // printLine bypasses the buffer, so the session line is output before text
                        // still buffered.
                        if (node.head.ordinal == 121) {
                            AstNode n = node;

                            if (node.head.ordinal == 121) {

                                SourceContext.newLine();
                                SourceContext.printLine("session.setAttribute(\"hj_page\"," +
                                        "hj_page_name);");

                                writeMarker("arownd HJ_action");
                                writeText(
                                        "<INPUT TYPE=\\\"HIDDEN\\\" NAME=\\\"HJ_action\\\"" +
                                        " VALUE=\\\"\\\" >"
                                        );

                            }
                        }

                        // Every path reaches flushBuffer with buffering on, because writeHead and
                        // writeMarker restart it. Buffering must therefore be on when this case
                        // starts.
                        flushBuffer();
                        writeText("{");

                        if (unwrapped) {
                            startBuffer();
                        }

                        return;
                    } else if (node instanceof XmlTwoTagsNode) {
                        assert (false);
                    } else {
                        assert (false);
                    }
                    return;
                }

            case 330:

                if (node instanceof HtmlOneTagNode) {

                    // The '>' is the last buffered character before the flush. "};" then goes
                    // directly to output.
                    writeChar('>');
                    flushBuffer();
                    writeText("};");
                    if (modified) {
                        startBuffer();
                    }

                } else if (node instanceof XmlOneTagNode) {
                    // XML one-tag nodes only close two braces, printed directly whatever the
                    // buffer state.
                    SourceContext.printText("}}");
                } else {
                    assert (false);
                }
                return;

            case 336:
                // When unwrapped is false, startBuffer below requires buffering to be off already.
                // An image "abc" produces }rt.$o($,"abc");}; in order.
                if (unwrapped) {
                    flushBuffer();
                }

                SourceContext.printText("}");
                startBuffer();
                writeCurrent();
                flushBuffer();

                writeText("};");
                if (modified) {
                    startBuffer();
                }
                return;

            case 337:
            case 338:
                writeEscaped(image);
                return;

            case 351:
                writeCurrent();
                return;

            case 352:
                // Sets the shared dirty flag read by kind 308 and the kind-327 tail. Only
                // HAttributeNode and FlowNode open an rt.$t($, call, and buffering must be on for
                // them. The 352 token itself is never written.
                SourceContext.dirty = true;
                if (node instanceof HAttributeNode || node instanceof FlowNode) {
                    flushBuffer();
                    writeText("rt.$t($,");
                }
                return;

            default:
                // Unknown kinds are reported on standard error and dumped, and no text is written.
                System.err.println("Token " + kind + " reached the ultimate Judgement ###########################");
                t.dump();

                assert (false); // all tokens handled, thus this is never reached
                return;
        }

        // Closes the call opened by kind 352. Under an WValueNode the 327 token is dropped,
        // and in either case dirty is cleared.
        if (kind == 327 && SourceContext.dirty) {
            SourceContext.dirty = false;
            if (node instanceof HAttributeNode || node instanceof FlowNode) {
                // Writes the closing ");" in place of the 327 image and restarts buffering. Any
                // other node except a WValueNode falls through and writes the image.
                writeText(");");
                startBuffer();
                return;
            }
            if (node instanceof WValueNode) {
                return;
            }
        }
        writeCurrent();
    }

    /////////////////////////////////////////////////////////////////////////////
    // write proxy
    //

    static void flushBuffer() {

        // An empty buffer emits nothing but still turns buffering off. Buffered text goes inside
        // the string literal unchanged, so "ab" becomes rt.$o($,"ab");. Quotes and backslashes
        // must therefore be escaped before they are appended.
        assert (buffering == true);

        if (buffer.length() == 0) {
        } else {
            SourceContext.printText("rt.$o($,\"");
            SourceContext.printText(buffer.toString());
            SourceContext.printText("\");");
        }
        buffering = false;
    }

    static void startBuffer() {

        // Clearing happens here, so text left from the previous flushed segment is discarded at
        // the start of the next one.
        assert (buffering == false);

        buffering = true;
        buffer.setLength(0);
    }

    private static void writeText(String s) {

        // Asserts that the literal text import is never emitted through this path.
        if (s.equals("import")) {
            assert (false);
        }

        if (buffering) {
            buffer.append(s);
        } else {
            SourceContext.printText(s);
        }
    }

    /**
     * Same routing as writeText for a single character.
     */
    private static void writeChar(char c) {
        if (buffering) {
            buffer.append(c);
        } else {
            SourceContext.printChar(c);
        }
    }

    static void writeResolved(Token t) {
        // Resolves against the current call and its index. writeResolvedAlt uses the caller's
        // instead.
        int dots = CallRankRegistry.currentCallIndex();
        WidgetCall current = CallRankRegistry.currentCall();
        writeIdentifier(t, current, dots);
    }

    static void writeResolvedAlt(Token t) {
        int rank = CallRankRegistry.callerCallIndex();
        WidgetCall current = CallRankRegistry.callerCall();
        writeIdentifier(t, current, rank);
    }

    /**
     * Checks run in a fixed order. Inside quotes, or for a kind-288 token with hasNext, the bare
     * name is written. A done token gets the suffix $dots, so dots 2 gives name$2. The remaining
     * cases pick a $ws, plain or $as. form from the field and member lookups. Every written name
     * passes through stripQuotes.
     */
    private static void writeIdentifier(final Token t, WidgetCall current, int dots) {

        int kind = t.kind;
        String image = t.image;

        if (inDoubleQuote || inSingleQuote) {
            writeText(SourceContext.stripQuotes(image));
            return;
        }

        if (kind == 288 && t.hasNext) {
            writeText(SourceContext.stripQuotes(image));
            return;
        }

        // This name is always treated as done, so it takes the index suffix path.
        if (t.image.equals("hj_last_recursion")) {
                t.markDone();
        }

        if (t.isDone()) {

            writeText(SourceContext.stripQuotes(image));

            if (inDoubleQuote || inSingleQuote) {
                return;
            }
            writeIndexVar(dots);
            return;
        }

        // the kind of the token following the root selects map or set lookups
        boolean isASSIGN = (t.getRoot().next.kind != 322);

        if (dots > 0) {

            // look if this is at least one level above

            NodeMap m = current.context.getFieldMap();
            Set s = current.context.getMemberSet();

            boolean map_wants = m != null && m.containsKey(t.image);
            boolean set_wants = s != null && s.contains(t.image);

            // At a rank above zero, a name claimed by the call context's workspace becomes
            // $ws<dots>.name: dots 2 and foo give $ws2.foo.
            if (current.context.hasWorkspace()) {
                if ((isASSIGN && map_wants) || (isASSIGN == false && set_wants)) {

                    writeText("$ws");
                    writeIndexVar(dots);
                    writeChar('.');
                    writeText(SourceContext.stripQuotes(image));
                    return;
                }
            }
        }

        // look if we are on this level

        boolean map_wants = SourceContext.currentFieldMap != null &&
                SourceContext.currentFieldMap.containsKey(image);
        boolean set_wants = SourceContext.currentMembers != null &&
                SourceContext.currentMembers.contains(image);

        if (map_wants && isASSIGN) {
            writeText(SourceContext.stripQuotes(image));
            return;
        }

        if (set_wants && isASSIGN == false) {
            writeText(SourceContext.stripQuotes(image));
            return;
        }        


        // look if we are above this level
        
        map_wants = SourceContext.fieldMap != null &&
                SourceContext.fieldMap.containsKey(image);
        set_wants = SourceContext.pendingRoots != null &&
                SourceContext.pendingRoots.contains(image);

        // A name found only in the outer maps gets the $as. prefix. The prefix is left out when a
        // scope named like it is found walking up from the peeked call's scope.
        if ((map_wants && isASSIGN) || (set_wants && isASSIGN == false)) {
            WidgetCall w = CallRankRegistry.peekOrNull();
            Scope s;

            if (current != null) {
                // prefix with $as. unless an enclosing scope declares the name
                s = w.scope;
                while (s != null && s.getName().equals(image) == false) {
                    s = s.getParent();
                }
                if (s == null) {
                    writeText("$as.");
                }
            } else {
                writeText("$as.");
            }

            writeText(SourceContext.stripQuotes(image));
            return;
        }

        writeText(SourceContext.stripQuotes(image));
    }

    private static void writeIndexVar(int dots) {

        // Rank 0 writes nothing. Otherwise '$' is followed by the decimal rank, so 3 gives $3.
        if (dots == 0) {
            return;
        }
        writeChar('$');

        int ddash = dots;

        if (buffering) {
            buffer.append(ddash);
        } else {
            SourceContext.printInt(ddash);
        }
    }

    private static void writeCurrent() {
        if (buffering) {
            buffer.append(currentToken.image);
        } else {
            SourceContext.printText(currentToken.image);
        }
    }

    @Override
    protected final void leave(AstNode node) {
    }

    @Override
    protected final boolean accept(AstNode node) {
        // Nodes answered with false are written here by other writers (IncludeWriter,
        // WidgetCall.invoke, SlotDef.emitSlotDef) or not at all. ParamDefNode and UsingNode
        // produce no output.
        if (node == null) {
            return false;
        }



        if (node instanceof CompUnitNode) {
            return true;
        }


        if (node instanceof ParamDefNode) {
            return false;
        }

        if (node instanceof ImportNode) {
            assert (false);
        } else if (node instanceof ImplementsNode) {
            assert (false);
        } else if (node instanceof DrawNode) {
            assert (false);
        } else if (node instanceof UsingNode) {

            return false;

        } else if (node instanceof HAttributeNode) {

            // Each attribute is preceded by one space in the output.
            writeChar(' ');

        } else if (node instanceof IncludeNode) {
            ImportName qualifiedFileName;

            // A missing file attribute is reported with the node's head token, and nothing is
            // included.
            if ((qualifiedFileName = SourceContext.findAttribute("file", node)) == null) {

                Err.reportMissingFileArgument();
                Err.addToken(node.head);
                return false;
            }

            IncludeWriter.includeSource(qualifiedFileName.
                                        qualifiedName(), qualifiedFileName.token);
            return false;
        }

        assert (node.head != null);
        assert (node.tail != null);

        AstNode parent = (AstNode) node.parent;

        if (node instanceof XmlTwoTagsNode || node instanceof XmlOneTagNode) {

            if (node.getAdditionalData() == null) {
                assert (false);
            }

            // XML tag nodes are expected to carry a WidgetCall, which emits itself through this
            // walker.
            if (node.getAdditionalData() instanceof WidgetCall) {
                WidgetCall v = (WidgetCall) node.getAdditionalData();

                v.invoke(this);
                return false;

            } else {

                assert (false);
            }

        } else if (node instanceof SlotDefNode) {



            SlotDef def;

            if ((def = (SlotDef) node.getAdditionalData()) != null) {
                def.emitSlotDef(this);
            }

            return false;

        } else if (node instanceof FlowNode) {

            if (node.parent instanceof FlowNode) {
                assert (false);
            }

            // A wrapped FlowNode starts outside any double-quoted section.
            if (node.unwrapped == false) {
                inDoubleQuote = false;
            }

        } else if (node instanceof SlslCommentNode || node instanceof SlstCommentNode || node instanceof ScriptNode || node instanceof CommentNode) {
            // Marks these nodes as modified when their parent is unwrapped. Several token cases
            // then restart buffering after writing directly.
            node.modified = parent.unwrapped;
        }

        return true;
    }

    private static void writeHead(boolean sbuild) {

        // When sbuild is set the meta block is wrapped in head tags. Each writeMarker flushes and
        // restarts the buffer, so buffering must be on at entry. The \" sequences keep the quotes
        // escaped inside the generated string literal.
        if (sbuild) {
            writeMarker("around head");
            writeText("<head>");
        }

        writeMarker("around meta");
        writeText(
                "<meta name=\\\"keywords\\\" content=\\\"HybridJava, JSP, alternative\\\">"
                );
        writeText(
                "<meta http-equiv=\\\"Content-Script-Type\\\" content=\\\"text/javascript" +
                "\\\">"
                );
        writeText(
                "<meta http-equiv=\\\"Content-Type\\\" content=\\\"text/html;charset=UTF-8" +
                "\\\">"
                );

        writeMarker("arownd meta");
        writeText(
                "<meta name=\\\"license\\\" content=\\\"FREE FOR NON-COMMERCIAL USE\\\">"
                );


        writeMarker("arownd meta");

        if (sbuild) {
            writeText("</head>");
            writeMarker("around head");
        }

    }

    static void generate(AstNode rootNode) {
        // The registry is initialised before the walk because writeResolved and case 3 read call
        // ranks from it.
        CallRankRegistry.init();
        (new TemplateWriter()).walk(rootNode);

        // Resets the static buffer and quote state, which outlives the walker instance, before the
        // next generate call.
        buffering = false;
        inDoubleQuote = false;
        inSingleQuote = false;
        buffer.setLength(0);
    }

    ////////////////////////////////////////////////////////////////////////////


      private static void  writeMarker(String m) {

        String dummy = "before newline " + m;
        // Ends the current buffered segment, prints a rt.$l($); line and opens a new segment.
        // Buffering must be on at entry.
        flushBuffer();
        SourceContext.printLine("rt.$l($);");

        dummy = "after newline  " + m;
        startBuffer();
    }

    private static void writeEscaped(String image) {
        // Escapes backslash, form feed, tab and double quote and copies every other character:
        // a"b\ becomes a\"b\\.
        for (int i = 0; i < image.length(); i++) {

            char c;

            if ((c = image.charAt(i)) == '\\') {
                writeText("\\\\");
                continue;
            }

            if (c == '\f') {
                writeText("\\f");
                continue;
            }

            if (c == '\t') {
                writeText("\\t");
                continue;
            }

            if (c == '"') {
                writeText("\\\"");
                continue;
            }
            writeChar(c);
        }
    }
}
