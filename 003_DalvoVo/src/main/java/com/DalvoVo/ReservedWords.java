package com.DalvoVo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores token text and reserved-word caches. */
final class ReservedWords implements Emittable {

    /**
     * indexed token lookup table.
     */
    static String[] tokenText;

    private static Set htmlTagNames;

    private static Set reservedWords;

    private static boolean[] filled;

    /**
     * Must run before isReserved, storeText or isHtmlTagName; until then the sets and arrays are
     * null.
     */
    static void init() {
        htmlTagNames = new HashSet();
        reservedWords = new HashSet();
        reservedWords.add("WIDGET");
        reservedWords.add("SLOT");
        reservedWords.add("ATTR");
        reservedWords.add("WIDGET");
        reservedWords.add("HYBRID");
        reservedWords.add("INCLUDE");
        reservedWords.add("RECURSION");
        // Token kinds must stay below 1000.
        tokenText = new String[1000];
        filled = new boolean[1000];
        for (int index = 0; index < 1000; index++) {
            tokenText[index] = null;
            filled[index] = false;
        }

    }

    /**
     * Checks whether the given text belongs to the fixed keyword set.
     */
    static boolean isReserved(String word) {
        return reservedWords.contains(word.toUpperCase());
    }

    /**
     * Stores the canonical image for a token kind and records HTML tag names. */
    static void storeText(String text, int type) {
        // The first text stored for a kind wins; later calls are ignored.
        if (filled[type]) {
            return;
        }
        filled[type] = true;
        if (type >= 91 && type <= 189) {
            // For kinds 91–189, the HTML tag name is the text without its last character.
            String tagName = text.substring(0, text.length() - 1);
            htmlTagNames.add(tagName);
        }
        tokenText[type] = text;
    }

    /**
     * Returns true when the identifier is an HTML tag name. */
    static boolean isHtmlTagName(String word) {
        // The word is upper-cased before lookup, so only names stored in upper case can match.
        return htmlTagNames.contains(word.toUpperCase());
    }


}
