/*
 * Base visitor that walks a node's tokens from head to tail in order, descending into each child
 * when its head token is reached and passing the tokens between children to visitEdge and
 * visitToken. Subclasses override accept to skip a node's interior and leave for post-order work.
 * In recursive mode, a node carrying an attached tree is replaced by that tree.
 */
package com.DalvoVo;

abstract class TreeWalker implements Emittable {
	private boolean recursive;

	/**
	 * Only this constructor can turn on recursion into attached trees and kind 43/45 tokens.
	 */
	protected TreeWalker(boolean b) {
		recursive = b;
	}

	protected TreeWalker() {
	}

	protected void visitToken(Token child) {
	}

	protected boolean accept(AstNode n) {
		return true;
	}

	protected void visitEdge(AstNode parent, Token child) {
	}

	protected void leave(AstNode child) {
	}

	final void walk(AstNode root) {
		if (recursive && root.getAdditionalData() != null && (root instanceof FlowNode || root instanceof RestWeakNode)) {
			final AstNode child = (AstNode) root.getAdditionalData();
			child.parent = root;
			walk(child);
			return;
		}

		if (recursive && root.getAdditionalData() != null && root instanceof ElNode) {
			final AstNode child = (AstNode) root.getAdditionalData();
			child.parent = root;
			walk(child);
			return;
		}

		if (!accept(root)) {
			leave(root);
			return;
		}

		final Token start = root.head;
		// A dummy token placed before head makes the first step of the loop land on head itself.
		Token iter = new Token();
		iter.next = start;

		final int childCount = root.childCount();
		for (int i = 0; i < childCount; i++) {
			final AstNode child = (AstNode) root.getChild(i);
			// The scan stops at a null next or a kind 0 token; on reaching the child's head it
			// walks the child, then resumes after the child's tail.
			while (iter.next != null && iter.next.kind != 0) {
				iter = iter.next;
				if (iter == child.head)
					break;

				if (recursive && (iter.kind == 43 || iter.kind == 45))
					walk(iter.node);
				else
					visitChild(root, iter);
			}

			walk(child);
			iter = child.tail;
		}

		// Stopping at root.tail keeps tokens beyond this node from being visited.
		while (iter.next != null && iter != root.tail && iter.next.kind != 0) {
			iter = iter.next;

			if (recursive && (iter.kind == 43 || iter.kind == 45)) {
				iter.node.parent = root;
				walk(iter.node);
			} else
				visitChild(root, iter);
		}

		leave(root);
	}

	private void visitChild(AstNode node, Token t) {
		visitEdge(node, t);
		visitToken(t);
	}
}
