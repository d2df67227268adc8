package com.DalvoVo;

	final class ErrorRecord
	{
		String code;
		Token[] spans;
		String[] arguments;
		ParseException[] items;
		
		int spanCount = 0;
		int argumentCount = 0;
		int groupCount = 0;
		
		
		ErrorRecord(int code)
		{
			this.code = new Integer(code).toString();
			// Each array holds at most 100 entries, and nothing here grows them.
			spans = new Token[100];
			arguments = new String[100];
			items = new ParseException[100];
		}
	}
