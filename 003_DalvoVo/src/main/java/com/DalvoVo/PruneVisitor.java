/*
 * Walks a tree and, for flow nodes, expression-language nodes and selected RestWeakNodes, parses
 * the node's token range into a subtree, attaches it as the node's additional data and prunes that
 * subtree in turn. It also marks as done the root token of labels and of the target named by break
 * or continue. Unwrapped flow nodes are not reparsed as a whole; only the kind 352 tokens in their
 * range get a reference parse.
 */
package com.DalvoVo;

final class PruneVisitor extends NodeVisitor {
	private PruneVisitor() {
	}

	@Override
	protected final boolean visit(AstNode node) {
		if (node instanceof FlowNode) {
			if (node.unwrapped) {
				Token t = node.head;
				// Stopping at tail.next makes the tail token itself part of the scan.
				while (t != node.tail.next) {
					if (t.kind == 352) {
						ElNode block = (ElNode) t.node;
						// The data check keeps a node from being parsed twice, since
						// setAdditionalData asserts when a node's data changes.
						if (block != null && block.getAdditionalData() == null)
							PruneVisitor.attachResult(new ReferenceParser(block), block);
					}
					t = t.next;
				}
			} else {
				final FlowParser visitor = new FlowParser(node);
				PruneVisitor.attachResult(visitor, node);
			}
		} else if (node instanceof ElNode) {
			if (node.getAdditionalData() == null) {
				final ReferenceParser visitor = new ReferenceParser(node);
				PruneVisitor.attachResult(visitor, node);
			}
		} else if (node instanceof RestWeakNode) {
			final AstNode parent = NodeBase.parentOf(node);
			final AstNode grandparent = NodeBase.grandparentOf(node);

			// Under a ForIntRndBlockNode only the left operand, child 0, is pruned.
			if (parent instanceof ForIntRndBlockNode) {
				final NodeInfo left = parent.getChild(0);
				if (left == node)
					PruneVisitor.attachResult(new ExpressionParser(node), node);
			} else if (parent instanceof Rest1Node) {
				assert grandparent instanceof StatementNode;

				// Only statements directly inside a block or a Flow2Node are parsed.
				if (grandparent.parent instanceof BlockNode
						|| grandparent.parent instanceof Flow2Node)
					PruneVisitor.attachResult(new ExpressionParser(node), node);
			} else if (grandparent instanceof ForNode) {
				PruneVisitor.attachResult(new ExpressionParser(node), node);
			} else if (grandparent instanceof CatchNode) {
				PruneVisitor.attachResult(new ExpressionParser(node), node);
			}
		} else if (node instanceof LabelNode) {
			final Token t = node.head;
			if (t != null && t.kind == 288) {
				Token root = t.getRoot();
				root.markDone();
			}
		} else if (node instanceof ContinueNode || node instanceof BreakNode) {
			// Returning false here and at kind 324 stops descent, with no label root marked.
			if (node.head.image.equals("default"))
				return false;

			Token t = node.head.next;
			if (t.kind == 324)
				return false;

			assert t.kind == 288;

			final Token root = t.getRoot();
			root.markDone();
		}
		return true;
	}

	static void prune(AstNode root) {
		final PruneVisitor visitor = new PruneVisitor();
		visitor.walk(root);
	}

	// attach the tree returned by the visitor as additional data of the node
	// and prune it in turn
	private static void attachResult(TokenStreamRewriter visitor, AstNode root) {
		final AstNode prunedTree = visitor.parseTree();
		// A null parse result leaves the node without data.
		if (prunedTree != null) {
			assert root.head != null;
			root.setAdditionalData(prunedTree);
			// The parent link lets the attached tree reach its host node, and pruning it handles
			// nested constructs recursively.
			prunedTree.parent = root;

			prune(prunedTree);
		}
	}
}
