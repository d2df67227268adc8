/*
 * Rewrites the tokens of one parse node into a new linked list of copies, which an Emitter parser
 * then reads through getNextToken. The constructor walks from source.start to source.end. Some
 * child node kinds are skipped, a PcdataNode child passes on its start token, and any other child
 * becomes one placeholder token. Bracketed or quoted runs merge into one kind-45 token, and
 * kind-296 tokens with image index 314 or 315 are split. An EOF token always closes the list, so
 * parse() must be called after construction.
 */
package com.DalvoVo;

class TokenWalker extends EmitterTokenManager {

  private ParseNode source;
  
  private int childCount;
  private ParseNode currentChild = null;
  /**
   * pendingHead and pendingTail hold the emitted queue; cursor is the walk position; pendingToken
   * is the opener of an unfinished run.
   */
  private Token pendingHead = null, pendingTail = null, cursor = null, pendingToken = null;
  private int childIndex = -1;
  
  private boolean inBracket = false, inQuote = false; // True while we're
  // inside a bracketed or quoted identifier
  
  private boolean flowMode = OptionParser.isOptionSet("flow");
  private boolean restMode = OptionParser.isOptionSet("rest");
  
  /**
   * Starts at source.start, so an EOF token can be positioned even when nothing was emitted.
   */
  private Token lastToken;
  
  TokenWalker(ParseNode tree) {
    assert(tree instanceof NodeType11 || tree instanceof CastNode);
    source = tree;
    lastToken = source.start;
    assert(lastToken != null);
    childCount = source.childCount();
    if(childCount > 0) {
      currentChild = (ParseNode)source.getChild(0);
      childIndex = 0;
    }
    // Installed before walkTokens, because emit checks PageCompiler.listener for every token.
    PageCompiler.listener = new NestingChecker(true);
    
    walkTokens();
    
    // The walk ended inside a run whose closing token never came, so the error points at the
    // opening token.
    if(inBracket || inQuote) {
      Err.quoteNotClosedMessage();
      Err.addEntry(pendingToken);
    }
  }
  
  private void emit(Token t) {
    if(PageCompiler.listener != null)
      NestingChecker.processToken(t); // Only if enabled
    Token retVal;
    // A null token marks the end: for example, if lastToken.endColumn is 12, the EOF token spans
    // columns 13 to 14.
    if(t == null) {
      retVal = lastToken.copy();
      retVal.kind = 0;
      retVal.imageIndex = 0;
      retVal.image = "EOF2";
      retVal.beginColumn = lastToken.endColumn + 1;
      retVal.endColumn = retVal.beginColumn + 1;
      if((flowMode && source instanceof NodeType11) ||
         (restMode && source instanceof CastNode))
        System.out.println(" EOF");
    } else {
      retVal = t.copy();
      if((flowMode && source instanceof NodeType11) ||
         (restMode && source instanceof CastNode)) {
        retVal.dump();
        System.out.println();
      }
    }
    // Emitted tokens form a list linked through next, which getNextToken() consumes from
    // pendingHead.
    if(pendingHead == null) {
      pendingHead = retVal;
      pendingTail = retVal;
    } else {
      pendingTail.next = retVal;
      pendingTail = retVal;
    }
    lastToken = retVal;
  }
  
  private void dispatchToken(Token t) {
    assert(t != null);
    Token newToken;
    switch(t.kind) {
      // These kinds are dropped before the run checks, so they never close a bracket or quote run.
      case 0:
        return;
      case 58:
      case 59:
      case 69:
      case 275:
      case 278:
      case 279:
      case 280:
        return;
      default:
        
        // Inside a run only a token of the opener's kind ends it. The merged token keeps the
        // closer's end and takes the opener's begin line and column.
        if(inBracket) {
          if(t.kind == 289) {
            inBracket = false;
            (newToken = t.copy()).kind = 45;
            newToken.beginLine = pendingToken.beginLine;
            newToken.beginColumn = pendingToken.beginColumn;
            emit(newToken);
          }
          return; // Discard everything enclosed within brackets 
        } else if (inQuote) {
          if(t.kind == 294) {
            inQuote = false;
            (newToken = t.copy()).image = "QUOTED_GUID";
            newToken.kind = 45;
            newToken.beginLine = pendingToken.beginLine;
            newToken.beginColumn = pendingToken.beginColumn;
            emit(newToken);
          }
          return; // Discard everything enclosed within quotes 
        }
        
        // The opening token is held in pendingToken rather than emitted.
        if(t.kind == 294) {
          inQuote = true;
          pendingToken = t;
          return;
        }
        
        if(t.kind == 289) {
          inBracket = true;
          pendingToken = t;
          return;
        }
        
        if(t.kind == 296) {
          // Splits into a one-column "<" token of kind 303 and a kind-269 token starting one
          // column later. For example, beginColumn 5 gives "<" at 5 to 6 and the name from column
          // 6; index 315 also adds ">" at endColumn.
          if(t.imageIndex == 314) {
            (newToken = t.copy()).endColumn = t.beginColumn + 1;
            newToken.kind = 303;
            newToken.image = "<";
            emit(newToken);
            (newToken = t.copy()).beginColumn = newToken.beginColumn + 1;
            newToken.kind = 269;
            newToken.image = t.getTokenName();
            emit(newToken);
            return;
          } else if (t.imageIndex == 315) {
            (newToken = t.copy()).endColumn = t.beginColumn + 1;
            newToken.kind = 303;
            newToken.image = "<";
            emit(newToken);
            (newToken = t.copy()).beginColumn++;
            newToken.kind = 269;
            newToken.image = t.getTokenName();
            emit(newToken);
            (newToken = t.copy()).beginColumn = t.endColumn;
            newToken.kind = 292;
            newToken.image = ">";
            emit(newToken);
            return;
          }
        }
        
        break;
    }
    
    // Tokens with no special handling are queued as plain copies by emit.
    emit(t);
  }
  
  private void advanceChild() {
    if(currentChild == null)
      return;
    // Moving cursor to the child's end lets the loop's cursor.next step resume after the whole
    // child.
    cursor = currentChild.end;
    if(++childIndex >= childCount) {
      currentChild = null;
      return;
    }
    currentChild = (ParseNode)source.getChild(childIndex);
  }
  
  private void walkTokens() {
    cursor = source.start;
    pendingTail = pendingHead = null;
    while(cursor.kind != 0) {
      // A child is matched only when its start token is the cursor token itself.
      if(currentChild != null && currentChild.start == cursor) {
        if(currentChild instanceof LiteralNode) {
          advanceChild();
        } else if (currentChild instanceof LiteralNode2) {
          advanceChild();
        } else if (currentChild instanceof NodeType18) {
          advanceChild();
        } else if (currentChild instanceof NodeType48) {
          advanceChild();
        } else if (currentChild instanceof PcdataNode) {
          dispatchToken(currentChild.start.copy());
          advanceChild();
        } else {
          // A nested node is replaced by a single placeholder token
          Token node = new Token();
          node.beginLine = currentChild.start.beginLine;
          node.beginColumn = currentChild.start.beginColumn;
          node.endColumn = currentChild.end.endColumn;
          node.endLine = currentChild.end.endLine;
          node.replacedNode = currentChild;
          if(currentChild.start.image.equals("[")) {
            node.image = "NODE_SQR_GUID";
            node.kind = 44;
            node.imageIndex = 44;
          } else {
            node.image = "NODE_GUID";
            node.kind = 43;
            node.imageIndex = 43;
          }
          node.fileName = currentChild.start.fileName;
          
          dispatchToken(node);
          advanceChild();
        }
      } else {
        dispatchToken(cursor);
      }
      // Testing before advancing makes source.end the last token handled, even when a skipped
      // child ended there.
      if(cursor == source.end)
        break;
       cursor = cursor.next;
    }
    emit(null); // Appends the EOF token
    
  }

  /**
   * Hook run before the tree is read; a ParseException it throws is handled like a parse failure.
   */
  protected void onStart(Emitter parser) throws ParseException {
  }


  @Override
  public final Token getNextToken() {
    // Takes the head of the emitted list; once the EOF token is taken, pendingHead becomes null.
    Token t = pendingHead;
    pendingHead = pendingHead.next;
    return t;
  }
  
  final ParseNode parse() {
    Emitter parser = new Emitter(this);
    try {
      onStart(parser);
      return (ParseNode)parser.tree.rootNode();
    } catch (ParseException ex) {
      // Only NodeType11 sources report a syntax error, placed at the token after the failing one
      // when it exists; CastNode failures just return null.
      if(source instanceof NodeType11) {
        Token tmp = ex.currentToken;
        if(tmp.next != null)
          tmp = tmp.next;
        if(PageCompiler.strictMode)
          System.err.println(ex);
        Err.javaSyntaxMessage();
        Err.addEntry(tmp);
        if(ex.currentToken.fileName == null)
          ex.currentToken = ex.currentToken.next.copy();
      } else {
        assert(source instanceof CastNode);
      }
      return null;
    }
  }

}
