/*
 * Flattens a template node's token range into a fresh linked token chain, then serves that chain
 * as the token manager a ParseState reads. The constructor walks the root's tokens through
 * rewriteToken, which drops some kinds, merges a 310 or 315 opener with its closer into one
 * kind-46 token and splits tag tokens. Children are dropped, copied as PCDATA or replaced by one
 * proxy token whose astNode is the child. The chain ends in a kind-0 EOF token, and getNextToken
 * consumes it from head.
 */
package com.DalvoVo;

/**
 * Copies the tokens of a template node into a new token chain; a kept
 * child node is replaced by a single proxy token that refers to it.
 */
class TreeRewriter extends ParseStateTokenManager {

   private TemplateNode root, currentChild = null;
   /**
    * head is the next token getNextToken hands out, tail is where appendToken links new copies,
    * and current is the walk position.
    */
   private Token head = null, tail = null, current = null, pendingToken = null;
   private int childCount, childIndex = -1;
   /**
    * Each flag stays set from an opening token until its matching closer arrives; pendingToken
    * keeps the opener for its position and for the unclosed-quote error.
    */
   private boolean pendingOpen = false, pendingQuoted = false;
   private boolean traceFlow = OptionParser.hasOption("flow"), traceRest = OptionParser.hasOption("rest");

   /**
    * Most recently appended copy, starting at the root's start token; the EOF token takes its file
    * and position from it.
    */
   private Token last;

   TreeRewriter(final TemplateNode node) {
      super();
      assert(node instanceof SyntaxNode11
         || node instanceof SyntaxNode60
         || node instanceof NodeType42) : node;
      root = node;

      last = node.startToken;
      assert(last != null);

      childCount = node.getChildCount();
      if (childCount > 0) {
         currentChild = (TemplateNode)node.getChild(0);
         childIndex = 0;
      }
      // Installed before walking so that appendToken passes every token to
      // NodeStackTracker.checkAndPush.
      GeneratorState.tokenListener = new NodeStackTracker(true);
      walk();

      if (pendingOpen || pendingQuoted) {
         Err.errQuoteNotClosed();
         Err.addSpan(pendingToken);
      }

      // runs through the output chain up to its EOF token
      for (Token token = head; token.kind != 0; token = token.next) {
      }
   }


   /** Append a copy of the token, or an EOF token for null, to the output chain. */
   private void appendToken(final Token token) {
      Token copy;

      if (GeneratorState.tokenListener != null) {
         NodeStackTracker.checkAndPush(token);
      }

      // The EOF token copies the last appended token and sits just after it: a last endColumn of
      // 12 gives columns 13 to 14.
      if (token == null) {
         copy             = last.copy();
         copy.kind        = 0;
         copy.imageIndex  = 0;
         copy.image       = "EOF2";
         copy.beginColumn = last.endColumn + 1;
         copy.endColumn   = copy.beginColumn + 1;
         if ( traceFlow && root instanceof SyntaxNode11
            || traceRest && root instanceof NodeType42) {
            System.out.println(" EOF");
         }
      } else {
         copy = token.copy();
         if ( traceFlow && root instanceof SyntaxNode11
            || traceRest && root instanceof NodeType42) {
            copy.dump();
            System.out.println();
         }
      }

      if (head == null) {
          head = tail = copy;
      } else {
          tail.next = copy;
          tail = copy;
      }
      last = copy;
   }

   /* Proccess the token; copy its currernt position to output rewrite
    * the token type (for some kind of tokens) when necessary; copy it
    * to output. */

   private void rewriteToken(final Token token) {
      Token copy;

      assert(token != null);
      // These kinds never reach the output; the EOF token is produced only by appendToken(null) at
      // the end of walk.
      switch (token.kind) {
         case 0:
         case 60:
         case 61:
         case 71:
         case 296:
         case 299:
         case 300:
         case 301:
           return;
      default:
      }

      // Between an opening 310 and the next 310, every other token, proxies included, is
      // discarded. The closer becomes one kind-46 token that begins where the opener began and
      // ends where the closer ends.
      if (pendingOpen) {
         if (token.kind == 310) {
            pendingOpen = false;
            copy = token.copy();
            copy.kind        = 46;
            copy.beginLine   = pendingToken.beginLine;
            copy.beginColumn = pendingToken.beginColumn;
            appendToken(copy);
         }
         return;
      } else if (pendingQuoted) {
         // Quoted text works the same way between two 315 tokens, with the merged token's image
         // set to QUOTED_GUID.
         if (token.kind == 315) {
            pendingQuoted = false;
            copy           = token.copy();
            copy.image     = "QUOTED_GUID";
            copy.kind      = 46;
            copy.beginLine   = pendingToken.beginLine;
            copy.beginColumn = pendingToken.beginColumn;
            appendToken(copy);
         }
         return;
      } else if (token.kind == 315) {
         pendingQuoted = true;
         pendingToken = token;
         return;
      } else if (token.kind == 310) {
         pendingOpen  = true;
         pendingToken = token;
         return;
      } else if (token.kind == 317) {
         // a tag token is split into "<", its name and, for 336, ">"
         if (token.imageIndex == 335) {
            // Tag index 335 yields a one-column < of kind 323 and a kind-290 tag name starting one
            // column later: a tag at columns 10 to 15 gives < at 10 to 11 and the name from 11.
            // Index 336 also adds a kind-313 > at column 15.
            copy = token.copy();
            copy.endColumn  = token.beginColumn + 1;
            copy.kind       = 323;
            copy.image      = "<";
            appendToken(copy);
            copy = token.copy();
            copy.beginColumn++;
            copy.kind       = 290;
            copy.image      = token.getTagName();
            appendToken(copy);
            return;
         } else if (token.imageIndex == 336) {
            copy = token.copy();
            copy.endColumn  = token.beginColumn + 1;
            copy.kind       = 323;
            copy.image      = "<";
            appendToken(copy);
            copy = token.copy();
            copy.beginColumn++;
            copy.kind =  290;
            copy.image = token.getTagName();
            appendToken(copy);
            copy = token.copy();
            copy.beginColumn = token.endColumn;
            copy.kind      = 313;
            copy.image     = ">";
            appendToken(copy);
            return;
         }
      }
      appendToken(token);
   }

   /**
    * Moves current to the child's endToken so the walk loop resumes after the whole child, then
    * selects the next child, or null when none remain; with children 0 to 2, leaving child 2 sets
    * currentChild to null.
    */
   private void advanceChild() {
      if (currentChild == null) {
          return;
      }
      current = currentChild.endToken;
      ++childIndex;
      if (childIndex >= childCount) {
         currentChild = null;
      } else {
         currentChild = (TemplateNode)root.getChild(childIndex);
      }
   }

   // Walking the tree of the root.

   private void walk() {
      tail = null;
      head = null;
      for ( current = root.startToken
          ; current.kind != 0
          ; current = current.next) {

         if (current.kind == 3) {
            current.mark();
         }

         if (currentChild == null || currentChild.startToken != current) {
            // The position isn't subtree start; put the current token
            // to output `as is'.
            rewriteToken(current);
         } else if (  currentChild instanceof SyntaxNode20
                   || currentChild instanceof SyntaxNode2
                   || currentChild instanceof SyntaxNode18
                   || currentChild instanceof SyntaxNode48) {
            // these children are skipped
            advanceChild();
         } else if (currentChild instanceof PcdataNode) {
            // Copy PCDATA to output.
            rewriteToken(currentChild.startToken.copy());
            advanceChild();
         } else {
            // any other child is replaced by one proxy token that refers to it
            Token proxyNode = new Token();
            proxyNode.beginColumn = currentChild.startToken.beginColumn;
            proxyNode.beginLine   = currentChild.startToken.beginLine;
            proxyNode.endColumn   = currentChild.endToken.endColumn;
            proxyNode.endLine     = currentChild.endToken.endLine;
            proxyNode.astNode        = currentChild;

            // The proxy kind depends only on the child's first token image: [ gives kind 45,
            // anything else gives kind 43.
            if (currentChild.startToken.image.equals("[")) {
               proxyNode.image     = "NODE_SQR_GUID";
               proxyNode.kind      = 45;
               proxyNode.imageIndex = 45;
            } else {
               proxyNode.image     = "NODE_GUID";
               proxyNode.kind      = 43;
               proxyNode.imageIndex  = 43;
            }
            proxyNode.fileName = currentChild.startToken.fileName;
            rewriteToken(proxyNode);
            advanceChild();
         }

         // Also checked after advanceChild, so a child that ends on the root's endToken ends the
         // walk too; otherwise the loop stops at a kind-0 token.
         if (current == root.endToken) {
            break;
         }
      }
      appendToken(null);
   }

   protected void onVisit(final ParseState state) throws ParseException {
      // hook for subclasses; called by parse()
   }

   @Override
   public final Token getNextToken() {
      final Token ret = head;
      this.head = head.next;
      return ret;
   }

   /**
    * Returns the first node of the tree the ParseState built, or null on a parse failure. Under a
    * SyntaxNode11 or SyntaxNode60 root, a failure is reported as a Java syntax error at the token
    * after the failing one, if there is one.
    */
   final TemplateNode parse() {
      TemplateNode node;
      try {
         final ParseState state = new ParseState(this);
         onVisit(state);
         node = (TemplateNode)state.tree.first();
      } catch (ParseException w) {
         Token token;
         if (root instanceof SyntaxNode11 || root instanceof SyntaxNode60) {
            token = w.currentToken;
            if (token.next != null) {
               token = token.next;
            }
            if (GeneratorState.traceEnabled) {
               System.err.println(w);
            }
            Err.errJavaSyntax();
            Err.addSpan(token);
            // A failing token without a fileName is replaced by a copy of the token after it. This
            // requires that next token to exist.
            if (w.currentToken.fileName == null) {
               w.currentToken = w.currentToken.next.copy();
            }
         } else if (    root instanceof NodeType42) {
            /* ignore */
         } else {
            assert(false);
         }
         node = null;
      }
      return node;
   }
}
