/*
 * Holds one widget's declaration data, meaning its attributes, slots, service class and recursion
 * counters, and runs the static passes over all widgets. compileWidgets parses each file in
 * Main.widgetFiles and registers a WidgetClass in widgetsByName under its full name. The other
 * static passes iterate that map and skip any entry whose ownerNode is marked. A widget that fails
 * is marked or replaced by a marked placeholder, so findWidget returns null for it. currentDepth
 * and callDepth are changed by WidgetCall around each call; visitSlots walks the body during
 * resolution, and renderSlots prints the Java block for one call.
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

/**
 * A widget class declared in its own source file, with its slots.
 */
final class WidgetClass implements ParseStateConstants {
    /** Get the class name of the associated widget service. */
    final String getServiceClassName() {
        // Set in the constructor to package + '.' + name + "_WS", or to name + "_WS" without a
        // package; fullName "ui.Menu" with name Menu gives ui.Menu_WS.
        return serviceClassName;
    }
    
    /**
     * Null until locateWidgetFiles finds both the service source and its class file; the same
     * holds for getServiceSet.
     */
    final EntryMap getServiceInfo() { return serviceInfo; }
    
    final Set getServiceSet() { return serviceSet; }
    
    final void addSlotDefinition(SlotDefinition sd) {
        // Kept in insertion order; addNamedSlot uses the first entry as the second span of its
        // conflict error.
        slotDefinitions.add(sd);
    }
    
    final NamedReference getAttribute(String name) {
        // Keyed by the exact token image, so the lookup is case-sensitive; it returns null when
        // the name is absent.
        return (NamedReference)attributes.get(name);
    }
    
    final PageRegistry getNamedSlot(String name) {
        // Keyed by slot name; the anonymous slot is stored under the empty string.
        return (PageRegistry)namedSlots.get(name);
    }
    
    /** Iterate all attribute definitions of this widget. */
    final Iterator attributeIterator() {
        // HashMap order, so attributes come out in no fixed order, and renderSlots declares them
        // in that order.
        return attributes.values().iterator();
    }
    
    /** The attribute definitions of this widget, by name. */
    private final Map attributes = new HashMap();
    /** <: definition */
    private final Map namedSlots = new HashMap();
    
    
    /** Current depth of recursion during rendering */
    int currentDepth = Integer.MIN_VALUE;
    /** How deep does a recursive widget call go. */
    int callDepth = 0;
    /** True if a named slot exists. */
    private boolean hasNamedSlot = false;
    /** True if an anonymous slot <: exists. */
    private boolean hasDefaultSlot = false;
    
    
    final boolean hasNamedSlots() { return hasNamedSlot; }
    final boolean hasDefaultSlot() { return hasDefaultSlot; }
    /**
     * Set only by locateWidgetFiles; visitSlots passes it to each ComponentNode, and renderSlots
     * emits the service variable only when it is true.
     */
    final boolean hasCompiledService() { return hasCompiledService; }
    
    
    /** Full name of widget, unlike simpleName 'name' which is a base name. */
    final String fullName;

    /**
     * Empty when fullName has no dot.
     */
    private final String packageName;
    
    /**
     * Tail node of the declaration, asserted to be SyntaxNode11; visitSlots and renderSlots do
     * nothing when it is null.
     */
    TemplateNode bodyNode;
    /**
     * Marking this node flags the widget as failed, and every static pass and findWidget then skip
     * it.
     */
    TemplateNode ownerNode;
    boolean hasHead;
    private ArrayList slotDefinitions = new ArrayList();
    Set imports = new HashSet();
    ArrayList usingPackages = new ArrayList();
    Set interfaceNames = new HashSet();
    Set usedWidgets = new HashSet();
    
    /** Simple (unqualified) name of this widget. */
    final String simpleName;
    
    private String serviceClassName;

    /** Package of this widget as a relative directory path. */
    private String sourceDir;
    
    private EntryMap serviceInfo;
    private Set serviceSet;
    /** True if the service source and class files of this widget were found. */
    private boolean hasCompiledService = false;
    /** True if the widget is declared shared. */
    boolean shared;
    
    /**
     * Maps full widget name to WidgetClass; placeholders for failed widgets are stored in the same
     * map.
     */
    static final Map widgetsByName = new HashMap();
    
    /**
     * Four names are reserved and compared ignoring case: Hybrid, use, shared and recursion; each
     * is reported and dropped. A repeated name keeps the first definition, reports both tokens and
     * marks ownerNode, which removes the whole widget from later passes. Only a new name is
     * stored, keyed by its exact image.
     */
    final void addAttribute(NamedReference entry) {
        /* automatically Hybrid */
        if (entry.token.image.compareToIgnoreCase("Hybrid")==0
                ||
            entry.token.image.compareToIgnoreCase("use")==0
                ||
            entry.token.image.compareToIgnoreCase("shared")==0
                ||
            entry.token.image.compareToIgnoreCase("recursion")==0)
        {
            Err.errReservedAttributeName();
            Err.addSpan(entry.token);
            Err.addArgument(entry.token.image);
            return;
        }
        
        /* normal node */
        
        if (null!=getAttribute(entry.token.image)) {
            Err.errDuplicateAttribute();
            Err.addArgument(entry.token.image);
            Err.addArgument(this.simpleName);
            NamedReference ns = (NamedReference)getAttribute(entry.token.image);
            Err.addSpan(ns.token);
            Err.addSpan(entry.token);
            // After this mark, findWidget returns null for the widget and the static passes skip
            // it.
            ownerNode.mark();
            return;
        }
        entry.token.mark();
        attributes.put(entry.token.image,entry);
    }
    
    /**
     * The conflict branches read the first slot definition, so addSlotDefinition must have been
     * called at least once before. A widget may have named slots or one anonymous slot, not both.
     * A conflicting def is reported and dropped, and hasDefaultSlot is set. Example: "head" then
     * "" sets hasNamedSlot, then the second def hits the first branch. A repeated name, including
     * a second anonymous slot, replaces the earlier def in namedSlots.
     */
    final void addNamedSlot(PageRegistry def) {
        if (hasNamedSlot && def.name.length()==0) {
            Err.errNamedAndAnonymousSlots();
            Err.addSpan(def.root.startToken);
            Iterator it = slotDefinitions.iterator();
            Err.addSpan(((SlotDefinition )it.next()).body.startToken);
            hasDefaultSlot = true;
            return;
        }
        
        if (hasDefaultSlot && def.name.length()!=0) {
            Err.errNamedAndAnonymousSlots();
            Err.addArgument(this.simpleName);
            Err.addSpan(def.root.startToken);
            Iterator it = slotDefinitions.iterator();
            Err.addSpan(((SlotDefinition )it.next()).body.startToken);
            hasDefaultSlot = true;
            return;
        }
        
        if (def.name.length()==0)
            hasDefaultSlot = true;
        else
            hasNamedSlot = true;
        
        namedSlots.put(def.name,def);
    }
    
    /**
     * Package, service class and source directory come from the text before the last dot of
     * qualifiedName: "ui.menu.Tabs" with name Tabs gives ui.menu, ui.menu.Tabs_WS and ui/menu
     * where the separator is '/'. The service name uses the name argument as given, while
     * simpleName holds its quote-stripped form.
     */
    private WidgetClass(String name, TemplateNode body,
            TemplateNode owner, boolean isSharable, int depth, String qualifiedName) {
        assert(body instanceof SyntaxNode11);
        this.simpleName = GeneratorState.stripQuotes(name);
        this.bodyNode = body;
        this.ownerNode = owner;
        // This is the declared recursion depth, or Integer.MIN_VALUE when none was given;
        // placeholders pass 0.
        this.currentDepth = depth;
        this.fullName = qualifiedName;
        
        /* Compute the package from the qualified name */
        int x;
        if ((x=fullName.lastIndexOf('.')) != -1) {
            packageName = fullName.substring(0,x);
            serviceClassName = this.packageName + '.' + name + "_WS";
            sourceDir = this.packageName.replace('.', File.separatorChar);
        }
        else {
            packageName = "";
            serviceClassName = name+"_WS";
            sourceDir = "";
        }
        
        this.shared = isSharable;
    }
    
    final static void checkSlotDefinitions() {
        Iterator it = widgetsByName.values().iterator();
        GeneratorState.printSeparator("Handling slot definitions in widgets");
        while (it.hasNext()) {
            // Err.reset for each widget keeps each widget's errors separate in reportErrors.
            Err.reset();
            WidgetClass wc = (WidgetClass)it.next();
            if (wc!=null && !wc.ownerNode.isMarked()) {
                try {
                    ElementScanner.process(wc);
                } catch (FatalError ex) {
                    // This replaces the map entry for this name with a marked placeholder; put on
                    // an existing key is not a structural change, so the values iterator stays
                    // valid.
                    addPlaceholder(wc.ownerNode, wc.fullName);
                }
                Err.reportErrors(wc);
            }
        }
    }
    
    final static void resolveWidgetCalls() {
        Iterator it = widgetsByName.values().iterator();
        
        GeneratorState.printSeparator("Resolving widget calls in widgets");
        while (it.hasNext()) {
            WidgetClass wc = (WidgetClass)it.next();
            if (wc!=null && !wc.ownerNode.isMarked()) {
                // CallResolver runs with this widget's package in GeneratorState.currentPackage.
                GeneratorState.currentPackage = wc.packageName;
                Err.reset();
                // A FatalError only ends resolution of this widget: the widget is not marked, and
                // its collected errors are still reported.
                try {
                    CallResolver.beginResolve(wc);
                } catch (FatalError ex) {
                }
                Err.reportErrors(wc);
            }
        }
    }
    
    /**
     * Parse the Java parts of all valid widgets.
     */
    final static void parseWidgetJava() {
        Iterator it = widgetsByName.values().iterator();
        
        GeneratorState.printSeparator("Parsing Java part of widgets");
        
        while (it.hasNext()) {
            WidgetClass wc = (WidgetClass)it.next();
            if (wc!=null && !wc.ownerNode.isMarked()) {
                Err.reset();
                // As in resolveWidgetCalls, a FatalError is swallowed here without marking the
                // widget.
                try {
                    ReferenceScanner.scan(wc.ownerNode);
                } catch (FatalError ex) {
                }
                Err.reportErrors(wc);
            }
        }
    }
    
    /** Compile widget declarations located in separate files,
     *  as listed in Main.widgetFiles.
     */
    static void compileWidgets() {
        // Meant to run once: Main.widgetFiles is cleared and set to null at the end. Each file
        // gets fresh GeneratorState namespace and token log.
        Iterator it = Main.widgetFiles.keySet().iterator();
        // Declared outside the loop and reassigned for each file.
        ParseState pst;
        File source;
        
        GeneratorState.printSeparator("Compiling widgets");
        
        while (it.hasNext()) {
            GeneratorState.initU();
            // New namespace for this widget source file.
            String widgetName = (String)it.next();
            
            // The package is the text before the last dot of the key; with no dot, currentPackage
            // keeps the value it already had.
            int lastDot = widgetName.lastIndexOf('.');
            if (lastDot>=0)
                GeneratorState.currentPackage = widgetName.substring(0, lastDot);
            
            // File existence is only checked by assertion.
            if (!(source = (File)Main.widgetFiles.get(widgetName)).exists()) 
                assert(false);
            
            
            /* ------------Enter the widget source file --------------*/
            GeneratorState.setCurrentFile(source);
            // Stays null if the error comes before a body is found, and addPlaceholder then builds
            // fresh nodes.
            TemplateNode body=null;
            // Declared outside the try so the finally block can close it.
            FileInputStream in = null;
            try {
                pst = new ParseState(in = new FileInputStream(source));
            } catch (FileNotFoundException x) {
                pst = null;
                assert false : "File "+source+" not found";
            }
            GeneratorState.tokenListener = new NodeStackTracker(false);
            WidgetClass widget = null;
            try {
                pst.parse();
                TemplateNode root = (TemplateNode)pst.tree.first();
                // A file with no child under the root is reported and gets no registry entry.
                if (root.children == null) {
                    /* It's not a widget class. */
                    Err.errNoWidgetInFile();
                    Err.addArgument(GeneratorState.getCurrentFilePath());
                    Err.printPending();
                } else {
                    body = (TemplateNode)root.children[0];
                    assert(body instanceof TokenNode5);
                    
                    DottedName widgetNameAttr = GeneratorState.findReference("name",body);
                    DottedName recursionDepth = GeneratorState.findReference("recursion",body);
                    // Only the presence of shared counts; its value is not read.
                    boolean keep = GeneratorState.findReference("shared",body) != null;

                    int depth;
                    
                    // Example: recursion "3" gives depth 3. A value of "x" is reported and treated
                    // like a missing attribute, Integer.MIN_VALUE, which WidgetCall.visit reports
                    // as uncontrolled recursion once a call of this widget nests inside another.
                    if (recursionDepth!=null) {
                        try {
                            depth = Integer.parseInt(recursionDepth.firstToken.image);
                        } catch (Exception ex) {
                            Err.errRecursionAttribute();
                            Err.addSpan(recursionDepth.firstToken);
                            depth = Integer.MIN_VALUE;
                        }
                    }
                    else
                        depth = Integer.MIN_VALUE;

                    
                    /* Strip directory and extension */
                    String nameFromFile = body.startToken.fileName;
                    int delimiter = nameFromFile.lastIndexOf(File.separatorChar);
                    if (delimiter!=-1)
                        nameFromFile = nameFromFile.substring(delimiter+1);
                    delimiter = nameFromFile.indexOf('.');
                    if (delimiter!=-1)
                        nameFromFile = nameFromFile.substring(0,delimiter);
                    
                    /* A declared name must match the file name. */
                    if (widgetNameAttr == null) {
                        Err.errWidgetNameUndefined();
                        Err.addSpan(body.startToken);
                        if (TagRegistry.isKnownName(nameFromFile)) {
                            Err.errReservedHtmlTag();
                            Err.addArgument(nameFromFile);
                            addPlaceholder(body, widgetName);
                        }
                        if (TagRegistry.isKeyword(nameFromFile)) {
                            Err.errReservedKeyword();
                            Err.addArgument(nameFromFile);
                            Err.addSpan(body.startToken);
                            addPlaceholder(body, widgetName);
                        }
                    }
                    else {
                        String declaredName = GeneratorState.stripQuotes((widgetNameAttr.firstToken).image);
                        // A mismatch is reported, but the simple name passed to the constructor is
                        // always the one from the file.
                        if (!nameFromFile.equals(declaredName)) {
                            Err.errWidgetNameMismatch();
                            Err.addArgument(nameFromFile);
                            Err.addArgument(declaredName);
                        }
                        if (TagRegistry.isKnownName(nameFromFile)) {
                            Err.errReservedHtmlTag();
                            Err.addArgument(nameFromFile);
                            Err.addSpan(widgetNameAttr.firstToken);
                            addPlaceholder(body, widgetName);
                        }
                        if (TagRegistry.isKeyword(nameFromFile)) {
                            Err.errReservedKeyword();
                            Err.addArgument(nameFromFile);
                            Err.addSpan(body.startToken);
                            addPlaceholder(body, widgetName);
                        }
                        
                    }
                    // Any pending error stops registration; continue still runs the finally block
                    // that closes the stream.
                    if (Err.printPending())
                        continue;
                    
                    // The tail of the declaration becomes bodyNode and the declaration itself
                    // ownerNode; the registry key is the Main.widgetFiles name, not the declared
                    // name.
                    widget = new WidgetClass(nameFromFile, GeneratorState.getTailNode(body),
                                body, keep, depth, widgetName);
                    
                    // Register the new class for global access.
                    widgetsByName.put(widgetName, widget);
                    // Links the declaration node back to its WidgetClass.
                    body.setAdditionalData(widget);
                }
            } catch (FatalError ex) {
                // A FatalError leaves a marked placeholder under the name, so later lookups of it
                // return null.
                addPlaceholder(body, widgetName);
                Err.reportErrors(null);
            } catch (TokenMgrError ex) {
                // Lexer and parse errors are reported without any registry entry for the name.
                Err.reportException(ex);
            } catch (ParseException ex) {
                if (GeneratorState.debugEnabled)
                    System.err.println(ex);
                Err.reportParseError(ex);
            } finally {
                try { in.close(); } catch (IOException e) { }
            }
        }
        Main.widgetFiles.clear();
        Main.widgetFiles = null;//release memory
    }
    
    static final void resolveVariables() {
        Iterator it = widgetsByName.values().iterator();
        GeneratorState. printSeparator("Resolving variables in widgets");
        while (it.hasNext()) {
            WidgetClass wc = (WidgetClass)it.next();
            if (wc!=null && !wc.ownerNode.isMarked()) {
                Err.reset();
                try {
                    // Scope.clear before each widget keeps variable scopes from carrying over
                    // between widgets.
                    Scope.clear();
                    VariableResolver.resolve(wc.ownerNode, wc);
                } catch (FatalError ex) {
                    // Unlike the other passes, a FatalError here marks the widget, so later passes
                    // and findWidget skip it.
                    wc.ownerNode.mark();
                }
                Err.reportErrors(wc);
            }
        }
    }
    
    /** Check that every attribute without a default value is given by the call.
     *  Each missing attribute is reported. */
    final void checkAttributes(WidgetCall call) {
        // Attributes are matched by token image. Only attributes without a default value must be
        // supplied.
        Iterator defs = attributes.values().iterator();
        // Example: attribute title has no default and size has default "10"; a call that gives
        // only size reports title. Errors are added to Err, not thrown.
        while (defs.hasNext()) {
            NamedReference def = (NamedReference)defs.next();
            if (call.getAttribute(def.token.image)==null
                    && def.defaultValue==null)
            {
                Err.errAttributeUnused();
                Err.addSpan(def.token);
                Err.addArgument(def.token.image);
                Err.addArgument(this.simpleName);
                Err.addSpan(call.node.startToken);
            }
        }
    }
    
    static final WidgetClass findWidget(String sourceText) {
        // Exact full-name lookup; returns null both for unknown names and for marked failed
        // widgets.
        WidgetClass wc = (WidgetClass)widgetsByName.get(sourceText);
        if (wc!=null && wc.ownerNode.isMarked())
            /* The entry is only a placeholder for a widget that failed to compile. */
            return null;
        else
            return wc;
    }
    
    
    /** Walk the body of this widget for the given call. */
    final void visitSlots(ResolutionVisitor rt, WidgetCall call) {
        if (bodyNode!=null) {
            // The call is pushed on CallRankRegistry for the length of the body walk and popped
            // afterwards.
            int mycallId = CallRankRegistry.pushCall(call);
            int initialStackDepth = Node.getDepth();
            
            // The body walk runs inside a ComponentNode scope on the Node stack; the assert below
            // checks that the walk returned the stack to the depth it had before this push.
            ComponentNode h = new ComponentNode(call, hasCompiledService);
            Node.push(h);
            assert(bodyNode instanceof SyntaxNode11);
            assert(ownerNode instanceof TokenNode5);
            // Walking with the caller's visitor lets widget calls in the body reach
            // WidgetCall.visit again, so recursion is bounded only by the depth checks there.
            rt.walk(bodyNode);
            Node.pop();
            int full = Node.getDepth();
            assert(full == initialStackDepth): "final_depth==initial_depth ";
            
            CallRankRegistry.popCall(mycallId);
        }
    }
    
    /**
     * Locate compiled services and any associated information.
     */
    final static void locateWidgetFiles() {
        // Paths are relative to the working directory: "ui.Menu" gives widgets/ui/Menu_WS.java and
        // classes/ui/Menu_WS.class where the separator is '/'.
        Iterator it = widgetsByName.values().iterator();
        while (it.hasNext()) {
            WidgetClass wc = (WidgetClass)it.next();
            if (wc==null || wc.ownerNode.isMarked())
                /* Widget was not defined (treated earlier) */
                continue;
            String javaName = "widgets" + File.separatorChar +
            wc.sourceDir + File.separatorChar +
            wc.simpleName + "_WS.java";
            
            String classFileName = "classes" + File.separatorChar +
            wc.sourceDir + File.separatorChar +
            wc.simpleName + "_WS.class";
            
            
            File sourceFile = new File(javaName);
            File classFile = new File(classFileName);
            
            boolean hasSource = sourceFile.exists();
            // A shared widget must have a service source file.
            if (wc.shared && !hasSource) {
                Err.errSharedStateMissing();
                Err.addArgument(wc.fullName);
                Err.addArgument(javaName);
                Err.reportErrors(wc);
            }

            boolean compiled = classFile.exists();
            // A source without a class file is an error; a class file without a source is not
            // looked at.
            if (hasSource && !compiled) {
                Err.errWidgetStateNotCompiled();
                Err.addArgument(javaName);
                Err.reportErrors(wc);
            }
            // The service's fields and method names are loaded only when both files exist.
            if (hasSource && compiled) {
                wc.serviceInfo = GeneratorState.loadFields(wc.serviceClassName);
                wc.serviceSet = GeneratorState.loadMethodNames(wc.serviceClassName);
                wc.hasCompiledService = true;
            }
        }
    }

    /** Emit the code for one call of this widget: the service instance,
     *  the slot variables and the widget body.
     */
    void renderSlots(PageTranslator tp, WidgetCall call) {
        // This rank was pushed by WidgetCall.render just before the call; it suffixes every
        // emitted variable, so nested widget blocks get distinct names.
        int mycallId = CallRankRegistry.currentRank();
    
        if (bodyNode!=null) {

            
            // Emitted shape for rank 3 and widget Menu: an opening brace, the W+ Menu:3 marker,
            // try{, the service variable $ws$3, hj_last_recursion$3, one declaration per
            // attribute, the body, a catch calling rt.$renderError, the W- marker and a closing
            // brace.
            GeneratorState.printLine("{");
            GeneratorState.printText("/* W+ "+simpleName+":"+mycallId+" */");
            GeneratorState.printLine("try{");

            
            if (hasCompiledService) {
                /* Create the service object var per call */
                String srv = serviceClassName;
                // Example: ui.Menu_WS
                // $ws$3=(ui.Menu_WS)rt.$getComponentInstance(this,$dyn,3,"ui.Menu_WS","Menu",7);
                // where 7 is call.id.
                GeneratorState.printText(srv + " $ws$" +mycallId+'=');
                GeneratorState.printText("(" + srv + ")");
                GeneratorState.printText("rt.$getComponentInstance(this,$dyn," +
                        mycallId+",\"" +srv +"\",\"" +simpleName + "\","+call.id+");");
            }
            // The value is fixed at generation time from inLastRecursion.
            GeneratorState.printText("\nboolean hj_last_recursion$"+mycallId);
            if (GeneratorState.inLastRecursion) GeneratorState.printLine("=true;");
            else GeneratorState.printLine("=false;");
            
            /* Declare all attributes */
            Iterator myslots = attributes.keySet().iterator();
            while (myslots.hasNext()) {
                String slot = (String)myslots.next();
                NamedReference attr = (NamedReference)attributes.get(slot);
                
                // The value is taken from the call that CallRankRegistry reports as current.
                QualifiedName value = CallRankRegistry.currentCall().getAttribute(attr.token.image);
                
                // The stripped type is stored back into the definition, so later renders see it
                // already stripped.
                attr.type = GeneratorState.stripQuotes(attr.type);
                // Each attribute becomes one declaration: its type, the attribute token, "=", the
                // value or default, and ";".
                GeneratorState.printText(" "+ attr.type +" ");
                PageTranslator.emitExpression(attr.token);
                GeneratorState.printText("=");
                
                // A value given by the call wins over the attribute's default text. The token kind
                // decides whether it is emitted as an expression, translated as a subtree, or
                // printed as raw text.
                if (value != null) {
                    if (value.getQualifiedName()!=null)
                    {
                        if(value.node.startToken.kind==291) {
                            PageTranslator.emitAltExpression(value.node.startToken);
                        }
                        else if (value.node.startToken.kind==354) {
                            tp.walk(value.node);

                        }
                        else
                            GeneratorState.printText(value.getQualifiedName());
                    }
                    else {
                        PageTranslator.emitAltExpression(value.qualifierToken);
                    }
                }
                else {
                    /* Default value, e.g. <:slot>default text</:slot>*/
                    if (attr.defaultValue!=null)
                        GeneratorState.printText(attr.defaultValue);
                }
                GeneratorState. printLine(";");
            }

            // When ownerNode is flagged inserted, the body output goes through PageTranslator's
            // buffer, which is flushed after the walk.
            if (ownerNode.inserted) {
                PageTranslator.beginBuffer();
            }
            tp.walk(bodyNode);
            if (ownerNode.inserted) {
                PageTranslator.flush();
            }

            GeneratorState.printLine("} catch (Exception ex) {");
            GeneratorState.printLine("    rt.$renderError(ex,\""+
                    call.widget.fullName + "\",$,false,$L);");
            GeneratorState.printLine("} // try");
            
            // The rank is read again after the body walk for the closing marker.
            int endRank = CallRankRegistry.currentRank();
            GeneratorState.printLine("/* W- "+simpleName+":"+endRank+" */");

            GeneratorState.printLine("}");
        }
    }

    /** Register a placeholder widget under the given name and mark its node as failed. */
    private static void addPlaceholder(TemplateNode entry, String widgetName) {
        TemplateNode _entry;
        // A null entry, as when compileWidgets fails before finding a body, gets fresh nodes, so
        // the constructor's assert holds and there is a node to mark.
        if (entry==null) {
            _entry = new SyntaxNode11(11);
            entry = new TokenNode5(5);
        }
        else {
            _entry = GeneratorState.getTailNode(entry);
        }
                
        // The placeholder has a null name, is not shared and has depth 0. It replaces any entry
        // under widgetName, and marking entry makes findWidget and every pass skip it.
        WidgetClass x = new WidgetClass(null, _entry,entry,false, 0,widgetName);
        entry.mark();
        widgetsByName.put(widgetName, x);
    }
}
