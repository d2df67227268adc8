/*
 * Generates Java source, through SourceContext.printText and printLine, for a method that writes
 * an included file into the page as HTML inside a pre element, with each lexed token wrapped in a
 * styled SPAN. includeSource runs first: it prints a call $includeN($) and queues the include
 * token and key at index N. emitInclude later prints a method named $include followed by its
 * redContext argument, with a body built from the key. Page, widget, java and html files are lexed
 * by ParserTokenManager, and each token's style comes from the tokenStyles table or else from a
 * mode kept on a small stack; any other file is copied line by line. The mode stack, its depth and
 * the two tag flags are static and shared by all calls, so emitInclude resets them before each
 * file.
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

final class IncludeWriter implements Emittable
{
    private static boolean assertionsDisabled = !IncludeWriter.class.desiredAssertionStatus();
    /**
     * Mode of the token being styled; pushMode saves the old value on modeStack, so it is never
     * reset, only replaced and restored.
     */
    private static ParseState currentMode;
    /**
     * Set when a kind 335 tag token has ordinal 91 to 104; that tag's kind 329 token then ends the
     * tag without pushing a content mode.
     */
    private static boolean afterKeywordTag = false;
    /**
     * Records whether the content after the current tag should be styled as Java; kind 329 turns
     * true into an in_Java mode and false into in_HTML.
     */
    private static boolean inCodeBlock = false;
    /**
     * Count of saved modes on modeStack; emitInclude sets it back to 0 for each file.
     */
    private static int modeDepth = 0;
    private static LexState tokenStyles[];
    /**
     * Saved outer modes, 353 deep; a push at full depth or a pop at depth 0 indexes outside the
     * array and throws ArrayIndexOutOfBoundsException.
     */
    private static ParseState modeStack[];
    /**
     * emitSpan indexes this by LexState ordinal, so the order must follow the declaration order of
     * LexState, with one name for each constant that reaches emitSpan.
     */
    private static String styleNames[] = {
        "htag", "in_htag", "comment", "document", "java", "keyword", "wtag", "in_wtag", "hot", "quoted"
    };

    // Display style for each token kind; kinds left NOT_SET take the style of the current mode
    static 
    {
        // 353 entries cover kinds 0 to 352, the highest kind tested in this class.
        tokenStyles = new LexState[353];
        modeStack = new ParseState[353];
        for(int i = 0; i < tokenStyles.length; i++)
            tokenStyles[i] = LexState.NOT_SET;

        tokenStyles[24] = LexState.JAVA_KEYWORD;
        tokenStyles[25] = LexState.JAVA_KEYWORD;
        tokenStyles[26] = LexState.JAVA_KEYWORD;
        tokenStyles[27] = LexState.JAVA_KEYWORD;
        tokenStyles[28] = LexState.JAVA_KEYWORD;
        tokenStyles[29] = LexState.JAVA_KEYWORD;
        tokenStyles[30] = LexState.JAVA_KEYWORD;
        tokenStyles[31] = LexState.JAVA_KEYWORD;
        tokenStyles[32] = LexState.JAVA_KEYWORD;
        tokenStyles[33] = LexState.JAVA_KEYWORD;
        tokenStyles[34] = LexState.JAVA_KEYWORD;
        tokenStyles[35] = LexState.JAVA_KEYWORD;
        tokenStyles[36] = LexState.JAVA_KEYWORD;
        tokenStyles[37] = LexState.JAVA_KEYWORD;
        tokenStyles[38] = LexState.JAVA_KEYWORD;
        tokenStyles[39] = LexState.JAVA_KEYWORD;
        tokenStyles[40] = LexState.JAVA_KEYWORD;
        tokenStyles[41] = LexState.JAVA_KEYWORD;
        tokenStyles[42] = LexState.JAVA_KEYWORD;
        tokenStyles[48] = LexState.JAVA_KEYWORD;
        tokenStyles[49] = LexState.JAVA_KEYWORD;
        tokenStyles[50] = LexState.JAVA_KEYWORD;
        tokenStyles[51] = LexState.JAVA_KEYWORD;
        tokenStyles[54] = LexState.JAVA_KEYWORD;
        tokenStyles[55] = LexState.JAVA_KEYWORD;
        tokenStyles[56] = LexState.JAVA_KEYWORD;
        tokenStyles[57] = LexState.JAVA_KEYWORD;
        tokenStyles[58] = LexState.JAVA_KEYWORD;
        tokenStyles[70] = LexState.WTAG;
        tokenStyles[72] = LexState.WTAG;
        tokenStyles[73] = LexState.WTAG;
        tokenStyles[74] = LexState.WTAG;
        tokenStyles[77] = LexState.WTAG;
        tokenStyles[75] = LexState.WTAG;
        tokenStyles[76] = LexState.WTAG;
        tokenStyles[78] = LexState.RED;
        tokenStyles[291] = LexState.RED;
        tokenStyles[294] = LexState.COMMENT;
        tokenStyles[295] = LexState.COMMENT;
        tokenStyles[297] = LexState.COMMENT;
        tokenStyles[298] = LexState.COMMENT;
        tokenStyles[299] = LexState.COMMENT;
        tokenStyles[300] = LexState.COMMENT;
        tokenStyles[301] = LexState.HTAG;
        tokenStyles[303] = LexState.HTAG;
        tokenStyles[304] = LexState.COMMENT;
        tokenStyles[306] = LexState.HTAG;
        tokenStyles[307] = LexState.HTAG;
        tokenStyles[330] = LexState.RED;
        tokenStyles[329] = LexState.RED;
        tokenStyles[333] = LexState.WTAG;
        tokenStyles[334] = LexState.WTAG;
        tokenStyles[335] = LexState.HTAG;
        tokenStyles[336] = LexState.HTAG;
        tokenStyles[4] = LexState.JAVA_KEYWORD;
        tokenStyles[5] = LexState.JAVA_KEYWORD;
        tokenStyles[6] = LexState.JAVA_KEYWORD;
        tokenStyles[7] = LexState.JAVA_KEYWORD;
        tokenStyles[8] = LexState.JAVA_KEYWORD;
        tokenStyles[9] = LexState.JAVA_KEYWORD;
        tokenStyles[10] = LexState.JAVA_KEYWORD;
        tokenStyles[11] = LexState.JAVA_KEYWORD;
        tokenStyles[12] = LexState.JAVA_KEYWORD;
        tokenStyles[13] = LexState.JAVA_KEYWORD;
        tokenStyles[14] = LexState.JAVA_KEYWORD;
        tokenStyles[15] = LexState.JAVA_KEYWORD;
        tokenStyles[16] = LexState.JAVA_KEYWORD;
        tokenStyles[17] = LexState.JAVA_KEYWORD;
        tokenStyles[18] = LexState.JAVA_KEYWORD;
        tokenStyles[19] = LexState.JAVA_KEYWORD;
        tokenStyles[20] = LexState.JAVA_KEYWORD;
        tokenStyles[21] = LexState.JAVA_KEYWORD;
        tokenStyles[22] = LexState.JAVA_KEYWORD;
        tokenStyles[23] = LexState.JAVA_KEYWORD;
    }

    private static void pushMode(ParseState newMode)
    {
        modeStack[modeDepth++] = currentMode;
        currentMode = newMode;
    }

    private static void popMode()
    {
        currentMode = modeStack[--modeDepth];
    }

    static void includeSource(String redKey, Token includeToken)
    {
        // The index is the size of pendingNodes before the add, so the first include gets 0 and
        // the second 1, and deferredNodes and pendingNodes stay parallel lists holding this
        // include's token and key at that index.
        int charNumber = SourceContext.pendingNodes.size();
        SourceContext.deferredNodes.add(includeToken);
        SourceContext.pendingNodes.add(redKey);
        // Only the call is printed here; the method it calls is printed later by emitInclude.
        SourceContext.printLine((new StringBuilder()).append("$include").append(charNumber).append("($);").toString());
    }

    static void emitInclude(String redKey, Token withToken, int redContext)
    {
        // Clears state left by an earlier include so the tag flags and mode depth start fresh for
        // this file.
        afterKeywordTag = false;
        inCodeBlock = false;
        modeDepth = 0;
        // Example with '/' as separator: key a.b.page gives cellLength 3 and cellName .page;
        // replacing every dot gives a/b/page, and restoring index 3 gives a/b.page. The key needs
        // at least one dot, since lastIndexOf returns -1 otherwise and substring(-1) throws.
        int cellLength = redKey.lastIndexOf('.');
        String cellName = redKey.substring(cellLength);
        StringBuffer basePath;
        (basePath = new StringBuffer(redKey.replace('.', File.separatorChar))).setCharAt(cellLength, '.');
        String sourcePath;
        String normalizedSource;
        normalizedSource = (sourcePath = basePath.toString()).replace('\\', File.separatorChar);
        normalizedSource = normalizedSource.replace('\\', File.separatorChar);
        // Method header; the comment that follows carries basePath so the generated source shows
        // which file the body came from.
        SourceContext.printText((new StringBuilder()).append("private void $include").append(redContext).append("(PrintWriter $)").toString());
        SourceContext.printLine((new StringBuilder()).append("{/*include+").append(basePath).append("*/").toString());
        // Every branch below writes between this opening pre and the closing one at the end.
        SourceContext.printLine("rt.$o($,\"<pre>\");");
        // cellName keeps its leading dot. The extension picks the value passed as currentMode to
        // emitTokens and on to emitSpan: 3 for page and widget, 1 for java, 2 for html.
        if(cellName.equals(".page") || cellName.equals(".widget"))
        {
            pushMode(ParseState.in_HTML);
            emitTokens(normalizedSource, withToken, 3);
        } else
        if(cellName.equals(".java"))
        {
            pushMode(ParseState.in_Java);
            emitTokens(normalizedSource, withToken, 1);
        } else
        if(cellName.equals(".html"))
        {
            pushMode(ParseState.in_HTML);
            emitTokens(normalizedSource, withToken, 2);
        } else
        {
            // Any other extension is copied as escaped text, with no lexing and no spans.
            emitPlainText(normalizedSource, withToken);
        }
        SourceContext.printText("rt.$o($,\"</pre>\");");
        SourceContext.printLine((new StringBuilder()).append("/*include-").append(normalizedSource).append("*/}").toString());
    }

    private static void emitPlainText(String path, Token errorToken)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(path));
        }
        catch(FileNotFoundException e)
        {
            // A missing file is reported against the include token, and the generated method is
            // left with only the pre tags.
            Err.reportFileNotFound();
            Err.addArgument(path);
            Err.addToken(errorToken);
            Err.flushMessages();
            return;
        }
        try
        {
            String sharedEntryKey = null;
            // Each source line becomes one output call followed by rt.$l($), so line breaks come
            // from these calls rather than from the text.
            while((sharedEntryKey = reader.readLine()) != null)
            {
                SourceContext.printText("rt.$o($,\"");
                sharedEntryKey = escapeHtml(sharedEntryKey);
                SourceContext.printText(sharedEntryKey);
                SourceContext.printLine("\");rt.$l($);");
            }
        }
        catch(IOException e)
        {
            Err.reportIncludeReadError();
            Err.addArgument(path);
            Err.addToken(errorToken);
            Err.flushMessages();
        }
        finally
        {
            // Close failures are ignored, because the file has already been read or its error
            // reported.
            try { reader.close(); } catch(IOException e) { }
        }
    }

    // currentMode: 1 = Java source, 2 = HTML file, 3 = page or widget
    private static void emitSpan(String pageComponent, LexState os, int currentMode)
    {
        SourceContext.printText("rt.$o($,\"<SPAN class=");
        // A token reaches here as NOT_SET only when neither the table nor the mode chain in
        // emitTokens gave it a style. It then takes the file type's style: JAVA for 1,
        // HTML_DOCUMENT for 2 and 3.
        if(os == LexState.NOT_SET)
            if(currentMode == 1)
                os = LexState.JAVA;
            else
            if(currentMode == 2)
                os = LexState.HTML_DOCUMENT;
            else
            if(currentMode == 3)
                os = LexState.HTML_DOCUMENT;
            else
            if(!assertionsDisabled)
                throw new AssertionError();
        SourceContext.printText(styleNames[os.ordinal()]);
        SourceContext.printText(">");
        // Escaping keeps the token text from ending the generated string literal and from being
        // read as markup.
        pageComponent = escapeHtml(pageComponent);
        SourceContext.printText(pageComponent);
        SourceContext.printText("</SPAN>\");");
    }

    private static void emitTokens(String path, Token errorToken, int currentMode)
    {
        FileInputStream inputStream = null;
        try
        {
            SourceContext.debugTracer = null;
            Token currentToken = null;
            Token previousToken = null;
            inputStream = new FileInputStream(path);
            // The tokenizer is built the same way for every file type; currentMode only picks
            // emitSpan's fallback style.
            ParserTokenManager tokenizer = new ParserTokenManager(new CharStream(inputStream), 0);
            while(true)
            {
                previousToken = currentToken;
                currentToken = tokenizer.getNextToken();
                // A blank goes before tokens of kinds 293, 78, 291 and 289 unless they start the
                // file or follow kind 90 or 59. This test runs before the end check, but kind 0 is
                // not among these kinds, so no blank is added at end of file.
                if((currentToken.kind == 293 || currentToken.kind == 78 || currentToken.kind == 291 || currentToken.kind == 289) && previousToken != null && previousToken.kind != 90 && previousToken.kind != 59)
                    SourceContext.printText("rt.$blank($);");
                if(currentToken == null || currentToken.kind == 0)
                    break;
                // Kinds 60 and 61 become a generated line break instead of a span.
                if(currentToken.kind == 60 || currentToken.kind == 61)
                {
                    SourceContext.printLine("rt.$l($);");
                    continue;
                }
                if(currentToken.kind == 65)
                {
                    SourceContext.printLine("rt.$blank($);");
                    continue;
                }
                // Kind 351 text is written as is, with no escaping and no span.
                if(currentToken.kind == 351)
                {
                    SourceContext.printLine((new StringBuilder()).append("rt.$o($,\"").append(currentToken.image).append("\");").toString());
                    continue;
                }
                if(currentToken.kind == 86 || currentToken.kind == 85)
                {
                    // Kinds 85 and 86 are escaped, then passed through decodeUnicodeEscapes, and
                    // written without a span.
                    String message = currentToken.image;
                    message = escapeHtml(message);
                    message = decodeUnicodeEscapes(message);
                    SourceContext.printLine((new StringBuilder()).append("rt.$o($,\"").append(message).append("\");").toString());
                    continue;
                }
                // outputStyle starts as the table value. The chain below may change the mode, and
                // only its last branch fills in a NOT_SET style from the mode.
                int kind = currentToken.kind;
                LexState outputStyle = tokenStyles[kind];
                // Outside HTML text, kind 308 toggles quoted mode: the first one pushes in_quotes
                // and the next pops it, and both are styled QUOTED. Inside HTML text it changes no
                // mode and is styled as document text.
                if(kind == 308)
                {
                    if(IncludeWriter.currentMode != ParseState.in_HTML)
                    {
                        if(IncludeWriter.currentMode != ParseState.in_quotes)
                            pushMode(ParseState.in_quotes);
                        else
                            popMode();
                        outputStyle = LexState.QUOTED;
                    } else
                    {
                        outputStyle = LexState.HTML_DOCUMENT;
                    }
                } else if(IncludeWriter.currentMode == ParseState.in_quotes)
                    outputStyle = LexState.QUOTED;
                else if(kind == 335)
                {
                    // When a tag opens, afterKeywordTag and inCodeBlock are set from the tag's
                    // ordinal; they are read when the tag's kind 329 token arrives.
                    afterKeywordTag = false;
                    if(currentToken.ordinal >= 91 && currentToken.ordinal <= 104)
                        afterKeywordTag = true;
                    // The result holds until kind 329, or until a later tag or a kind 78 token
                    // changes it.
                    inCodeBlock = TagCodes.isKnownTag(currentToken.ordinal);
                    pushMode(ParseState.in_HTML_tag);
                } else
                if(kind == 76)
                    pushMode(ParseState.in_Hybrid_tag);
                else
                if(kind == 77)
                    pushMode(ParseState.in_Hybrid_tag);
                else
                if(kind == 303)
                    pushMode(ParseState.in_HTML_tag);
                else
                if(kind == 301)
                    popMode();
                else
                if(kind == 336)
                    popMode();
                else
                if(kind == 333)
                {
                    // Kinds 333, 72 and 75 clear inCodeBlock before entering a hybrid tag, so the
                    // 329 that ends the tag leads to in_HTML unless a kind 78 token inside the tag
                    // sets the flag again.
                    inCodeBlock = false;
                    pushMode(ParseState.in_Hybrid_tag);
                } else
                if(kind == 334)
                {
                    if(IncludeWriter.currentMode == ParseState.in_Hybrid_tag)
                        popMode();
                } else
                if(kind == 72)
                {
                    inCodeBlock = false;
                    pushMode(ParseState.in_Hybrid_tag);
                } else
                if(kind == 352)
                {
                    // Kind 352 enters in_EL. Kind 327 leaves it only while in_EL is current, so a
                    // 327 in any other mode changes nothing.
                    inCodeBlock = false;
                    pushMode(ParseState.in_EL);
                } else
                if(kind == 327)
                {
                    // Kinds 352 and 327 have no table entry and skip the mode fallback at the end
                    // of the chain, so emitSpan styles them by file type.
                    if(IncludeWriter.currentMode == ParseState.in_EL)
                        popMode();
                } else
                if(kind == 73)
                    popMode();
                else
                if(kind == 75)
                {
                    inCodeBlock = false;
                    pushMode(ParseState.in_Hybrid_tag);
                } else
                if(kind == 70)
                    popMode();
                else
                if(kind == 74)
                    pushMode(ParseState.in_Hybrid_tag);
                else
                if(kind == 78)
                {
                    // Kind 78 is expected only inside an HTML or hybrid tag; it marks the tag so
                    // that its 329 switches to in_Java.
                    if(!assertionsDisabled && IncludeWriter.currentMode != ParseState.in_HTML_tag && IncludeWriter.currentMode != ParseState.in_Hybrid_tag)
                        throw new AssertionError();
                    inCodeBlock = true;
                } else
                if(kind == 329)
                {
                    // Kind 329 ends the tag mode. Unless the tag had ordinal 91 to 104, it then
                    // pushes a content mode: in_Java when inCodeBlock is set, otherwise in_HTML.
                    // Example: a kind 335 tag with ordinal 95 sets afterKeywordTag, so its 329
                    // only pops.
                    popMode();
                    if(afterKeywordTag)
                    {
                        afterKeywordTag = false;
                    } else
                    {
                        if(inCodeBlock)
                        {
                            pushMode(ParseState.in_Java);
                            inCodeBlock = false;
                        } else
                        {
                            pushMode(ParseState.in_HTML);
                        }
                    }
                } else
                if(kind == 330)
                {
                    // Kind 330 pops the tag mode without pushing content.
                    afterKeywordTag = false;
                    popMode();
                } else
                if(outputStyle == LexState.NOT_SET)
                    if(IncludeWriter.currentMode == ParseState.in_Java)
                        outputStyle = LexState.JAVA;
                    else
                    if(IncludeWriter.currentMode == ParseState.in_EL)
                        outputStyle = LexState.JAVA;
                    else
                    if(IncludeWriter.currentMode == ParseState.in_HTML_tag)
                        outputStyle = LexState.in_HTAG;
                    else
                    if(IncludeWriter.currentMode == ParseState.in_Hybrid_tag)
                        outputStyle = LexState.in_WTAG;
                    else
                        outputStyle = LexState.HTML_DOCUMENT;
                // Tag tokens are split so the angle brackets get the RED style. Example: </div>
                // has tagEnd 5 and yields </, div and >, while <div yields < and div. The image
                // must be at least two characters long for charAt(1).
                if(outputStyle == LexState.HTAG || outputStyle == LexState.WTAG)
                {
                    int tagEnd = currentToken.image.length() - 1;
                    if(currentToken.image.charAt(1) == '/')
                    {
                        emitSpan("</", LexState.RED, currentMode);
                        emitSpan(currentToken.image.substring(2, tagEnd), outputStyle, currentMode);
                        emitSpan(">", LexState.RED, currentMode);
                    } else
                    {
                        emitSpan("<", LexState.RED, currentMode);
                        emitSpan(currentToken.image.substring(1), outputStyle, currentMode);
                    }
                } else
                if(outputStyle == LexState.COMMENT)
                    emitSpan(currentToken.image, LexState.COMMENT, currentMode);
                else
                    emitSpan(currentToken.image, outputStyle, currentMode);
            }
        }
        catch(TokenMgrError lexError)
        {
            // A lexer error is reported against the include token and also printed to standard
            // error; output already generated for earlier tokens stays in the method.
            Err.reportIncludeLexError();
            Err.addArgument(path);
            Err.addToken(errorToken);
            System.err.print(lexError);
        }
        catch(FileNotFoundException e)
        {
            Err.reportFileNotFound();
            Err.addArgument(path);
            Err.addToken(errorToken);
        }
        finally
        {
            try { if(inputStream != null) inputStream.close(); } catch(IOException e) { }
        }
        // Runs after success and after either caught failure, so queued messages are always
        // flushed.
        Err.flushMessages();
    }

    /**
     * The result is embedded in a Java string literal in generated code. Markup characters become
     * entities and backslashes are doubled. A newline closes the current rt.$o call, adds rt.$l($)
     * and opens a new call. Example: a<b becomes a&lt;b.
     */
    private static String escapeHtml(String word)
    {
        StringBuffer lexemeText = new StringBuffer();
        int length = word.length();
        for(int i = 0; i < length; i++)
        {
            char ch;
            if((ch = word.charAt(i)) == '<')
                lexemeText.append("&lt;");
            else
            if(ch == '>')
                lexemeText.append("&gt;");
            else
            if(ch == '&')
                lexemeText.append("&amp;");
            else
            if(ch == '"')
                lexemeText.append("&quot;");
            else
            if(ch == '"')
                lexemeText.append("\\\"");
            else
            if(ch == '\\')
                lexemeText.append("\\\\");
            else
            if(ch == '\n')
                lexemeText.append("\");rt.$l($);\nrt.$o($,\"");
            else
                lexemeText.append(ch);
        }

        return lexemeText.toString();
    }

    // Turns \\uXXXX sequences into their characters; any other backslash pair keeps only its second character
    private static String decodeUnicodeEscapes(String word)
    {
        int l = word.length();
        int i = 0;
        StringBuffer decodedText = new StringBuffer(l);
        while(i < l)
        {
            char ch;
            // A backslash counts as an escape only when another character follows it; a trailing
            // backslash is copied as is.
            boolean escaped = (ch = word.charAt(i++)) == '\\' && i < l;
            if(escaped && (ch = word.charAt(i++)) == 'u')
            {
                int code;
                ch = (char)(code = Integer.parseInt(word.substring(i, i + 4), 16));
                i += 4;
            } else if(escaped)
                decodedText.append('\\');
            decodedText.append(ch);
        }

        return decodedText.toString();
    }

}
