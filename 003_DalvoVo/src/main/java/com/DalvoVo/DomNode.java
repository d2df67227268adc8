/*
 * Builds a tree of nodes through static cursor state: enter(null) starts a fresh root, enter(node)
 * hangs node under the current node and descends into it, and exit climbs back to the parent.
 * Depth is counted along the way, and maxDepth keeps the highest value reached. collectBlocks then
 * walks a tree depth first and lists every RegionNode after a reserved null entry.
 */
package com.DalvoVo;

import java.util.ArrayList;

/**
 * A node of the page's element tree. Nodes have zero or more children.
 */
class DomNode {

    protected ArrayList children = null;

    private static int depth;
    private DomNode parent;

    private static DomNode current = null;
	
    static DomNode root = null;

	String name = "ROOT";

	private static int maxDepth;

	final DomNode getParent() {
		return parent;
	}

	static int getDepth() {
		return depth;
	}

	final static void enter(DomNode node) {

		// A null argument begins a new tree; it must come before any non-null enter, because
		// current starts null.
		if (node == null) {
			depth = 0;
			current = root = new DomNode();
			return;
		}

		if (current.children == null) {
			current.children = new ArrayList();
		}
		current.children.add(node);
		node.parent = current;


		depth++;
		if (depth > maxDepth)
			maxDepth = depth;

		// Reaching depth 67 raises error 866; by then the node is already linked under its parent.
		if (depth > 66)
			Err.exitWithError(866);

		current = node;
	}

	//decrement tree depth
	final static void exit() {
		// don't update maxDepth
		current = current.parent;
		depth--;
	}

	static ArrayList collectBlocks (DomNode h_node) {
		
        ArrayList result = new ArrayList (); 
        result.add (null);  //token 0 reserved

		DomNode.collectInto (h_node, result, 0);
		return result;
	}

	private static void collectInto (DomNode node, ArrayList v, int used) {
		
		if (node == null)
			return;

		if (node instanceof RegionNode) {
			RegionNode h_node = (RegionNode) node;
			// childCount receives the number of PendingItem nodes on the path from the start node;
			// because used is passed by value, the path root, PendingItem, PendingItem, RegionNode
			// gives 2, and siblings never see a child's increment.
			h_node.childCount = used;
			v.add (node);
		}
		else if (node instanceof PendingItem) {
			used += 1;
		}

		int num_children = 
			(node.children == null) ? 0 : node.children.size(); 

		int i = 0;
		for (i = 0; i < num_children; i++) {
			DomNode child = (DomNode) node.children.get(i);
			assert (child.parent == node) : "child.dom_parent == node";
			collectInto (child, v, used);
		}
	}

}
