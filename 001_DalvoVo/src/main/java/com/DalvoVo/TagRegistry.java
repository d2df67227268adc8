package com.DalvoVo;

import java.util.HashSet;
import java.util.Set;

/***************************************************************************
 *
 *   Static utilities for the tag tree
 *    
 ***************************************************************************/
class TagRegistry implements ParseStateConstants {

    static String values[];
    private static Set trimmedNames;
    private static Set keywords;
    private static boolean filled[];

    /**
     * Bootstrap the registry. Build the list of keywords and clear the
     * stored token values.
     */
    static void init () {

        trimmedNames = new HashSet();
        keywords = new HashSet();

        keywords.add("WIDGET");
        keywords.add("SLOT");
        keywords.add("ATTR");
        keywords.add("WIDGET");
        keywords.add("HYBRID");
        keywords.add("INCLUDE");
        keywords.add("RECURSION");
        values = new String[1000];
        filled = new boolean[1000];
        for (int i = 0; i < 1000; i++) {
            values[i] = null;
            filled[i] = false;
        }
    }

    /**
     * Check if a tag name is a known keyword
     */
    static boolean isKeyword(String name) {
        return keywords.contains(name.toUpperCase());
    }

    /**
     * Register a token value. Values in the tag range are also recorded
     * without their last character
     */
    static void store(String input, int index) {
        // Only the first value stored for an index is kept; later calls with the same index return
        // at once. The index must lie in 0..999, the size of both arrays.
        if (filled[index])
            return;
        else
            filled[index] = true;

        int len;

        // Indices 91 through 190 also record the value minus its last character, so "abc" is
        // recorded as "ab". Such input needs at least one character.
        if (index >= 91 && index <= 190) {
            len = input.length();
            trimmedNames.add(input.substring(0, len - 1));
        }
        values[index] = input;
    }

    /**
     * Check if a tag is a reserved HTML tag
     */
    static boolean isKnownName(String input) {
        // The input is upper-cased but stored names are kept as given, so only names stored in
        // upper case can match.
        return trimmedNames.contains(input.toUpperCase());
    }

    /**
     * Check if a token kind is one of the special tag tokens
     */
    static boolean isSpecialToken(int kind) {
        switch (kind) {
        case 161:
        case 119:
        case 136:
        case 141:
        case 175:
        case 149:
        case 156:
        case 178:
        case 179:
        case 180:
        case 186:
        case 187:
            return true;
        default:
            return false;
        }
    }
}
