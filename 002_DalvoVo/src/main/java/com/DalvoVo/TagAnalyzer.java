/*
 * Walks a widget's or page's parse tree top-down and sets each node's marked and visited flags,
 * marking nodes that carry no Hybrid attribute and deriving other flags from the parent's, which
 * the walk has already set. Along the way it flags head elements, turns attribute declarations
 * into AttributeDef entries and slot elements into SlotDef entries on the widget, and adds one
 * entry per walked node to PageCompiler.usedNames. The static widget field links the entry points
 * to shouldDescend: analyze sets it, analyzeNode clears it, and while it is null attribute and
 * slot nodes are reported as errors and not descended into.
 */
package com.DalvoVo;

/**
 * analyze trees for Hybrid attributes.
 */

final class TagAnalyzer extends TreeWalker
{
	/**
	 * Widget whose tree is being walked, or null during analyzeNode; shouldDescend reads it for
	 * head flags, attribute definitions and slots.
	 */
	private static Widget widget;

	static void analyze ( Widget theWidget )
	{
		widget = theWidget;
		ParseNode tree = theWidget.parseTree;
		Token e;
		// The root is marked only when findHybridNode finds no Hybrid entry in its first attribute
		// group, so children copying parent.marked inherit that result.
		if ((e = PageCompiler.findHybridNode(tree)) == null) {
			tree.marked = true;
		}
		TagAnalyzer filter = new TagAnalyzer();
		filter.walk(tree);
	}

	static void analyzeNode ( ParseNode node )
	{
		Token e;
		if (node instanceof CodeNode7 || node instanceof MethodNode || node instanceof BlockNode || node instanceof CommentNode2) {
			if ((e = PageCompiler.findHybridNode(node)) == null) {
				node.marked = true;
			}
		}
		TagAnalyzer filter = new TagAnalyzer();
		// With no widget, head elements set PageCompiler.hasHead instead of a widget flag.
		widget = null;
		filter.walk(node);
	}

	@Override
	protected final boolean shouldDescend ( ParseNode node )
	{
		ParseNode parent;
		Token e;

		// Every node walked here needs a parent.
		parent = (ParseNode) node.parent;

		if (node instanceof BlockNode) {
			// Dropping the first character lets an image such as "<HEAD" compare equal to "head",
			// since case is ignored.
			if (node.start.image.substring(1).compareToIgnoreCase("head") == 0) {
				if (widget != null) {
					widget.hasHead = true;
				} else {
					PageCompiler.hasHead = true;
				}
			}

			assert(parent instanceof NodeType11 || parent instanceof IdentNode);
			e = PageCompiler.findHybridNode(node);
			boolean isNative = CodeFilter.isKnownCode(node.start.imageIndex);

			// A block is marked only when it has neither a Hybrid attribute nor a start token
			// CodeFilter knows; a known element that also carries Hybrid is reported just below.
			if (e != null || isNative) {
				;
			} else {
				node.marked = true;
			}

			if (e != null && isNative) {
				Err.htmlElementAlwaysHybridMessage();
				Err.addArgument(node.start.image + '>');
				Err.addEntry(e);
			}
			node.visited =  (parent.marked);

		} else if (node instanceof CodeNode7) {
			node.visited = (parent.marked);
			int k = node.start.imageIndex;
			// imageIndex keeps the kind the lexer gave before processToken remapped it, so only
			// original kinds 89 to 101 pass; any other reports at once through reportAll.
			if (!((k >= 89) && (k <= 101))) {
				Err.htmlTagNeedsBothTagsMessage();
				Err.addEntry(node.end);
				Err.addArgument(node.start.image.substring(1));
				Err.reportAll();
			}
		} else if (node instanceof CommentNode2) {
			assert(parent instanceof NodeType11 || parent instanceof IdentNode);
			if ((e = PageCompiler.findHybridNode(node)) == null) {
				node.marked = true;
			}
			node.visited =  (parent.marked);
		} else if (node instanceof MethodNode) {
			assert(parent instanceof NodeType11);
			node.visited =  (parent.marked);
		} else if (node instanceof LiteralNode2) {
			if (widget == null) {
				Err.attributesOnlyInWidgetsMessage();
				Err.addEntry(node.start);
				return false;
			}
			ParseNode attrNameValGroup = node;
			assert(attrNameValGroup instanceof LiteralNode2);
			// if attribute without a name directly within widget?
			Attribute name;
			if ((name = PageCompiler.findAttribute("name", attrNameValGroup)) == null) {
				Err.attributeNoNameMessage();
				Err.addEntry(attrNameValGroup.start);
			} else {
				String typeToUse;
				Attribute type = PageCompiler.findAttribute("type",
				attrNameValGroup);
				// With no type attribute the attribute defaults to String; defalt may stay null
				// when no default is given.
				if (type == null) {
					typeToUse = "String";
				} else {
					typeToUse = type.qualifiedName();
				}
				Attribute defalt = PageCompiler.findAttribute("default",
				attrNameValGroup);
				AttributeDef attributeDef = new AttributeDef(name.getValueToken(),
				typeToUse, defalt);
				attrNameValGroup.setAdditionalData(attributeDef);
				widget.addAttribute(attributeDef); // save in the widget's attributes
			}
		} else if (node instanceof TokenNode6) {
			if (widget == null) {
				Err.slotsOnlyInWidgetsMessage();
				Err.addEntry(node.start);
				return false;
			}
			assert(parent instanceof NodeType11);
			node.visited =  (parent.marked);
			if ((e = PageCompiler.findHybridNode(node)) == null) {
				node.marked = true;
			}
			recordAttributes(node);
		} else if (node instanceof NodeType11) {
			node.marked = (parent.marked);
		} else if (node instanceof CodeNode22) {
			node.visited = (parent.visited);
			node.marked = true;
		} else if (node instanceof ReservedNode) {
			node.visited = (parent.visited);
			node.marked = true;
		} else if (node instanceof PcdataNode) {
			node.marked = (parent.marked);
		}
		recordText(node);
		return true;
	}

	private static void recordText ( ParseNode node )
	{
		Token next = node.start.next;
		StringBuffer sb = new StringBuffer();
		// Gathers the images of consecutive following tokens of kind 270 or 57; if none follow, an
		// empty string is still added, so each walked node adds exactly one entry.
		while (next.kind == 270 || next.kind == 57) {
			sb.append(next.image);
			next = next.next;
		}
		PageCompiler.usedNames.add(sb.toString());
	}

	private static void recordAttributes ( ParseNode node )
	{
		Attribute name = null;
		String javaName = "";
		if ((name = PageCompiler.findAttribute("name", node)) != null) {
			javaName = name.qualifiedName();

			if (ReservedWords.isPrefix(javaName)) {
				Err.reservedHtmlTagMessage();
				Err.addArgument(javaName);
				Err.addArgument(name.qualifiedName());
			}
			if (ReservedWords.isKeyword(javaName)) {
				Err.reservedKeywordMessage();
				Err.addArgument(javaName);
				Err.addEntry(name.getValueToken());
			}
			// A widget put aside here is later skipped by PageCompiler.collectDependencies.
			if (Err.reportAll()) {
				widget.putAside();
			}
		}
		// javaName stays empty when the slot has no name attribute.
		SlotDef slotDef = new SlotDef(javaName,
		PageCompiler.getLastChild(node), widget, node);
		slotDef.body = node;
		widget.addSlotDef(slotDef);
		node.setAdditionalData(slotDef);

		ParseNode attrNames;
		// attributes without a value, except Hybrid and name, become slot variables

		if ((node.children != null) && !(node.children.length == 0)) {
			if ((attrNames = (ParseNode) node.children[0]) instanceof CodeNode12) {
				if (attrNames.children != null) {
					for (int i = 0; i < attrNames.children.length; i++) {
						ParseNode attrNodeType16 = (ParseNode) attrNames.children[i];
						String text = attrNodeType16.start.image;
						// Attributes with a value are skipped; of valueless ones such as Hybrid,
						// name and open, only open would become a slot variable.
						if (attrNodeType16.children != null) {
							continue;
						}
						if ((text.compareToIgnoreCase("Hybrid") == 0) || ( text.equals("name") && !((attrNodeType16.children != null) && (attrNodeType16.children.length != 0)))) {
							continue;
						}
						slotDef.slotVar.addEntry(attrNodeType16.start);
					}
				}
			}
		}
	}
}
