/*
 * Records one widget call, gathers its slot entries and child references by name, and emits the
 * call through its widget. invoke and invokeGuarded both raise the widget's slotCount for the
 * length of the call and apply any recursionDepth override only in that time. They then compare
 * the two counters to decide whether to emit or reject.
 */
package com.DalvoVo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class WidgetCall
{
	private static int counter;

	private final String name;

	private boolean complete=false;

	final AstNode node;

	final AstNode target;

	final Widget context;

	/**
	 * MIN_VALUE marks no override; any other value replaces the widget's recursionDepth while this
	 * call runs.
	 */
	private int overrideDepth = Integer.MIN_VALUE;

	Scope scope;

	/**
	 * The static block sets counter to 1 before any instance exists, so serials run 1, 2, 3 in
	 * construction order.
	 */
	final int serial = counter++;

	private final Map entries = new HashMap();

	private final Map children = new HashMap();
	
	private static List instances;

	final void setOverrideDepth(int overrideDepth)
	{
		this.overrideDepth = overrideDepth;
	}

	WidgetCall(String name, AstNode target, Widget context, AstNode node)
	{
		assert context != null;
		this.node = node;
		this.name = SourceContext.stripQuotes(name);
		this.target = target;
		this.context = context;
		instances.add(this);
	}

	/**
	 * A null argument only marks the call complete; for a repeated slot name an error cites both
	 * bodies and the first entry is kept.
	 */
	final void addEntry(SlotDefinition contents)
	{
		if (contents == null)
		{
			complete = true;return;
		}
		if (entries.keySet().contains(contents.slotName))
		{
			SlotDefinition old = null;
			Err.reportDuplicateSlotCall();
			Err.addArgument(contents.slotName);
			Err.addArgument(context.simpleName);
			Err.addToken(contents.contentBody.head);
			Err.addToken((old=findEntry(contents.slotName)).contentBody.head);
		}
		else
		{
			entries.put(contents.slotName, contents);
		}
	}

	final void addChild(QualifiedRef child)
	{
		// A child named Hybrid in any case is dropped; another child with the same name replaces
		// the earlier one.
		if(child.owner.image.compareToIgnoreCase("Hybrid") == 0) {
			return;
		}
		children.put(child.owner.image, child);
	}

	final QualifiedRef findChild(String name)
	{
		QualifiedRef result = null;
		return result = (QualifiedRef)children.get(name);
	}

	final SlotDefinition findEntry(String name)
	{
		SlotDefinition result = null;
		return result = (SlotDefinition)entries.get(name);
	}

	final boolean hasContent()
	{
		if (complete) {
			return true;
		} else {
			return !entries.isEmpty();
		}
	}

	final String getName()
	{
		return name;
	}

	public final String toString()
	{
		Token here = node.head;String result = "WidgetCall name=" + name + " line " + here.beginLine;

		return result;
	}

	final void invoke(TemplateWriter back)
	{
		enter();

		int savedDepth = this.context.recursionDepth;
		boolean newScope;
  
		if (overrideDepth != Integer.MIN_VALUE) {
			this.context.recursionDepth = overrideDepth;
		}
		
		if (node.modified) {
			TemplateWriter.flushBuffer();
		}
		
		TemplateWriter.emitOpenBraces(node.head);
		
		// Example: slotCount 2 and recursionDepth 2 give newScope true; with slotCount 1 it stays
		// false.
		if(context.slotCount > 1) {
			if (context.slotCount == context.recursionDepth) {
				newScope = true;
			} else {
				newScope = false;
			}
		} else {
			newScope = false;
		}
		
		// Example: recursionDepth 2 with slotCount 3 skips the body, leaving only the braces.
		if(this.context.slotCount != this.context.recursionDepth + 1) {
				// hasWrapper is forced true only when newScope holds and it was false, and it is
				// restored after the body.
				boolean saveHasWrapper = SourceContext.hasWrapper;
				if(SourceContext.hasWrapper == false) {
					SourceContext.hasWrapper = newScope;
				}
				this.context.emitWidgetBody(back, this);
				SourceContext.hasWrapper = saveHasWrapper;
		}
		
		TemplateWriter.emitCloseBraces(node.tail);

		if (node.modified) {
			TemplateWriter.startBuffer();
		}
		this.context.recursionDepth = savedDepth;
		exit();
	}

	final void invokeGuarded(UniqueNodeChecker back)
	{
		enter();
		int savedDepth = this.context.recursionDepth;
		if (overrideDepth != Integer.MIN_VALUE) {
			this.context.recursionDepth = overrideDepth;
		}
		
		// A slotCount of 2 with no depth set aborts the parse.
		if ((this.context.slotCount == 2) && (this.context.recursionDepth == Integer.MIN_VALUE)) {
			Err.reportUncontrolledRecursion();
			Err.addArgument(this.name);
			Err.addToken(this.node.head);
			throw new ParseAbortError();
		}
		
		// At the limit, depth 0 aborts and cites the recursion attribute; a higher depth emits
		// nothing.
		if (this.context.slotCount == this.context.recursionDepth + 1)
		{
			if (this.context.recursionDepth == 0)
			{
				ImportName attr = null;
				Err.reportRecursionProhibited();
				Err.addArgument(this.name);
				Err.addToken(this.node.head);
				Err.addToken((attr = SourceContext.findAttribute("recursion", this.context.endNode)).token);
				throw new ParseAbortError();
			}
		}
		else
		{
			assert this.node instanceof XmlTwoTagsNode || this.node instanceof XmlOneTagNode;
			this.context.emitWidgetCall(back, this);
		}
		this.context.recursionDepth = savedDepth;
		exit();
	}

	final void enter()
	{
		this.context.slotCount += 1;
	}

	final void exit()
	{
		this.context.slotCount -= 1;
	}

	static
	{
		counter = 1;instances = new LinkedList();
	}
}
