/*
 * Parser error whose message, when built by the three-argument constructor, echoes the tokens
 * found after currentToken and lists each expected token sequence, using tokenImage for display
 * text. The no-argument form carries no such data and falls back to the standard Exception
 * message.
 */
package com.DalvoVo;

public final class ParseException extends Exception
{
   
  /**
   * The message prints tokens starting from this token's next link and takes the line and column
   * from that next token.
   */
  public Token currentToken; 
  private int[][] expectedTokenSequences; 
  private String[] tokenImage; 
  /**
   * The line ending comes from the line.separator property and defaults to a newline.
   */
  private String eol = System.getProperty("line.separator", "\n"); 
  
  private boolean specialConstructor;

  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal)
  {
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException()
  {
      // With this constructor, getMessage returns the inherited message, which is null because
      // none is passed.
      specialConstructor = false;
  }
  
  @Override
  public final String getMessage()
  {
    if (!specialConstructor)
    {
       return super.getMessage();
    }
    
    StringBuffer expected = new StringBuffer();
    // Length of the longest expected sequence, which caps how many found tokens are echoed.
    int maxSize = 0;
    
    for (int i = 0; i < expectedTokenSequences.length; i++)
    {
      if (maxSize < expectedTokenSequences[i].length)
        maxSize = expectedTokenSequences[i].length;
        
      for (int j = 0; j < expectedTokenSequences[i].length; j++)
      {
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(" ");
      }
      
      // A sequence not ending in kind 0 could continue, so it gets an ellipsis; for example, {3,
      // 9} prints tokenImage[3], tokenImage[9], then ...
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1]!=0) 
         expected.append("...");
         
      expected.append(eol).append("    ");
    }
    
    String retval = "Encountered \"";
    // Printing starts at currentToken.next and follows next links; a kind 0 token prints
    // tokenImage[0] and stops.
    Token tok = currentToken.next; 
    
    for (int i = 0; i < maxSize; i++)
    {
      if (i!=0) 
         retval += " ";
         
      if (tok.kind==0)
      {
        retval += tokenImage[0];
      	break;
      }
      
      retval += addEscapes(tok.image);
      tok = tok.next;
    }
    
    retval += "\"";
    retval += " at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
    retval += "." + eol;
    
    // The header is singular only when exactly one sequence is expected.
    if (expectedTokenSequences.length == 1)
       retval += "Was expecting:" + eol + "    ";
    else
       retval += "Was expecting one of:" + eol + "    ";
       
    retval += expected.toString();
    
    return retval;
  }

  /**
   * Escapes a token image for display. NUL characters are dropped, common control characters,
   * quotes and backslash get backslash escapes, and other characters outside 0x20 to 0x7e become a
   * four-digit lowercase hex escape; for example, char 0xE9 gives 0000e9, which is trimmed to
   * 00e9.
   */
  private static String addEscapes(String str)
  {
    StringBuffer retval = new StringBuffer();
    char ch;
    
    for (int i = 0; i < str.length(); i++)
    {
      switch (str.charAt(i))
      { 
        case 0:
          continue;
        case '\b':
          retval.append("\\b");
          continue;
        case '\t':
          retval.append("\\t");
          continue;
        case '\n':
          retval.append("\\n");
          continue;
        case '\f':
          retval.append("\\f");
          continue;
        case '\r':
          retval.append("\\r");
          continue;
        case '\"':
          retval.append("\\\"");
          continue;
        case '\'':
          retval.append("\\\'");
          continue;
        case '\\':
          retval.append("\\\\");
          continue;
        default:
          if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
          {
            String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u" + s.substring(s.length() - 4, s.length()));
          }
          else
          {
            retval.append(ch);
          }
          continue;
      }
    }
    
    return retval.toString();
  }
}
