/*
 * Holds the static state one compiler run shares: the working directories, per-page paths and
 * names, collected import lines and type names, scanner flags, and the active output stream.
 * setPageFile derives the page's package and its generated, source and class paths from the page
 * file, and reset clears per-page state before the next page. processToken is called for each
 * scanned token; it remaps token kinds, updates literal, block and mode flags, and returns the
 * next scanner mode, or -1 for none. collectDependencies fills visitedPackages, which emitImports
 * then reads to add each used widget's imports to outputLines. The remaining methods scan
 * directories, read class members through reflection, and format or print text.
 */
package com.DalvoVo;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Parser source context and shared mutable state used across the HSP pipeline.
 */
final class SourceContext implements Emittable {
    /**
     * All directories are relative to the process working directory; scanPagesRecursive compares
     * against the pagesDir object itself, not just its path.
     */
    static final File rootDir = new File(".");
    static final File widgetsDir = new File("widgets");

    private static final File servletDir = new File("servlet");

    static final File pagesDir = new File("pages");
    static final File pojosDir = new File("pojos");

    /**
     * Import lines from addNode and emitImports; being a set, an identical line is kept once, and
     * reset empties it between pages.
     */
    static final Set outputLines = new HashSet();

    /**
     * Qualified page class names gathered by scanPagesRecursive, such as "shop.Cart"; reset leaves
     * it untouched.
     */
    private static ArrayList javaFileList = new ArrayList();
    static final ArrayList pendingNodes = new ArrayList();
    static final ArrayList deferredNodes = new ArrayList();
    static final ArrayList usingPackages = new ArrayList();
    static NodeMap fieldMap;
    static Set pendingRoots;
    static NodeMap currentFieldMap;
    static Set currentMembers;
    static AstNode currentNode;
    static Token currentBlockToken = null;
    static boolean inPageBlock = false;
    static boolean hasWrapper = false;
    static Token lastToken = null;
    static int pageCount = 0;
    static int goodPageCount = 0;
    /**
     * setPageFile fills this only while it is null, whereas scanServletRecursive and findAppFile
     * overwrite it; reset does not clear it.
     */
    static String pagePackage;
    /**
     * Starts at 1 and reset never rewinds it, so the ids from nextUniqueId stay distinct across
     * every page of a run.
     */
    private static int uniqueCounter = 1;
    /**
     * Null until setOutput runs; newLine falls back to standard output, but the other print
     * methods need it set.
     */
    private static PrintStream output = null;
    private static File outputFile = null;
    static String javaPath = null;
    static String classPath = null;
    private static String genPath = null;
    static Token lastSignificantToken;
    static boolean hasHead = false;
    static Set dependencies = new HashSet();
    private static Set visitedPackages = new HashSet();
    static Set typeNames = new HashSet();
    static String pageName = null;
    static ParserState debugTracer;
    static boolean debugEnabled = false;
    static boolean verbose = false;
    static boolean dirty = false;
    private static String sourcePath = null;
    private static String qualifiedName = null;
    private static String simpleName = null;
    /**
     * Mode passed to the latest processToken call; the next call keeps it as previousMode for the
     * kind-352 rule.
     */
    private static int currentMode = 0;
    /**
     * Length of the package prefix, 22 characters; dumpNode strips it, e.g.
     * "com.DalvoVo.VarDeclarationNode" prints as "VarDeclarationNode".
     */
    private static int packagePrefixLength = "com.DalvoVo.".length();
    /**
     * Set by a kind-352 token when the mode before it was 1 or 5, and cleared when the next
     * kind-327 token requests a return to that mode.
     */
    private static boolean inSharedBlock = false;
    private static boolean inHybridBlock = false;
    static boolean inLiteral = false;

    static void setSourcePath(File srcFile) {
        // processToken stamps this path into each token's fileName.
        sourcePath = srcFile.getAbsolutePath();
    }

    static void setPageFile(File pageFile) {
        // Example: pages/shop/Cart.x gives pageName "shop", simpleName "Cart" and qualifiedName
        // "shop.Cart".
        sourcePath = pageFile.getAbsolutePath();
        pageName = relativePackage(pagesDir, pageFile);
        if (pagePackage == null) {
            pagePackage = pageName;
        }

        simpleName = getBaseName(pageFile);
        qualifiedName = pageName + '.' + simpleName;
        // For "shop.Cart" the paths become gen/shop/Cart_P.java, pages/shop/Cart_PS.java and
        // classes/shop/Cart_PS.class, with the platform separator.
        genPath = "gen" + File.separatorChar +
            qualifiedName.replace('.', File.separatorChar) + "_P.java";
        javaPath = "pages" + File.separatorChar +
            qualifiedName.replace('.', File.separatorChar) + "_PS.java";
        classPath = "classes" + File.separatorChar +
            qualifiedName.replace('.', File.separatorChar) + "_PS.class";
    }

    static String getGenPath() {
        return genPath;
    }

    static String getSourcePath() {
        return sourcePath;
    }

    static String getQualifiedName() {
        return qualifiedName;
    }

    static void reset() {
        // Clears per-page state and also resets ScopeStack, Err and Scope; uniqueCounter,
        // pagePackage, javaFileList, fieldMap, the page counters, the derived paths and the output
        // stream keep their values.
        usingPackages.clear();
        currentFieldMap = null;
        currentMembers = null;
        lastToken = null;
        outputLines.clear();
        typeNames.clear();
        dependencies.clear();
        visitedPackages.clear();
        currentNode = null;
        inLiteral = false;
        ScopeStack.reset();
        Err.reset();
        Scope.clear();
        hasHead = false;
        currentMode = 0;
        inSharedBlock = false;
        inHybridBlock = false;
        dirty = false;
        sourcePath = null;
        qualifiedName = null;
        pageName = null;
        lastSignificantToken = null;
        currentBlockToken = null;
        inPageBlock = false;
        deferredNodes.clear();
        pendingNodes.clear();
    }

    /**
     * Returns the current scanner mode.
     */
    static int getMode() {
        return currentMode;
    }

    /**
     * Adds a node's original source text to the current output-line buffer.
     */
    static void addNode(AstNode node) {
        // The node must meet nodeToSource's precondition, an import node whose tokens end at a
        // kind-324 token.
        String s = SourceContext.nodeToSource(node);
        outputLines.add(s);
    }

    /**
     * Adds a type name to the collected set.
     */
    static void addTypeName(String typeName) {
        typeNames.add(typeName);
    }

    /**
     * Converts a node subtree to a source line by walking its token stream.
     */
    private static String nodeToSource(AstNode node) {
        // Precondition: a ImportNode whose first token has kind 40, followed somewhere in the token
        // chain by a kind-324 token.
        if (!_assertionsDisabled && !(node instanceof ImportNode))
            throw new AssertionError();
        Token first = node.head;
        if (!_assertionsDisabled && first.kind != 40)
            throw new AssertionError();
        StringBuffer sb = new StringBuffer();
        Token i = first;
        // True only on the first pass, so one space follows the first token and the rest are
        // joined with no gaps; e.g. images import, a, ., B then a kind-324 token give "import
        // a.B;".
        boolean endPunctuation = true;
        do {
            sb.append(i.image);
            if (endPunctuation) {
                sb.append(' ');
                endPunctuation = false;
            }
        } while ((i = i.next).kind != 324);
        // The kind-324 token itself is never appended; the semicolon stands in its place.
        sb.append(';');
        return sb.toString();
    }

    /**
     * Writes text to the active output stream.
     */
    static void printText(String text) {
        output.print(text);
    }

    static void printChar(char c) {
        output.print(c);
    }

    static void printInt(int value) {
        output.print(value);
    }

    static void printLine(String line) {
        output.print(line);
        output.println();
    }

    static void newLine() {
        // Only this method falls back to standard output when setOutput has not run.
        if (output == null)
            output = System.out;
        output.println();
    }

    /**
     * Selects the active output stream and file for generated code.
     */
    static void setOutput(PrintStream out, File outFile) {
        // A null file marks the stream as one that closeOutput flushes but does not close.
        outputFile = outFile;
        output = out;
    }

    static void closeOutput() {
        output.flush();
        // Standard output (option -out, no file) stays open for the next page.
        if (outputFile != null) output.close();
    }

    static void closeAndDelete() {
        // Needs a file-backed output; the stream is closed before the file is deleted.
        output.flush();
        output.close();
        outputFile.delete();
    }

    /**
     * Allocates a monotonically increasing identifier.
     */
    static int nextUniqueId() {
        // Post-increment: the first call returns 1, then 2; initNode stores these ids in each
        // node's line field.
        return uniqueCounter++;
    }

    /**
     * Prints an indented debug line when debug tracing is enabled.
     */
    static void debugLog(String message) {
        // Both debug printers stay silent unless debugEnabled is set; debugLog indents with blanks
        // as wide as the "%%% " prefix so its lines align with debugMessage lines.
        if (!debugEnabled)
            return;
        System.err.print("                                                                       ".substring(0,
            "%%% ".length()));
        System.err.println(message);
    }

    static void debugMessage(String message) {
        if (!debugEnabled)
            return;
        System.err.print("%%% ");
        System.err.println(message);
    }

    /**
     * Produces a quoted and escaped Java string literal from the given text.
     */
    static String quoteString(String text) {
        // A null text is treated as empty and yields just the two quote characters.
        int length = 0;
        if (text != null)
            length = text.length();
        StringBuffer sb = new StringBuffer();
        sb.append('"');
        for (int i = 0; i < length; i++) {
            char c;
            // Only CR, LF, tab, the double quote and the backslash are escaped; e.g. a"b becomes
            // "a\"b".
            if ((c = text.charAt(i)) == '\r') {
                sb.append('\\');
                sb.append('r');
            } else if (c == '\n') {
                sb.append('\\');
                sb.append('n');
            } else if (c == '\t') {
                sb.append('\\');
                sb.append('t');
            } else if (c == '"' || c == '\\') {
                sb.append('\\');
                sb.append(c);
            } else {
                sb.append(c);
            }
        }

        sb.append('"');
        return sb.toString();
    }

    /**
     * Left-pads a textual number to the requested width using spaces.
     */
    static String padNumber(int value, int width) {
        String text = Integer.toString(value);
        int count;
        // A width not above the digit count returns the digits unchanged; e.g. padNumber(42, 5)
        // gives "   42", and padding is capped at the blank literal's length.
        if ((count = width - text.length()) <= 0)
            return text;
        if (count > "                                                                       ".length())
            count = "                                                                       ".length();
        text = "                                                                       ".substring(0, count) + text;
        return text;
    }

    /**
     * Right-pads a string with spaces so callers can build aligned columns.
     */
    static String padString(String text, int width) {
        int count;
        // Same rule and cap as padNumber, padding on the right; e.g. padString("ab", 4) gives "ab
        // ".
        if ((count = width - text.length()) <= 0)
            return text;
        if (count > "                                                                       ".length())
            count = "                                                                       ".length();
        text = text + "                                                                       ".substring(0, count);
        return text;
    }

    /**
     * Prints a quick identity dump for a parse-tree node.
     */
    static void dumpNode(AstNode node) {
        AstNode calledNode = node;
        if (node == null)
            System.out.print("NULL ");
        else
            System.out.print("unique=" + calledNode.line +
                " class=" + calledNode.getClass().getName().substring(packagePrefixLength));
        System.out.println();
    }

    /**
     * Strips the directory and the extension from a file path.
     */
    static String simpleClassName(String fullPath) {
        if (fullPath != null) {
            // e.g. "dir/Foo.java" gives "Foo", and "Foo.java" with no separator also gives "Foo";
            // the path is expected to contain a dot after its last separator.
            int dotIndex = fullPath.lastIndexOf('.');
            int slashIndex;
            if ((slashIndex = fullPath.lastIndexOf(File.separatorChar)) == -1)
                return fullPath.substring(0, dotIndex);
            return fullPath.substring(slashIndex + 1, dotIndex);
        } else {
            return null;
        }
    }

    /**
     * Finds the token that carries the `Hybrid` attribute in a node's first
     * child, or {@code null} when none is present.
     */
    static Token findHybridToken(AstNode node) {
        AstNode calledNode = node;
        AstNode calledNode2;
        // No children means no attribute list, so null is returned at once.
        if (calledNode.children == null || calledNode.children.length == 0)
            return null;
        // Only the first child is searched, and only when it is a HAttlistNode or WAttlistNode;
        // the match ignores case.
        if ((calledNode2 = (AstNode) calledNode.getChild(0)) instanceof HAttlistNode ||
            calledNode2 instanceof WAttlistNode) {
            calledNode = calledNode2;
            if (calledNode2 == null)
                return null;
            // Each child's head image is the attribute name; the first one equal to Hybrid
            // ignoring case is returned.
            int index = calledNode.childCount();
            for (int i = 0; i < index; i++) {
                AstNode child;
                if ((child = (AstNode) calledNode.getChild(i)).head.image.compareToIgnoreCase("Hybrid") == 0) {
                    return child.head;
                }
            }
        }
        return null;
    }

    /**
     * Removes the surrounding double quotes from a string literal image.
     */
    static String stripQuotes(String literal) {
        if (literal == null)
            return "";
        if (literal.length() == 0)
            return "";
        // Only the first character is checked; when it is a quote, both the first and last
        // characters are dropped, e.g. "abc" in quotes gives abc, and unquoted text is returned as
        // is.
        if (literal.charAt(0) != '"')
            return literal;
        return literal.substring(1, literal.length() - 1);
    }

    static void printComment(String comment) {
        // Writes the text inside a Java block comment on the active stream, with no line break.
        output.print("/*" + comment + "*/");
    }

    /**
     * Classifies a scanned token, updates scanner state, and may suggest the
     * next lexical mode to request from the HSP scanner.
     */
    static int processToken(Token token, int currentState) {
        // Keeps the mode of the preceding token, which the kind-352 branch below needs.
        int previousMode = currentMode;
        currentMode = currentState;
        lastToken = token;
        // hasNext is set on a 288 token only when the token manager's current token has kind 59.
        if (token.kind == 288 && ParserTokenManager.currentToken.kind == 59) {
            token.hasNext = true;
        }
        // -1 tells the caller no mode change is wanted; the branches below may set 1, 4 or 5.
        int newState = -1;
        token.fileName = sourcePath;
        // ordinal keeps the kind as scanned, because the branches below may overwrite kind.
        token.ordinal = token.kind;
        block_0: {
            // A 315 token made only of space, tab, newline, carriage return or form feed becomes
            // kind 71 and leaves block_0, skipping every other rule; e.g. "  \n" becomes 71, while
            // " x" stays 315 and matches no later branch.
            if (token.kind == 315) {
                String spaces = token.image;
                boolean flag = false;
                for (int i = 0; i < spaces.length(); i++) {
                    char ch = spaces.charAt(i);
                    if (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\f')
                        continue;
                    flag = true;
                    break;
                }

                if (!flag) {
                    token.kind = 71;
                    break block_0;
                }
            }
            // Kind 290 is resolved by mode: 0 gives 288, 1 gives 293, 5 gives 289; any other mode
            // fails the assertion when assertions are on and leaves 290 when they are off.
            if (token.kind == 290) {
                if (currentState == 0) {
                    token.kind = 288;
                } else if (currentState == 1) {
                    token.kind = 293;
                } else if (currentState == 5) {
                    token.kind = 289;
                } else if (!_assertionsDisabled) {
                    throw new AssertionError();
                }
            } else if (token.kind >= 91 && token.kind <= 104) {
                token.kind = 335;
                newState = 1;
                inLiteral = true;
                lastSignificantToken = token;
            } else if (token.kind == 74 || token.kind == 76 ||
                token.kind == 77) {
                inLiteral = true;
                lastSignificantToken = token;
            } else if (token.kind >= 190 && token.kind <= 203) {
                // Kinds 190–203 are reported as an opening-only HTML element, with the tag name
                // and token as arguments, and downgraded to 315.
                Err.reportHtmlElementOnlyOpening();
                Err.addArgument(token.getTagName());
                Err.addToken(token);
                token.kind = 315;
            } else if (token.kind >= 105 && token.kind <= 189) {
                token.kind = 335;
                newState = 1;
                lastSignificantToken = token;
            } else if (token.kind >= 204 && token.kind <= 287) {
                token.kind = 336;
            } else if (token.kind == 330) {
                inLiteral = false;
            } else if (token.kind == 329) {
                // Inside a literal a 329 token is rewritten as 330, ending the literal; outside
                // one it requests mode 4 only while a 303 block token is pending.
                if (inLiteral) {
                    inLiteral = false;
                    token.kind = 330;
                    currentBlockToken = null;
                } else if (currentBlockToken != null) {
                    newState = 4;
                }
            } else if (token.kind == 294) {
                inPageBlock = true;
                lastSignificantToken = token;
            } else if (token.kind == 295) {
                inPageBlock = false;
            } else if (token.kind == 307) {
                lastSignificantToken = token;
            } else if (token.kind == 301) {
                // 301 clears the pending block token that a 303 token sets.
                currentBlockToken = null;
            } else if (token.kind == 303) {
                currentBlockToken = token;
                lastSignificantToken = token;
            } else if (token.kind == 333 || token.kind == 72 ||
                token.kind == 76 || token.kind == 77 ||
                token.kind == 75 || token.kind == 74) {
                lastSignificantToken = token;
            } else if (token.kind == 352) {
                // Records which of modes 1 and 5 the scanner left for the 352 token; e.g.
                // previousMode 5 sets inHybridBlock only.
                inSharedBlock = previousMode == 1;
                inHybridBlock = previousMode == 5;
            } else if (token.kind == 327 && (inSharedBlock || inHybridBlock)) {
                // The first 327 token after such a 352 requests the remembered mode and clears
                // both flags, so later 327 tokens request nothing.
                if (inSharedBlock) {
                    newState = 1;
                }
                if (inHybridBlock) {
                    newState = 5;
                }
                inHybridBlock = false;
                inSharedBlock = false;
            }
        }
        // The tracer hook runs for every token, including whitespace tokens that left block_0
        // early.
        if (debugTracer != null) {
            ParserState.handleToken(token);
        }
        return newState;
    }

    static AstNode findTrailingNode(AstNode node) {
        AstNode calledNode;
        // Only the last child is inspected; it is returned only when it is a FlowNode, otherwise
        // null.
        if (node.children == null || node.children.length <= 0)
            return null;
        if ((calledNode = (AstNode) node.children[node.children.length - 1]) instanceof FlowNode)
            return calledNode;
        return null;
    }

    /**
     * Finds a named attribute node in a call node's attribute list.
     */
    static ImportName findAttribute(String name, AstNode node) {
        Object attributeLists[] = node.children;
        if (attributeLists == null || attributeLists.length == 0)
            return null;
        AstNode calledNode;
        // The attribute list must be the first child and a WAttlistNode; anything else means no
        // attribute is found.
        if (!((calledNode = (AstNode) attributeLists[0]) instanceof WAttlistNode))
            return null;
        attributeLists = calledNode.children;
        if (attributeLists == null)
            return null;
        for (int index = 0; index < attributeLists.length; index++) {
            AstNode attr = (AstNode) attributeLists[index];
            if (!_assertionsDisabled && !(attr instanceof WAttributeNode))
                throw new AssertionError();
            String attrName = attr.head.image;
            // "shared" and "Hybrid" match ignoring case and carry no value node. Every other name
            // must match exactly and have an WValueNode child.
            if (name.compareToIgnoreCase("shared") == 0 &&
                attrName.compareToIgnoreCase("shared") == 0) {
                return new ImportName(attr.head, null);
            }
            if (name.compareToIgnoreCase("Hybrid") == 0 &&
                attrName.compareToIgnoreCase("Hybrid") == 0) {
                return new ImportName(attr.head, null);
            }
            if (attrName.equals(name)) {
                if (!_assertionsDisabled && attr.children == null)
                    throw new AssertionError();
                if (!_assertionsDisabled && attr.children.length <= 0)
                    throw new AssertionError();
                // The value is the attribute's first child, checked only by assertions.
                AstNode valueNode = (AstNode) attr.children[0];
                if (!_assertionsDisabled && !(valueNode instanceof WValueNode))
                    throw new AssertionError();
                return new ImportName(attr.head, valueNode);
            }
        }

        return null;
    }

    /**
     * Resolves package dependencies either for a specific package name or for
     * the current dependency set when called with {@code null}.
     */
    static void collectDependencies(String pkgName) {
        if (pkgName == null) {
            // With null, each name in dependencies is looked up through Widget.getWidget and
            // walked when its end node is unmarked; unknown names are skipped.
            Set copy = dependencies;
            String dep;
            for (Iterator copyI = copy.iterator(); copyI.hasNext();) {
                dep = (String) copyI.next();
                Widget deps;
                if ((deps = Widget.getWidget(dep)) != null &&
                    !deps.endNode.isMarked()) {
                    collectDependencies(deps.fullName);
                }
            }

            return;
        }
        // A name is added before its used widgets are visited, so a widget A using B using A ends
        // after one pass; names whose widget is missing or has a marked end node are never added.
        if (visitedPackages.contains(pkgName))
            return;
        Widget deps;
        if ((deps = Widget.getWidget(pkgName)) != null &&
            !deps.endNode.isMarked()) {
            visitedPackages.add(pkgName);
            String dep;
            // The body assigns dep and the update clause recurses on it, so each used widget name
            // is followed in turn.
            for (Iterator wdI = deps.usedWidgets.iterator(); wdI.hasNext(); collectDependencies(dep))
                dep = (String) wdI.next();

        }
    }

    static void emitImports() {
        // Reads visitedPackages, so collectDependencies must run first; each widget merges its
        // hasHead flag, adds its interface names to typeNames, and adds its import nodes as source
        // lines.
        for (Iterator vpI = visitedPackages.iterator(); vpI.hasNext();) {
            String name = (String) vpI.next();
            Widget vp = Widget.getWidget(name);
            if (vp.hasHead)
                hasHead = true;
            String typeName;
            for (Iterator vpSlotsI = vp.interfaceNames.iterator(); vpSlotsI
                .hasNext(); typeNames.add(typeName))
                typeName = (String) vpSlotsI.next();

            for (Iterator vpDepsI = vp.imports.iterator(); vpDepsI.hasNext();) {
                AstNode node;
                String importLine = nodeToSource(node = (AstNode) vpDepsI.next());
                outputLines.add(importLine);
            }

            if (vp.isCompiled()) {
                // A compiled widget also adds an import of its class, e.g. "import " plus the
                // class name plus ';'.
                String compiledImportLine = "import " + vp.getWsClassName() + ';';
                outputLines.add(compiledImportLine);
            }
        }

    }

    /**
     * Prints a filtered stack trace for parser debugging.
     */
    static void printCallStack() {
        Error e;
        (e = new Error()).fillInStackTrace();
        System.err.println("//err: ############# printCallStack #############");
        StackTraceElement elements[] = e.getStackTrace();
        // Index 0 is this method's frame and is skipped; each frame keeps only the text inside its
        // parentheses with ".java" removed, e.g. "a.B.m(B.java:7)" prints as "//err:B:7 ".
        for (int index = 1; index < elements.length; index++) {
            String elementString = elements[index].toString();
            int parenthesisIndex = elementString.indexOf('(');
            String trimmedLine = elementString.substring(parenthesisIndex + 1,
                elementString.indexOf(')'));
            int javaSuffixIndex = trimmedLine.indexOf(".java");
            String fileNamePart = javaSuffixIndex == -1 ? trimmedLine :
                trimmedLine.substring(0, javaSuffixIndex) +
                trimmedLine.substring(javaSuffixIndex + 5);
            System.err.println("//err:" + fileNamePart + " ");
        }

        System.err.println("//err: #############  end of  Stack #############");
    }

    /**
     * Returns the file extension without the leading dot.
     */
    static String getExtension(File file) {
        String fileName;
        int dotIndex;
        // Uses the last dot, so "a.tar.gz" gives "gz" and a name with no dot gives an empty
        // string.
        if ((dotIndex = (fileName = file.getName()).lastIndexOf('.')) == -1)
            return "";
        else
            return fileName.substring(dotIndex + 1);
    }

    static String getPageSimpleName() {
        return simpleName;
    }

    /**
     * Returns the file base name without its extension.
     */
    static String getBaseName(File file) {
        String fileName;
        int dotIndex;
        // Uses the last dot, so "a.tar.gz" gives "a.tar" and a name with no dot is returned whole.
        if ((dotIndex = (fileName = file.getName()).lastIndexOf('.')) == -1)
            return fileName;
        else
            return fileName.substring(0, dotIndex);
    }

    /**
     * Converts a file path below {@code parentDir} into a Java-style relative
     * package name.
     */
    static String relativePackage(File parentDir, File childDir) {
        // A file is replaced by its parent directory; e.g. parent "pages" and child
        // "pages/shop/Cart.x" give "shop", while a file directly in pages gives null.
        if (!childDir.isDirectory())
            childDir = childDir.getParentFile();
        if (!_assertionsDisabled && !childDir.isDirectory())
            throw new AssertionError();
        if (!_assertionsDisabled && !parentDir.isDirectory())
            throw new AssertionError();
        String parentPath = parentDir.getPath();
        String childPath = childDir.getPath();
        if (!_assertionsDisabled && !childPath.startsWith(parentPath))
            throw new AssertionError();
        if (parentPath.length() == childPath.length())
            return null;
        // The +1 skips the separator after the parent path; the comparison is textual, so both
        // paths must be written in the same form.
        return childPath.substring(parentPath.length() + 1)
            .replace(File.separatorChar, '.');
    }

    static void printSeparator() {
        debugMessage("------------------------------------------------------------");
    }

    static void scanServletDir() {
        scanServletRecursive(servletDir);
    }

    private static void scanServletRecursive(File dir) {
        if (!dir.exists())
            return;
        File files[];
        // Depth-first: a directory holding any entry that FileKindFilter(4) accepts sets
        // pagePackage relative to servletDir and is not searched deeper; a later match in a
        // sibling branch overwrites it.
        if ((files = dir.listFiles(new FileKindFilter(4))).length > 0) {
            pagePackage = relativePackage(servletDir, dir);
            return;
        }
        files = dir.listFiles(new FileKindFilter(0));
        for (int i = 0; i < files.length; i++) {
            scanServletRecursive(files[i]);
        }

    }

    /**
     * Loads the non-private fields of {@code className} via reflection and builds
     * a {@link NodeMap} that maps field names to {@link FieldInfo} records.
     * Returns {@code null} when the class or reflection data is unavailable.
     */
    static NodeMap loadFields(String className) {
        Class clazz = null;
        try {
            // Class.forName uses this class's loader and initializes the class; a missing class or
            // failed dependency returns null instead of throwing.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return null;
        } catch (NoClassDefFoundError err) {
            return null;
        }

        // getDeclaredFields covers only fields declared by the class itself, not inherited ones.
        Field allFields[];
        if ((allFields = clazz.getDeclaredFields()) == null)
            return null;
        int size = allFields.length;
        NodeMap fieldMap = new NodeMap();
        if (size == 0) {
            return fieldMap;
        }
        for (int fieldNo = 0; fieldNo < size; fieldNo++) {
            int modifiers = allFields[fieldNo].getModifiers();
            String fieldName = allFields[fieldNo].getName();
            if (Modifier.isPrivate(modifiers))
                continue;
            // A non-private static field is reported as an error naming the class and field and
            // left out of the map; the loop goes on with the next field.
            if (Modifier.isStatic(modifiers)) {
                Err.reportNonPrivateStaticMember();
                Err.addArgument(className);
                Err.addArgument(fieldName);
                continue;
            }
            // getTypeName gives the Java name, such as "java.lang.String", "int" or "int[]".
            String fieldTypeString = allFields[fieldNo].getType().getTypeName();
            // Only the text after the last space is kept, then trimmed.
            int lastSpaceIndex = fieldTypeString.lastIndexOf(' ');
            if (lastSpaceIndex != -1)
                fieldTypeString = fieldTypeString.substring(lastSpaceIndex);
            fieldTypeString = fieldTypeString.trim();
            // Keyed by field name; e.g. a field int count maps count to a FieldInfo with type
            // "int".
            fieldMap.put(fieldName, new FieldInfo(fieldName, fieldTypeString));
        }

        return fieldMap;
    }

    /**
     * Loads the non-private method declarations of {@code className} via
     * reflection and returns a {@link Set} of their names.
     * Returns {@code null} when the class or reflection data is unavailable.
     */
    static Set loadMethodNames(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return null;
        } catch (NoClassDefFoundError err) {
            return null;
        }

        Method methods[];
        // getMethods returns public methods, inherited ones included; only names are kept, so
        // overloads collapse to one entry.
        if ((methods = clazz.getMethods()) == null)
            return null;
        int size = methods.length;
        Set methodSet = new HashSet();
        if (size == 0) {
            return methodSet;
        }
        for (int methodNo = 0; methodNo < size; methodNo++) {
            int modifiers = methods[methodNo].getModifiers();
            String methodName = methods[methodNo].getName();
            if (Modifier.isPrivate(modifiers))
                continue;
            methodSet.add(methodName);
        }

        return methodSet;
    }

    static void scanPagesDir() {
        scanPagesRecursive(pagesDir);
    }

    private static void scanPagesRecursive(File dir) {
        if (!dir.exists())
            return;
        File files[];
        if ((files = dir.listFiles(new FileKindFilter(3))).length > 0) {
            for (int index = 0; index < files.length; index++) {
                // Only the top call receives the pagesDir object itself, so files directly in
                // pages are skipped; deeper files are added as package plus base name, e.g. Cart
                // in pages/shop gives shop.Cart.
                if (dir == pagesDir)
                    continue;
                String pagePackage = relativePackage(pagesDir, files[index]);
                String className = getBaseName(files[index]);
                String qualifiedName = pagePackage + '.' + className;
                javaFileList.add(qualifiedName);
            }

        }
        files = dir.listFiles(new FileKindFilter(0));
        for (int index = 0; index < files.length; index++) {
            scanPagesRecursive(files[index]);
        }

    }

    static void findAppFile(File dir) {
        if (!dir.exists())
            return;
        File files[];
        // The first directory in listing order whose FileKindFilter(4) entries include AS.java
        // sets pagePackage relative to pojosDir; the return ends only that level, so callers still
        // search siblings, which can overwrite it.
        if ((files = dir.listFiles(new FileKindFilter(4))).length > 0) {
            for (int index = 0; index < files.length; index++)
                if (files[index].getName().equals("AS.java")) {
                    pagePackage = relativePackage(pojosDir, dir);
                    return;
                }

        }
        files = dir.listFiles(new FileKindFilter(0));
        for (int index = 0; index < files.length; index++) {
            findAppFile(files[index]);
        }

    }

    /**
     * True when assertions are off for this class, and every check guarded by it is then skipped.
     */
    private static boolean _assertionsDisabled = !SourceContext.class
        .desiredAssertionStatus();

}
