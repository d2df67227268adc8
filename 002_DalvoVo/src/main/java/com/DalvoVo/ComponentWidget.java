/*
 * Tree nodes that are flagged as components or plain widgets, plus static passes over the shared
 * list all that link them and flatten them into parallel arrays. linkComponents must run first: it
 * sets each component's nearest component ancestor, marks components without one as roots, gives
 * group leaders their group id and points every widget at the component it is shown in.
 * propagateGroupIds then copies the nearest ancestor's nonzero group id onto non-leader
 * components. allocateArrays last writes one slot per component, in list order, into the static
 * arrays.
 */
package com.DalvoVo;

import java.util.ArrayList;
import java.util.Iterator;

final class ComponentWidget extends TreeNode {
    /**
     * Id taken from RankStack at construction; it is the value written into ids and into a child's
     * parentIds.
     */
    private int zOrder;
    private int groupId;
    private int offsetX;
    private int offsetY;
    private WidgetCall context;
    private boolean isComponent;
    private ComponentWidget componentParent;
    /**
     * Set by linkComponents: the widget itself for a component, else its nearest component
     * ancestor; left unchanged when no such ancestor exists.
     */
    ComponentWidget visibleParent;
    int childCount;
    /**
     * Every widget the static passes visit; null entries are skipped by all three passes.
     */
    static ArrayList all;
    static int[] ids;
    static int[] parentIds;
    static int[] parentCounts;
    static int[] xs;
    static int[] ys;
    static int[] groups;
    private boolean isGroupLeader;
    private boolean isRoot;

    final int getZOrder() {
        return zOrder;
    }

    /**
     * n must be at least the number of components, such as the count linkComponents returns, or
     * the writes run past the arrays. With n of 0 the arrays are left as they were.
     */
    static void allocateArrays(int n) {
        if (n == 0) {
            return;
        }
        ids = new int[n];
        parentIds = new int[n];
        parentCounts = new int[n];
        xs = new int[n];
        ys = new int[n];
        groups = new int[n];
        int i = 0;

        ComponentWidget widget;
        Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            widget = (ComponentWidget) iterator.next();
            if (widget != null && widget.isComponent) {
                ids[i] = widget.zOrder;
                xs[i] = widget.offsetX;
                ys[i] = widget.offsetY;
                groups[i] = widget.groupId;
                // isRoot and componentParent come from linkComponents, so that pass must have run
                // before this one.
                if (!widget.isRoot) {
                    assert widget.componentParent != null : "dw.parent_component != null";
                    parentIds[i] = widget.componentParent.zOrder;
                    parentCounts[i] = widget.componentParent.childCount;
                } else {
                    // Root components have no parent, so 0 fills both parent slots.
                    parentIds[i] = 0;
                    parentCounts[i] = 0;
                }
                i++;
            }
        }
    }

    /**
     * A leader keeps the group id given to it in linkComponents. Any other component walks up its
     * component ancestors and takes the first nonzero group id it finds, leaving its own id as it
     * was if none has one.
     */
    static void propagateGroupIds() {
        Iterator iterator = all.iterator();

        while (iterator.hasNext()) {
            ComponentWidget pdw = (ComponentWidget) iterator.next();
            if (pdw != null && pdw.isComponent && !pdw.isGroupLeader) {
                ComponentWidget current = pdw.componentParent;

                while (current != null) {
                    assert (current.isComponent) : "pdw.is_component";
                    if (current.groupId != 0) {
                        pdw.groupId = current.groupId;
                        break;
                    }
                    current = current.componentParent;
                }
            }
        }
    }

    /**
     * Returns how many components were found.
     */
    static int linkComponents() {
        int componentCount = 0;
        for (Iterator iterator = all.iterator(); iterator.hasNext();) {
            LoopNode loopNode;
            ComponentWidget currentWidget = (ComponentWidget) iterator.next();
            if (currentWidget == null) continue;
            if (currentWidget.isComponent) {
                // Cleared first so a repeated run finds the ancestor afresh instead of keeping a
                // stale link.
                currentWidget.componentParent = null;
                TreeNode parentNode = currentWidget.parent;
                while (parentNode != null) {
                    if (parentNode instanceof ComponentWidget) {
                        ComponentWidget parentWidget = (ComponentWidget) parentNode;
                        if (parentWidget.isComponent) {
                            currentWidget.componentParent = parentWidget;
                            break;
                        }
                    }
                    parentNode = parentNode.parent;
                }
                if (currentWidget.componentParent == null) {
                    currentWidget.isRoot = true;
                }
                // A group leader with children reports a shared-in-loop error once for every
                // LoopNode ancestor, naming the context, the element and the label.
                if (currentWidget.isGroupLeader) {
                    if (currentWidget.childCount > 0) {
                        parentNode = currentWidget.parent;
                        while (parentNode != null) {
                            if (parentNode instanceof LoopNode) {
                                loopNode = (LoopNode) parentNode;
                                Err.sharedInLoopMessage();
                                Err.addArgument(currentWidget.context.context.qualifiedName);
                                Err.addEntry(currentWidget.context.element.start);
                                Err.addEntry(loopNode.token);
                            }
                            parentNode = parentNode.parent;
                        }
                    }
                    // The leader's group id comes from its context, and propagateGroupIds later
                    // hands it on to components below it.
                    currentWidget.groupId = currentWidget.context.context.groupId;
                }
                ++componentCount;
                currentWidget.visibleParent = currentWidget;
                continue;
            }
            // a non-component widget is shown inside its nearest component ancestor
            TreeNode parentNode = currentWidget.parent;
            while (parentNode != null) {
                if (parentNode instanceof ComponentWidget) {
                    ComponentWidget parentWidget = (ComponentWidget) parentNode;
                    if (parentWidget.isComponent) {
                        currentWidget.visibleParent = parentWidget;
                        break;
                    }
                }
                parentNode = parentNode.parent;
            }
        }
        return componentCount;
    }

    /**
     * Position fields come from RankStack's current state: offsetX from rank(), offsetY from
     * markedRank(), zOrder from currentId(). A widget counts as a group leader when its call's
     * context is shared.
     */
    ComponentWidget(int k, WidgetCall context, boolean b) {
        super(k);
        zOrder = -33;
        isComponent = false;
        isRoot = false;
        offsetX = RankStack.rank();
        offsetY = RankStack.markedRank();
        this.name = context.getName();
        assert this.name != null;
        zOrder = RankStack.currentId();
        this.isComponent = b;
        this.isGroupLeader = context.context.shared;
        this.context = context;
    }
}
