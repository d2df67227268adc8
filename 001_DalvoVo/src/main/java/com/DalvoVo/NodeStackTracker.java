/*
 * Checks that opening and closing tokens nest correctly as checkAndPush receives them one at a
 * time, keeping each open token on a stack held in static fields, so all instances share one
 * stack. Constructing a tracker resets the depth and picks tree mode, where three bracket pairs
 * are matched, or tag mode, where tag names are compared and the script and comment state in
 * GeneratorState is consulted. Each token is pushed, popped after a match check, or ignored. A
 * mismatch, an unexpected close, or end of input with items still open is reported through Err and
 * ends with FatalError.
 */
package com.DalvoVo;

final class NodeStackTracker implements ParseStateConstants
{
  private static boolean initialized = false;
  /**
   * Open tokens with the outermost at index 0; capacity is fixed at 1000 entries.
   */
  private static Token[] nodeStack = new Token[1000];
  private static int stackSize = 0;
  private static boolean inSpecialNode = false;
  private static boolean treeMode = false;
  
  /**
   * Returns the innermost open token, or null when nothing is open.
   */
  static Token peekNode()
  {
    return stackSize == 0 ? null : nodeStack[stackSize - 1];
  }

  /**
   * Both fields are static, so this resets the depth and sets the mode for every later call on any
   * instance.
   */
  NodeStackTracker(boolean treeModeVal)
  {
    stackSize = 0;
    treeMode = treeModeVal;
  }

  static void checkAndPush(Token node)
  {
    // The special flag is read and then cleared, so a push of kind 74, 76 or 77 affects only the
    // very next token.
    boolean wasInSpecial = inSpecialNode;
    Token closingNode = null;

    inSpecialNode = false;
    
    // A null token is treated as end of input, and the image EOF is used in any report.
    if(node==null)
    {
      node = new Token();
      node.kind = 0;
      node.image = "EOF";
    }

    int kind = node.kind;
    
    // kind 0 marks the end of input
    if (kind == 0) 
    {
      boolean isUnclosed = false;
      
      // A script tag recorded as open outside its start tag, or an open comment, marks the input
      // as unclosed; only the first of the two is reported.
      if(GeneratorState.openScriptTag != null && GeneratorState.inScriptStartTag == false) 
      {
        isUnclosed = true;
        
        Err.errScriptNotClosed();
        Err.addArgument(GeneratorState.getCurrentFilePath());
      }
      else if(GeneratorState.inComment) 
      {
        isUnclosed = true;
        
        Err.errCommentNotClosed();
        Err.addArgument(GeneratorState.getCurrentFilePath());
      }
      
      // With nothing on the stack, end of input is fatal only if a script or comment was left
      // open.
      if(stackSize==0) 
      {
        if(isUnclosed==true)
           throw new FatalError();
        
        return;
      }
      
      if(stackSize>0) 
      {
        // The innermost token is reported first; the wording depends on its kind, the mode, and
        // whether a script or comment was also left open.
        Token lastNode = nodeStack[stackSize-1];
        
        if(lastNode.kind==309) 
        {
          if(isUnclosed==true)
             Err.errOpeningTagNotClosed();
          else
             Err.errHtmlCommentUnterminated();
        }
        else if(treeMode == true) 
        {
          if(isUnclosed==true)
             Err.errOpeningBracketNotClosed();
          else
             Err.errBracketNotClosed();
        }
        else 
        {
          if(isUnclosed==true)
             Err.errOpeningTagNotClosed();
          else
             Err.errOpeningTagNotClosedAlt();
        }
        
        Err.addArgument(lastNode.image);
        Err.addSpan(lastNode);
        
        // The remaining entries are then reported from the outermost inward, and end of input with
        // anything open always ends in FatalError.
        for(int i=0; i<stackSize-1; i++) 
        {
          if(treeMode == false)
             Err.errOpeningTagNotClosed();
          else
             Err.errOpeningBracketNotClosed();
          
          Err.addArgument(nodeStack[i].image);
          Err.addSpan(nodeStack[i]);
        }
        throw new FatalError();
      }
    }
    
    // With nothing open, every closing kind is fatal in both modes, and in tag mode a 331 is
    // ignored.
    if(stackSize==0) 
    {
      if( treeMode )
      {
        switch(kind) 
        {
          case 320:
          case 321:
          case 324:
            nodeStack[stackSize++] = node;
            return;

          // Because an empty stack is rejected here, each pop in the tree-mode switch below always
          // has an entry to take.
          case 322:
          case 325:
          case 329:
            Err.errClosingBracket();
            Err.addArgument(node.image);
            Err.addSpan(node);
            throw new FatalError();

          default:
            break;
        }
      }
      else
      {
        switch(kind) 
        {
          case 70:
          case 73:
          case 232:
          case 308:
          case 336:
          case 338:
            Err.errClosingTagUnexpected();
            Err.addArgument(node.image);
            Err.addSpan(node);
            throw new FatalError();

          case 331:
            return;
            
          // With nothing open, a 332 can only end a <script tag, which the check below reports.
          case 332:
            break;

          default: 
            break;
        }
      }
    }

    if(treeMode == true)
    {
      // Pairs are 322 closing 321, 325 closing 324, and 329 closing 320. The top is popped before
      // the check, so on a mismatch it is not listed among the unclosed entries. Any other kind is
      // ignored.
      switch(node.kind) 
      {
        case 320:
        case 321:
        case 324:
          nodeStack[stackSize++] = node;
          return;

        case 322:
          stackSize--;
          closingNode = nodeStack[stackSize];
          
          if(closingNode.kind==321) 
             return;
          
          break;

        case 325:
          stackSize--;
          closingNode = nodeStack[stackSize];
          
          if(closingNode.kind==324) 
             return;
          
          break;

        case 329:
          stackSize--;
          closingNode = nodeStack[stackSize];
          
          if(closingNode.kind==320) 
             return;
          
          break;
          
        default:
          return; 
      }
      
      // For example, with stack [320, 321] a 325 pops 321, is reported against 321, and then 320
      // is reported as unclosed.
      Err.errBracketMismatch();
      Err.addArgument(node.image);
      Err.addArgument(closingNode.image);
      Err.addSpan(node);
      Err.addSpan(closingNode);
      
      for(int i=0; i<stackSize; i++) 
      {
        Err.errOpeningBracketNotClosed();
        Err.addArgument(nodeStack[i].image);
        Err.addSpan(nodeStack[i]);
      }
      throw new FatalError();
    }

    // inside a special node, kind 331 is handled like kind 332
    if(kind == 331 && wasInSpecial)
       kind = 332;

    // In tag mode, openers are pushed and closers are checked against the top and popped; kinds
    // not listed leave the stack unchanged.
    switch(kind) 
    {
      case 72:
      case 75:
      case 309:
      case 132:
      case 337:
        nodeStack[stackSize++] = node;
        return;

      case 331:
        return;

      case 332:
        // A 332 that ends a script start tag, as in <script ... />, is fatal.
        if(GeneratorState.openScriptTag!=null && GeneratorState.inScriptStartTag==true) 
        {
          Err.errHtmlTagNeedsBothTags();
          Err.addSpan( GeneratorState.openScriptTag );
          Err.addSpan( node );
          Err.addArgument( GeneratorState.openScriptTag.image.substring(1) );
          throw new FatalError();
        }
        // Otherwise the 332 pops the innermost open token without a name check.
        stackSize--;
        return;

      case 335:
        nodeStack[stackSize++] = node;
        return;

      case 74:
      case 76:
      case 77:
        // Pushing one of these arms the special flag, so a 331 arriving next closes it as a 332.
        inSpecialNode = true;
        nodeStack[stackSize++] = node;
        return;

      case 70:
      case 73:
      case 308:
      case 232:
      case 338:
        // checkMatchingClose throws on a mismatch, so the pop happens only after a match; the
        // empty-stack case was already rejected above.
        checkMatchingClose(node);
        stackSize--;
        return;

      case 336:
        checkMatchingClose(node);
        stackSize--;
        return;
    }
  }

  /**
   * Compares the closing token with the innermost open one by getTagName, and a kind 308 always
   * closes a kind 309. It needs at least one open entry.
   */
  private static void checkMatchingClose(Token node)
  {
    Token topNode = nodeStack[stackSize-1];

    if(topNode.kind==309 && node.kind==308) 
       return; 
    
    if(!topNode.getTagName().equals(node.getTagName()))
    {
      Err.errClosingTagMismatch();
      Err.addArgument(node.image);
      Err.addArgument(topNode.image);
      Err.addSpan(node);
      Err.addSpan(topNode);
      
      // Entries below the top are reported as unclosed, outermost first.
      for(int i=0; i<stackSize-1; i++) 
      {
        Err.errOpeningTagNotClosed();
        Err.addArgument(nodeStack[i].image);
        Err.addSpan(nodeStack[i]);
      }
      throw new FatalError();
    }
  }
}
