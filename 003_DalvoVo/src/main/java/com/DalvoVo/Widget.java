/*
 * Holds one parsed .widget file, plus the static registry that compiles all widgets before the
 * pages. scanWidgetFiles fills widgetFiles, and compileWidgets then parses each file into a Widget
 * keyed by qualified name, or into a marked placeholder. The later static passes walk
 * widgetsByName and skip marked widgets. Each pass resets shared compiler state through startPass
 * and marks a widget when its pass throws ParseAbortError. locateCompiledFiles must run before
 * resolveVariables, because VariableResolver reads getCompiledClass to find exported slot
 * variables among the state class fields.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A widget declared in its own .widget file: its attributes, slots and body, and the static
 * registry of all widgets with the passes that compile them before the pages.
 */
final class Widget {
    /**
     * Keyed by the qualified widget name. A widget that failed keeps a placeholder here whose
     * endNode is marked.
     */
    static final Map widgetsByName = new HashMap();

    // qualified name -> .widget file, filled by scanWidgetFiles
    private static Map widgetFiles = new HashMap();

    /**
     * simpleName has its quotes stripped; name and fullName both hold the same qualified registry
     * key, such as "ui.forms.Card".
     */
    final String simpleName;
    final String fullName;
    final String name;
    private final String packageName;
    private final String sourceDir;
    private final String wsClassName;

    /** The widgetDef node; marked when the widget is erroneous. */
    AstNode endNode;
    /** The body flow of the widget. */
    private AstNode body;

    /** True if the widget holds a head element. */
    boolean hasHead = false;
    /** True if the widget is declared shared (one state per page). */
    boolean shared;
    /** Declared recursion depth, Integer.MIN_VALUE when none. */
    int recursionDepth;
    /** Number of calls of this widget being processed at the moment. */
    int slotCount = 0;

    /** Packages given by using tags, in order. */
    List<String> usingPackages = new ArrayList<String>();
    /** Widgets this widget calls. */
    Set<String> usedWidgets = new HashSet<String>();
    /** Import nodes of the widget's Java part. */
    Set<AstNode> imports = new HashSet<AstNode>();
    /** Names used in implements statements. */
    Set<String> interfaceNames = new HashSet<String>();

    /**
     * Attributes are keyed by token image and variants by slot name, with "" for the anonymous
     * slot. slotDefs keeps insertion order because addVariant points at the first entry on a
     * conflict.
     */
    private final Map attributes = new HashMap();
    private final Map variants = new HashMap();
    private final List slotDefs = new ArrayList();
    private boolean namedVariants = false;
    private boolean defaultVariant = false;

    /**
     * compiled, fieldMap and memberSet are set only by locateCompiledFiles, and only when both the
     * state source and its class file exist; until then both maps are null.
     */
    private boolean compiled = false;
    private NodeMap fieldMap;
    private Set memberSet;

    /**
     * Splits the package off at the last dot. For fullName "ui.forms.Card" and simple name "Card"
     * this gives packageName "ui.forms", wsClassName "ui.forms.Card_WS" and sourceDir "ui/forms"
     * with '/' as separator. A name with no dot gives an empty package and "Card_WS".
     */
    private Widget(String simpleName, AstNode body, AstNode endNode, boolean isShared, int depth,
            String fullName) {
        this.simpleName = SourceContext.stripQuotes(simpleName);
        this.name = fullName;
        this.body = body;
        this.endNode = endNode;
        this.shared = isShared;
        this.recursionDepth = depth;
        this.fullName = fullName;
        int x = fullName.lastIndexOf('.');
        if (x != -1) {
            packageName = fullName.substring(0, x);
            wsClassName = packageName + '.' + simpleName + "_WS";
            sourceDir = packageName.replace('.', File.separatorChar);
        } else {
            packageName = "";
            wsClassName = simpleName + "_WS";
            sourceDir = "";
        }
    }

    /**
     * A widget whose endNode is marked, every placeholder included, is returned as null here even
     * though widgetsByName still holds it.
     */
    static Widget getWidget(String name) {
        Widget w = (Widget) widgetsByName.get(name);
        if (w != null && w.endNode.isMarked())
            return null;
        return w;
    }

    final boolean hasNamedVariants() {
        return namedVariants;
    }

    final boolean hasDefaultVariant() {
        return defaultVariant;
    }

    final Production getVariant(String name) {
        return (Production) variants.get(name);
    }

    final PendingAttribute getAttribute(String name) {
        return (PendingAttribute) attributes.get(name);
    }

    final Iterator<PendingAttribute> attributeIterator() {
        return attributes.values().iterator();
    }

    /**
     * Both accessors return the same map, which is null unless locateCompiledFiles loaded the
     * state class.
     */
    final NodeMap getCompiledClass() {
        return fieldMap;
    }

    final NodeMap getFieldMap() {
        return fieldMap;
    }

    final Set getMemberSet() {
        return memberSet;
    }

    /**
     * These three methods report the same compiled flag.
     */
    final boolean hasWorkspace() {
        return compiled;
    }

    final boolean isComplete() {
        return compiled;
    }

    final boolean isCompiled() {
        return compiled;
    }

    final String getWsClassName() {
        return wsClassName;
    }

    /**
     * Order matters, because addVariant cites the body of the first added definition when named
     * and anonymous slots are mixed.
     */
    final void addSlotDef(SlotDef def) {
        slotDefs.add(def);
    }

    /**
     * Reserved names are rejected; a repeated name keeps the first definition and marks the
     * widget erroneous.
     */
    final void addAttribute(PendingAttribute attr) {
        // The reserved check ignores case, so "Shared" or "USE" is rejected too. Unlike a
        // duplicate, a reserved name does not mark the widget.
        String image = attr.token.image;
        if (image.compareToIgnoreCase("Hybrid") == 0 || image.compareToIgnoreCase("use") == 0
                || image.compareToIgnoreCase("shared") == 0 || image.compareToIgnoreCase("recursion") == 0) {
            Err.reportReservedAttributeName();
            Err.addToken(attr.token);
            Err.addArgument(image);
            return;
        }
        PendingAttribute old = getAttribute(image);
        if (old != null) {
            Err.reportDuplicateAttribute();
            Err.addArgument(image);
            Err.addArgument(simpleName);
            Err.addToken(old.token);
            Err.addToken(attr.token);
            endNode.mark();
            return;
        }
        // Only an accepted attribute gets its token marked done; rejected and duplicate tokens are
        // left unmarked.
        attr.token.markDone();
        attributes.put(image, attr);
    }

    /**
     * A widget has either one anonymous slot (empty name) or named slots, never both.
     */
    final void addVariant(Production variant, AstNode node) {
        // Example: slots "a" and then "" make the second one conflict. It is reported against the
        // first slot definition, defaultVariant is set, and the variant is not stored, so
        // getVariant("") still returns null.
        boolean anonymous = variant.name.length() == 0;
        if (namedVariants && anonymous || defaultVariant && !anonymous) {
            Err.reportNamedAndAnonymousSlots();
            Err.addToken(node.head);
            Err.addToken(((SlotDef) slotDefs.get(0)).body.head);
            defaultVariant = true;
            return;
        }
        if (anonymous)
            defaultVariant = true;
        else
            namedVariants = true;
        variants.put(variant.name, variant);
    }

    /**
     * Every attribute without a default value must be given by the call.
     */
    final void checkAttributes(WidgetCall call) {
        for (Iterator it = attributes.values().iterator(); it.hasNext();) {
            PendingAttribute attr = (PendingAttribute) it.next();
            // A supplied value is looked up on the call by attribute name. The messages are queued
            // but not flushed here.
            if (call.findChild(attr.token.image) == null && attr.defaultValue == null) {
                Err.reportUnusedAttribute();
                Err.addToken(attr.token);
                Err.addArgument(attr.token.image);
                Err.addArgument(simpleName);
                Err.addToken(call.node.head);
            }
        }
    }

    /**
     * Collects widgets/**.widget by qualified name; widgets of the default package are ignored.
     */
    static void scanWidgetFiles(File dir) {
        // The first listing gives widget files, keyed as package plus base name; for example,
        // package "ui.forms" and base name "Card" give "ui.forms.Card". The second listing gives
        // the entries that are recursed into. A file with no package is reported, flushed at once
        // and skipped.
        File[] files = dir.listFiles(new FileKindFilter(2));
        for (int i = 0; i < files.length; i++) {
            String pkg = SourceContext.relativePackage(SourceContext.widgetsDir, files[i]);
            if (pkg == null) {
                Err.reportWidgetsInDefaultPackage();
                Err.addArgument(files[i].getPath());
                Err.flushMessages();
                continue;
            }
            widgetFiles.put(pkg + '.' + SourceContext.getBaseName(files[i]), files[i]);
        }
        files = dir.listFiles(new FileKindFilter(0));
        for (int i = 0; i < files.length; i++)
            scanWidgetFiles(files[i]);
    }

    /**
     * Parses every widget file and registers a Widget for each; a failed one gets a placeholder.
     */
    static void compileWidgets() {
        SourceContext.debugMessage("Compiling widgets");
        // Each file is parsed with fresh SourceContext state. pageName becomes the key up to its
        // last dot, for example "ui.forms".
        for (Iterator it = widgetFiles.keySet().iterator(); it.hasNext();) {
            String widgetName = (String) it.next();
            File source = (File) widgetFiles.get(widgetName);
            SourceContext.reset();
            SourceContext.setSourcePath(source);
            SourceContext.pageName = widgetName.substring(0, widgetName.lastIndexOf('.'));
            AstNode def = null;
            FileInputStream in = null;
            try {
                Parser parser;
                try {
                    // A file that cannot be opened is skipped with no message and no placeholder;
                    // the finally block still runs.
                    parser = new Parser(in = new FileInputStream(source));
                } catch (FileNotFoundException x) {
                    continue;
                }
                SourceContext.debugTracer = new ParserState(false);
                parser.parse();
                AstNode root = (AstNode) parser.jjtree.rootNode();
                // A root without a WidgetDefNode as its first child is reported, but no
                // placeholder is registered for it.
                if (root.children == null || !(root.children[0] instanceof WidgetDefNode)) {
                    Err.reportMissingWidgetName();
                    Err.addToken(root.head);
                    Err.flushMessages();
                    continue;
                }
                def = (AstNode) root.children[0];
                ImportName nameAttr = SourceContext.findAttribute("name", def);
                ImportName recursion = SourceContext.findAttribute("recursion", def);
                boolean isShared = SourceContext.findAttribute("shared", def) != null;
                // A non-numeric recursion value, such as "two", is reported and depth stays
                // Integer.MIN_VALUE.
                int depth = Integer.MIN_VALUE;
                if (recursion != null) {
                    try {
                        depth = Integer.parseInt(recursion.startToken.image);
                    } catch (Exception ex) {
                        Err.reportInvalidRecursionAttribute();
                        Err.addToken(recursion.startToken);
                    }
                }
                // The widget takes its name from its file; a name attribute that differs is only
                // reported.
                String nameFromFile = SourceContext.getBaseName(source);
                Token where = def.head;
                if (nameAttr == null) {
                    Err.reportMissingWidgetName();
                    Err.addToken(def.head);
                } else {
                    String declared = SourceContext.stripQuotes(nameAttr.startToken.image);
                    where = nameAttr.startToken;
                    if (!nameFromFile.equals(declared)) {
                        Err.reportWidgetNameMismatch();
                        Err.addArgument(nameFromFile);
                        Err.addArgument(declared);
                    }
                }
                // A name that is an HTML tag or a reserved word gets a marked placeholder at once.
                // If both checks match, the second put replaces the first.
                if (ReservedWords.isHtmlTagName("<" + nameFromFile)) {
                    Err.reportReservedHtmlTag();
                    Err.addArgument(nameFromFile);
                    Err.addToken(where);
                    addPlaceholder(def, widgetName);
                }
                if (ReservedWords.isReserved(nameFromFile)) {
                    Err.reportReservedKeyword();
                    Err.addArgument(nameFromFile);
                    Err.addToken(where);
                    addPlaceholder(def, widgetName);
                }
                // When flushMessages returns true, no Widget is built. An entry then exists only
                // if one of the reserved-name checks above put a placeholder.
                if (Err.flushMessages())
                    continue;
                // The trailing node of the widgetDef becomes the body and the widgetDef itself
                // becomes endNode. Attaching the Widget to def is what lets VariableResolver read
                // its attributes from the WidgetDefNode.
                Widget widget = new Widget(nameFromFile, SourceContext.findTrailingNode(def), def,
                        isShared, depth, widgetName);
                widgetsByName.put(widgetName, widget);
                def.setAdditionalData(widget);
            } catch (ParseAbortError ex) {
                addPlaceholder(def, widgetName);
            } catch (TokenMgrError ex) {
                Err.reportException(ex);
                Err.addArgument(source.getPath());
                addPlaceholder(def, widgetName);
            } catch (ParseException ex) {
                if (SourceContext.verbose)
                    System.err.println(ex);
                Err.reportParseError(ex);
                addPlaceholder(def, widgetName);
            } finally {
                // A failure to close the stream is ignored.
                try { if (in != null) in.close(); } catch (IOException ex) { }
            }
            Err.flushMessages();
        }
        SourceContext.debugTracer = null;
    }

    // attributes, slots and using tags of every widget
    static void processSlotDefinitions() {
        SourceContext.debugMessage("Handling slot definitions in widgets");
        // Each widget pass skips marked widgets and starts from reset messages and scopes. It
        // turns a ParseAbortError into a marked widget and then flushes that widget's messages, so
        // one failing widget does not stop the others.
        for (Iterator it = widgetsByName.values().iterator(); it.hasNext();) {
            Widget w = (Widget) it.next();
            if (w.endNode.isMarked())
                continue;
            w.startPass();
            try {
                TagChecker.start(w);
            } catch (ParseAbortError ex) {
                w.endNode.mark();
            }
            Err.flushFor(w);
        }
    }

    static void resolveWidgetCalls() {
        SourceContext.debugMessage("Resolving widget calls in widgets");
        for (Iterator it = widgetsByName.values().iterator(); it.hasNext();) {
            Widget w = (Widget) it.next();
            if (w.endNode.isMarked())
                continue;
            w.startPass();
            try {
                CallResolver.processFile(w);
            } catch (ParseAbortError ex) {
                w.endNode.mark();
            }
            Err.flushFor(w);
        }
    }

    static void parseJavaParts() {
        SourceContext.debugMessage("Parsing Java part of widgets");
        for (Iterator it = widgetsByName.values().iterator(); it.hasNext();) {
            Widget w = (Widget) it.next();
            if (w.endNode.isMarked())
                continue;
            w.startPass();
            try {
                // Same pattern as the other passes; here the widget tree is pruned starting from
                // its widgetDef.
                PruneVisitor.prune(w.endNode);
            } catch (ParseAbortError ex) {
                w.endNode.mark();
            }
            Err.flushFor(w);
        }
    }

    /**
     * Looks for widgets/<pkg>/<W>_WS.java and classes/<pkg>/<W>_WS.class; with both, the fields and
     * methods of the widget state class are loaded.
     */
    static void locateCompiledFiles() {
        // Paths are relative to the working directory. For "ui.forms.Card" they are
        // widgets/ui/forms/Card_WS.java and classes/ui/forms/Card_WS.class.
        for (Iterator it = widgetsByName.values().iterator(); it.hasNext();) {
            Widget w = (Widget) it.next();
            if (w.endNode.isMarked())
                continue;
            String javaName = "widgets" + File.separatorChar + w.sourceDir + File.separatorChar
                    + w.simpleName + "_WS.java";
            String className = "classes" + File.separatorChar + w.sourceDir + File.separatorChar
                    + w.simpleName + "_WS.class";
            boolean hasSource = new File(javaName).exists();
            boolean hasClass = new File(className).exists();
            // There is no startPass here, so messages are reset directly. These reports never mark
            // the widget, and a source without a class leaves compiled false, so calls declare no
            // state object.
            Err.reset();
            if (w.shared && !hasSource) {
                Err.reportSharedWidgetNoState();
                Err.addArgument(w.fullName);
                Err.addArgument(javaName);
                Err.flushFor(w);
            }
            if (hasSource && !hasClass) {
                Err.reportWidgetStateNotCompiled();
                Err.addArgument(javaName);
                Err.flushFor(w);
            }
            if (hasSource && hasClass) {
                // With both files present, the fields and method names of the state class are
                // loaded by its qualified class name.
                w.fieldMap = SourceContext.loadFields(w.wsClassName);
                w.memberSet = SourceContext.loadMethodNames(w.wsClassName);
                w.compiled = true;
            }
        }
    }

    static void resolveVariables() {
        SourceContext.debugMessage("Resolving variables in widgets");
        for (Iterator it = widgetsByName.values().iterator(); it.hasNext();) {
            Widget w = (Widget) it.next();
            if (w.endNode.isMarked())
                continue;
            w.startPass();
            try {
                // Passing the widget makes VariableResolver collect imports and implements names
                // into this widget instead of the page. On a missing return it marks endNode
                // itself before throwing.
                VariableResolver.resolve(w.endNode, w);
            } catch (ParseAbortError ex) {
                w.endNode.mark();
            }
            Err.flushFor(w);
        }
    }

    // a pass over this widget starts with fresh messages and scopes in its own package
    private void startPass() {
        // Clears error, scope and scope-stack state so that nothing carries over from the previous
        // widget or page. The source path falls back to the qualified name when the head token has
        // no file name.
        Err.reset();
        Scope.clear();
        ScopeStack.reset();
        SourceContext.pageName = packageName;
        SourceContext.setSourcePath(new File(endNode.head.fileName == null ? fullName : endNode.head.fileName));
    }

    /**
     * Writes one call of this widget: the state object, the attribute variables and the body.
     */
    final void emitWidgetBody(TemplateWriter writer, WidgetCall call) {
        // A widget without a body writes nothing and pushes no call.
        if (body == null)
            return;
        // pushed so that the body sees this call as the current one
        int callRank = CallRankRegistry.pushCall(call);
        int callId = CallRankRegistry.currentCallIndex();
        SourceContext.printLine("{");
        SourceContext.printText("/* W+ " + simpleName + ":" + callId + " */");
        SourceContext.printLine("try{");
        if (compiled) {
            String ws = packageName + "." + simpleName + "_WS";
            SourceContext.printText(ws + " $ws$" + callId + '=');
            SourceContext.printText("(" + ws + ")");
            SourceContext.printText("rt.$getComponentInstance(this,$dyn," + callId + ",\"" + ws + "\",\""
                    + simpleName + "\"," + call.serial + ");");
        }
        SourceContext.printText("\nboolean hj_last_recursion$" + callId);
        SourceContext.printLine(SourceContext.hasWrapper ? "=true;" : "=false;");

        // one variable per attribute, set from the call or from the default value
        for (Iterator it = attributes.values().iterator(); it.hasNext();) {
            PendingAttribute attr = (PendingAttribute) it.next();
            // Each attribute value comes from the current call. A kind-289 node goes through
            // writeResolvedAlt, a kind-352 node is walked, and any other qualified name is printed
            // as text. A value with no qualified name goes through its resolved reference, and if
            // the call gives nothing the default text is printed.
            QualifiedRef given = CallRankRegistry.currentCall().findChild(attr.token.image);
            SourceContext.printText(" " + attr.type + " ");
            TemplateWriter.writeResolved(attr.token);
            SourceContext.printText("=");
            if (given != null) {
                if (given.getQualifiedName() != null) {
                    if (given.getNode().kind == 289)
                        TemplateWriter.writeResolvedAlt(given.getNode());
                    else if (given.getNode().kind == 352)
                        writer.walk(given.scope);
                    else
                        SourceContext.printText(given.getQualifiedName());
                } else {
                    TemplateWriter.writeResolvedAlt(given.resolved);
                }
            } else if (attr.defaultValue != null) {
                SourceContext.printText(attr.defaultValue);
            }
            SourceContext.printLine(";");
        }

        // An unwrapped widget buffers its body output, as SlotDef does for its fallback body.
        if (endNode.unwrapped)
            TemplateWriter.startBuffer();
        writer.walk(body);
        if (endNode.unwrapped)
            TemplateWriter.flushBuffer();

        // The generated catch passes any exception thrown in the body to rt.$renderError, together
        // with the widget's qualified name.
        SourceContext.printLine("} catch (Exception ex) {");
        SourceContext.printLine("    rt.$renderError(ex,\"" + fullName + "\",$,false,$L);");
        SourceContext.printLine("} // try");
        // The index is read again before the pop, so it matches the opening marker only if the
        // body walk left the call stack balanced.
        SourceContext.printLine("/* W- " + simpleName + ":" + CallRankRegistry.currentCallIndex() + " */");
        SourceContext.printLine("}");
        // popCall takes the rank that pushCall returned.
        CallRankRegistry.popCall(callRank);
    }

    /**
     * Walks the body of this widget for one call, inside the element-tree node of the call.
     */
    final void emitWidgetCall(UniqueNodeChecker checker, WidgetCall call) {
        // Same bodyless guard as emitWidgetBody, so no call is pushed.
        if (body == null)
            return;
        int callId = CallRankRegistry.pushCall(call);
        // The body is walked inside a RegionNode for this call; the assertion checks that the walk
        // exited every node it entered.
        int depth = DomNode.getDepth();
        DomNode.enter(new RegionNode(call, compiled));
        checker.walk(body);
        DomNode.exit();
        assert DomNode.getDepth() == depth : "final_depth==initial_depth ";
        CallRankRegistry.popCall(callId);
    }

    // registers a marked placeholder for a widget that failed
    private static void addPlaceholder(AstNode def, String widgetName) {
        // If def is null, a new FlowNode and WidgetDefNode are created; otherwise the parsed def
        // is reused. For example, "ui.forms.Card" becomes simple name "Card", not shared, with
        // depth 0.
        AstNode flow;
        if (def == null) {
            flow = new FlowNode(11);
            def = new WidgetDefNode(5);
        } else {
            flow = SourceContext.findTrailingNode(def);
        }
        Widget w = new Widget(widgetName.substring(widgetName.lastIndexOf('.') + 1), flow, def, false, 0,
                widgetName);
        // Marking def makes getWidget return null and makes every later pass skip this entry. Any
        // existing entry under the same name is replaced.
        def.mark();
        widgetsByName.put(widgetName, w);
    }
}
