/*
 * Keeps a static chain of nested scopes. Each scope holds a token and a label, and lookup searches
 * the chain from the innermost scope outward for a token with the same image.
 */
package com.DalvoVo;

final class Scope implements ParseStateConstants
{
private static Scope top = null;

private final Token token;
private final Scope parent;
private final String label;

static Scope current()
	{
	return top;
	}

//--------------------------------------------------------
final String getText()
	{
	return token.image;
	}

final Scope getParent()
	{
	return parent;
	}

//---------------------
static void clear()
	{
	top = null;
	ScopeStack.reset();
	}

//--------------------------------------------------------------
static void push(Token token, String dir)
	{
	new Scope(token, top, dir);
	}

//-------------
static void pop()
	{
	top = top.parent;
	}

//----------------------------------------------------------------------------
private Scope(Token token, Scope parent, String dir)
	{
	this.token = token;
	// The constructor makes itself the new top, so push needs no assignment; pop assumes the chain
	// is not empty.
	top = this;
	this.parent = parent;
	this.label = dir;
	}

//--------------------------------------------------
static String lookup(Token token)
	{
	int type = token.kind;
	// Unless the kind is 293, a token whose last token is followed by kind 324 is never looked up.
	if (type != 293 && token.getLast().next.kind == 324)
		return null;
	String nodeName = token.image;
	// Search the scope chain for a match
	for (Scope scan = top; scan != null; scan = scan.parent)
		if (scan.token.image.equals(nodeName))
			{
			// The first match from the inside out wins and marks the token; its label may itself
			// be null, so a null result does not prove that no scope matched.
			if (scan.label == null)
				{
				token.mark();
				return scan.label;
				}
			else
				{
				token.mark();
				return scan.label;
				}
			}
	return null;
	}
}
