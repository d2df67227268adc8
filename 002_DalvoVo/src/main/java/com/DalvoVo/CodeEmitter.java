/*
 * Translates one page's parse tree, token by token, into Java source that PageCompiler prints.
 * Runs of literal page text collect in a static buffer between startBuffer and flushBuffer, and
 * each non-empty run becomes a single rt.$o($,"...") statement. Tokens outside a run go straight
 * to PageCompiler. Each token's kind, its node's marked and visited flags, and the static quote
 * flags choose whether the token is escaped as an HTML entity, copied, or qualified as an
 * identifier through RankStack and emitName. generate creates the emitter, walks the tree and
 * resets the static state, which every emitter shares.
 */
package com.DalvoVo;

/**
 * Walks the node tree of a page and emits the generated Java code.</br>
 * Literal output is collected in a buffer and written as rt.$o calls, embedded Java code is copied
 * with identifiers qualified according to the current widget rank.
 */
final class CodeEmitter extends TokenOrderWalker implements EmitterConstants {
  /**
   * Set by kinds 40/41 and by draw identifiers. While set, onEdge drops every token up to and
   * including the next one of kind 306, which clears the flag.
   */
  private boolean skipping = false;
  /**
   * Written at the top of onEdge. emitCurrent reads its image, so it must not be called before a
   * token has been seen.
   */
  private static Token currentToken;

  /**
   * Toggled by the quote cases in onEdge (289/320/323 and 294). Several cases use these flags to
   * pick escaping, and generate resets them.
   */
  private static boolean inDoubleQuote;
  private static boolean inSingleQuote;
  private static StringBuffer buffer = new StringBuffer(10000);
  /**
   * flushBuffer asserts this is on and startBuffer asserts it is off, so the two calls must
   * strictly alternate.
   */
  private static boolean buffering = false;

  /**
   * Instances are only created inside generate.
   */
  private CodeEmitter(){
  }

  @Override
  final protected void onEnter(final Token t){
    // Only the token's closing braces are written here; its opening braces are written by
    // openBlocks at the start of onEdge.
    emitCloseBraces(t);
  }

  /**
   * Writes all opening braces requested by the specified token into the current method.
   * @param t Token representation with properties to be translated to code
   */
  protected static void openBlocks(final Token t){
    // Each loop writes as many braces as its counter says; a zero or negative count writes none. A
    // brace goes into the buffer when buffering is on, but printLine always writes
    // directly.
    for(int i = 0; i < t.ifStarts; i++) {
      emitChar('{');
    }
    for(int i = 0; i < t.outerLoopStarts; i++) {
      emitChar('{');
      PageCompiler.printLine("$dyn.$eL();");
    }
    for(int i = 0; i < t.innerLoopStarts; i++){
      emitChar('{');
      PageCompiler.printLine("$dyn.$iL();");
    }
  }

  /**
   * Writes all closing braces requested by the specified token into the current method.
   *
   * @param t Token representation with properties to be translated to code
   */
  protected static void emitCloseBraces(final Token t){
    for(int i = 0; i < t.ifEnds; i++) {
      emitChar('}');
    }
    // Only outer-loop ends add a $dyn.$lL() call; inner-loop ends write a bare brace, even though
    // inner-loop starts call $dyn.$iL().
    for(int i = 0; i < t.outerLoopEnds; i++) {
      emitChar('}');
      PageCompiler.printLine("$dyn.$lL();");
    }
    for(int i = 0; i < t.innerLoopEnds; i++) {
      emitChar('}');
    }
  }

  /*
   * Translates a token to the output, depending on the node it belongs to
   * and on the current quoting and buffering state.
   *
   * @param n Node visited
   * @param t Token representation to be translated to code
   */
  @Override
  final protected void onEdge(final ParseNode n,final Token t){
    assert t!=null && n!=null;
    final String image=t.image;

    if(skipping){
      if(t.kind==306) {
        skipping = false;
      }
      return;
    }
    // Set only for tokens that are not skipped, before openBlocks, so emitCurrent in every case
    // below writes t's image.
    currentToken = t;
    openBlocks(t);

    // Captured once per token; some cases read n.marked directly, which gives the same value.
    final boolean marked=n.marked;
    final boolean visited=n.visited;
    switch(t.kind) {
      // These kinds write nothing beyond the braces written by openBlocks.
      case 0:
      case 76:
        break;

      case 1:
        emitCurrent();
        break;

      // Drops the first two characters of the image; for example "xyz" becomes "&amp;z".
      case 2:
        emit("&amp;");
        emit(image.substring(2));
        break;

      // A visited token is copied as is. Otherwise output appears only inside a widget call whose
      // widget has a visible parent: ':' plus the parent's z-order, then its id. Inside a double
      // quote the id is spliced into the string; with z-order 3 and childCount 2 that gives :3" +
      // $dyn.getID(2) + ". Outside quotes it is written as a separate rt.$o call.
      case 3:
        if(visited){
          emitCurrent();
          break;
        }
        WidgetCall call;
        if ((call = RankStack.current()) != null) {
          int id = RankStack.currentId();
          ComponentWidget w = (ComponentWidget)ComponentWidget.all.get(id), pw;
          if ((pw = w.visibleParent) == null)
            break;
          emitChar(':');
          int zPos = pw.getZOrder();
          emitInt(zPos);
          if (inDoubleQuote) {
            emit("\" + $dyn.getID(" + pw.childCount + ") + \"");
            break;
          }
          flushBuffer();
          emit("rt.$o($,$dyn," + pw.childCount + ");");
          startBuffer();
        }
        break;

      // In a marked node the line break becomes runtime output, rt.$l($), placed between two
      // buffer runs; otherwise only the generated source gets a newline.
      case 58:
        if(n.marked){
          flushBuffer();
          PageCompiler.printLine("rt.$l($);");
          startBuffer();
        }
        else
          PageCompiler.newLine();
        break;

      case 59:
        PageCompiler.newLine();
        if(visited) startBuffer();
        break;

      // Only image indexes 314 and 315 are handled here; any other index falls through to the
      // plain-literal cases below.
      case 296:
        if(t.imageIndex == 314){
          if(n.marked){
            emit("&lt;");
            emit(t.getTokenName());
            break;
          }
          emit("<");
          Token unesc=t.copy();
          unesc.beginColumn = t.beginColumn-1;
          unesc.image = t.getTokenName();
          unesc.next=t.next;
          if(t.isDone())
            unesc.markDone();
          emitNode(unesc);
          break;
        }
        else if(t.imageIndex == 315) {
          // For a marked closing tag, the name is written between "&lt" and "/" on one side and
          // "&gt" on the other.
          if(n.marked){
            emit("&lt");
            emit("/");
            emit(t.getTokenName());
            emit("&gt");
            break;
          }
          emitCurrent();
          break;
        }
        // other escapes are emitted like plain literals

      case 63:
      case 69:
        if(n.marked)
          emitEscaped(image);
        else
          emit(image);
        break;

      case 64:
        // The first character of the image is either replaced by "&lt;" or dropped.
        if(n.marked)
          emit("&lt;");
        else
          emit(image.substring(1));

        break;

      // The first character is dropped; for example "#abc" is written as "abc".
      case 65:
      case 66:
      case 273:
      case 333:
        emit(image.substring(1));
        break;

      // Only a NodeType11 node is expected here. A marked one writes the raw image and an unmarked
      // one qualifies it through emitNode. The other node types reach assertions, and NodeType48
      // writes the image first.
      case 269:
      case 270:
        if (n instanceof FifteenTypeNode) {
          assert false;
        }
        else if (n instanceof NodeType48) {
          emit(t.image);
          assert false;
          break;
        }
        else if (n instanceof NodeType11) {
          if (n.marked)
            emit(t.image);
          else
            emitNode(t);
          break;
        }
        assert false;
        break;

      case 35:
      case 36: {
        // Assumes t has a successor. Its wrapInIfTrue flag opens "{if(true)" before this token,
        // and case 306 writes the matching "}".
        Token second=t.next;
        if(second.wrapInIfTrue)
          emit("{if(true)");
        emitCurrent();
        break;
      }
      case 40:
      case 41:
        // Outside quotes in an unmarked node this starts skipping and drops the token; otherwise
        // it falls through and is copied like the kinds below.
        if(!marked && !inDoubleQuote && !inSingleQuote) {
          skipping = true;
          return;
        }
      case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11:
      case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19:
      case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
      case 28: case 29: case 30: case 31: case 32: case 33: case 37: case 38:
      case 42: case 46: case 47: case 48: case 49: case 50: case 52: case 53:
      case 54: case 55: case 56: case 57: case 67: case 77: case 78: case 79:
      case 80: case 81: case 82: case 83: case 84: case 85: case 86: case 87:
      case 88: case 274: case 277: case 278: case 280: case 283: case 285: case 286:
      case 297: case 299: case 300: case 301: case 302: case 304: case 305: case 307:
      case 308: case 309: case 321: case 322:
      case 39:
        emitCurrent();
        ParseNode p2;
        if(t.kind == 274 &&
                ((p2=NodeNavigator.grandparentOf(n)) instanceof BlockNode || p2 instanceof CodeNode7)
                ){
          int k2 = p2.start.imageIndex;
          switch(k2){
            case 97:
            case 132:
            case 139:
            case 151:
            case 162:
            case 170:
              if(t.image.equalsIgnoreCase("name")){

              }
          }
        }
        break;

    // An identifier other than draw/$draw becomes rt.$t($,name); in a TagNode or $.print(name); in
    // a TextNode, each written between buffer runs. A draw identifier outside quotes in an
    // unmarked node starts skipping. In the remaining cases, a marked node still gets rt.$t and
    // anything else is copied.
    case 272:
      if(!image.equals("$draw") && !image.equals("draw")) {
        if(n instanceof TagNode){
          flushBuffer();
          PageCompiler.print("rt.$t($,");
          emitNode(t);
          emit(");");
          startBuffer();
          break;
        }
        if(n instanceof TextNode){
          flushBuffer();
          emit("$.print(");
          emitNode(t);
          emit(");");
          startBuffer();
          break;
        }
      }
      else if(!marked && !inDoubleQuote && !inSingleQuote) {
        skipping = true;
        return;
      }
      if(marked){
        flushBuffer();
        PageCompiler.print("rt.$t($,");
        emitNode(t);
        emit(");");
        startBuffer();
        break;
      }
      emitCurrent();
      break;
      case 293:
        // Emits two backslash characters, which the generated string literal reads as one
        // backslash.
        if(n.marked || inDoubleQuote || inSingleQuote){
          emit("\\\\");
          break;
        }
        emitCurrent();
        break;

      case 295:
        emitCurrent();
        break;

      case 332:
        if(n.marked || inDoubleQuote || inSingleQuote) {
          // For example, hex digits "41" give "&#65;". Digits that are not hex throw
          // NumberFormatException.
          final int dec = Integer.parseInt(t.image.substring(2), 16);
          emit("&#"+dec+';');
          break;
        }
        emitCurrent();
        break;

      // Kinds 290, 291 and 292 become &quot;, &amp; and &gt; in marked nodes and are copied
      // otherwise.
      case 290:
        if(n.marked) {
          emit("&quot;");
          break;
        }
        emitCurrent();
        break;

      case 291:
        if(n.marked) {
          emit("&amp;");
          break;
        }
        emitCurrent();
        break;

      case 292:
        if(n.marked) {
          emit("&gt;");
          break;
        }
        emitCurrent();
        break;

      case 281:
        {
          // Escapes double quotes so the image can sit inside a generated string literal: a"b
          // becomes a\"b.
          final int length = t.image.length();
          for(int i = 0; i < length; i++){
            final char ch=t.image.charAt(i);
            if(ch == '"')
              emit("\\\"");
            else
              emitChar(ch);
          }
        }
        break;

      case 282:
      case 287:
        // The token text is kept in the current run before it is flushed, so buffering must be on
        // here; "}" then goes straight to the source.
        emitCurrent();
          flushBuffer();
          emit("}");
          if(visited) startBuffer();
          break;

      case 314:
      case 315:
        assert false;
      // Kinds 314 and 315 fall through to here. If the node was not visited, buffering must
      // already be off, or startBuffer fails its assertion. The token image opens the new buffer
      // run.
      case 284:
      case 288:
      case 316:
          if(visited) flushBuffer();
          emit("{");
          startBuffer();
          emitCurrent();
          break;

      case 289:
      case 320:
      case 323:
        // Inside CodeNode22 or TextNode the quote is always escaped. Elsewhere it toggles
        // inDoubleQuote: a closing quote is printed directly, outside the buffer, and an opening
        // quote is emitted and sets the flag, so the tokens between them see inDoubleQuote as
        // true.
        if(n instanceof CodeNode22 ||
           n instanceof TextNode){
          emit("\\\"");
          break;
        }
        if(inDoubleQuote) {
          PageCompiler.print("\"");
          inDoubleQuote = false;
          break;
        }
        // Marked quotes become "&quot;" and leave the quote state unchanged.
        if(marked) {
          emit("&quot;");
          break;
        }
        emit("\"");
        inDoubleQuote = true;
        break;

      case 276:
        emitCurrent();
        if(visited) startBuffer();
        break;

      case 275:
      case 279:
        if(visited) flushBuffer();
        emitCurrent();
        break;

      case 303:
        if(marked) {
          emit("&lt;");
          break;
        }
        emitCurrent();
        break;

      case 294:
        if(n instanceof  CodeNode22 ||
           n instanceof TextNode){
          emit("'");
          break;
        };
        // Works like the double-quote case, but a marked node writes &#39; and does not open a
        // single-quote state.
        if(inSingleQuote) {
          PageCompiler.print("'");
          inSingleQuote = false;
          break;
        }
        if(n.marked)
          emit("&#39;");
        else{
          emit("'");
          inSingleQuote = true;
        }
        break;

      case 298:
        if(marked || inDoubleQuote || inSingleQuote){
          emit("\\\\");
          break;
            }
        emitCurrent();
        break;

      case 306:
        emitCurrent();
        // Closes the "{if(true)" block opened for kinds 35/36.
        if(t.wrapInIfTrue) emit("}");
        break;

    case 310:

      // A ReservedNode is only expected while a buffer run is open.
      if (n instanceof ReservedNode) {
        assert buffering;
        emitCurrent();
        break;
      }
      if (n instanceof BlockNode) {
        emitCurrent();
        // Start index 127 writes the meta block alone; 128 wraps it in head tags, but only when
        // PageCompiler.hasHead is false.
        if (n.start.imageIndex == 127) {
          emitMeta(false);
        }
        if (n.start.imageIndex == 128 && !PageCompiler.hasHead) {
          emitMeta(true);
        }
        if (n.start.imageIndex == 120) {
          if (n.start.imageIndex == 120) {
            PageCompiler.newLine();
            // The generated code expects rt, session and hj_page_name to be in scope. It stores a
            // fresh token and the page name as session attributes, then writes the two hidden
            // inputs. The token value is printed at runtime between two buffer runs.
            PageCompiler.printLine("final String hj_token = rt.$getRandomToken();");
            PageCompiler.printLine("session.setAttribute(\"hj_token\",hj_token);");
            PageCompiler.printLine("session.setAttribute(\"hj_page\",hj_page_name);");
            emitNewline("arownd HJ_action");
            emit("<INPUT TYPE=\\\"HIDDEN\\\" NAME=\\\"HJ_action\\\" VALUE=\\\"\\\" >");
            emitNewline("arownd HJ_token");
            emit("<INPUT TYPE=\\\"HIDDEN\\\" NAME=\\\"HJ_token\\\" value=\\\"");
            flushBuffer();
            PageCompiler.print("rt.$o($,hj_token);");
            startBuffer();
            emit("\\\">");
          }
        }

        // After the block's literal output is flushed and "{" is written, a new run opens only for
        // marked nodes.
        flushBuffer();
        emit("{");
        if (marked) {
          startBuffer();
        }
      }
      else if(n instanceof CommentNode2){
        assert false;
      }
      else{
         assert false;
      }

      break;
    case 311:

        // In a CodeNode7, '>' ends the current run, which is flushed and closed with "};" and
        // reopened when visited; in a MethodNode, "}}" is printed directly.
        if(n instanceof CodeNode7){
          emitChar('>');
          flushBuffer();
          emit("};");
          if(visited) startBuffer();
        }
        else if(n instanceof MethodNode) {
          PageCompiler.print("}}");
        }
        else
          assert false;
      break;
    case 317:
          // An unmarked node must reach this point with buffering already off. The token image
          // alone forms a one-token run, which is flushed before "};".
          if(n.marked) flushBuffer();
          PageCompiler.print("}");
          startBuffer();
          emitCurrent();
          flushBuffer();
          emit("};");
          if(visited) startBuffer();
      break;
    case 318:
    case 319:
      emitEscaped(image);
      break;
    default:
      // Kinds without a case print a diagnostic and dump the token.
      System.out.println("Token " + t.kind + " reached the ultimate Judgement ###########################");
      t.dump();
      assert false;
    }
  }

  /**
   * Writes the buffered literal output as an rt.$o call and switches buffering off.
   */

  static void flushBuffer(){
    assert buffering;
    // An empty buffer writes no statement. The buffer text goes into the literal as it is, so the
    // cases that emit text are responsible for escaping quotes and backslashes.
    if(buffer.length()!=0) {
        PageCompiler.print("rt.$o($,\"");
        PageCompiler.print(buffer.toString());
      PageCompiler.print("\");");
    }
    buffering=false;
  }

  /**
   * Switches buffering of emitted code on and clears the buffer.
   */
  static void startBuffer(){
    assert !buffering;
    buffering=true;
    // Clearing the buffer keeps text from a flushed run from being written twice.
    buffer.setLength(0);
  }

  /**
   * Routes text to the open run, or straight to the source when no run is open.
   */
  private static void emit(final String code){
    assert !code.equals("import");
    if(buffering)
      buffer.append(code);
    else
      PageCompiler.print(code);
  }

  private static void emitChar(final char code){
    if(buffering)
      buffer.append(code);
    else
      PageCompiler.printChar(code);
  }

  static void emitNode(final Token node){
    final int index=RankStack.currentId();
    final WidgetCall rc=RankStack.current();
    emitName(node,rc,index);
  }


  /**
   * Unlike emitNode, this takes its index and call from RankStack.topId and RankStack.previous.
   */
  static void printValue(final Token node){
    final int index=RankStack.topId();
    final WidgetCall rc=RankStack.previous();
    emitName(node,rc,index);
  }

  // Emits an identifier, qualified by its rank, by the named widget scope
  // or by the $as. prefix where it is a field that is not shadowed.
  private static void emitName(final Token node,final WidgetCall rc,final int index){
    final String image=node.image;
    // A done token is written with its quotes stripped and, outside quotes, a rank suffix: "x"
    // with index 2 gives x$2.
    if(node.isDone()){
       emit(PageCompiler.stripQuotes(image));
      if(!inDoubleQuote && !inSingleQuote)
      emitIndexRef(index);
      return;
    }

    // Assumes rc is non-null whenever index is above zero. A widget-scope field is qualified, so
    // "x" at index 2 becomes $ws$2.x.
    if(index>0){
      final ByNameMap nameMap=rc.context.getWsFields();
      final boolean hasName=nameMap!=null&&nameMap.containsKey(node.image);
      if(rc.context.hasWsClassFile() && hasName){
        emit("$ws");
        emitIndexRef(index);
        emitChar('.');
        emit(PageCompiler.stripQuotes(image));
        return;
      }
    }

    // Page fields are written bare, ahead of the field-cache check.
    if(PageCompiler.pageFields!=null&&PageCompiler.pageFields.containsKey(image)) {
        emit(PageCompiler.stripQuotes(image));
        return;
      }

    // Outside quotes, a cached field gets "$as." unless a scope in the pending call's shadow chain
    // has the same name. For example, "count" with no such scope becomes $as.count. When rc is
    // null, the prefix is always added.
    if(!inDoubleQuote
    && !inSingleQuote
    && PageCompiler.fieldCache!=null
    && PageCompiler.fieldCache.containsKey(image)){
      final WidgetCall call=RankStack.pending();
      if(rc!=null) {
        ShadowScope shadow=call.scope;
        while (shadow!=null && !shadow.name().equals(image))
          shadow=shadow.getNext();
        if (shadow==null)
          emit("$as.");
      }
      else
        emit("$as.");
      emit(PageCompiler.stripQuotes(image));
      return;
    }
    emit(PageCompiler.stripQuotes(image));
  }

  private static void emitIndexRef(final int index){
    if(index==0)
      return;                 // unshadowed identifiers do not need a preceding rank ref.
    emitChar('$');
    // For example, index 3 writes "$3".
    emitInt(index);
  }

  private static void emitInt(final int i){
    if(buffering)
      buffer.append(i);
    else
      PageCompiler.printInt(i);
  }

  private static void emitCurrent(){
    if(buffering)
      buffer.append(currentToken.image);
    else
    PageCompiler.print(currentToken.image);
  }

  @Override
  final protected void onExit(final ParseNode t){}

  @Override
  final protected boolean accept(final ParseNode node){
    // Returns false for nodes that are handled entirely here (includes, widget calls, slots) and
    // for node types that produce no output.
    if(node==null)
      return false;
    if(node instanceof IdentNode)
      return true;
    else if (node instanceof LiteralNode2)
      return false;
    else if(node instanceof NodeType36) {
      assert false;
    } else if (node instanceof NodeType38) {
      assert false;
    } else if (node instanceof NodeType39) {
      assert false;
    } else if (node instanceof Node3) {
      return false;
    }
    else if(node instanceof TagNode){
      // A tag node is preceded by a separating space, and its tokens are still handled in onEdge.
      emitChar(' ');
    }
    else if(node instanceof BlockNode2){
      final Attribute file=PageCompiler.findAttribute("file", node);
      // A file attribute triggers the include. Without one, an error is recorded at the node's
      // start token. Either way, the node itself emits nothing.
      if(file!=null){
        IncludeProcessor.includeFile(file.qualifiedName(), file.name);
        return false;
      }
      Err.noFileArgumentMessage();
      Err.addEntry(node.start);
      return false;
    }
    assert node.start!=null;
    assert node.end!=null;
    final ParseNode parent=(ParseNode)node.parent;
    if(node instanceof CommentNode2 || node instanceof MethodNode){
      assert node.getAdditionalData()!=null;
      final Object o=node.getAdditionalData();
      // The widget call emits its own code using this emitter, so the node's tokens are not
      // translated here.
      if(o instanceof WidgetCall){
        final WidgetCall call=(WidgetCall)node.getAdditionalData();
        call.call(this);
        return false;
      }
      assert false;
    }
    else if(node instanceof TokenNode6){
      final SlotDef slot;
      // Whether or not a slot is attached, the node returns false; an attached slot emits itself
      // first.
      if((slot=(SlotDef)node.getAdditionalData())!=null) {
        slot.emit(this);
        return false;
      }
      return false;
    }
    else if (node instanceof NodeType11) {
      assert !(node.parent instanceof NodeType11);
      // An unmarked NodeType11 clears the double-quote state before its tokens are seen.
      if(!node.marked)
        inDoubleQuote=false;
    }
    else if (node instanceof LiteralNode || node instanceof NodeType18||node instanceof ReservedNode||node instanceof CodeNode22)
      node.visited=parent.marked;
    return true;
  }

  /**
   * Each emitNewline needs an open buffer run. The attribute quotes are written as \" so they
   * remain valid inside the generated string literal.
   */
  private static void emitMeta(final boolean withHead){
    if(withHead){
      emitNewline("around head");
      emit("<head>");
    }
    emitNewline("around meta");
    emit("<meta name=\\\"keywords\\\" content=\\\"HybridJava, JSP, alternative\\\">");
    emit("<meta http-equiv=\\\"Content-Script-Type\\\" content=\\\"text/javascript\\\">");
    emitNewline("arownd meta");
    emit("<meta name=\\\"license\\\" content=\\\"FREE FOR NON-COMMERCIAL USE\\\">");
      emitNewline("arownd meta");
    if(withHead){
      emit("</head>");
      emitNewline("around head");
    }
  }

  static void generate(final ParseNode node){
    // RankStack must be initialised before the walk. Afterwards the buffer and the flags are reset
    // for the next page; skipping needs no reset because each call creates a new emitter.
    RankStack.init();
    final CodeEmitter emitter=new CodeEmitter();
    emitter.walk(node);
    buffering=false;
    inDoubleQuote = false;
    inSingleQuote = false;
    buffer.setLength(0);
  }

  private static void emitNewline(final String place){
    // Needs an open run: it ends the run, writes a runtime line break and starts a new one.
    flushBuffer();
    PageCompiler.printLine("rt.$l($);");
    startBuffer();
  }

  /**
   * Turns backslash, form feed, tab and double quote into Java escapes and copies every other
   * character, so say "hi" becomes say \"hi\".
   */
  private static void emitEscaped(final String eval){
    for(int i = 0; i < eval.length();i++){
      final char c = eval.charAt(i);
      if(c == '\\')
        emit("\\\\");
      else if(c == '\f')
        emit("\\f");
      else if(c == '\t')
        emit("\\t");
      else if(c == '"')
        emit("\\\"");
      else
        emitChar(c);
    }
  }
}
