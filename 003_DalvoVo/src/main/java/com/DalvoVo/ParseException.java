/*
 * Parse error that, when built from the current token, the expected token sequences and the token
 * images, formats a message naming the tokens found and the alternatives expected; the no-argument
 * form keeps the superclass message.
 */
package com.DalvoVo;

public final class ParseException extends Exception
{

    /**
     * True only after the three-argument constructor; getMessage uses it to choose between the
     * formatted message and the plain one.
     */
    private boolean specified;
    public Token currentToken;
    private int expectedTokens[][];
    private String tokenImages[];
    private String lineSeparator = System.getProperty("line.separator", "\n");

    public ParseException(Token currentToken, int expectedTokens[][], String tokenImages[])
    {
        super("");
        specified = true;
        this.currentToken = currentToken;
        this.expectedTokens = expectedTokens;
        this.tokenImages = tokenImages;
    }

    public ParseException()
    {
        specified = false;
    }

    @Override
    public final String getMessage()
    {
        if(!specified)
            return super.getMessage();
        StringBuffer expected = new StringBuffer();
        int maxSize = 0;
        // Each row of expectedTokens is one expected sequence and is written on its own line;
        // maxSize keeps the longest row's length, which sets how many found tokens are shown.
        for(int i = 0; i < expectedTokens.length; i++)
        {
            if(maxSize < expectedTokens[i].length)
                maxSize = expectedTokens[i].length;
            for(int j = 0; j < expectedTokens[i].length; j++)
                expected.append(tokenImages[expectedTokens[i][j]]).append(" ");

            // A row not ending in kind 0 gets ... after it. Example: rows {5} and {7,8} print the
            // image of 5 and then the images of 7 and 8, each followed by ..., and maxSize is 2.
            if(expectedTokens[i][expectedTokens[i].length - 1] != 0)
                expected.append("...");
            expected.append(lineSeparator).append("    ");
        }

        String retval = "Encountered \"";
        // Found tokens start at currentToken.next, the first token not consumed; printing stops
        // early at kind 0, which is shown as tokenImages[0].
        Token tok = currentToken.next;
        for(int i = 0; i < maxSize; i++)
        {
            if(i != 0)
                retval += " ";
            if(tok.kind == 0)
            {
                retval += tokenImages[0];
                break;
            }
            retval += escapeForDisplay(tok.image);
            tok = tok.next;
        }

        // Line and column also come from currentToken.next.
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + lineSeparator;
        if(expectedTokens.length == 1)
            retval += "Was expecting:" + lineSeparator + "    ";
        else
            retval += "Was expecting one of:" + lineSeparator + "    ";
        retval += expected.toString();
        return retval;
    }

    private static String escapeForDisplay(String word)
    {
        StringBuffer displayWord = new StringBuffer();
        for(int l = 0; l < word.length(); l++)
            switch(word.charAt(l))
            {
            case 0: // '\0'
                break;

            case 8: // '\b'
                displayWord.append("\\b");
                break;

            case 9: // '\t'
                displayWord.append("\\t");
                break;

            case 10: // '\n'
                displayWord.append("\\n");
                break;

            case 12: // '\f'
                displayWord.append("\\f");
                break;

            case 13: // '\r'
                displayWord.append("\\r");
                break;

            case 34: // '"'
                displayWord.append("\\\"");
                break;

            case 39: // '\''
                displayWord.append("\\'");
                break;

            case 92: // '\\'
                displayWord.append("\\\\");
                break;

            default:
                char ch;
                if((ch = word.charAt(l)) < ' ' || ch > '~')
                {
                    String s = "0000" + Integer.toString(ch, 16);
                    displayWord.append("\\u" + s.substring(s.length() - 4, s.length()));
                    break;
                }
                displayWord.append(ch);
                break;
            }

        return displayWord.toString();
    }
}
