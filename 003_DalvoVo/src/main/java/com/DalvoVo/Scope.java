/*
 * Keeps one process-wide stack of named values as a linked list from the static top: push links a
 * new node above the old top, pop returns to its parent, and clear empties it.
 */
package com.DalvoVo;

final class Scope implements Emittable
{
	private static Scope top = null;

	private final Token element;

	private final Scope parent;

	private final String value;

	static Scope getTop()
	{
		return top;
	}

	final String getName()
	{
		return this.element.image;
	}

	final Scope getParent()
	{
		return parent;
	}

	static void clear()
	{
		top = null;
		ScopeStack.reset();
	}

	static void push(Token scope, String attrValue)
	{
		top = new Scope(scope, top, attrValue);
	}

	static void pop()
	{
		top = top.parent;
	}

	private Scope(Token element, Scope parent, String val)
	{
		this.element = element;
		top = this;
		this.parent = parent;
		this.value = val;
	}

	/**
	 * Searches from the top outward, so the innermost match shadows outer ones; null means either
	 * no match or a matched null value.
	 */
	static String findValue (Token attrName)
	{
		if (attrName.kind != 291 && attrName.getRoot().next.kind == 322) {
			return null;
		}
		String key = attrName.image;
		Scope current = top;
		
		while (current != null) {
			if(current.element.image.equals(key)) {
				if (current.value == null)
				{
					attrName.markDone();
				}
				else
				{
					attrName.markDone();
				}
				return current.value;
			}
			current = current.parent;
		}
		return null;
	}
}
