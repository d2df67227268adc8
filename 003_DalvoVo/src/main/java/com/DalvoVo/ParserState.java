/*
 * Checks the nesting of the token stream one token at a time. handleToken pushes opening tokens on
 * a static stack and pops them on their closers, reports problems through Err, and throws
 * ParseAbortError on the first mismatch or when input ends with tokens still open. In Java mode
 * only three bracket pairs are tracked. Otherwise tag tokens are tracked, and closers are matched
 * by tag name in checkMatchingToken. All state is static, so constructing an instance resets the
 * stack and sets the mode for the next run; peekToken shows the innermost open token.
 */
package com.DalvoVo;

final class ParserState implements Emittable
{

    static Token peekToken()
    {
        // Returns null when nothing is open.
        if(stackSize == 0)
            return null;
        else
            return tokenStack[stackSize - 1];
    }

    ParserState(boolean havePunct)
    {
        stackSize = 0;
        javaMode = havePunct;
    }

    static void handleToken(Token thisToken)
    {
        // inBlockStart lasts exactly one token: it is read and cleared first, so only the token
        // right after kind 74, 76 or 77 sees it.
        boolean wasBlockStart = inBlockStart;
        inBlockStart = false;
        // A null token is treated as end of input.
        if(thisToken == null)
        {
            thisToken = new Token();
            thisToken.kind = 0;
            thisToken.image = "EOF";
        }
        int id = thisToken.kind;
        if(id == 0)
        {
            // At end of input an unfinished script block or page block is reported first. With
            // nothing open, parsing aborts only if one of those was reported.
            boolean endedInScriptlet = false;
            if(SourceContext.currentBlockToken != null)
            {
                Err.reportUnclosedScript();
                Err.addToken(SourceContext.lastSignificantToken);
                endedInScriptlet = true;
            } else
            if(SourceContext.inPageBlock)
            {
                Err.reportUnclosedJavaComment();
                Err.addToken(SourceContext.lastSignificantToken);
                endedInScriptlet = true;
            }
            if(stackSize == 0)
            {
                if(endedInScriptlet)
                    throw new ParseAbortError();
                else
                    return;
            }
            if(stackSize > 0)
            {
                // The innermost open token gets the main message, chosen by whether it is kind
                // 307, by the mode and by any unfinished block. Each outer open token, from the
                // bottom of the stack up, then gets an unclosed message, and parsing always
                // aborts.
                Token lastOpen = tokenStack[stackSize - 1];
                if(lastOpen.kind == 307)
                {
                    if(endedInScriptlet)
                        Err.reportUnclosedOpeningTag();
                    else
                        Err.reportHtmlCommentUnterminated();
                } else
                if(javaMode)
                {
                    if(endedInScriptlet)
                        Err.reportUnclosedOpeningBracket();
                    else
                        Err.reportUnclosedBracket();
                } else
                if(endedInScriptlet)
                    Err.reportUnclosedOpeningTag();
                else
                    Err.reportUnclosedOpeningTagStrict();
                Err.addArgument(lastOpen.image);
                Err.addToken(lastOpen);
                for(int prevPos = 0; prevPos < stackSize - 1; prevPos++)
                {
                    if(javaMode)
                        Err.reportUnclosedOpeningBracket();
                    else
                        Err.reportUnclosedOpeningTag();
                    Err.addArgument(tokenStack[prevPos].image);
                    Err.addToken(tokenStack[prevPos]);
                }

                throw new ParseAbortError();
            }
        }
        // With an empty stack in Java mode, an opener is pushed at once and a closer aborts, so
        // the pops below never go under zero. In tag mode, closers of kinds 70, 73, 230, 306, 334
        // and 336 abort the same way.
        if(stackSize == 0)
        {
            if(javaMode)
            {
                switch(id)
                {
                case 318:
                case 319:
                case 322:
                    tokenStack[stackSize++] = thisToken;
                    return;

                case 320:
                case 323:
                case 327:
                    Err.reportUnexpectedClosingBracket();
                    Err.addArgument(thisToken.image);
                    Err.addToken(thisToken);
                    throw new ParseAbortError();
                }
            } else
            {
                switch(id)
                {
                case 70:
                case 73:
                case 230: 
                case 306: 
                case 334: 
                case 336: 
                    Err.reportUnexpectedClosingTag();
                    Err.addArgument(thisToken.image);
                    Err.addToken(thisToken);
                    throw new ParseAbortError();

                case 329: 
                    return;

                case 330: 
                    // No opener to pop: the switch below reports a "/>" that ends <script.
                    break;
                }
            }
        }
        if(javaMode)
        {
            Token peekToken;
            // Pairs: 320 closes 319, 323 closes 322 and 327 closes 318; any other token is ignored
            // in Java mode. Example: 319 followed by 323 pops 319, finds it is not 322 and reports
            // a mismatch.
            switch(thisToken.kind)
            {
            case 318:
            case 319:
            case 322:
                tokenStack[stackSize++] = thisToken;
                return;

            case 320:
                // The opener is popped before it is compared, so the unclosed list below covers
                // only the tokens beneath it.
                stackSize--;
                peekToken = tokenStack[stackSize];
                if(peekToken.kind == 319)
                    return;
                break;

            case 323:
                stackSize--;
                peekToken = tokenStack[stackSize];
                if(peekToken.kind == 322)
                    return;
                break;

            case 327:
                stackSize--;
                peekToken = tokenStack[stackSize];
                if(peekToken.kind == 318)
                    return;
                break;

            default:
                return;
            }
            Err.reportBracketMismatch();
            Err.addArgument(thisToken.image);
            Err.addArgument(peekToken.image);
            Err.addToken(thisToken);
            Err.addToken(peekToken);
            for(int prevPos = 0; prevPos < stackSize; prevPos++)
            {
                Err.reportUnclosedOpeningBracket();
                Err.addArgument(tokenStack[prevPos].image);
                Err.addToken(tokenStack[prevPos]);
            }

            throw new ParseAbortError();
        }
        // A 329 right after kind 74, 76 or 77 is handled as 330, which pops that opener. Example:
        // 76 is pushed and sets inBlockStart, then the next token, 329, becomes 330 and stackSize
        // drops back.
        if(id == 329 && wasBlockStart)
            id = 330;
        switch(id)
        {
        // A closing tag must match the innermost opener before that opener is popped.
        case 70:
        case 73:
        case 306: 
        case 230: 
        case 336: 
            checkMatchingToken(thisToken);
            stackSize--;
            return;

        case 72:
        case 75:
        case 131: 
        case 307: 
        case 335: 
            tokenStack[stackSize++] = thisToken;
            return;

        case 74:
        case 76:
        case 77:
            inBlockStart = true;
            tokenStack[stackSize++] = thisToken;
            return;

        case 333: 
            tokenStack[stackSize++] = thisToken;
            return;

        case 334: 
            checkMatchingToken(thisToken);
            stackSize--;
            return;

        case 330: 
            // While a script block is open, a 330 is an error; otherwise it pops the innermost
            // opener.
            if(SourceContext.currentBlockToken != null)
            {
                if(!assertionsDisabled)
                    throw new AssertionError("4097");
                Err.reportHtmlTagNotPaired();
                Err.addToken(SourceContext.currentBlockToken);
                Err.addArgument(SourceContext.currentBlockToken.image.substring(1));
                throw new ParseAbortError();
            } else
            {
                stackSize--;
                return;
            }

        // A plain 329 changes nothing in tag mode.
        case 329: 
            return;
        }
    }

    private static void checkMatchingToken(Token newToken)
    {
        Token lastOpen = tokenStack[stackSize - 1];
        // Kind 306 always closes kind 307, whatever the names. Any other pair needs equal
        // getTagName results, and a mismatch lists every outer opener before aborting.
        if(lastOpen.kind == 307 && newToken.kind == 306)
            return;
        if(lastOpen.getTagName().equals(newToken.getTagName()))
            return;
        Err.reportClosingTagMismatch();
        Err.addArgument(newToken.image);
        Err.addArgument(lastOpen.image);
        Err.addToken(newToken);
        Err.addToken(lastOpen);
        for(int prevPos = 0; prevPos < stackSize - 1; prevPos++)
        {
            Err.reportUnclosedOpeningTag();
            Err.addArgument(tokenStack[prevPos].image);
            Err.addToken(tokenStack[prevPos]);
        }

        throw new ParseAbortError();
    }

    private static boolean assertionsDisabled = !ParserState.class.desiredAssertionStatus();
    private static boolean flagged = false;
    /**
     * Holds at most 1000 open tokens; one more throws ArrayIndexOutOfBoundsException.
     */
    private static Token tokenStack[] = new Token[1000];
    private static int stackSize = 0;
    private static boolean inBlockStart = false;
    private static boolean javaMode = false;

}
