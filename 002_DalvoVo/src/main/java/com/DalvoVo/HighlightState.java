package com.DalvoVo;

/** Used when using the jsp_html window. */

enum HighlightState
	{ HTAG, in_HTAG, COMMENT, HTML_DOCUMENT, JAVA, JAVA_KEYWORD, WTAG, in_WTAG, RED, QUOTED, NOT_SET
	}
