/*
 * Attaches start and end tokens to template nodes. initTokens gives each node a fresh id, and
 * verifyTokens, skipped once Err.active is set, checks that the opening and closing tag names
 * match for two node kinds.
 */
package com.DalvoVo;

class TokenSetup implements ParseStateConstants
{
Token getToken(int type)
{
return new Token();
}



final void initTokens(TemplateNode template)
{
template.startToken = getToken(1);
// Give this node a unique ID
template.index = GeneratorState.nextId();
}



// Opening and closing tag names must match
final void verifyTokens(TemplateNode template)
{
if (Err.active) return;
Token tagEnd = getToken(0);
template.endToken = tagEnd;
if (template instanceof NodeType8 || template instanceof SyntaxNode9)
	{
	Token tagStart = template.startToken;
	assert(tagEnd.image != null);
	assert(tagEnd.image.equals("\t") == false);
	assert(tagStart.image != null);
	// With assertions disabled, this return prevents getTagName from being called on a start token
	// that has no image.
	if (tagStart.image == null) return;
	String name1 = tagStart.getTagName();
	String name2 = tagEnd.getTagName();
	assert (name1.compareTo(name2) == 0);
	}
}
}
