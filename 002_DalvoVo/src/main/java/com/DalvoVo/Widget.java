/*
 * Represents one compiled widget and drives the widget compile phases over the static map from
 * qualified names to Widget objects. scanWidgetFiles must fill that map with null entries first,
 * because compileWidgets iterates its keys, parses each file and replaces the entry with a Widget
 * when the name checks pass. handleSlotDefs, resolveWidgetCalls, parseJavaParts and
 * resolveVariables each walk the values, skip null entries and put aside any widget for which
 * Err.reportAll returns true. findWsSources links widgets to compiled _WS state classes, and emit
 * and emitCall expand a widget body at a call site with RankStack holding the call.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class Widget implements EmitterConstants {

    /**
     * A value stays null for a file that was found but failed its compile checks, and getWidget
     * hides put-aside widgets from callers.
     */
    static final Map widgets = new HashMap();	// chiavi: nomi qualificati dei widget, valori: Widget (null se non ancora compilato)

    private final Map attributes = new HashMap();	// lista degli attributi di questo widget. Le chiavi sono le
    											// stringhe con il nome, i valori sono le classi AttributeDef
    private ParseNode body;
    /**
     * The widget's ParenNode from its parsed file; body is its last child, and JavaPartParser and
     * Resolver work on this node.
     */
    ParseNode parseTree;

    final String qualifiedName;					// viene preso dal file che contiene il widget
    final String simpleName;
    Set interfaceNames = new HashSet();
    
    private final String packageName;

    /**
     * Package plus simple name plus _WS, e.g. a.b.Menu_WS for the widget a.b.Menu; findWsSources
     * loads the fields of this class.
     */
    private String wsClassName;
    private boolean hasWsClass = false;

    private String relativeDir;
    boolean shared;
    int groupId;	// shared widgets each get a group of their own
    /**
     * Counts shared widgets for the whole run; because it is pre-incremented, the first shared
     * widget gets group 1 and unshared ones keep groupId 0.
     */
    private static int groupCount = 0;
    Set importNodes = new HashSet();
    Set dependencies = new HashSet();
    private boolean hasNamedSlot = false;	// vero se il widget possiede slot con nome
    private boolean hasUnnamedSlot = false;	// vero se il widget possiede slot senza nome (es </>)
    private final Map slotVars = new HashMap();	// variabili degli slot con chiavi i loro nomi, valori class ExpansionMap
    /**
     * Set when any phase reports errors for this widget; later phases, getWidget and findWsSources
     * then skip it, and no shown code clears it.
     */
    private boolean putAside = false;
    int recursionDepth = -9999;					// -9999 se l'attributo recursion manca
    /**
     * Kept in the order added; addSlotVar uses the first entry as the second location in a slot
     * conflict message.
     */
    private ArrayList slotDefs = new ArrayList();
    /**
     * Set by findWsSources only when both the _WS source and class files exist, and null
     * otherwise.
     */
    private ByNameMap wsFields; 
    boolean hasHead;

    final ByNameMap getWsFields() {
        return wsFields;
    }

    final void addSlotDef(SlotDef slotDef) {
        slotDefs.add(slotDef);
    }

    final AttributeDef getAttribute(String attributeName) {
        return (AttributeDef)attributes.get(attributeName);
    }
    
    final ExpansionMap getSlotVar(String slotName) {
        return (ExpansionMap)slotVars.get(slotName);
    }
    
    final Iterator attributeIterator() {
        return attributes.values().iterator();
    }
    
    final boolean hasNamedSlots() {
        return hasNamedSlot;
    }
    
    final boolean hasUnnamedSlots() {
        return hasUnnamedSlot;
    }
    
    final boolean isAside() {
        return putAside;
    }
    
    final void putAside() {
        putAside = true;
    }
    
    final boolean hasWsClassFile() {
        return hasWsClass;
    }

    /**
     * Called only from compileWidgets after its name checks pass. qn must contain a dot, since the
     * package is everything before the last one: a.b.Menu gives package a.b and relative directory
     * a/b where the separator is a slash.
     */
    private Widget(String sn, ParseNode p,
                   ParseNode parseTree, boolean isShared, int recDepth, String qn) {
        assert(p instanceof NodeType11);
        simpleName = PageCompiler.stripQuotes(sn);
        this.body = p;
        this.parseTree = parseTree;
        recursionDepth = recDepth;
        qualifiedName = qn;
        int lastDot = qualifiedName.lastIndexOf('.');
        packageName = qualifiedName.substring(0,lastDot);
        this.wsClassName = packageName+'.'+sn+"_WS";
        this.relativeDir = packageName.replace('.', File.separatorChar);
        this.shared = isShared;
        if (isShared) groupId = ++groupCount;
    }

    /**
     * Stores a declared attribute under its exact name. A duplicate reports both tokens and puts
     * the whole widget aside, while a reserved name is reported and dropped without putting the
     * widget aside.
     */
    final void addAttribute(AttributeDef n) {

        // Reserved names are matched ignoring case, so Shared or USE are rejected, while the
        // duplicate check uses exact map keys, so Color and color can both be declared.
        if (!n.token.image.equalsIgnoreCase("Hybrid") &&
                 !n.token.image.equalsIgnoreCase("use") &&
                 !n.token.image.equalsIgnoreCase("shared") &&
                 !n.token.image.equalsIgnoreCase("recursion")) {

            AttributeDef w = getAttribute(n.token.image);
            if (w != null) {
                Err.duplicateAttributeMessage();
                Err.addArgument(n.token.image);
                Err.addArgument(this.simpleName);
                Err.addEntry(w.token);
                Err.addEntry(n.token);
                putAside();
                return;
            }

            // Only attributes that pass both checks are marked done and stored.
            n.token.markDone();
            attributes.put(n.token.image, n);
        } else {
            Err.reservedAttributeNameMessage();
            Err.addEntry(n.token);
            Err.addArgument(n.token.image);
        }
    }
    
    /**
     * An empty stateName means an unnamed slot, and the first kind stored decides the widget's
     * style; a later slot of the other kind is reported against the new slot and the first
     * SlotDef, and is not stored.
     */
    final void addSlotVar(ExpansionMap sv) {
        if (hasNamedSlot && sv.stateName.length() == 0) {
            Err.namedAndAnonymousSlotsMessage();
            Err.addEntry(sv.node.start);
            Iterator i = slotDefs.iterator();
            // Assumes a SlotDef was added earlier, since next() on an empty list throws
            // NoSuchElementException.
            SlotDef sd = (SlotDef)i.next();
            Err.addEntry(sd.body.start);
            // After a conflict both flags are true, so every later slot of either kind also falls
            // into one of the two conflict branches.
            hasUnnamedSlot = true;
            return;
        }
        
        if (hasUnnamedSlot && sv.stateName.length() != 0) {
            Err.namedAndAnonymousSlotsMessage();
            Err.addArgument(this.simpleName);
            Err.addEntry(sv.node.start);
            Iterator i = slotDefs.iterator();
            SlotDef sd = (SlotDef)i.next();
            Err.addEntry(sd.body.start);
            hasUnnamedSlot = true;
            return;
        }
        
        if (sv.stateName.length() == 0) {
            hasUnnamedSlot = true;
        } else {
            hasNamedSlot = true;
        }
        
        slotVars.put(sv.stateName,sv);
    }                                

    /**
     * Walks dir and its subdirectories depth-first, registering each file accepted by
     * PageFileFilter(2) under the package name from relativeClassName plus the file name up to its
     * last dot, with a null value that marks it for compileWidgets. Files directly in the widgets
     * root are reported and not registered, since a widget needs a package.
     */
    static void scanWidgetFiles(File dir) {
        File[] wFiles = dir.listFiles(new PageFileFilter(2));
        String className = PageCompiler.relativeClassName(PageCompiler.widgetsDir, dir);

        for (int i=0; i < wFiles.length; i++) {
            String filename = wFiles[i].getName();
            int lastDot = filename.lastIndexOf('.');
            String className2 = filename.substring(0,lastDot);
            // Compares by reference, so only the File object held in widgetsDir matches;
            // subdirectories come from listFiles as distinct objects.
            if (dir == PageCompiler.widgetsDir) {
                Err.defaultPackageWidgetMessage();
                Err.addArgument(className2+".widget");
                Err.reportAll();
            } else {
                widgets.put(className+'.'+className2, null);
            }
        }

        // scende nelle sottocartelle
        wFiles = dir.listFiles(new PageFileFilter(0));

        for (int i=0; i < wFiles.length; i++) {
            scanWidgetFiles(wFiles[i]);
        }
    }

    /**
     * Runs TagAnalyzer on every compiled widget, calling Err.reset before each; a ParseError ends
     * only that widget. Unlike resolveWidgetCalls, parseJavaParts and resolveVariables, it does
     * not skip widgets already put aside.
     */
    static void handleSlotDefs() {
        Iterator i = widgets.values().iterator();
        PageCompiler.debug("Handling slot definitions in widgets:");
        while (i.hasNext()) {
            Err.reset();
            Widget w = (Widget)i.next();
            if (w == null) {
                continue;
            }
            PageCompiler.debugIndented("     "+w.qualifiedName);
            // per questa eccezione, una volta intrappolata, va processato il widget seguente
            try {
                TagAnalyzer.analyze(w);
            } catch (ParseError stop) {}
            
            if (Err.reportAll()) {
                w.putAside();
                PageCompiler.debug("Widget "+w.simpleName+" put aside");
            }
        }

    }

    /**
     * Sets currentPackage to each widget's package before SymbolResolver runs on it; a ParseError
     * ends only that widget, and reported errors put it aside for the rest of the phases.
     */
    static void resolveWidgetCalls() {

        Iterator i = widgets.values().iterator();

        PageCompiler.debug("Resolving widget calls in widgets:");

        while (i.hasNext()) {
            Widget w = (Widget)i.next();
            if (w == null || w.isAside()) {
                continue;
            }
            PageCompiler.currentPackage = w.packageName;

            Err.reset();
            PageCompiler.debugIndented("     "+w.qualifiedName);
            // per questa eccezione, una volta intrappolata, va processato
            // il widget seguente
            try {
                SymbolResolver.begin(w);
            } catch (ParseError stop) {}

            if (Err.reportAll()) {
                w.putAside();
            }
        }

    }

    /**
     * Applies JavaPartParser to each remaining widget's ParenNode, with Err.reset before and
     * reportAll after each, so one widget's ParseError or errors do not stop the others.
     */
    static void parseJavaParts() {

        Iterator i = widgets.values().iterator();

        PageCompiler.debug("Parsing Java part of widgets:");

        while (i.hasNext()) {
            Widget w = (Widget)i.next();
            if (w == null || w.isAside()) {
                continue;
            }

            Err.reset();
            PageCompiler.debugIndented("     "+w.qualifiedName);
            try {
                JavaPartParser.apply(w.parseTree);
            } catch (ParseError stop) {}

            if (Err.reportAll()) {
                w.putAside();
            }
        }

    }

    /**
     * Parses each registered file from its key, e.g. a.b.Menu is read from widgets/a/b/Menu.widget
     * under currentDir with currentPackage a.b. It checks the name attribute against the file name
     * and against reserved HTML prefixes and keywords, reads shared and recursion, and stores a
     * new Widget only when no error was reported, leaving the entry null otherwise.
     */
    static void compileWidgets() {

        Iterator i = widgets.keySet().iterator();
        PageCompiler.debug("Compiling widgets:");

        for (; i.hasNext(); ) {
            PageCompiler.reset();
            String qualifiedWidgetName = (String)i.next();
            int lastDot = qualifiedWidgetName.lastIndexOf('.');
            if (lastDot >= 0) {
                PageCompiler.currentPackage = qualifiedWidgetName.substring(0,lastDot);
            }

            // trasforma i "." del nome del pacchetto in separatori di cartella
            String qwn = qualifiedWidgetName.replace('.',File.separatorChar);
            String filename = "widgets"+File.separatorChar+qwn+".widget";
            File f = new File(PageCompiler.currentDir, filename);
            assert(f.exists());
            PageCompiler.setCurrentFile(f);
            
            Emitter parser = null;
            FileInputStream in = null;
            try {
                parser = new Emitter(in = new FileInputStream(f));
            } catch (FileNotFoundException ex) {
                assert(false):
                      "File "+f+" not found";
            }
            
            PageCompiler.listener = new NestingChecker(false);
            
            PageCompiler.debugIndented("     "+qualifiedWidgetName);

            ParseNode node = null;
            ParseNode child = null;

            try {
                parser.parse();
                node = ((ParseNode)parser.tree.rootNode());
                if (OptionParser.isOptionSet("tree1")) {
                    PageCompiler.dumpTree(node, qualifiedWidgetName+",before binding");
                }
                // The widget declaration is expected as the root's first child, a ParenNode
                // carrying the name, recursion and shared attributes.
                child = (ParseNode)node.children[0];
                assert(child instanceof ParenNode);
                Attribute name = PageCompiler.findAttribute("name",child);
                Attribute recursion = PageCompiler.findAttribute("recursion",child);
                Attribute shared = PageCompiler.findAttribute("shared",child);
                // shared counts as set whenever the attribute appears, whatever its value.
                boolean isShared = (shared != null);
                // recursion must parse as a decimal int: 3 gives depth 3, while a non-number
                // reports an error and leaves -9999, the same as a missing attribute.
                int recDepth = -9999;
                if (recursion != null) {
                    try {
                        recDepth = Integer.parseInt(recursion.qualifiedName());
                    } catch (Exception e) {
                        Err.recursionAttributeMessage();
                        Err.addEntry(recursion.getValueToken());
                    }
                }
                
                // nome del file senza cartella ed estensione
                String simpleWidgetName = child.start.fileName;
                // E.g. widgets/a/b/Menu.widget becomes Menu; because the first dot is used,
                // Menu.old.widget also gives Menu.
                int lastSep = simpleWidgetName.lastIndexOf(File.separatorChar);
                if (lastSep != -1) {
                    simpleWidgetName = simpleWidgetName.substring(lastSep + 1);
                }
                int firstDot = simpleWidgetName.indexOf('.');
                if (firstDot != -1) {
                    simpleWidgetName = simpleWidgetName.substring(0, firstDot);
                }
                if (name == null) {
                    Err.widgetNameNotDefinedMessage();
                    Err.addEntry(child.start);
                    if (ReservedWords.isPrefix(simpleWidgetName)) {
                        Err.reservedHtmlTagMessage();
                        Err.addArgument(simpleWidgetName);
                    }
                    if (ReservedWords.isKeyword(simpleWidgetName)) {
                        Err.reservedKeywordMessage();
                        Err.addArgument(simpleWidgetName);
                        Err.addEntry(child.start);
                    }
                    
                } else {
                    String declaredName = PageCompiler.stripQuotes(name.qualifiedName());
                    // The unquoted declared name must equal the file name exactly, so name="menu"
                    // inside Menu.widget is reported.
                    if (!simpleWidgetName.equals(declaredName)) {
                        Err.widgetFileNameMismatchMessage();
                        Err.addArgument(simpleWidgetName);
                        Err.addArgument(declaredName);
                    }
                    if (ReservedWords.isPrefix(simpleWidgetName)) {
                        Err.reservedHtmlTagMessage();
                        Err.addArgument(simpleWidgetName);
                        Err.addEntry(name.getValueToken());
                    }
                    if (ReservedWords.isKeyword(simpleWidgetName)) {
                        Err.reservedKeywordMessage();
                        Err.addArgument(simpleWidgetName);
                        Err.addEntry(child.start);
                    }
                }
                // continue still runs the finally block, so the input stream is closed even when
                // the widget is skipped.
                if (Err.reportAll()) {
                    continue;
                }

                Widget w = new Widget(simpleWidgetName,
                                      PageCompiler.getLastChild(child),
                                      child, isShared,recDepth,qualifiedWidgetName);
                // Replacing the value of an existing key is not a structural change to the
                // HashMap, so the keySet iterator in use stays valid.
                widgets.put(qualifiedWidgetName,w);
                child.setAdditionalData(w);

            } catch (ParseError stop) {
            } catch (TokenMgrError iterationError) {
                // Lexical errors here and syntax errors below are handed to Err, and strict mode
                // also prints the ParseException; any of these, like ParseError, ends only this
                // file and the loop moves to the next.
                Err.reportLexicalError(iterationError);
            } catch (ParseException p) {
                if (PageCompiler.strictMode) {
                    System.err.println(p);
                }
                Err.reportParseFailure(p);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Runs Resolver on each remaining widget after ShadowScope.clear and Err.reset, putting aside
     * widgets with reported errors; unlike the other phases, this loop does not catch ParseError.
     */
    static void resolveVariables() {

        Iterator i = widgets.values().iterator();

        PageCompiler.debug("Resolving variables in widgets:");

        while (i.hasNext()) {

            Widget w = (Widget)i.next();
            if (w == null || w.isAside()) {
                continue;
            }

            Err.reset();
            PageCompiler.debugIndented("     "+w.qualifiedName);
            ShadowScope.clear();
            Resolver.resolve(w.parseTree,w);
            if (Err.reportAll()) {
                w.putAside();
            }
        }

    }

    /**
     * Reports each declared attribute with no default that the call omits, pointing at both the
     * declaration and the call element; attributes the call passes but the widget does not declare
     * are not checked here.
     */
    final void checkAttributeUsage(WidgetCall wc) {
        Iterator i = attributes.values().iterator();
        while (i.hasNext()) {
            AttributeDef p = (AttributeDef)i.next();
            Attribute w = wc.findAttribute(p.token.image);
            if (w == null && p.defaultValue == null) {
                Err.attributeUnusedMessage();
                Err.addEntry(p.token);
                Err.addArgument(p.token.image);
                Err.addArgument(this.simpleName);
                Err.addEntry(wc.element.start);
            }
        }
    }

    /**
     * Returns null for an unknown name, for a registered widget whose compile failed, and for a
     * widget put aside.
     */
    static Widget getWidget(String qualifiedWidgetName) {
        // controlla che il widget esista
        Widget w = (Widget)widgets.get(qualifiedWidgetName);
        if (w != null) {
            if (w.isAside()) {
                return null;
            }
        }
        return w;
    }

    /**
     * Walks the body with the checker while RankStack holds call as current, so slot lookups see
     * this call's blocks, and while a ComponentWidget for it is on the TreeNode stack. Both are
     * undone in reverse order, so the enclosing context is current again on return.
     */
    final void emitCall(SharedNameChecker checker, WidgetCall call) {
        if (body != null) {
            int savedRank = RankStack.pushCall(call);
            TreeNode.push(new ComponentWidget(parseTree.uniqueId, call, hasWsClass));
            assert(body instanceof NodeType11);
            assert(parseTree instanceof ParenNode);
            checker.walk(body);
            TreeNode.pop();
            RankStack.restore(savedRank);
        }
    }

    /**
     * Writes one call's expansion as a Java block whose try first obtains the _WS state instance
     * when one exists, then declares a local for each attribute and emits the body; its catch
     * hands any Exception to rt.$drawError with the name of call.context. An attribute of type int
     * named size passed as 3 yields int size=3; in the output.
     */
    final void emit(CodeEmitter emitter, WidgetCall call) {
        if (body != null) {
            int savedRank = RankStack.pushCall(call);
            if (body != null) {
                PageCompiler.printLine("{");
                PageCompiler.printLine("try{");
                int id = RankStack.currentId();
                // The state variable is named $ws$ followed by RankStack.currentId(), and the same
                // id and call.id are passed to rt.$getWidgetInstance.
                if (hasWsClass) {
                    String wsClass = packageName + '.' + simpleName + "_WS";
                    PageCompiler.print(wsClass + " $ws$" + id + '=');
                    PageCompiler.print("(" + wsClass + ")");
                    PageCompiler.print("rt.$getWidgetInstance(this,$dyn," + id + ",\"" + wsClass + "\",\"" + simpleName + "\"," + call.id + ");");
                }
                // dichiara una variabile per ogni attributo del widget
                for (String attributeName : (Set<String>) attributes.keySet()) {
                    AttributeDef entry = (AttributeDef) attributes.get(attributeName);
                    Attribute attribute = RankStack.current().findAttribute(entry.token.image);
                    // stripQuotes rewrites entry.type in place, so from the first expansion on the
                    // stored type is unquoted.
                    entry.type = PageCompiler.stripQuotes(entry.type);
                    PageCompiler.print(" " + entry.type + " ");
                    CodeEmitter.emitNode(entry.token);
                    PageCompiler.print("=");
                    // The call's value comes first, from its value token or qualified name, or
                    // from its target when it has no qualified name; the declared default is used
                    // only when the call omits the attribute, the case checkAttributeUsage reports
                    // when no default exists.
                    if (attribute != null) {
                        if (attribute.qualifiedName() != null) {
                            if (attribute.getValueToken().kind == 270) {
                                CodeEmitter.printValue(attribute.getValueToken());
                            } else {
                                PageCompiler.print(attribute.qualifiedName());
                            }
                        } else {
                            CodeEmitter.printValue(attribute.target);
                        }
                    } else if (entry.defaultValue != null) {
                        PageCompiler.print(entry.defaultValue);
                    }
                    PageCompiler.printLine(";");
                }
                // When the widget's parse tree is marked, the body's output goes through
                // CodeEmitter's buffer, which is flushed right after the walk.
                if (parseTree.marked) {
                    CodeEmitter.startBuffer();
                }
                emitter.walk(body);
                if (parseTree.marked) {
                    CodeEmitter.flushBuffer();
                }
                PageCompiler.printLine("} catch (Exception ex) {");
                PageCompiler.printLine("    rt.$drawError(ex,\"" + call.context.qualifiedName + "\",$,false);");
                PageCompiler.printLine("} // try");
                PageCompiler.printLine("}");
            }
            RankStack.restore(savedRank);
        }
    }
    
    /**
     * For each remaining widget, checks widgets/<dir>/<Name>_WS.java and
     * classes/<dir>/<Name>_WS.class against the working directory, e.g. widgets/a/b/Menu_WS.java
     * for a.b.Menu. A shared widget must have the source and a source without a class is reported.
     * Only when both exist are the class fields loaded and hasWsClass set, which makes emit
     * declare the state variable.
     */
    static void findWsSources() {

        for (Iterator i = widgets.values().iterator(); i.hasNext();) {
            Widget w = (Widget)i.next();
            if (w == null || w.isAside()) {
                continue;
            }
            
            String sdf = "widgets"+File.separatorChar+w.relativeDir+
                                File.separatorChar+w.simpleName+"_WS.java";
            String cdf = "classes"+File.separatorChar+w.relativeDir+
                                File.separatorChar+w.simpleName+"_WS.class";
            
            File sourceFile = new File(sdf);
            File classFile = new File(cdf);
            
            boolean hasSourceFile = sourceFile.exists();
            
            // These errors are reported at once but do not put the widget aside.
            if (w.shared && !hasSourceFile) {
                Err.sharedWidgetStateMissingMessage();
                Err.addArgument(w.qualifiedName);
                Err.addArgument(sdf);
                Err.reportAll();
            }

            boolean hasClassFile = classFile.exists();

            if (hasSourceFile && !hasClassFile) {
                Err.widgetStateFileMessage();
                Err.addArgument(sdf);
                Err.reportAll();
            }

            if (hasSourceFile && hasClassFile) {
                w.wsFields = PageCompiler.loadFields(w.wsClassName);
                w.hasWsClass = true;
            }
        }
    }
}
