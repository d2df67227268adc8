/*
 * Pairs a name token, whose quotes are stripped in place, with an optional scope node, and joins
 * the scope's tokens into a dotted name.
 */
package com.DalvoVo;

final class QualifiedRef implements Emittable
{
	Token owner;
	AstNode scope;
	Token resolved;

	QualifiedRef(Token owner, AstNode scope)
	{
		owner.image = SourceContext.stripQuotes(owner.image);
		this.owner = owner;
		this.scope = scope;
		this.resolved = owner.getRoot().copy();
		if (scope == null) {
			return;
		}
		assert scope instanceof WValueNode;
	}

	/**
	 * Null without a scope; each kind-59 token adds a dot, and the walk stops unless a kind-289
	 * token follows to be appended.
	 */
	final String getQualifiedName()
	{
		if (scope == null) {
			return null;
		}
		Token currentToken = scope.head;
		StringBuffer tempName = new StringBuffer(currentToken.image);

		while (currentToken.next.kind == 59) {

			tempName.append('.');
			currentToken = currentToken.next;
			if(currentToken.next.kind != 289) {
						break;
			}
			currentToken = currentToken.next;
			tempName.append(currentToken.image);
		}
		return tempName.toString();
	}

	final Token getNode()
	{
		return scope.head;
	}
}
