/*
 * Walks a page or widget parse tree in token order to bind names to scopes and record what code
 * generation needs. accept runs on entering each node: it pushes scopes, declares widget
 * attributes, counts loop and if boundaries on tokens, and resolves call and slot bodies with
 * nested Resolvers of the same owner. onEdge handles each incoming token, declaring typed
 * variables and collecting dotted static names, and onExit flushes those names and pops scopes.
 * The owner field decides where results go: null sends imports, static names and call scopes to
 * PageCompiler, a widget keeps them in its own lists. inStaticName and nameBuffer are static, so
 * all instances share them.
 */
package com.DalvoVo;

import java.util.Iterator;

//===================================================================
//
//-------------------------------------------------------------------
/** Resolves variables, widget slots and static names in a page's parse tree.
 *
 * Static names are collected as dotted lists of identifiers and registered
 * either globally or on the owning widget.
 **/
final class Resolver
   extends TokenOrderWalker
{
   /** Create a new tree walker. */
   private Resolver(Widget owner)
   {
      super(true);
      this.owner = owner;
   }

   /**
    * Null while resolving the page itself; otherwise imports and static names are stored on this
    * widget.
    */
   private final Widget owner;

   //-------------------------------------------------------------------
   /** Process vertex before traversal into its children. */
   @Override
   protected final void onEdge(ParseNode v, Token incomingEdge)
   {
      // A kind 34 token ends the whole walk: the message is reported at once, the owner widget is
      // put aside, and ParseError unwinds out of resolve.
      if(incomingEdge.kind == 34)
      {
         Err.noReturnMessage();
         Err.addEntry(incomingEdge);
         Err.reportAll();
         if(owner != null) owner.putAside();
         throw new ParseError();
      }

      // NodeType36 nodes are only recorded as imports; the return skips every token check below
      // for this edge.
      if(v instanceof NodeType36)
      {
         if(owner == null)
            // Remembers that this node must be regenerated
            PageCompiler.addImport(v);
         else
            owner.importNodes.add(v);
         return;
      }

      if(incomingEdge.kind == 296 && incomingEdge.imageIndex == 314)
      {
         assert false;
      }
      else if(incomingEdge.kind == 43 || incomingEdge.kind == 44)
      {
         // The replaced node's subtree is walked by this same resolver, so it shares the current
         // scopes.
         walk(incomingEdge.replacedNode);
      }
      else if(incomingEdge.kind == 272)
      {
         // The token is looked up with stripDollar applied; the returned value is not used here.
         ShadowScope.findValue(incomingEdge.stripDollar(), false);
      }
      else if(incomingEdge.kind == 308 || incomingEdge.kind == 306)
      {
         // A kind 306 or 308 token closes the current dotted name, so identifiers a and b, then
         // such a token, then c yield the two names "a.b" and "c".
         if(inStaticName) flushName();
      }
      else if(incomingEdge.kind == 269)
      {
         // Inside a static name each identifier is appended after a dot, e.g. java, util and List
         // give "java.util.List", and nothing else is done for the token.
         if(inStaticName)
         {
            if(nameBuffer.length() != 0)
               nameBuffer.append('.');

            nameBuffer.append(incomingEdge.image);
            return;
         }

         // The declared type is rebuilt from the tokens of the list's first child up to the start
         // of its second child, writing "[]" for each kind 44 token; leading kind 44 tokens of the
         // variable's child add more dimensions, so int with one such token in each place gives
         // "int[][]".
         if(v instanceof SetNode)
         {
            Node list = v.parent; // point to the list
            assert list instanceof ListNode;
            ParseNode typeNode = (ParseNode)list.getChild(0);
            assert typeNode instanceof CommentNode;
            Token startTok = typeNode.start;
            ParseNode endNode = (ParseNode)list.getChild(1);
            StringBuffer strBuf = new StringBuffer();
            // Collect the type name up to the next child
            while(startTok != endNode.start)
            {
               if(startTok.kind == 44)
                  strBuf.append("[]");
               else
                  strBuf.append(startTok.image);

               startTok = startTok.next;
            }

            // Without children the type collected so far is declared as is; identifiers under a
            // CastNode or TokenNode59 are looked up instead of declared.
            if(v.children == null)
               Scope.declare(incomingEdge, strBuf.toString());
            else
            {
               ParseNode varDecl = (ParseNode)v.children[0];
               assert varDecl instanceof TokenNode59;

               Token lastTok = varDecl.start;
               // Add the dimensions declared on the variable
               while(lastTok.kind == 44)
               {
                  strBuf.append("[]");
                  lastTok = lastTok.next;
               } // while

               Scope.declare(incomingEdge, strBuf.toString());
            }
         }
         else if(v instanceof CastNode
         || v instanceof TokenNode59
         )
            ShadowScope.findValue(incomingEdge, false);
      }// if IDENT
   }// onEdge

   //-------------------------------------------------------------------
   /** Determine if this node pushes/pops a scope. */
   private static boolean isScopeNode(Node v)
   {
      // accept pushes and onExit pops for this same set of node types, so every push has a
      // matching pop.
      return((v instanceof LambdaNode)
         || (v instanceof NewNode)
         || (v instanceof Node24)
         || (v instanceof ParenNode)
         || (v instanceof NodeType44)
      );
   }// isScopeNode

   /**
    * Returns the token whose start counters accept updates: for kind 43 the replaced node's first
    * token, otherwise the token v.start was copied from.
    */
   private static Token firstToken(ParseNode v)
   {
      Token firstTok;

      firstTok = v.start;
      // Tokens of kind 43 redirect to their replaced node's first token; all others must be
      // copies of a token.
      if(firstTok.kind == 43)
      {
         return firstTok.replacedNode.start;
      }
      assert v.start.copiedFrom != null : "node.first_token.mainToken";
      return v.start.copiedFrom;
   }

   /**
    * The end counterpart of firstToken, resolving kind 43 tokens to the replaced node's last token
    * and others to the token v.end was copied from.
    */
   private static Token lastToken(ParseNode v)
   {
      Token lastTok;

      lastTok = v.end;
      if(lastTok.kind == 43)
      {
         return lastTok.replacedNode.end;
      }
      assert v.end.copiedFrom != null : "node.last_token.mainToken";

      return v.end.copiedFrom;
   }

   //-------------------------------------------------------------------
   /** Process vertex before traversing into its siblings. */
   @Override
   protected final boolean accept(ParseNode v)
   {
      // The scope is pushed before the type dispatch, so declarations made while handling this
      // node and its children land in it.
      if(isScopeNode(v)) Scope.push(v);

      if(v instanceof ReturnNode)
      {
         ParseNode temp = NodeNavigator.parentOf(v);

         // A return directly under a TokenNode30, NodeType28 or LambdaNode counts as an inner loop
         // boundary, and one under an IfNode as an if boundary.
         if(temp instanceof TokenNode30
         || temp instanceof NodeType28
         || temp instanceof LambdaNode
         )
         {
            firstToken(v).innerLoopStarts++;
            lastToken(v).innerLoopEnds++;
         }

         if(temp instanceof IfNode)
         {
            firstToken(v).ifStarts++;
            lastToken(v).ifEnds++;
         }
      }
      else if(v instanceof TokenNode30
      || v instanceof NodeType28
      || v instanceof LambdaNode
      )
      {
         // Those same three node types themselves mark outer loop start and end on their first and
         // last tokens.
         firstToken(v).outerLoopStarts++;
         lastToken(v).outerLoopEnds++;
      }
      else if(v instanceof ParenNode)
      {
         // Each attribute of the widget is declared with its type in the scope pushed above for
         // this ParenNode.
         Widget widget = (Widget)v.getAdditionalData();

         assert widget != null : "no additional data on x_widgetDef";

         Iterator it = widget.attributeIterator();
         while(it.hasNext())
         {
            AttributeDef entry = (AttributeDef)it.next();
            Token token = entry.token;
            Scope.declare(token, entry.type);
         }
      }
      else if(v instanceof NodeType38)
      {
         // Define the name as a dotted list of identifier
         inStaticName = true;

         // Static name mode stays on until onExit reaches this node, so every identifier edge in
         // between is appended to nameBuffer.
         nameBuffer.setLength(0);
      }
      else if(v instanceof TokenNode6)
      {
         // Each slot variable whose expression resolves to a non-null value gets that value as its
         // text.
         processVars((SlotDef)v.getAdditionalData());
      }
      else if(v instanceof Node13)
      {
         // A Node13 under a TokenNode6 grandparent returns false without any lookup.
         ParseNode v2 = NodeNavigator.grandparentOf(v);
         if(v2 instanceof TokenNode6)
            return false;

         String qName = v.start.image;
         // Only a childless Node13 is looked up, and a first token equal to "Hybrid" in any letter
         // case returns false instead.
         if(v.children == null)
         {
            // Hybrid.* names are not resolved
            if(qName.compareToIgnoreCase("Hybrid") == 0)
               return false;

            Attribute call = (Attribute)v.getAdditionalData();
            if(call != null) ShadowScope.findValue(call.target, false);
         }
      }
      else if(v instanceof CodeNode14)
      {
         ParseNode v1 = (ParseNode)v.parent;
         ParseNode v2 = (ParseNode)v1.parent;
         ParseNode v3 = (ParseNode)v2.parent;
         // A CodeNode14 whose great-grandparent is a ParenNode is not looked up.
         if(v3 instanceof ParenNode)
            return false;

         ShadowScope.findValue(v.start, false);
      }
      else if(v instanceof NodeType48)
         return inStaticName;
      else if(v instanceof CommentNode2)
      {
         if(v.getAdditionalData() instanceof WidgetCall)
         {
            WidgetCall wc = (WidgetCall)v.getAdditionalData();
            // With no owner, the call keeps the current ShadowScope for later use.
            if(owner == null)
               wc.scope = ShadowScope.current();

            // The entries of the slot variable named by the empty string are declared in a scope
            // pushed on v, a nested Resolver with the same owner walks the body, and the scope is
            // popped, so those names are visible only to that body.
            ExpansionMap block = wc.context.getSlotVar("");
            if(block != null)
            {
               Iterator it = block.entries();
               if(it != null)
               {
                  // Push the entries of the block, then resolve the call's node
                  Scope.push(v);
                  while(it.hasNext())
                  {
                     AssignmentEmitter ah1 = (AssignmentEmitter)it.next();
                     Scope.declare(ah1.expr, null);
                  }
                  Resolver q1 = new Resolver(owner);
                  q1.walk(wc.body);
                  Scope.pop();
                  return false;
               }
            }
         }
         else if(v.getAdditionalData() instanceof SlotCall)
         {
            // Handlers follow the same pattern as the block above, but this branch then falls
            // through to return true.
            SlotCall bi1 = (SlotCall)v.getAdditionalData();

            Iterator it = null;
            if(bi1.handlers != null)
            {
               it = bi1.handlers.entries();
               if(it != null)
               {
                  // Push the entries of the handlers, then resolve the body
                  Scope.push(v);
                  while(it.hasNext())
                  {
                     AssignmentEmitter ah1 = (AssignmentEmitter)it.next();
                     Scope.declare(ah1.expr, null);
                  }
                  Resolver q1 = new Resolver(owner);
                  q1.walk(bi1.body);
                  Scope.pop();
               }
            }
         }
      }
      else if(v instanceof WhiteNode)
         checkNode(v);
      else if(v instanceof StringNode)
         checkNode(v);
      else if(v instanceof NewNode
         || v instanceof Node33)
      {
         // Nothing to resolve for these nodes
      }
      else if(v instanceof MethodNode)
      {
         // A MethodNode's call records the current ShadowScope in the same way when there is no
         // owner.
         WidgetCall wc = (WidgetCall)v.getAdditionalData();
         if(owner == null)
            wc.scope = ShadowScope.current();
      }
      else if(v instanceof ArrayNode)
      {
         // Only the first ArrayNode under a NodeType39 sets currentTree to its CastNode child;
         // later ones leave it alone because it is set only while null.
         ParseNode guard = (ParseNode)v.parent;
         if(guard instanceof NodeType39
            && PageCompiler.currentTree == null)
         {
            ParseNode temp = (ParseNode)v.getChild(0);
            assert temp instanceof CastNode;
            PageCompiler.currentTree = temp;
         }
      }
      return true;
   }// accept

   private static void checkNode(ParseNode v)
   {
      ParseNode grandparent = NodeNavigator.grandparentOf(v);
      // The root of v.end is flagged wrapInIfTrue unless the grandparent's parent is a FieldNode.
      if(!(grandparent.parent instanceof FieldNode))
         v.end.getRoot().wrapInIfTrue = true;

      boolean unsafePos = false;
      boolean isWhite = v instanceof WhiteNode;
      Token typeTok = null;
      Token checkedTok = v.start;
      // typeTok is set only when the token after the node's first token has kind 269.
      if(checkedTok.next.kind == 269) typeTok = checkedTok.next;

      // Walk the enclosing nodes, reporting the first comment or block node met
      while(v != null)
      {
         // The first CommentNode2 or BlockNode met while climbing starts a wrongHtmlStatement
         // message with its start and end tokens; it is reported only if a later ancestor ends the
         // climb.
         if(v instanceof CommentNode2
            || v instanceof BlockNode)
         {
            if(!unsafePos)
            {
               Err.wrongHtmlStatementMessage();
               Err.addArgument(checkedTok.image);
               Err.addEntry(v.start);
               Err.addEntry(v.end);
               if(typeTok != null)
                  Err.addEntry(typeTok);
               else
                  Err.addEntry(checkedTok);
               unsafePos = true;
            }
         }
         else if(typeTok == null
            && (v instanceof TokenNode30
            || v instanceof NodeType28
            || v instanceof LambdaNode
            || v instanceof NodeType47))
         {
            if(unsafePos)
            {
               Err.addEntry(v.start);
               Err.reportAll();
            }
            return;
         }
         else if(typeTok != null && v instanceof CodeNode25)
         {
            if(typeTok.image.equals(v.start.image))
            {
               if(unsafePos)
               {
                  Err.addEntry(v.start);
                  Err.reportAll();
               }
               return;
            }
         }
         else if(isWhite && v instanceof FieldNode)
         {
            return;
         }

         v = NodeNavigator.parentOf(v);
      }// while
   }// checkNode

   //-------------------------------------------------------------------
   /** Process vertex after traversing into its siblings,
    * but before returning up the tree.
    */
   @Override
   protected final void onExit(ParseNode v)
   {
      // Leaving the static name node ends name mode and flushes the last collected name.
      if(v instanceof NodeType38)
      {
         // Flush the static name
         inStaticName = false;
         flushName();
      }

      // The pop comes after the flush, mirroring the push order in accept.
      if(isScopeNode(v)) Scope.pop();
   }// onExit

   //===================================================================
   // Fields/Methods temp data
   //
   //-------------------------------------------------------------------
   private static boolean inStaticName = false;
   /**
    * Nested Resolvers created in accept share this buffer with their parent walker.
    */
   private static StringBuffer nameBuffer = new StringBuffer();

   //-------------------------------------------------------------------
   /**
    * Primary entry point for static analysis.
    *
    * @param v the vertex of the parse tree to begin walking.
    * @param owner the widget the names belong to, or null for the page
    */
   static void resolve(ParseNode v, Widget owner)
   {
      // A null vertex does nothing.
      if(v != null)
      {
         Resolver q1 = new Resolver(owner);
         q1.walk(v);
      }
   }// resolve

   //-------------------------------------------------------------------
   /** Flush the buffer to the local or global reference list */
   private void flushName()
   {
      // An empty buffer is skipped, so two separators in a row add no empty name.
      if(nameBuffer.length() == 0) return;

      String name = nameBuffer.toString();
      // Page-level names go to PageCompiler's references; widget names stay on the owner.
      if(owner == null)
      {
         PageCompiler.addReference(name);
      }
      else
      {
         owner.interfaceNames.add(name);
      }
      nameBuffer.setLength(0);
   }// flushName

   private void processVars(SlotDef slotDef)
   {
      // A null slotDef does nothing, and a null entry iterator ends the loop at once.
      if(slotDef == null) return;

      Iterator it = slotDef.slotVar.entries();
      while(it != null && it.hasNext())
      {
         AssignmentEmitter ah1 = (AssignmentEmitter)it.next();
         // The lookup passes true, unlike the other findValue calls in this walker, and only a
         // non-null result replaces the expression text.
         String value = ShadowScope.findValue(ah1.expr, true);
         if(value != null)
            ah1.setText(value);
      }
   }// processVars
}// TreeWalker
