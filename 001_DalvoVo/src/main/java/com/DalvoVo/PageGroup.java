package com.DalvoVo;

	final class PageGroup
	{
		String name;
		Token[] nodes;
		String[] names;
		ParseException[] items;
		
		int nodeCount = 0;
		int itemCount = 0;
		int groupCount = 0;
		
		
		PageGroup(int index)
		{
			this.name = new Integer(index).toString();
			// Each array holds at most 100 entries, and nothing here grows them.
			nodes = new Token[100];
			names = new String[100];
			items = new ParseException[100];
		}
	}
