/*
 * Generic syntax tree node with a parent link and an index-addressed child array that grows on
 * demand; its kind picks the name that toString returns.
 */
package com.DalvoVo;

public class AstNode extends NodeBase implements NodeInfo {
	protected NodeInfo parent;
	protected NodeInfo children[];
	private int kind;

	public AstNode(int kind) {
		this.kind = kind;
	}

	@Override
	public final void setParent(NodeInfo node) {
		parent = node;
	}

	@Override
	public final void setChild(NodeInfo child, int idx) {
		if (children == null) {
			// The array grows to exactly idx + 1, so setting child 3 on an empty node gives length
			// 4 with slots 0 to 2 null, and childCount then reports 4.
			children = new NodeInfo[idx + 1];
		} else if (idx >= children.length) {
			final NodeInfo children2[] = new NodeInfo[idx + 1];
			System.arraycopy(children, 0, children2, 0, children.length);
			children = children2;
		}

		children[idx] = child;
	}

	@Override
	public final NodeInfo getChild(int childNo) {
		return children[childNo];
	}

	public final int childCount() {
		if (children == null)
			return 0;
		else
			return children.length;
	}

	@Override
	public String toString() {
		return NodeKindNames.nodeNames[kind];
	}
}
