/*
 * Walks a syntax tree and binds each XML tag node either to the widget it calls or, under a call
 * of a widget with named variants, to one of that widget's variants, storing the result as the
 * node's additional data. A widget is searched for in the use attribute's package, then the page's
 * package, then the imports, then a fixed library package, and each widget found is registered as
 * a dependency. The static currentFile is set by processFile and cleared by processNode; whether
 * it is null decides which error messages and dependency sets apply. After a tag's body is walked,
 * leave checks that calls needing content got some.
 */
package com.DalvoVo;

final class CallResolver extends NodeVisitor {
	/**
	 * Widget file whose tree is being walked, or null while a page node is processed; it is static
	 * and so shared by every visitor instance.
	 */
	private static Widget currentFile = null;

	private CallResolver() {
	}

	static void processFile(Widget widget) {
		// Must be set before the walk, because bindSymbol, findUnit and registerUnit read it.
		currentFile = widget;

		AstNode root = widget.endNode;
		CallResolver visitor = new CallResolver();
		visitor.walk(root);
	}

	static void processNode(AstNode node) {
		assert node instanceof XmlTwoTagsNode || node instanceof XmlOneTagNode
				|| node instanceof HtmlTwoTagsNode || node instanceof HtmlOneTagNode
				|| node instanceof CompUnitNode;

		CallResolver visitor = new CallResolver();
		// Clearing it sends dependencies to SourceContext.dependencies and selects the page-level
		// error reports.
		currentFile = null;
		visitor.walk(node);
	}

	@Override
	protected final boolean visit(AstNode node) {
		final AstNode parent = (AstNode) node.parent;

		if (node instanceof XmlTwoTagsNode) {
			assert parent instanceof FlowNode || parent instanceof CompUnitNode;
			// bindSymbol returns true when a tag is finished or failed, so the walk skips that
			// tag's children.
			return !bindSymbol(node);
		} else if (node instanceof XmlOneTagNode) {
			assert parent instanceof FlowNode;
			return !bindSymbol(node);
		}
		return true;
	}

	// resolve the widget of a tag node and record it as additional data;
	// returns true if the node is not to be visited further
	private static boolean bindSymbol(AstNode node) {
		assert node instanceof XmlTwoTagsNode || node instanceof XmlOneTagNode;

		// The tag name is the head image without its first character, so an image xItem gives
		// Item.
		final String name = node.head.image.substring(1);
		final AstNode expr = SourceContext.findTrailingNode(node);

		AstNode parent = (AstNode) node.parent;
		// The parent is a flow node, so the grandparent is the enclosing tag; its call data
		// decides whether this tag names a variant.
		AstNode grandparent = (AstNode) parent.parent;
		final Object adata = grandparent.getAdditionalData();
		WidgetCall call;

		if (grandparent instanceof XmlTwoTagsNode && adata instanceof WidgetCall) {
			call = (WidgetCall) adata;
			// Inside a widget file, the file is also marked, so files that use it in turn see it
			// as erroneous.
			if (call.context.endNode.isMarked()) {
				if (currentFile != null) {
					Err.reportDependsOnErroneousWidget();
					Err.addArgument(currentFile.simpleName);
					Err.addArgument(call.context.simpleName);
					Err.addToken(node.head);
					currentFile.endNode.mark();
					return true;
				} else {
					Err.reportPageDependsOnErroneousWidget();
					Err.addArgument(SourceContext.getSourcePath());
					Err.addArgument(call.context.simpleName);
					Err.addToken(node.head);
					return true;
				}
			}

			// The tag name is looked up as a variant. When one is found, a SlotDefinition is bound
			// to this node and appended to the enclosing call, and its children are still walked.
			if (call.context.hasNamedVariants()) {
				call = (WidgetCall) adata;
				final Production variant = call.context.getVariant(name);
				if (variant != null) {
					SlotDefinition pa = new SlotDefinition(name, expr,
							node, call, variant);
					node.setAdditionalData(pa);
					call.addEntry(pa);
					return false;
				}

				// A null entry is added to the call before the undefined-slot error is reported.
				call.addEntry((SlotDefinition) null);
				Err.reportUndefinedSlot();
				Err.addArgument(name);
				Err.addToken(grandparent.head);
				Err.addToken(node.head);
				Err.addArgument(call.context.simpleName);
				return true;
			}
		}

		// When the tag is not a variant of an enclosing call, it is treated as a widget call of
		// its own.
		final Widget widget = findUnit(node);
		if (widget == null)
			return true;

		call = new WidgetCall(name, expr, widget, node);
		node.setAdditionalData(call);

		if (widget.hasDefaultVariant()) {
			final Production defaultVariant = widget.getVariant("");
			assert defaultVariant != null;

			// Only an opening XmlTwoTagsNode gets the implicit default-variant entry.
			if (node instanceof XmlTwoTagsNode)
				call.addEntry(new SlotDefinition("", expr, node, call,
						defaultVariant));
		} else if (!widget.hasNamedVariants()) {
			// With no variants at all, a XmlTwoTagsNode is an error while a XmlOneTagNode is registered.
			if (node instanceof XmlTwoTagsNode) {
				Err.reportNoAnonymousSlot();
				Err.addArgument(name);
				Err.addToken(node.head);
				Err.addToken(node.tail);
			} else {
				registerUnit(widget);
			}
		}

		// A first child that is a WAttlistNode holds the attributes, and each one is matched by
		// name without regard to case.
		if (node.children != null && node.children.length != 0) {
			AstNode attributes = (AstNode) node.children[0];
			if (attributes instanceof WAttlistNode && attributes.children != null) {

				for (int i = 0; i < attributes.children.length; i++) {
					final AstNode attribute = (AstNode) attributes.children[i];
					final String attrName = attribute.head.image;

					// Hybrid is skipped before the definition lookup, so it never reaches the
					// not-found error.
					if (attrName.compareToIgnoreCase("Hybrid") == 0)
						continue;

					// use and recursion are tested before the null check, so they are never
					// reported as undefined attributes.
					final PendingAttribute definition = widget.getAttribute(attrName);
					if (attrName.compareToIgnoreCase("use") == 0) {
						// skip use attribute at this stage
					} else if (attrName.compareToIgnoreCase("recursion") == 0) {
						// recursion is handled before the definition check, so it needs none. Any
						// parse failure, including a value beyond int range such as 3000000000, is
						// reported.
						// Without a value the attribute's own name fails to parse and is reported.
						final AstNode attributeValue = attribute.children == null ? attribute
								: (AstNode) attribute.children[0];

						try {
							final int maxDepth = Integer
									.parseInt(attributeValue.head.image);
							call.setOverrideDepth(maxDepth);
						} catch (Exception x) {
							Err.reportInvalidRecursionAttribute();
							Err.addToken(attributeValue.head);
						}
					} else if (definition == null) {
						Err.reportAttributeNotFound();
						Err.addToken(attribute.head);
						Err.addArgument(attribute.head.image);
						Err.addArgument(widget.simpleName);
					} else if (attribute.children == null) {
						// An attribute without a value gets a QualifiedRef with a null value; one
						// with a value gets its WValueNode child.
						final QualifiedRef qualifiedRef = new QualifiedRef(
								attribute.head, null);
						call.addChild(qualifiedRef);
						attribute.setAdditionalData(qualifiedRef);
					} else {
						final AstNode value = (AstNode) attribute.children[0];
						assert value instanceof WValueNode;

						final QualifiedRef qualifiedRef = new QualifiedRef(
								attribute.head, value);
						attribute.setAdditionalData(qualifiedRef);
						call.addChild(qualifiedRef);
					}
				}
			}
		}

		//
		// check for missing attributes
		//
		widget.checkAttributes(call);
		// Returning false lets the walk go into the call's body, where nested tags can bind to
		// this call's variants.
		return false;
	}

	/**
	 * Records the widget's full name as a dependency of the current widget file, or of the page
	 * when no file is set.
	 */
	private static void registerUnit(Widget widget) {
		if (currentFile != null)
			currentFile.usedWidgets.add(widget.fullName);
		else
			SourceContext.dependencies.add(widget.fullName);
	}

	@Override
	protected final void leave(AstNode node) {
		WidgetCall call;
		// Runs after the children are walked, so by now every nested variant entry has been added
		// to the call.
		if (node instanceof XmlTwoTagsNode) {
			final Object adata = node.getAdditionalData();
			if (adata instanceof WidgetCall) {
				call = (WidgetCall) adata;
				if (call.context.hasNamedVariants() && !call.hasContent()) {
					Err.reportNoAnonymousSlot();
					Err.addArgument(call.getName());
					Err.addToken(node.head);
					Err.addToken(node.tail);
				}
			}
		}
	}

	/**
	 * Resolves a tag name to a widget. The first candidate package whose full name is a key in
	 * widgetsByName wins, even when loadUnit then returns null because that widget is erroneous;
	 * for example, if the imports a.b and c.d both define Item, a.b.Item is used.
	 */
	private static Widget findUnit(AstNode node) {
		final String name = node.head.image.substring(1);
		ImportName use = null;
		Widget widget = null;

		//
		// if a use attribute gives the package, load directly
		//
		use = SourceContext.findAttribute("use", node);
		if (use != null) {
			final String maybePackage0 = use.qualifiedName();
			final String maybePackage = SourceContext.stripQuotes(maybePackage0);
			// A use value of x.y on tag Item gives the key x.y.Item, after stripQuotes is applied.
			final String maybeFull = maybePackage + "." + name;
			if (!Widget.widgetsByName.keySet().contains(maybeFull)) {
				Err.reportWidgetNotFound();
				Err.addArgument(name);
				Err.addToken(node.head);
				return null;
			}

			widget = loadUnit(maybeFull, node);
			if (widget != null)
				registerUnit(widget);
			return widget;
		}

		//
		// try the page's package, then the imports, then the library
		//
		assert SourceContext.pageName != null;

		String maybeFull = SourceContext.pageName + '.' + name;
		if (Widget.widgetsByName.keySet().contains(maybeFull)) {
			widget = loadUnit(maybeFull, node);
			if (widget != null) {
				registerUnit(widget);
			}
			return widget;
		}

		Iterable<String> importsList;
		if (currentFile != null)
			importsList = currentFile.usingPackages;
		else
			importsList = SourceContext.usingPackages;

		for (final String importSpec : importsList) {
			maybeFull = importSpec + '.' + name;

			if (Widget.widgetsByName.keySet().contains(maybeFull)) {
				widget = loadUnit(maybeFull, node);
				if (widget != null)
					registerUnit(widget);
				return widget;
			}
		}

		// The library package goes straight to loadUnit without a key check, so a null result here
		// covers both an unknown name and an erroneous widget.
		widget = loadUnit("com.HybridJava.Lib." + name, node);
		if (widget != null) {
			registerUnit(widget);
			return widget;
		}

		if (!Widget.widgetsByName.keySet().contains(maybeFull)) {
			Err.reportWidgetNotFound();
			Err.addArgument(name);
			Err.addToken(node.head);
			return null;
		}

		if (node.isMarked())
			return null;

		Err.reportWidgetNotFound();
		Err.addArgument(name);
		Err.addToken(node.head);
		if (currentFile != null)
			currentFile.endNode.mark();
		return null;
	}

	/**
	 * Returns the widget stored under fullName unless its tree is marked. For a widget file, the
	 * file and the tag node are then marked and the dependency error is reported. For a page, the
	 * error is reported only once per node, because the node is marked after the first report.
	 */
	private static Widget loadUnit(String fullName, AstNode node) {
		final String name = node.head.image.substring(1);

		final Widget widget = (Widget) Widget.widgetsByName.get(fullName);
		if (widget != null && widget.endNode.isMarked()) {
			if (currentFile != null) {
				Err.reportDependsOnErroneousWidget();
				Err.addArgument(currentFile.simpleName);
				Err.addArgument(name);
				Err.addToken(node.head);
				currentFile.endNode.mark();
				node.mark();
				return null;
			}

			if (node.isMarked())
				return null;

			Err.reportPageDependsOnErroneousWidget();
			Err.addArgument(SourceContext.getQualifiedName());
			Err.addArgument(name);
			Err.addToken(node.head);
			node.mark();
			return null;
		}
		return widget;
	}
}
