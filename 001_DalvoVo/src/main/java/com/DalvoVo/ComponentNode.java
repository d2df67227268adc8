/*
 * Turns a static list of ComponentNode tree entries into flat per-component tables of id, owner,
 * order, start, end and tag. The passes must run in this order. countComponents counts isComponent
 * entries and links each entry to its nearest ComponentNode tree ancestor. linkSubtrees lifts that
 * link to the nearest isComponent ancestor and tags shared entries. assignOwners and assignTags
 * walk that chain, and fillArrays copies the results out. Every pass skips null list entries.
 */
package com.DalvoVo;

import java.util.ArrayList;
import java.util.Iterator;

final class ComponentNode extends Node {
    private int id = -33;
    private final int startIndex;
    private final int endIndex;
    private ComponentNode owner;
    private final WidgetCall info;
    private boolean isComponent = false;
    /**
     * Nearest ComponentNode ancestor in the Node tree, set by countComponents; it stays null when
     * there is none.
     */
    private ComponentNode prevComponent;
    /**
     * Nearest isComponent entry up the prevComponent chain, set by linkSubtrees; null for a
     * top-level entry.
     */
    private ComponentNode nextComponent;
    /**
     * Count of enclosing ValueNodes, set by Node.collectChildren; a shared entry with order above
     * 0 is reported by linkSubtrees.
     */
    int order;
    /**
     * 0 means untagged; shared entries take their widget's ownerNode.index, and unshared
     * components may inherit a tag in assignTags.
     */
    private int tag;
    private boolean shared;
    static ArrayList components;
    /**
     * These parallel arrays are filled by fillArrays, with one slot per isComponent entry in list
     * order.
     */
    static int[] idArray;
    static int[] ownerArray;
    static int[] orderArray;
    static int[] startArray;
    static int[] endArray;
    static int[] tagArray;
    private static boolean assertionsDisabled = !ComponentNode.class.desiredAssertionStatus();

    final ComponentNode getOwner() {
        return owner;
    }

    final int getId() {
        return id;
    }

    /**
     * startIndex, endIndex and id are read from CallRankRegistry here, so the registry's state at
     * construction time fixes them for good.
     */
    ComponentNode(WidgetCall call, boolean isComponent) {
        this.startIndex = CallRankRegistry.rankValue();
        this.endIndex = CallRankRegistry.flagIndex();
        this.label = call.getName();

        if (!assertionsDisabled && this.label == null) {
            throw new AssertionError();
        }

        this.id = CallRankRegistry.currentRank();
        this.isComponent = isComponent;
        this.shared = call.widget.shared;
        this.info = call;
    }

    /**
     * Returns the number of isComponent entries and, as a side effect, sets prevComponent for
     * every non-null entry that has a ComponentNode ancestor.
     */
    static int countComponents() {
        int res = 0;

        Iterator it;
        for (it = components.iterator(); it.hasNext();) {
            ComponentNode pdw = (ComponentNode) it.next();
            ComponentNode pdw1;
            if ((pdw1 = pdw) != null) {
                if (pdw1.isComponent) {
                    ++res;
                }

                // The climb stops at the first ComponentNode, whether or not its isComponent flag
                // is set; linkSubtrees later skips those that are not components.
                for (Node nd = pdw1.getParent(); nd != null; nd = nd.getParent()) {
                    if (nd instanceof ComponentNode) {
                        pdw1.prevComponent = (ComponentNode) nd;
                        break;
                    }
                }
            }
        }

        return res;
    }

    /**
     * nextComponent becomes the nearest enclosing entry with isComponent set, found by following
     * prevComponent. A shared node with order above 0 reports one error, for its first ValueNode
     * ancestor only.
     */
    static void linkSubtrees() {
        Iterator it;
        for (it = components.iterator(); it.hasNext();) {
            ComponentNode pdw = (ComponentNode) it.next();
            ComponentNode pdw1;
            if ((pdw1 = pdw) != null) {
                for (pdw = pdw1.prevComponent; pdw != null; pdw = pdw.prevComponent) {
                    if (pdw.isComponent) {
                        pdw1.nextComponent = pdw;
                        break;
                    }
                }

                if (pdw1.shared) {
                    if (pdw1.order > 0) {
                        for (Node nd = pdw1.getParent(); nd != null; nd = nd.getParent()) {
                            if (nd instanceof ValueNode) {
                                ValueNode vn = (ValueNode) nd;
                                Err.errSharedInLoop();
                                Err.addArgument(pdw1.info.widget.fullName);
                                Err.addSpan(pdw1.info.node.startToken);
                                Err.addSpan(vn.value);
                                break;
                            }
                        }
                    }

                    // Every shared entry gets this tag, whether or not the loop error above was
                    // reported.
                    pdw1.tag = pdw1.info.widget.ownerNode.index;
                }
            }
        }

    }

    /**
     * A component owns itself. Any other entry walks its nextComponent chain, comparing each
     * startIndex with the previous one on the walk, starting with its own, and the first drop
     * picks the owner. Example: own 5, chain 7 then 3. 7 is not below 5, so ind becomes 7; 3 is
     * below 7, so the entry with 3 becomes the owner. With no drop, owner stays null.
     */
    static void assignOwners() {
        Iterator it;
        for (it = components.iterator(); it.hasNext();) {
            ComponentNode pdw = (ComponentNode) it.next();
            ComponentNode pdw1;
            if ((pdw1 = pdw) != null) {
                if (pdw1.isComponent) {
                    pdw1.owner = pdw1;
                } else {
                    int ind = pdw1.startIndex;

                    for (pdw = pdw1.nextComponent; pdw != null; pdw = pdw.nextComponent) {
                        int ind1;
                        if ((ind1 = pdw.startIndex) < ind) {
                            if (!assertionsDisabled && !pdw.isComponent) {
                                throw new AssertionError("pdw.is_component");
                            }

                            pdw1.owner = pdw;
                            break;
                        }

                        ind = ind1;
                    }
                }
            }
        }

    }

    /**
     * Only unshared components inherit a tag. The walk matches assignOwners, but it takes the
     * first non-zero tag at a drop. Zero means no tag yet, so the walk goes on.
     */
    static void assignTags() {
        Iterator it;
        for (it = components.iterator(); it.hasNext();) {
            ComponentNode pdw = (ComponentNode) it.next();
            ComponentNode pdw1;
            if ((pdw1 = pdw) != null && pdw1.isComponent && !pdw1.shared) {
                int ind = pdw1.startIndex;

                for (pdw = pdw1.nextComponent; pdw != null; pdw = pdw.nextComponent) {
                    int ind1;
                    if ((ind1 = pdw.startIndex) < ind) {
                        if (!assertionsDisabled && !pdw.isComponent) {
                            throw new AssertionError("pdw.is_component");
                        }

                        if (pdw.tag != 0) {
                            pdw1.tag = pdw.tag;
                            break;
                        }
                    }

                    // This line runs both when there was no drop and after a drop whose tag is 0,
                    // so the next comparison is against this entry's startIndex.
                    ind = ind1;
                }
            }
        }

    }

    /**
     * count must be at least the number of isComponent entries, as returned by countComponents, or
     * idx runs past the arrays. With 0, the arrays keep whatever they held before.
     */
    static void fillArrays(int count) {
        if (count == 0) {
            return;
        } else {
            idArray = new int[count];
            ownerArray = new int[count];
            orderArray = new int[count];
            startArray = new int[count];
            endArray = new int[count];
            tagArray = new int[count];
            int idx = 0;
            Iterator it = components.iterator();

            while (true) {
                ComponentNode pdw;
                do {
                    do {
                        if (!it.hasNext()) {
                            return;
                        }

                        pdw = (ComponentNode) it.next();
                    } while (pdw == null);
                } while (!pdw.isComponent);

                idArray[idx] = pdw.id;
                startArray[idx] = pdw.startIndex;
                endArray[idx] = pdw.endIndex;
                tagArray[idx] = pdw.tag;
                // The owner id and order come from nextComponent, the nearest enclosing component;
                // top-level components store 0 for both.
                if (pdw.nextComponent != null) {
                    ownerArray[idx] = pdw.nextComponent.id;
                    orderArray[idx] = pdw.nextComponent.order;
                } else {
                    ownerArray[idx] = 0;
                    orderArray[idx] = 0;
                }

                ++idx;
            }
        }
    }
}
