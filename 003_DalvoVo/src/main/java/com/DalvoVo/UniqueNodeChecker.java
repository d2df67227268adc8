/*
 * Walks a parsed page tree, opening a DomNode scope for each do, while and for loop and closing it
 * again in leave, pruning declaration and directive nodes, and emitting slot calls. Each widget
 * call is invoked through invokeGuarded, and shared widgets are tracked by full name so that a
 * second use or a recursive use aborts parsing with an error. runCheck resets the shared tables,
 * runs the walk, and then links regions, components, slots and parents before building the tables.
 */
package com.DalvoVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Visits the parsed tree and builds the region/slot tables, rejecting shared
 * widgets that are used more than once.
 */
final class UniqueNodeChecker extends TreeWalker {

    private UniqueNodeChecker() {
        super(true);
    }

    @Override
    protected final void leave(AstNode node) {
        if (node instanceof DoNode ||
            node instanceof WhileNode ||
            node instanceof ForNode) {
            DomNode.exit();
        }
    }

    @Override
    protected final boolean accept(AstNode node) {
        if (!_assertionsDisabled && node == null) {
            throw new AssertionError();
        }
        Object param;
        // Each loop opens a PendingItem scope holding the loop's first token, and true is returned
        // for it.
        if (node instanceof DoNode ||
            node instanceof WhileNode ||
            node instanceof ForNode) {
            DomNode dn = new PendingItem(null, node.head);
            DomNode.enter(dn);
            return true;
        }
        if (node instanceof ParamDefNode) {
            return false;
        }
        if (node instanceof ImportNode) {
            return false;
        }
        if (node instanceof ImplementsNode) {
            return false;
        }
        if (node instanceof DrawNode) {
            return false;
        }
        if (node instanceof UsingNode) {
            return false;
        }
        if (node instanceof IncludeNode) {
            return false;
        }
        if (node instanceof SlotDefNode) {
            // A slot definition with attached SlotDef data emits its slot call; false is returned
            // either way.
            SlotDef slotDef;
            if ((slotDef = (SlotDef) node.getAdditionalData()) != null) {
                slotDef.emitSlotCall(this);
            }
            return false;
        }
        if ((node instanceof XmlTwoTagsNode ||
            node instanceof XmlOneTagNode) &&
            (param = node.getAdditionalData()) instanceof WidgetCall) {
            WidgetCall wc = (WidgetCall) param;
            // Seeing the very same WidgetCall again means the widget reached itself, reported as
            // shared in recursion with its shared attribute's token; a different call with the
            // same name is reported as used twice, citing both call heads. Either case throws
            // ParseAbortError.
            if (wc.context.shared) {
                WidgetCall cachedCall;
                if ((cachedCall = (WidgetCall) cache.get(
                    wc.context.fullName)) != null) {
                    if (wc == cachedCall) {
                        Err.reportSharedInRecursion();
                        Err.addArgument(wc.context.fullName);
                        Err.addToken(cachedCall.node.head);
                        ImportName shared =
                            SourceContext.findAttribute("shared",
                            wc.context.endNode);
                        Err.addToken(shared.token);
                        throw new ParseAbortError();
                    }

                    Err.reportSharedUsedTwice();
                    Err.addArgument(wc.context.fullName);
                    Err.addToken(cachedCall.node.head);
                    Err.addToken(wc.node.head);
                    throw new ParseAbortError();
                }

                cache.put(wc.context.fullName, wc);
            }
            // Non-shared calls and the first use of a shared one are invoked, and false is
            // returned.
            wc.invokeGuarded(this);
            return false;
        } else {
            return true;
        }
    }

    static void runCheck(AstNode tree) {
        // cache is static, so it is cleared first to keep shared-use detection per tree;
        // enter(null) opens the root scope before the walk.
        cache.clear();
        DomNode.root = null;
        CallRankRegistry.init();
        DomNode.enter(null);
        UniqueNodeChecker dnc = new UniqueNodeChecker();
        dnc.walk(tree);
        RegionNode.allRegions = DomNode.collectBlocks(DomNode.root);
        // The slot count from linkComponents is passed on to buildTables after the other linking
        // passes.
        int slotCount = RegionNode.linkComponents();
        RegionNode.linkSlots();
        RegionNode.linkParents();
        // A root with no children is dropped before slot indexes and tables are built.
        if (DomNode.root.children == null ||
            DomNode.root.children.isEmpty()) {
            DomNode.root = null;
        }
        RegionNode.linkSlotIndexes();
        RegionNode.buildTables(slotCount);
    }

    private static final Map cache = new HashMap();

    private static boolean _assertionsDisabled = !UniqueNodeChecker.class.desiredAssertionStatus();

}
