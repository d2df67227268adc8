/*
 * Shared node state: head and tail tokens that bound the node's token range, a mark flag that
 * other passes set on error, and one slot of additional data checked against allowed node types.
 * The slot is meant to be set once; setting a different non-null object later dumps both objects
 * and the call stack and fails an assertion.
 */
package com.DalvoVo;

abstract class NodeBase implements NodeInfo {
	Token head;
	Token tail;
	int line;
	boolean unwrapped = false;
	boolean modified = false;

	private Object data = null;
	private boolean marked = false;

	final void setAdditionalData(Object obj) {
		// Only the listed data/node pairings pass, plus any RestWeakNode on any node; null never
		// passes. A mismatch is printed to stderr and fails only with assertions enabled.
		final boolean isOkay = obj instanceof QualifiedRef
				&& this instanceof WAttributeNode
				|| obj instanceof SlotDef && this instanceof SlotDefNode
				|| obj instanceof Widget && this instanceof WidgetDefNode
				|| obj instanceof PendingAttribute && this instanceof ParamDefNode
				|| obj instanceof SlotDefinition && this instanceof XmlTwoTagsNode
				|| obj instanceof SlotDefinition && this instanceof XmlOneTagNode
				|| obj instanceof WidgetCall && this instanceof XmlTwoTagsNode
				|| obj instanceof WidgetCall && this instanceof XmlOneTagNode
				|| obj instanceof Flow2Node && this instanceof FlowNode
				|| obj instanceof VarDeclarationNode && this instanceof RestWeakNode
				|| obj instanceof RestWeakNode;

		if (!isOkay)
			System.err.println("Wrong type in setAdditionalData: " + obj);
		assert isOkay;

		// Setting the same object again, or replacing null, passes; for example, storing one
		// WidgetCall twice on a node is accepted.
		if (this.data != null && this.data != obj) {
			final String msg = "old data = " + this.data + " new data = " + obj;
			if (this.data instanceof AstNode) {
				final AstNode adata = (AstNode) this.data;
				SourceContext.dumpNode(adata);
				adata.head.dump();
			}

			if (obj instanceof AstNode) {
				final AstNode adata = (AstNode) obj;
				SourceContext.dumpNode(adata);
				adata.head.dump();
			}
			SourceContext.printCallStack();
			// With assertions off, the new data still replaces the old.
			assert false;
		}

		this.data = obj;
	}

	final Object getAdditionalData() {
		return this.data;
	}

	final void setUnwrapped() {
		this.unwrapped = true;
	}

	/**
	 * These casts are unchecked, and grandparentOf needs a non-null parent.
	 */
	static AstNode parentOf(AstNode node) {
		return (AstNode) node.parent;
	}

	static AstNode grandparentOf(AstNode node) {
		final AstNode parent = (AstNode) node.parent;
		return (AstNode) parent.parent;
	}

	final boolean isMarked() {
		return marked;
	}

	final void mark() {
		marked = true;
	}
}
