/*
 * Orders source tokens for printing. A token in a file ending ".widget" comes before one in a file
 * ending ".page", and other files go in string order of their full names. Tokens within one file
 * are ordered by begin line, begin column, end line, then end column.
 */
package com.DalvoVo;

import java.util.Comparator;

final class TokenOrderComparator implements Comparator {
    /**
     * The record argument is not kept; ordering depends only on the two tokens compared.
     */
    TokenOrderComparator(ErrorRecord obj) {}

    @Override
    public final boolean equals(Object that) {
        return true;
    }

    @Override
    public final int compare(Object x, Object y) {
        Token token1 = (Token) x;
        Token token2 = (Token) y;
        Token theToken1 = token1;
        if (token1.fileName.endsWith(".widget")
                && token2.fileName.endsWith(".page"))
            return -1;
        if (token2.fileName.endsWith(".widget")
                && theToken1.fileName.endsWith(".page"))
            return 1;
        if (!theToken1.fileName.equals(token2.fileName))
            return theToken1.fileName.compareTo(token2.fileName);
        if (theToken1.beginLine < token2.beginLine)
            return -1;
        else if (theToken1.beginLine > token2.beginLine)
            return 1;
        else
            // the same line
            if (theToken1.beginColumn < token2.beginColumn)
                return -1;
            else if (theToken1.beginColumn > token2.beginColumn)
                return 1;
            else
                // the same beginning
                if (theToken1.endLine < token2.endLine)
                    return -1;
                else if (theToken1.endLine > token2.endLine)
                    return 1;
                else
                    // the same end line
                    if (theToken1.endColumn < token2.endColumn)
                        return -1;
                    else if (theToken1.endColumn > token2.endColumn)
                        return 1;
                    else
                        // exactly same location
                        return 0;
    }
}
