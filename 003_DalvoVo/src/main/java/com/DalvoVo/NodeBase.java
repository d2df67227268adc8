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
		// Only the listed data/node pairings pass, plus any ExpressionNode on any node; null never
		// passes. A mismatch is printed to stderr and fails only with assertions enabled.
		final boolean isOkay = obj instanceof QualifiedRef
				&& this instanceof AttributeNode
				|| obj instanceof SlotDefinition && this instanceof SixTypeNode
				|| obj instanceof Widget && this instanceof WidgetNode
				|| obj instanceof NodeData && this instanceof DataNode
				|| obj instanceof PendingAttribute && this instanceof BlockNode
				|| obj instanceof PendingAttribute && this instanceof CloseNode
				|| obj instanceof WidgetCall && this instanceof BlockNode
				|| obj instanceof WidgetCall && this instanceof CloseNode
				|| obj instanceof NodeType24 && this instanceof StatementNode2
				|| obj instanceof IntNode && this instanceof ExpressionNode
				|| obj instanceof ExpressionNode;

		if (!isOkay)
			System.err.println("Wrong type in setAdditionalData: " + obj);
		assert isOkay;

		// Data is write-once: setting the same object again is allowed, while a different one
		// dumps both and asserts.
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

	static AstNode parentOf(AstNode node) {
		return (AstNode) node.parent;
	}

	static AstNode grandparentOf(AstNode node) {
		final AstNode parent = (AstNode) node.parent;
		// Throws NullPointerException when the node has no parent.
		return (AstNode) parent.parent;
	}

	final boolean isMarked() {
		return marked;
	}

	/**
	 * The mark is never cleared.
	 */
	final void mark() {
		marked = true;
	}
}
