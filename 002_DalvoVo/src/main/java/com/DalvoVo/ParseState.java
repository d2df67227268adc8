/*
 * Lists five parse contexts: HTML tag, Hybrid tag, Java, HTML and quotes.
 */
package com.DalvoVo;

enum ParseState {
    in_HTML_tag,
    in_Hybrid_tag,
    in_Java,
    in_HTML,
    in_quotes
};
