/*
 * Names six parsing contexts: inside an HTML tag, a Hybrid tag, Java, HTML, quotes or EL.
 */
package com.DalvoVo;

enum ParseState {
    in_HTML_tag,
    in_Hybrid_tag,
    in_Java,
    in_HTML,
    in_quotes,
    in_EL,
	;
}
