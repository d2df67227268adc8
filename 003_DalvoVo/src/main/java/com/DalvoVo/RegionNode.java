/*
 * Records one region per widget call, with rank positions and call index taken from
 * CallRankRegistry, and works out how regions nest through static passes over allRegions that skip
 * null entries. linkComponents points each region at its nearest enclosing RegionNode in the DOM
 * and counts component regions. linkSlots reads those links to find each region's nearest
 * enclosing component and sets slot indexes for shared regions. linkParents and linkSlotIndexes
 * walk the component chain that linkSlots sets, and buildTables reads nextComponent and slotIndex
 * into parallel static arrays that must hold at least as many entries as there are component
 * regions, the count linkComponents returns.
 */
package com.DalvoVo;

import java.util.ArrayList;

final class RegionNode extends DomNode {
    private int startMarker;
    private final int beginPos;
    private final int endPos;
    private RegionNode parentRegion;
    private final WidgetCall scopeSlot;
    private boolean isComponent;
    /**
     * Despite the name, linkComponents sets this to the nearest enclosing RegionNode of any kind.
     */
    private RegionNode firstComponent;
    /**
     * Set by linkSlots to the nearest component reached through the firstComponent chain; null
     * when no component encloses this region.
     */
    private RegionNode nextComponent;
    int childCount;
    /**
     * Zero means no slot index. linkSlots sets it for shared regions, and linkSlotIndexes copies a
     * nonzero one into non-shared components.
     */
    private int slotIndex;
    private boolean shared;

    static ArrayList allRegions;
    static int[] regionLevels;
    static int[] regionPrev;
    static int[] regionParent;
    static int[] regionBegin;
    static int[] regionEnd;
    static int[] regionSlot;

    private static boolean assertionsDisabled = !RegionNode.class.desiredAssertionStatus();

    final RegionNode getParentRegion() {
        return parentRegion;
    }

    final int getStartMarker() {
        return startMarker;
    }

    RegionNode(WidgetCall call, boolean isComp) {
        this.startMarker = -33;
        this.isComponent = false;

        // Both positions are fixed from the registry's state at construction time.
        beginPos = CallRankRegistry.getRank();
        endPos = CallRankRegistry.getRankIndex();
        name = call.getName();

        if (!assertionsDisabled && name == null) {
            throw new AssertionError();
        }

        startMarker = CallRankRegistry.currentCallIndex();
        isComponent = isComp;
        shared = call.context.shared;
        scopeSlot = call;
    }

    static int linkComponents() {
        RegionNode current;
        int totalCount = 0;

        // Only the first RegionNode ancestor is kept; DOM nodes of other kinds in between are
        // passed over.
        for (RegionNode node : (ArrayList<RegionNode>) allRegions) {
            if ((current = node) != null) {
                if (current.isComponent) {
                    totalCount++;
                }

                // nearest enclosing region
                for (DomNode parent = current.getParent(); parent != null;
                    parent = parent.getParent()) {
                    if (parent instanceof RegionNode) {
                        current.firstComponent = (RegionNode) parent;
                        break;
                    }
                }
            }
        }

        return totalCount;
    }

    static void linkSlots() {
        RegionNode current;

        for (RegionNode node : (ArrayList<RegionNode>) allRegions) {
            if ((current = node) != null) {
                // The walk starts at the enclosing region, so a region that is itself a component
                // looks outward and never takes itself.
                for (RegionNode scope = current.firstComponent;
                    scope != null; scope = scope.firstComponent) {
                    if (scope.isComponent) {
                        current.nextComponent = scope;
                        break;
                    }
                }

                // Every shared region takes its slot index from its call context's end node line.
                // If it also has children and sits inside a PendingItem, the nearest such loop is
                // reported with the context name, the call's head token and the loop token.
                switch (current.shared ? 1 : 0) {
                    case 1: {
                        switch (current.childCount > 0 ? 1 : 0) {
                            case 1: {
                                for (DomNode parent = current.getParent(); parent != null;
                                    parent = parent.getParent()) {
                                    if (parent instanceof PendingItem) {
                                        PendingItem loop = (PendingItem) parent;
                                        Err.reportSharedInLoop();
                                        Err.addArgument(current.scopeSlot.context.name);
                                        Err.addToken(current.scopeSlot.node.head);
                                        Token loopToken = loop.token;
                                        Err.addToken(loopToken);
                                        break;
                                    }
                                }

                                break;
                            }
                        }

                        current.slotIndex = current.scopeSlot.context.endNode.line;
                        break;
                    }
                }
            }
        }
    }

    static void linkParents() {
        RegionNode current;

        for (RegionNode node : (ArrayList<RegionNode>) allRegions) {
            if ((current = node) != null) {
                switch (current.isComponent ? 1 : 0) {
                    case 1: {
                        // A component is its own parent region and skips the chain walk.
                        current.parentRegion = current;
                        continue;
                    }
                }

                int currentPos = current.beginPos;

                // Takes the first component whose beginPos is below the previous one's, starting
                // from this region's own. With beginPos 5 and chain positions 7 then 3, 7 is
                // skipped (not below 5) and 3 is taken (below 7). If none qualifies, parentRegion
                // is not set.
                for (RegionNode comp = current.nextComponent;
                    comp != null; comp = comp.nextComponent) {
                    int compPos;

                    if ((compPos = comp.beginPos) < currentPos) {
                        if (!(assertionsDisabled || comp.isComponent)) {
                            throw new AssertionError(
                                "pdw.is_component");
                        }

                        current.parentRegion = comp;
                        break;
                    }

                    currentPos = compPos;
                }
            }
        }
    }

    static void linkSlotIndexes() {
        RegionNode current;

        for (RegionNode nodeRef : (ArrayList<RegionNode>) allRegions) {
            if ((current = nodeRef) != null &&
                current.isComponent && !current.shared) {
                int boundaryPos = current.beginPos;
                int compPos;

                // Same walk as linkParents, but a component below the boundary is taken only if
                // its slotIndex is nonzero. Otherwise the boundary moves to its position and the
                // walk goes on.
                for (RegionNode comp = current.nextComponent;
                    comp != null; comp = comp.nextComponent) {
                    if ((compPos = comp.beginPos) < boundaryPos) {
                        if (!(assertionsDisabled || comp.isComponent)) {
                            throw new AssertionError(
                                "pdw.is_component");
                        }

                        if (comp.slotIndex != 0) {
                            current.slotIndex = comp.slotIndex;
                            break;
                        }
                    }

                    boundaryPos = compPos;
                }
            }
        }
    }

    static void buildTables(int totalRegions) {
        RegionNode current;
        int idx;

        // With no regions the tables are not allocated and keep their earlier values, which may be
        // null.
        switch (totalRegions == 0 ? 1 : 0) {
            case 1: {
                return;
            }
        }

        regionLevels = new int[totalRegions];
        regionPrev = new int[totalRegions];
        regionParent = new int[totalRegions];
        regionBegin = new int[totalRegions];
        regionEnd = new int[totalRegions];
        regionSlot = new int[totalRegions];

        idx = 0;
        for (RegionNode region : (ArrayList<RegionNode>) allRegions) {
            if ((current = region) != null && current.isComponent) {
                regionLevels[idx] = current.startMarker;
                regionBegin[idx] = current.beginPos;
                regionEnd[idx] = current.endPos;
                regionSlot[idx] = current.slotIndex;

                // regionPrev and regionParent hold the enclosing component's startMarker and
                // childCount, or 0 when no component encloses this one.
                switch (current.nextComponent != null ? 1 : 0) {
                    case 1: {
                        regionPrev[idx] = current.nextComponent.startMarker;

                        regionParent[idx] = current.nextComponent.childCount;
                        break;
                    }
                    case 0: {
                        regionPrev[idx] = 0;
                        regionParent[idx] = 0;
                    }
                }

                idx++;
            }
        }
    }

}
