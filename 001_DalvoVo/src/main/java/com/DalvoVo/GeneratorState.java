/*
 * Holds the static state shared by one generation run and the helpers that act on it. This state
 * includes per-page file paths derived from the current package and file name, the output stream
 * that generated text is printed to, and the lexical-state bookkeeping that classifyToken updates
 * for each token. It also holds the sets of import declarations and interface names gathered for a
 * page. initU clears the per-page state between pages, while the counters, uniqueCounter,
 * main_package and output carry over. setFileContext needs currentPackage set first, and
 * emitClassLines reads the visitedClasses that collectDependencies fills. Other helpers read field
 * and method names from classes by reflection, search folders for the main package, and format
 * strings for output.
 */
package com.DalvoVo;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class GeneratorState implements ParseStateConstants {
   /**
    * Used only by loadFields; loadMethodNames resolves classes with Class.forName instead.
    */
   private static URLClassLoader classLoader = ClassesLoaderFactory.createClassLoader();
   static final File currentDir = new File(".");
   static final File widgetsDir = new File("widgets");
   static final File pagesDir = new File("pages");
   static final File widgetsUnicodeDir = new File("widgets_unicode");
   static final File pagesUnicodeDir = new File("pages_unicode");
   private static final File servletDir = new File("servlet");
   static final File pojosDir = new File("pojos");
   /**
    * Import declaration texts, each ending in ';'; as a set, the same text added twice is kept
    * once.
    */
   static final Set declarations = new HashSet();
   /**
    * Work lists that initU empties between pages.
    */
   static final ArrayList fileList = new ArrayList();
   static final ArrayList pendingList = new ArrayList();
   static final ArrayList queue = new ArrayList();
   static EntryMap fields;
   static Set memberNames;
   static EntryMap pageVariables;
   static Set pageMembers;
   static TemplateNode pendingNode;
   /**
    * Set by a kind 305 token in classifyToken; cleared by a kind 303 token or by a kind 331 token
    * that closes modifiers.
    */
   static Token openScriptTag = null;
   /**
    * Set by a kind 305 token in classifyToken and cleared by any kind 331 token.
    */
   static boolean inScriptStartTag = false;
   /**
    * Set by a kind 296 token and cleared by a kind 297 token in classifyToken.
    */
   static boolean inComment = false;
   static boolean inLastRecursion = false;
   static Token lastToken = null;
   /**
    * Run-wide counters; initU does not reset them.
    */
   static int pageCount = 0;
   static int goodPageCount = 0;
   static int errorCount = 0;
   static int warningCount = 0;
   /**
    * setFileContext only replaces this default when it is null; findMainPackage and
    * findMainPackageByMarker overwrite it with a package derived from a folder.
    */
   public static String main_package = "test";
   /**
    * Starts at 1, so the first nextId call returns 1; initU does not reset it.
    */
   private static int uniqueCounter = 1;
   /**
    * Null until setOutput or printNewLine runs.
    */
   private static PrintStream output = null;
   private static File outputFile = null;
   static String pagesFilePath = null;
   static String classFilePath = null;
   private static String javaGenPath = null;
   static Token stateStartToken;
   static boolean hasHead = false;
   static Set rootClassNames = new HashSet();
   /**
    * Widget names reached by collectDependencies; emitClassLines iterates it.
    */
   private static Set visitedClasses = new HashSet();
   static Set interfaceNames = new HashSet();
   static String currentPackage = null;
   private static String currentFilePath = null;
   private static String qualifiedName = null;
   private static String shortName = null;
   /**
    * Lexical state most recently passed to classifyToken.
    */
   private static int lexState = 0;
   /**
    * Count of leading characters that printNodeInfo strips from a node's class name.
    */
   private static int packagePrefixLength = 22;
   static NodeStackTracker tokenListener;
   static boolean debugEnabled = false;
   static boolean traceEnabled = false;
   /**
    * Armed by a kind 354 token and consumed by the next kind 329 token in classifyToken.
    */
   private static boolean expectOne = false;
   private static boolean expectFive = false;
   static boolean flushOnExit = false;
   /**
    * Set when classifyToken sees a token that opens modifiers; a later kind 331 or 332 token
    * clears it.
    */
   private static boolean inModifiers = false;
   /**
    * True when assertions are off for this class, in which case every AssertionError check below
    * is skipped.
    */
   private static boolean assertionsDisabled = !GeneratorState.class.desiredAssertionStatus();

   /**
    * Unlike setFileContext, records only the path and leaves the derived names unchanged.
    */
   static void setCurrentFile(File fileObj) {
      currentFilePath = fileObj.getAbsolutePath();
   }

   /**
    * Derives the per-page names from currentPackage, so that field must be set first. Example:
    * package a.b and file home.html give shortName home, qualifiedName a.b.home, javaGenPath
    * gen/a/b/home_P.java, pagesFilePath pages/a/b/home_PS.java and classFilePath
    * classes/a/b/home_PS.class, using the platform separator.
    */
   static void setFileContext(File fileObj) {
      File original = fileObj;
      currentFilePath = fileObj.getAbsolutePath();
      if (main_package == null) {
         main_package = currentPackage;
      }

      shortName = getShortNameNoExt(fileObj);
      qualifiedName = currentPackage + '.' + shortName;
      javaGenPath = "gen" + File.separatorChar + qualifiedName.replace('.', File.separatorChar) + "_P.java";
      pagesFilePath = "pages" + File.separatorChar + qualifiedName.replace('.', File.separatorChar) + "_PS.java";
      classFilePath = "classes" + File.separatorChar + qualifiedName.replace('.', File.separatorChar) + "_PS.class";
   }

   static String getJavaGenPath() {
      return javaGenPath;
   }

   static String getCurrentFilePath() {
      return currentFilePath;
   }

   static String getQualifiedName() {
      return qualifiedName;
   }

   /**
    * Clears per-page state before the next page: collections, parse flags, scopes, errors and file
    * identity. The counters, uniqueCounter, main_package, output, fields, memberNames, shortName
    * and the generated paths survive.
    */
   public static void initU() {
      queue.clear();
      pageVariables = null;
      pageMembers = null;
      lastToken = null;
      declarations.clear();
      interfaceNames.clear();
      rootClassNames.clear();
      visitedClasses.clear();
      pendingNode = null;
      inModifiers = false;
      ScopeStack.reset();
      Err.reset();
      Scope.clear();
      hasHead = false;
      lexState = 0;
      expectOne = false;
      expectFive = false;
      flushOnExit = false;
      currentFilePath = null;
      qualifiedName = null;
      currentPackage = null;
      stateStartToken = null;
      openScriptTag = null;
      inScriptStartTag = false;
      inComment = false;
      pendingList.clear();
      fileList.clear();
   }

   static int getLexState() {
      return lexState;
   }

   /**
    * Stores the rebuilt text, so identical declarations collapse into one set entry.
    */
   static void registerDeclaration(TemplateNode node) {
      declarationText(node);
      declarations.add(declarationText(node));
   }

   static void addInterfaceName(String name) {
      interfaceNames.add(name);
   }

   // rebuilds the declaration text from its tokens, ending with ';'
   private static String declarationText(TemplateNode node) {
      // The node must be a NodeType36 whose start token has kind 40.
      if (!assertionsDisabled && !(node instanceof NodeType36)) {
         throw new AssertionError();
      } else {
         Token token = node.startToken;
         boolean firstWrite = true;
         if (!assertionsDisabled && token.kind != 40) {
            throw new AssertionError();
         } else {
            StringBuffer sb = new StringBuffer();

            // Copies token images up to, but not including, the next kind 326 token, with a space
            // only after the first image; example images x, a, ., b give "x a.b;". A kind 326
            // token must follow somewhere in the chain.
            do {
               sb.append(token.image);
               if (firstWrite) {
                  sb.append(' ');
                  firstWrite = false;
               }
            } while((token = token.next).kind != 326);

            sb.append(';');
            return sb.toString();
         }
      }
   }

   /**
    * Like printChar, printInt and printLine, this needs output set beforehand by setOutput or
    * printNewLine.
    */
   static void printText(String text) {
      output.print(text);
   }

   static void printChar(char ch) {
      output.print(ch);
   }

   static void printInt(int number) {
      output.print(number);
   }

   static void printLine(String text) {
      output.print(text);
      output.println();
   }

   /**
    * The only print method that installs System.out when output is unset.
    */
   static void printNewLine() {
      if (output == null) {
         output = System.out;
      }

      output.println();
   }

   /**
    * A null file stands for standard output, which closeOutput then leaves open.
    */
   static void setOutput(PrintStream out, File file) {
      outputFile = file;
      output = out;
   }

   static void closeOutput() {
      output.flush();
      // Standard output (option -out, no file) stays open for the next page.
      if (outputFile != null) output.close();
   }

   /**
    * Needs a file set by setOutput; the stream is closed before the file is deleted.
    */
   static void closeAndDeleteOutput() {
      output.flush();
      output.close();
      outputFile.delete();
   }

   /**
    * Post-increment: returns the current value, then advances it.
    */
   static int nextId() {
      return uniqueCounter++;
   }

   static boolean isTracing() {
      return false;
   }

   /**
    * Prints to standard error with a %%% prefix, only when debugEnabled is set.
    */
   static void debugPrint(String msg) {
      if (!debugEnabled) {
         return;
      }
      System.err.print("%%% ");
      System.err.println(msg);
   }

   /**
    * Only CR, LF, tab, double quote and backslash are escaped; other characters are copied
    * unchanged. A null string gives two quote characters.
    */
   static String quoteString(String s) {
      int len = 0;
      if (s != null) {
         len = s.length();
      }

      StringBuffer buf = new StringBuffer();
      buf.append('"');

      // Example: a, tab, b yields the six characters "a\tb", quotes included.
      for(int i = 0; i < len; ++i) {
         char ch;
         if ((ch = s.charAt(i)) == '\r') {
            buf.append('\\');
            buf.append('r');
         } else if (ch == '\n') {
            buf.append('\\');
            buf.append('n');
         } else if (ch == '\t') {
            buf.append('\\');
            buf.append('t');
         } else if (ch == '"' || ch == '\\') {
            buf.append('\\');
            buf.append(ch);
         } else {
            buf.append(ch);
         }
      }

      buf.append('"');
      return buf.toString();
   }

   /**
    * Right-aligns the number in width characters, adding at most 71 spaces; example 42 at width 5
    * gives three spaces then 42. A text already as wide as width comes back unchanged.
    */
   static String padLeft(int currentFileID, int width) {
      String text = Integer.toString(currentFileID);
      int padding;
      if ((padding = width - text.length()) <= 0) {
         return text;
      } else {
         if (padding > 71) {
            padding = 71;
         }

         String spaces = "                                                                       ".substring(0, padding);
         return spaces + text;
      }
   }

   /**
    * Left-aligns with trailing spaces, also capped at 71; example "ab" at width 4 gives ab
    * followed by two spaces.
    */
   static String padRight(String classNode, int width) {
      int padding;
      if ((padding = width - classNode.length()) <= 0) {
         return classNode;
      } else {
         if (padding > 71) {
            padding = 71;
         }

         String padded = classNode + "                                                                       ".substring(0, padding);
         return padded;
      }
   }

   /**
    * Prints to standard output the node's index and its class name minus the first
    * packagePrefixLength characters, or NULL for a null node.
    */
   static void printNodeInfo(TemplateNode node) {
      TemplateNode cn = node;
      if (node == null) {
         System.out.print("NULL ");
      } else {
         System.out.print("unique=" + cn.index + " class=" + cn.getClass().getName().substring(packagePrefixLength));
      }

      System.out.println();
   }

   /**
    * Returns the text between the last separator and the last '.' (character code 46), so the path
    * needs a '.' after its last separator; example dir/page.html gives page. A null path gives
    * null.
    */
   static String getFileBaseName(String filepath) {
      if (filepath != null) {
         int dotPos = filepath.lastIndexOf(46);
         int slashPos;
         return (slashPos = filepath.lastIndexOf(File.separatorChar)) == -1 ? filepath.substring(0, dotPos) : filepath.substring(slashPos + 1, dotPos);
      } else {
         return null;
      }
   }

   /**
    * Needs a first child that is a SyntaxNode16 or TokenNode12. Returns the start token of the
    * first of that child's children whose image equals Hybrid ignoring case; any other shape, or
    * no match, gives null.
    */
   static Token findHybridToken(TemplateNode node) {
      TemplateNode hybridNode;
      if (node.children != null && node.children.length != 0 && ((hybridNode = (TemplateNode)node.getChild(0)) instanceof SyntaxNode16 || hybridNode instanceof TokenNode12)) {
         if (hybridNode == null) {
            return null;
         } else {
            int hybridsSize = hybridNode.getChildCount();

            for(int i = 0; i < hybridsSize; ++i) {
               TemplateNode oneNode;
               if ((oneNode = (TemplateNode)hybridNode.getChild(i)).startToken.image.compareToIgnoreCase("Hybrid") == 0) {
                  return oneNode.startToken;
               }
            }

            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Only the first character is checked: when it is a double quote, both the first and the last
    * characters are removed. Example: "abc" with its quotes gives abc; null and empty give an
    * empty string.
    */
   static String stripQuotes(String theString) {
      if (theString == null) {
         return "";
      } else if (theString.length() == 0) {
         return "";
      } else {
         return theString.charAt(0) != '"' ? theString : theString.substring(1, theString.length() - 1);
      }
   }

   /**
    * Wraps text in Java block-comment markers without escaping it.
    */
   static void printComment(String text) {
      output.print("/*" + text + "*/");
   }

   // adjusts the token kind to its context; returns the next lexical state, or -1 to keep it
   static int classifyToken(Token token, int state) {
      // The previous state is kept so that a kind 354 token can arm expectOne or expectFive for
      // the next kind 329 token.
      int previousState = lexState;
      // Records the state and token, so getLexState and later calls see them.
      lexState = state;
      lastToken = token;
      // A kind 290 token is marked literal when the token manager's current token has kind 59.
      if (token.kind == 290 && ParseStateTokenManager.current.kind == 59) {
         token.literal = true;
      }

      int nextState = -1;
      // fileName and imageIndex are stamped before any remapping, so imageIndex keeps the kind the
      // lexer produced.
      token.fileName = currentFilePath;
      token.imageIndex = token.kind;
      // Leaving this block early skips the remaining remapping but still reaches the listener call
      // below.
      classify: {
         // A kind 317 token whose image holds only spaces, tabs, LF, CR or form feeds, or is
         // empty, becomes kind 71; any other kind 317 token keeps its kind.
         if (token.kind == 317) {
            String text = token.image;
            int index = 0;

            boolean allWhitespace;
            while(true) {
               if (index < text.length()) {
                  char ch;
                  if ((ch = text.charAt(index)) != ' ' && ch != '\t' && ch != '\n' && ch != '\r' && ch != '\f') {
                     allWhitespace = false;
                     break;
                  }

                  ++index;
                  continue;
               }

               allWhitespace = true;
               break;
            }

            boolean isWhitespace = allWhitespace;
            if (isWhitespace) {
               token.kind = 71;
               break classify;
            }
         }

         if (token.kind == 292) {
            // Kind 292 is remapped by lexical state: 0, 1 and 5 only. Any other state fails an
            // assertion when assertions are enabled, and otherwise keeps 292.
            if (state == 0) {
               token.kind = 290;
            } else if (state == 1) {
               token.kind = 295;
            } else if (state == 5) {
               token.kind = 291;
            } else if (!assertionsDisabled) {
               throw new AssertionError();
            }
         } else if (token.kind >= 91 && token.kind <= 104) {
            token.kind = 337;
            nextState = 1;
            inModifiers = true;
            stateStartToken = token;
         } else if (token.kind != 74 && token.kind != 76 && token.kind != 77) {
            // Kinds 191 to 204 report an opening-tag error with the tag name and span, then become
            // plain kind 317.
            if (token.kind >= 191 && token.kind <= 204) {
               Err.errOnlyOpeningTag();
               Err.addArgument(token.getTagName());
               Err.addSpan(token);
               token.kind = 317;
            } else if (token.kind >= 105 && token.kind <= 190) {
               token.kind = 337;
               nextState = 1;
               stateStartToken = token;
            } else if (token.kind >= 205 && token.kind <= 289) {
               token.kind = 338;
            } else if (token.kind == 332) {
               inModifiers = false;
            } else if (token.kind == 331) {
               // A kind 331 token that closes modifiers becomes 332 and drops openScriptTag.
               // Otherwise it yields 4 while a kind 305 token is pending.
               if (inModifiers) {
                  inModifiers = false;
                  token.kind = 332;
                  openScriptTag = null;
               } else if (openScriptTag != null) {
                  nextState = 4;
               }

               inScriptStartTag = false;
            } else if (token.kind == 296) {
               inComment = true;
               stateStartToken = token;
            } else if (token.kind == 297) {
               inComment = false;
            } else if (token.kind == 309) {
               stateStartToken = token;
            } else if (token.kind == 303) {
               openScriptTag = null;
            } else if (token.kind == 305) {
               openScriptTag = token;
               inScriptStartTag = true;
               stateStartToken = token;
            } else if (token.kind != 335 && token.kind != 72 && token.kind != 76 && token.kind != 77 && token.kind != 75 && token.kind != 74) {
               // Example: a kind 354 token arriving while the state was 5 arms expectFive, and the
               // next kind 329 token returns 5 and disarms both flags. Tokens of other kinds in
               // between leave the flags armed.
               if (token.kind == 354) {
                  expectOne = previousState == 1;
                  expectFive = previousState == 5;
               } else if (token.kind == 329 && (expectOne || expectFive)) {
                  if (expectOne) {
                     nextState = 1;
                  }

                  if (expectFive) {
                     nextState = 5;
                  }

                  expectFive = false;
                  expectOne = false;
               }
            } else {
               stateStartToken = token;
            }
         } else {
            inModifiers = true;
            stateStartToken = token;
         }
      }

      // Runs after remapping, so the tracker sees the final kind; nothing is pushed without a
      // listener.
      if (tokenListener != null) {
         NodeStackTracker.checkAndPush(token);
      }

      // Only tokens that open modifiers, a kind 331 token with a pending openScriptTag, or a kind
      // 329 token after an armed flag request a new state.
      return nextState;
   }

   /**
    * Returns null unless the last child is a SyntaxNode11.
    */
   static TemplateNode getTailNode(TemplateNode found) {
      if (found.children != null && found.children.length > 0) {
         TemplateNode lastNode;
         if ((lastNode = (TemplateNode)found.children[found.children.length - 1]) instanceof SyntaxNode11) {
            return lastNode;
         }
      }

      return null;
   }

   /**
    * Searches only the first child's declarator list. "shared" and "Hybrid" match ignoring case
    * and carry no qualifier node. Other names match exactly and need a TokenNode14 as their
    * first child.
    */
   static DottedName findReference(String name, TemplateNode node) {
      TemplateNode lineNode;
      String nodeName;
      if (node.children != null && node.children.length != 0) {
         // The first child must be a TokenNode12 holding TokenNode13 declarators; any other first
         // child gives null.
         if (!((lineNode = (TemplateNode)node.children[0]) instanceof TokenNode12)) {
            return null;
         }
      } else {
         return null;
      }

      if (lineNode.children == null) {
         return null;
      } else {
         for(int i = 0; i < lineNode.children.length; ++i) {
            TemplateNode idLine = (TemplateNode)lineNode.children[i];
            if (!assertionsDisabled && !(idLine instanceof TokenNode13)) {
               throw new AssertionError();
            }

            nodeName = idLine.startToken.image;
            DottedName match;
            if (name.compareToIgnoreCase("shared") == 0 && nodeName.compareToIgnoreCase("shared") == 0) {
               return match = new DottedName(idLine.startToken, (TemplateNode)null);
            }

            if (name.compareToIgnoreCase("Hybrid") == 0 && nodeName.compareToIgnoreCase("Hybrid") == 0) {
               return match = new DottedName(idLine.startToken, (TemplateNode)null);
            }

            // Other names compare case-sensitively, so Title does not match a declarator named
            // title.
            if (nodeName.equals(name)) {
               if (!assertionsDisabled && idLine.children == null) {
                  throw new AssertionError();
               }

               if (!assertionsDisabled && idLine.children.length <= 0) {
                  throw new AssertionError();
               }

               TemplateNode varDeclInitNode = (TemplateNode)idLine.children[0];
               if (!assertionsDisabled && !(varDeclInitNode instanceof TokenNode14)) {
                  throw new AssertionError();
               }

               return match = new DottedName(idLine.startToken, varDeclInitNode);
            }
         }

         return null;
      }
   }

   // with a null root, starts from every root class name
   static void collectDependencies(String root) {
      // Depth-first walk over usedWidgets that fills visitedClasses; classes that findWidget
      // cannot resolve, or whose ownerNode is marked, are skipped and not recorded.
      if (root == null) {
         for (String rootName : (Set<String>) rootClassNames) {
            WidgetClass userCandidate;
            if ((userCandidate = WidgetClass.findWidget(rootName)) != null && !userCandidate.ownerNode.isMarked()) {
               collectDependencies(userCandidate.fullName);
            }
         }

         return;
      }

      // Stops on names already visited, which also ends cycles where widgets use each other.
      if (visitedClasses.contains(root)) {
         return;
      }

      WidgetClass userCandidate;
      if ((userCandidate = WidgetClass.findWidget(root)) != null && !userCandidate.ownerNode.isMarked()) {
         // Added before recursing, so a widget reached again through its own dependencies returns
         // at once.
         visitedClasses.add(root);

         for (String usedName : (Set<String>) userCandidate.usedWidgets) {
            collectDependencies(usedName);
         }

         return;
      }
   }

   /**
    * Reads visitedClasses, so collectDependencies must run first. Each visited widget can set
    * hasHead to true but never back to false, and it adds its interface names and import texts. A
    * widget with a compiled service class also adds an import of that class; duplicates across
    * widgets collapse in the sets.
    */
   static void emitClassLines() {
      for (String user : (Set<String>) visitedClasses) {
         WidgetClass cls = WidgetClass.findWidget(user);
         if (cls.hasHead) {
            hasHead = true;
         }

         for (String nameVal : (Set<String>) cls.interfaceNames) {
            interfaceNames.add(nameVal);
         }

         for (TemplateNode text : (Set<TemplateNode>) cls.imports) {
            String declarationText = declarationText(text);
            declarations.add(declarationText);
         }

         if (cls.hasCompiledService()) {
            String declarationText = "import " + cls.getServiceClassName() + ';';
            declarations.add(declarationText);
         }
      }
   }

   /**
    * Prints the current call stack to standard error, skipping index 0, which is this method. Each
    * frame is cut to the text inside its parentheses with .java removed, keeping the file name and
    * position; a Native Method frame, which has no .java, is printed as is.
    */
   static void printCallStack() {
      Error ex = new Error();
      ex.fillInStackTrace();
      System.err.println("//err: ############# printCallStack #############");
      StackTraceElement[] traces = ex.getStackTrace();

      for(int i = 1; i < traces.length; ++i) {
         String txt = traces[i].toString();
         int p1 = txt.indexOf(40);
         String nameloc = txt.substring(p1 + 1, txt.indexOf(41));
         int p2 = nameloc.indexOf(".java");
         String rest = p2 < 0 ? nameloc : nameloc.substring(0, p2) + nameloc.substring(p2 + 5);
         System.err.println("//err:" + rest + " ");
      }

      System.err.println("//err: #############  end of  Stack #############");
   }

   /**
    * Text after the last '.', example a.tar.gz gives gz; a name without a dot gives an empty
    * string.
    */
   static String getExtension(File obj) {
      String name = obj.getName();
      int lastDotPos = name.lastIndexOf('.');
      return lastDotPos == -1 ? "" : name.substring(lastDotPos + 1);
   }

   static String getShortName() {
      return shortName;
   }

   /**
    * Name before the last '.', example page.html gives page; a name without a dot is returned
    * whole.
    */
   public static String getShortNameNoExt(File obj) {
      String name = obj.getName();
      int lastDotPos = name.lastIndexOf('.');
      return lastDotPos == -1 ? name : name.substring(0, lastDotPos);
   }

   /**
    * Turns the folder of file, or file itself when it is a directory, into a package name relative
    * to main by string prefix, so both paths must share the same spelling. Example: main servlet
    * and servlet/com/x/A.java give com.x; a folder equal to main gives null.
    */
   public static String getPackageByFile(File main, File file) {
      if (!file.isDirectory()) {
         file = file.getParentFile();
      }

      if (!assertionsDisabled && !file.isDirectory()) {
         throw new AssertionError();
      } else if (!assertionsDisabled && !main.isDirectory()) {
         throw new AssertionError();
      } else {
         String mainPath = main.getPath();
         String filePath = file.getPath();
         if (!assertionsDisabled && !filePath.startsWith(mainPath)) {
            throw new AssertionError();
         } else if (mainPath.length() == filePath.length()) {
            return null;
         } else {
            String resPath = filePath.substring(mainPath.length() + 1).replace(File.separatorChar, '.');
            return resPath;
         }
      }
   }

   static void printSeparator() {
      debugPrint("------------------------------------------------------------");
   }

   static void printSeparator(String title) {
      printSeparator();
      debugPrint(title);
   }

   /**
    * Walks servletDir; a missing folder leaves main_package unchanged.
    */
   static void findServletPackage() {
      findMainPackage(servletDir);
   }

   /**
    * Each folder holding a JAVA match sets main_package, and the walk goes on through DIR
    * entries, so the last match found wins.
    */
   private static void findMainPackage(File folder) {
      File[] dircontent = null;
      if (!folder.exists()) {
         return;
      } else if (0 < (dircontent = folder.listFiles(new MyFileFilter(MyFileFilter.JAVA))).length) {
         // The package is taken relative to servletDir whatever folder the walk reached, and a
         // folder with a JAVA match is not descended into.
         main_package = getPackageByFile(servletDir, folder);
      } else {
         dircontent = folder.listFiles(new MyFileFilter(MyFileFilter.DIR));

         for(int i = 0; i < dircontent.length; ++i) {
            findMainPackage(dircontent[i]);
         }

      }
   }

   /**
    * Maps each non-private instance field declared by the named class, inherited ones excluded, to
    * a PageEntry holding its type name. Private fields are skipped, and non-private static fields
    * are reported through Err and left out. A class that cannot be loaded gives null.
    */
   static EntryMap loadFields(String name) {
      Class cls = null;

      try {
         cls = classLoader.loadClass(name);
      } catch (ClassNotFoundException e) {
         return null;
      } catch (NoClassDefFoundError e) {
         return null;
      }

      Field[] dfields;
      if ((dfields = cls.getDeclaredFields()) == null) {
         return null;
      } else {
         int len = dfields.length;
         EntryMap dataPropertyList = new EntryMap();
         if (len == 0) {
            return dataPropertyList;
         } else {
            for(int i = 0; i < len; ++i) {
               int mdf = dfields[i].getModifiers();
               String fieldName = dfields[i].getName();
               if (!Modifier.isPrivate(mdf)) {
                  if (Modifier.isStatic(mdf)) {
                     Err.errNonPrivateStatic();
                     Err.addArgument(name);
                     Err.addArgument(fieldName);
                  } else {
                     // getTypeName gives the Java name, such as "java.lang.String", "int" or "int[]".
                     String fieldType = dfields[i].getType().getTypeName();
                     int p2;
                     // Keeps only the text after the last space (character code 32); the trim
                     // below removes the leading space.
                     if ((p2 = fieldType.lastIndexOf(32)) != -1) {
                        fieldType = fieldType.substring(p2);
                     }

                     fieldType = fieldType.trim();
                     dataPropertyList.put(fieldName, new PageEntry(fieldName, fieldType));
                  }
               }
            }

            return dataPropertyList;
         }
      }
   }

   /**
    * Uses Class.forName, which loads through this class's own loader and initializes the class,
    * rather than classLoader. getMethods lists public methods, inherited ones included, and the
    * set keeps each overloaded name once; a class that cannot be loaded gives null.
    */
   static Set loadMethodNames(String name) {
      Class cls = null;

      try {
         cls = Class.forName(name);
      } catch (ClassNotFoundException e) {
         return null;
      } catch (NoClassDefFoundError e) {
         return null;
      }

      Method[] methods;
      if ((methods = cls.getMethods()) == null) {
         return null;
      } else {
         int len = methods.length;
         Set methodList = new HashSet();
         if (len == 0) {
            return methodList;
         } else {
            for(int i = 0; i < len; ++i) {
               int mdf = methods[i].getModifiers();
               String methodName = methods[i].getName();
               if (!Modifier.isPrivate(mdf)) {
                  methodList.add(methodName);
               }
            }

            return methodList;
         }
      }
   }

   /**
    * Sets main_package, relative to pojosDir, for a folder whose JAVA-filtered listing holds a
    * file named exactly AS.java. The return skips that folder's subfolders but not its siblings,
    * so the last match in walk order wins.
    */
   static void findMainPackageByMarker(File folder) {
      File[] dircontent = null;
      if (!folder.exists()) {
         return;
      } else {
         dircontent = folder.listFiles(new MyFileFilter(MyFileFilter.JAVA));

         for(int i = 0; i < dircontent.length; ++i) {
            if (dircontent[i].getName().equals("AS.java")) {
               main_package = getPackageByFile(pojosDir, folder);
               return;
            }
         }

         dircontent = folder.listFiles(new MyFileFilter(MyFileFilter.DIR));

         for(int i = 0; i < dircontent.length; ++i) {
            findMainPackageByMarker(dircontent[i]);
         }

      }
   }
}
