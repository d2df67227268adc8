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
		// Only the listed data/node pairings pass, plus any NodeType42 on any node; null never
		// passes. A mismatch is printed to stderr and fails only with assertions enabled.
		final boolean isOkay = obj instanceof QualifiedRef
				&& this instanceof NodeType13
				|| obj instanceof SlotDef && this instanceof SixTypeNode
				|| obj instanceof Widget && this instanceof AssertToken
				|| obj instanceof PendingAttribute && this instanceof StringNode
				|| obj instanceof SlotDefinition && this instanceof NodeType9
				|| obj instanceof SlotDefinition && this instanceof NativeToken
				|| obj instanceof WidgetCall && this instanceof NodeType9
				|| obj instanceof WidgetCall && this instanceof NativeToken
				|| obj instanceof NodeType24 && this instanceof StatementNode2
				|| obj instanceof IntNode && this instanceof NodeType42
				|| obj instanceof NodeType42;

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
