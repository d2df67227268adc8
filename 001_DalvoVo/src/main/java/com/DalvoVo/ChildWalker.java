package com.DalvoVo;

	class ChildWalker extends TreeWalker
	{
		private TemplateNode parent;
		private int childCount;
		private TemplateNode currentChild = null;
		private Token scanNode = null;
		private int childIndex = -1;
		private Token prevNode;
		private Token pendingNode = null;
		
		private static boolean assertionsDisabled = ! ChildWalker.class.desiredAssertionStatus();

		/**
		 * The original must be a SyntaxNode11 with a start token. Scanning runs at once, in the
		 * constructor.
		 */
		ChildWalker(TemplateNode original)
		{
			if (!assertionsDisabled && ! (original instanceof SyntaxNode11)) throw new AssertionError();
			this.parent = original;
			this.prevNode = original.startToken;
			if (!assertionsDisabled && prevNode == null) throw new AssertionError();
			childCount = original.getChildCount();
			if (childCount > 0)
			{
				currentChild = (TemplateNode) original.getChild(0);
				childIndex = 0;
			}
			
			scanChildren();
		}

		/**
		 * Tokens are chained through next. The children must appear in token order, because only
		 * currentChild is matched.
		 */
		private void scanChildren()
		{
			// walk the tokens until the end-of-file kind 0
			for (scanNode = parent.startToken;
							scanNode.kind != 0; 
							prevNode = scanNode, scanNode = scanNode.next)
			{
				if (currentChild != null && currentChild.startToken == scanNode)
				{
					// an open expression may only contain these child kinds
					if (( !(currentChild instanceof  SyntaxNode20) && !(currentChild instanceof  SyntaxNode2) &&
						!(currentChild instanceof  SyntaxNode18) && !(currentChild instanceof  SyntaxNode48) &&
						!(currentChild instanceof  PcdataNode))
						&& pendingNode != null)
					{
						Err.errExpressionBracket();
						Err.addSpan(pendingNode);
						Err.addSpan(currentChild.startToken);
					}
					
					ChildWalker self = this;
					
					// skip until end of child
					if (currentChild != null)
					{
						// Jumps to the child's end token; the loop step then moves past it and
						// makes it prevNode.
						self.scanNode = self.currentChild.endToken;
						++self.childIndex;
						
						// move to next child
						if (self.childIndex >= self.childCount)
						{
							self.currentChild = null;
						}
						else
						{
							self.currentChild = (TemplateNode) self.parent.getChild(self.childIndex);
						}
					}
				}
				else if (scanNode.kind == 354)
				{
					// opening token of an expression
					pendingNode = scanNode;
				}
				else if (scanNode.kind == 329)
				{
					// A closer with no pending opener is ignored. The expression spans from the
					// token after the opener to the token before the closer.
					if (pendingNode != null)
					{
						// attach made expr to the opening token
						SyntaxNode60 expr = new SyntaxNode60(60);
						expr.startToken = pendingNode.next;
						expr.endToken = prevNode;
						pendingNode.astNode = expr;
						pendingNode = null;
					}
				}
				else if (scanNode.kind == 43 && !assertionsDisabled)
				{
					throw new AssertionError("no such thing at this phase");
				}
				if (scanNode == parent.endToken)
				{
					// An opener still open at the parent's end is reported with the token that
					// follows that end.
					if (pendingNode != null)
					{
						Err.errExpressionBracket();
						Err.addSpan(pendingNode);
						Err.addSpan(parent.endToken.next);
					}
					break;
				}
			}
		}
	}
