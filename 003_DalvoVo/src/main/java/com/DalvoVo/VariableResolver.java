/*
 * Walks an AST to resolve variable uses against the Scope table and to record declarations. accept
 * pushes a ScopeStack frame on entering for, catch, Flow2, widget-definition and block nodes, and
 * leave pops it, so the names added through ScopeStack.emitToken disappear when the node ends.
 * visitEdge handles each token: a declaration adds a type string built from token images, and a
 * use calls Scope.findValue. Statements under loops and ifs get counters on their first and last
 * tokens. The data widget is null for the page walk; nested resolvers reuse the same widget, and
 * every resolver shares the static collecting flag and pending buffer.
 */
package com.DalvoVo;

import java.util.Iterator;

final class VariableResolver extends TreeWalker {

	@Override
	protected final void visitEdge(final AstNode parent, final Token token) {
		// A kind-34 token flushes its report at once, marks the widget's end node on widget walks,
		// and aborts the whole walk.
		if (token.kind == 34) {
			Err.reportMissingReturn();
			Err.addToken(token);
			Err.flushMessages();
			if (data != null)
				data.endNode.mark();
			throw new ParseAbortError();
		}

		// An import node is kept, either by SourceContext for the page walk or in data.imports for
		// a widget walk; no other token handling applies to it.
		if (parent instanceof ImportNode) {
			if (data == null)
				SourceContext.addNode(parent);
			else
				data.imports.add(parent);
			return;
		} else if ((token.kind == 315) && (token.ordinal == 333)) {
			assert false;
		} else if ((token.kind == 43) || (token.kind == 45)) {
			walk(token.node);
			return;
		} else if ((token.kind == 352) && (token.node != null)) {
			assert (token.node instanceof ElNode);
			walk((RestWeakNode) token.node.getAdditionalData());
			return;
		} else if (token.kind == 291) {
			Scope.findValue(token.stripDollar());
			return;
		} else if ((token.kind == 326) || (token.kind == 324)) {
			if (collecting)
				flushText();
			return;
		} else if (token.kind == 288) {
			// Identifiers are joined with dots; the tokens java, util and List build
			// "java.util.List".
			if (collecting) {
				if (pending.length() != 0)
					pending.append('.');

				pending.append(token.image);
				return;
			}

			// For a declaration, the type string is built from the tokens running from the
			// TypeNode's head up to the second child's head, with kind-45 tokens written as "[]";
			// the tokens int and one kind-45 token give "int[]".
			if (parent instanceof VarDeclNode) {
				final NodeInfo declaration = (NodeInfo) parent.parent;
				assert (declaration instanceof VarDeclarationNode);
				final AstNode reportName = (AstNode) declaration.getChild(0);
				assert (reportName instanceof TypeNode);
				Token pos = reportName.head;

				final AstNode endNode = (AstNode) declaration.getChild(1);
				final StringBuffer sb = new StringBuffer();

				// This relies on endNode.head following reportName in the token chain.
				// Otherwise pos reaches null.
				while (pos != endNode.head) {
					if (pos.kind == 45)
						sb.append("[]");
					else
						sb.append(pos.image);

					pos = pos.next;
				}

				// A declarator with children adds one more "[]" for each leading kind-45 token of
				// its Rest2Node, so "int" followed by two such tokens becomes "int[][]".
				if (parent.children == null)
					ScopeStack.emitToken(token, sb.toString());
				else {
					final AstNode firstChild = (AstNode) parent.children[0];
					assert (firstChild instanceof Rest2Node);
					pos = firstChild.head;

					while (pos.kind == 45) {
						sb.append("[]");
						pos = pos.next;
					}

					ScopeStack.emitToken(token, sb.toString());
				}
				return;
			}
			// An identifier under a RestWeakNode or a Rest2Node is a use and is looked up.
			if ((parent instanceof RestWeakNode) || (parent instanceof Rest2Node)) {
				Scope.findValue(token);
				return;
			} else if (parent instanceof RndBlockNode) {
				if (parent.parent instanceof CatchNode)
					return;
			} else if ((parent instanceof ElNode) || (parent instanceof HAttributeNode))
				Scope.findValue(token);
		}
	}

	/**
	 * accept and leave both use this test, which keeps each frame push matched by exactly one pop.
	 */
	private static boolean isScoped(final NodeInfo node) {
		return (node instanceof ForNode) || (node instanceof CatchNode) || (node instanceof Flow2Node)
				|| (node instanceof WidgetDefNode) || (node instanceof BlockNode);
	}

	/**
	 * Requires the token it was copied from unless the first token has kind 43, in which case its
	 * node's first token is used.
	 */
	private static Token startToken(final AstNode node) {
		Token token = node.head;
		if (token.kind == 43)
			return token.node.head;

		assert node.head.copiedFrom != null : "node.first_token.mainToken";
		return node.head.copiedFrom;
	}

	/**
	 * Works like startToken but on the tail: a kind-43 tail gives its node's tail, and any other
	 * tail gives its copiedFrom token.
	 */
	private static Token endToken(final AstNode node) {
		Token token = node.tail;
		if (token.kind == 43)
			return token.node.tail;

		assert node.tail.copiedFrom != null : "node.last_token.mainToken";
		return node.tail.copiedFrom;
	}

	@Override
	protected final boolean accept(final AstNode node) {
		// The frame is pushed before the type checks below, so the attributes of a widget
		// definition are declared in that definition's own frame.
		if (isScoped((NodeInfo) node))
			ScopeStack.push(node);

		// A statement that is the direct body of a do, while or for node marks its first and last
		// tokens as an inner loop start and close; a statement under an if marks them as if start
		// and end.
		if (node instanceof StatementNode) {
			final AstNode parent = NodeBase.parentOf(node);

			if ((parent instanceof DoNode) || (parent instanceof WhileNode)
					|| (parent instanceof ForNode)) {
				++startToken(node).innerLoops;
				++endToken(node).innerLoopCloses;
			}

			if (parent instanceof IfNode) {
				++startToken(node).ifStarts;
				++endToken(node).ifEnds;
			}
		} else if ((node instanceof DoNode) || (node instanceof WhileNode)
				|| (node instanceof ForNode)) {
			// The loop node itself marks its start and end tokens as an outer loop.
			++startToken(node).outerLoops;
			++endToken(node).outerLoopCloses;
		} else if (node instanceof WidgetDefNode) {
			// Each pending attribute of the widget becomes a declaration typed with that
			// attribute's type.
			final Widget def = (Widget) node.getAdditionalData();
			assert (def != null) : "no additional data on x_widgetDef";
			for (final Iterator<PendingAttribute> it = def.attributeIterator(); it.hasNext();) {
				final PendingAttribute pending = it.next();
				ScopeStack.emitToken(pending.token, pending.type);
			}
		} else if (node instanceof ImplementsNode) {
			// A ImplementsNode starts a new dotted-name collection. leave ends it and flushes the
			// collected text.
			collecting = true;
			pending.setLength(0);
		} else if (node instanceof SlotDefNode) {
			// Exported slot variables get their types here; emitAttributes does nothing for a null
			// definition.
			emitAttributes((SlotDef) node.getAdditionalData());
		} else if (node instanceof WAttributeNode) {
			// Returning false skips the attribute's children: this happens for attributes of a
			// slot definition and for a childless attribute named "Hybrid" in any letter case.
			final AstNode grand = NodeBase.grandparentOf(node);
			if (grand instanceof SlotDefNode)
				return false;

			final String head = node.head.image;
			if (node.children == null) {
				if (head.compareToIgnoreCase("Hybrid") == 0)
					return false;

				final QualifiedRef ref = (QualifiedRef) node.getAdditionalData();
				if (ref != null)
					Scope.findValue(ref.resolved);
			}
		} else if (node instanceof WValueNode) {
			// This relies on the value node having three ancestors; values inside widget or param
			// definitions are skipped together with their children.
			final AstNode parent = (AstNode) node.parent;
			final AstNode grandparent = (AstNode) parent.parent;
      final AstNode greatGrandparent = (AstNode) grandparent.parent;
      if ((greatGrandparent instanceof WidgetDefNode) || (greatGrandparent instanceof ParamDefNode))
      	return false;

      if (node.head.kind == 289)
				Scope.findValue(node.head);
		} else if (node instanceof DotIdNode) {
			// A dotted identifier's children are walked only while an implements clause is
			// collecting.
			return collecting;
		} else if (node instanceof XmlTwoTagsNode) {
			if (node.getAdditionalData() instanceof WidgetCall) {
				final WidgetCall call = (WidgetCall) node.getAdditionalData();
				// Only the page walk records the current Scope top as the call's scope.
				if (data == null)
					call.scope = Scope.getTop();

				final Production nl = call.context.getVariant("");
				Iterator it = null;
				// Without a "" entry, the node's children are walked as usual. With one, a fresh
				// frame holds the assignments while a nested resolver sharing data walks the
				// target. Those children are then skipped.
				if ((nl != null) && ((it = nl.entryIterator()) != null)) {
					ScopeStack.push(node);
					while (it.hasNext()) {
						final AssignmentWriter assignment = (AssignmentWriter) it.next();
						ScopeStack.emitToken(assignment.value, null);
					}
					final VariableResolver j = new VariableResolver(data);
					j.walk(call.target);
					ScopeStack.pop();
					return false;
				}
			} else if (node.getAdditionalData() instanceof SlotDefinition) {
				final SlotDefinition usage = (SlotDefinition) node.getAdditionalData();
				assert usage.fragments == null || usage.fragments.owner.hasNamedVariants();
				Iterator it = null;
				// Unlike the widget-call case above, control falls through to return true after
				// the nested walk, so the node's own children are walked as well.
				if ((usage.fragments != null) && ((it = usage.fragments.entryIterator()) != null)) {
					ScopeStack.push(node);
					while (it.hasNext()) {
						final AssignmentWriter assignment = (AssignmentWriter) it.next();
						ScopeStack.emitToken(assignment.value, null);
					}
					final VariableResolver j = new VariableResolver(this.data);
					j.walk(usage.body);
					ScopeStack.pop();
				}
			}
		} else if (node instanceof BreakNode) {
			// Break and continue statements are checked for widget or HTML tags that they would
			// jump out of.
			checkWidgetClosing(node);
		} else if (node instanceof ContinueNode) {
			checkWidgetClosing(node);
		} else if (node instanceof CatchNode) {

		} else if (node instanceof TryNode) {

		} else if (node instanceof XmlOneTagNode) {
			// This assumes a one-tag node always carries a WidgetCall; only the page walk records
			// its scope.
			final WidgetCall call = (WidgetCall) node.getAdditionalData();
			if (data == null)
				call.scope = Scope.getTop();
		} else if (node instanceof RndBlockNode) {
			// Only the first RndBlockNode directly under a DrawNode, met while
			// SourceContext.currentNode is null, sets currentNode to its first child; later ones
			// leave it unchanged.
			final AstNode parent = (AstNode) node.parent;
			if (!(parent instanceof DrawNode))
				return true;

			if (SourceContext.currentNode != null)
				return true;

			final AstNode expression = (AstNode) node.getChild(0);
			assert (expression instanceof RestWeakNode);
			SourceContext.currentNode = expression;
		}

		return true;
	}

	/**
	 * Walks upward from node. The first XmlTwoTagsNode or HtmlTwoTagsNode met is reported once. The walk stops
	 * at the closing boundary: for an unnamed tag, the first nesting, percent, break or slash
	 * node; for a named tag, a LabelNode with the same image. A BreakNode also stops at a
	 * SwitchNode. If a report was made, the stop token is added and the messages flushed.
	 */
	private static void checkWidgetClosing(AstNode node) {
		final AstNode open = NodeBase.grandparentOf(node);

		// hasSpecial is set on the root unless the grandparent's parent is a SwitchNode.
		if ( !(open.parent instanceof SwitchNode))
			node.tail.getRoot().hasSpecial = true;

		Token pos;
		boolean fixed = false;
		pos = node.head;
		// Only a break stops at a switch; a continue goes on upward past one.
		final boolean requiresClosing = node instanceof BreakNode;
		Token name = null;
		// An identifier right after the keyword is taken as the label; for "break outer" the walk
		// ends at the LabelNode whose head image is "outer".
		if (pos.next.kind == 288)
			name = pos.next;

		// The walk begins at the statement itself; after the first tag report, fixed stays true,
		// so a second enclosing tag adds no report.
		while (node != null) {
			if (!((node instanceof XmlTwoTagsNode) || (node instanceof HtmlTwoTagsNode))) {
				if ((name == null)
						&& ((node instanceof DoNode) || (node instanceof WhileNode)
								|| (node instanceof ForNode) || (node instanceof ForIntRndBlockNode))) {

					if (fixed) {
						Err.addToken(node.head);
						Err.flushMessages();
					}
					return;
				} else if ((name != null) && (node instanceof LabelNode)) {
					if (name.image.equals(node.head.image)) {
						if (fixed) {
							Err.addToken(node.head);
							Err.flushMessages();
						}
						return;
					}
				} else if (requiresClosing && (node instanceof SwitchNode)) {
					return;
				}
			} else if ( !fixed) {
				Err.reportWrongHtmlStatement();
				Err.addArgument(pos.image);
				Err.addToken(node.head);
				Err.addToken(node.tail);

				if (name != null)
					Err.addToken(name);
				else
					Err.addToken(pos);

				fixed = true;
			}

			node = NodeBase.parentOf(node);
		}
	}

	/**
	 * Collection stops before the flush, so the last name gathered in the clause is stored and the
	 * buffer is left empty.
	 */
	@Override
	protected final void leave(final AstNode node) {
		if (node instanceof ImplementsNode) {
			collecting = false;
			flushText();
		}

		if (isScoped((NodeInfo) node))
			ScopeStack.pop();
	}

	// ---------------------------------------------------------
	// data is null when walking the page itself

	private VariableResolver(final Widget data) {
		super(true);

		this.data = data;
	}

	private final Widget data;

	// ----------------------------------------------------------------

	private static boolean collecting = false;
	/**
	 * Both fields are static, so every VariableResolver shares them, nested ones included.
	 */
	private static StringBuffer pending = new StringBuffer();

	/**
	 * Empty text is ignored. The page walk adds the text to type names; a widget walk adds it to
	 * interfaceNames.
	 */
	private void flushText() {
		if (pending.length() == 0)
			return;

		final String image = pending.toString();
		if (data == null)
			SourceContext.addTypeName(image);
		else
			data.interfaceNames.add(image);

		// Clearing the buffer lets the next name start from empty text.
		pending.setLength(0);
	}

	// --------------------------------------------------

	private static void emitAttributes(final SlotDef def) {
    // Each exported variable gets its type from Scope first, then from a field of the owner's
    // compiled class; a field found there sets field to true. A name found in neither place is
    // reported, and init is still called with a null type. An exported count held as an int field
    // of the compiled class gives init("int", true).
    if (def == null) return;
		final Iterator it = def.variant.entryIterator();
		while ((it != null) && it.hasNext()) {
			boolean field = false;
			final AssignmentWriter param = (AssignmentWriter) it.next();
			final Token pos = param.value;
			String type = Scope.findValue(pos);
			if (type == null) {
				final NodeMap d = def.owner.getCompiledClass();
				if (d != null) {
					final FieldInfo f = d.getEntry(pos.image);
					if (f == null) {
						Err.reportExportedVariableNotInWidget();
						Err.addToken(pos);
					} else {
						type = f.type;
						field = true;
					}
				} else {
					Err.reportExportedVariableNotInWidget();
					Err.addToken(pos);
				}
			}
			param.init(type, field);
		}
	}

	/**
	 * A null node does nothing; each call builds a fresh resolver, while the static collecting
	 * flag and pending buffer carry over between calls.
	 */
	static void resolve(AstNode node, Widget data) {
		if (node != null) {
			final VariableResolver j = new VariableResolver(data);
			j.walk(node);
		}
	}

}
