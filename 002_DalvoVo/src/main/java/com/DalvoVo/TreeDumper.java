package com.DalvoVo;

final class TreeDumper extends TreeWalker
	{
	@Override
	protected final boolean shouldDescend(ParseNode p)
		{ if (p instanceof ParenNode)
			{ if (p.getAdditionalData() == null)
				System.out.println(PageCompiler.describeNode(p) + " - no additional data");
			System.out.println();	
			}
		else if (p instanceof CommentNode2 || p instanceof MethodNode)
			{ if (p.getAdditionalData() == null)
				System.out.println(p.getClass().toString() + " has no additional data!!");
			else if (!(p.getAdditionalData() instanceof WidgetCall) && !(p.getAdditionalData() instanceof SlotCall))
				assert false;
			}
		final ParseNode parent = (ParseNode) p.parent;
		printIndented("###### " + PageCompiler.describeNode(p) + "Parent=" + PageCompiler.describeNode(parent));				
		assert p.start != null;
		assert p.start != null;
		System.out.println();
		int tokenCount = 0;
		int nodeCount = 0;
		Token tn1 = p.start;
		// A dummy head whose next is p.start, so the first step of the loop lands on p.start
		// itself.
		Token tn = new Token();
		tn.next = tn1;
		final int ll = p.childCount();
		for (int i = 0; i < ll; ++i)
			{ final ParseNode p2 = (ParseNode) p.getChild(i);
			// Prints the tokens between children by following next until the next child's
			// start.
			while (tn != null && (tn = tn.next) != p2.start)
				{ printIndented("Token " + tokenCount++ + ' ');
				tn.dump();
				System.out.println();
				}
				{ printIndented("Node  " + nodeCount++ + ' ' + PageCompiler.describeNode(p2));
				System.out.println();
				}
			
			// Skips the child's own tokens; the next scan resumes after its end.
			tn = p2.end;
			}
		
		// Prints the tokens after the last child, up to p.end.
		while (tn != null && tn != p.end)
			{ tn = tn.next;
			printIndented("Tail  " + tokenCount++ + ' ');
			if (tn != null)
				tn.dump();
			System.out.println();
			}
		return true;
		}
		
	// dumps the tree of the current file when the option is set
	static ParseNode tree;

	static void dump(final String option)
		{ if (OptionParser.isOptionSet(option) && tree != null)
			PageCompiler.dumpTree(tree, option);
		}

	/**
	 * Prints depth as one "*|" per ten levels, then counts the remainder, e.g. depth 13 gives
	 * "*|1|2|3| ".
	 */
	private void printIndented(final String s)
		{ StringBuffer sb = new StringBuffer();
		int i;
		int d = depth / 10; 
		for (i = 0; i < d; ++i) 
			sb.append("*|");
	  	for (i = 1; i <= (depth % 10); ++i) 					
  		 	sb.append(i%10 + "|");
  		System.out.print(sb.toString() + ' ' + s);
		}
	}
