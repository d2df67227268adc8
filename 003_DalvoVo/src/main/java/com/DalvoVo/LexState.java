/*
 * Names eleven lexer states, covering tags, comments, Java, quoted text and NOT_SET.
 */
package com.DalvoVo;

enum LexState {
  HTAG,

  in_HTAG,

  COMMENT,

  HTML_DOCUMENT,

  JAVA,

  JAVA_KEYWORD,

  WTAG,

  in_WTAG,

  RED,

  QUOTED,

  NOT_SET

} // LexState
