package com.DalvoVo;

import java.util.Comparator;

	final class NodeComparator implements Comparator
	{
		NodeComparator(ErrorRecord group)
		{
		}
		
		@Override
		public final boolean equals(Object other)
		{
			return true;
		}
		
		/**
		 * A .widget sorts before a .page. Any other pairing falls through to plain string order of
		 * fileName. After that come begin line, begin column, end line and end column; full ties
		 * return 0.
		 */
		@Override
		public final int compare(Object left, Object right)
		{
			final Token lt = (Token) left;
			final Token rt = (Token) right;
			
			// widgets before pages
			if (lt.fileName.endsWith(".widget") 
					&& rt.fileName.endsWith(".page"))
			{
				return -1;
			}
			else if (rt.fileName.endsWith(".widget") 
					&& lt.fileName.endsWith(".page"))
			{
				return 1;
			}
			
			// then by file name, then by position
			if (! lt.fileName.equals(rt.fileName))
			{
				// Only reached when the pair is not widget-versus-page.
				return lt.fileName.compareTo(rt.fileName); 
			}
			
			if (lt.beginLine < rt.beginLine)
			{
				return -1;
			}
			else if (lt.beginLine > rt.beginLine) 
			{
				return 1;
			}
			
			if (lt.beginColumn < rt.beginColumn)
			{
				return -1;
			}
			else if (lt.beginColumn > rt.beginColumn)
			{
				return 1;
			}
			
			if (lt.endLine < rt.endLine)
			{
				return -1;
			}
			else if (lt.endLine > rt.endLine) 
			{
				return 1;
			}
			
			if (lt.endColumn < rt.endColumn)
			{
				return -1;
			}
			else if (lt.endColumn > rt.endColumn)
			{
				return 1;
			}
			
			return 0;
		}
	}
