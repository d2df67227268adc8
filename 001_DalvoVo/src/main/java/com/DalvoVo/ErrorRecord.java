/*
 * Holds one error's code as a decimal string, arrays of 100 spans, arguments and exceptions, and
 * three zeroed counters.
 */
package com.DalvoVo;

	final class ErrorRecord
	{
		String error_code;
		Token[] error_spans;
		String[] arguments;
		ParseException[] items;
		
		int nspans = 0;
		int arguments_amount = 0;
		int groupCount = 0;
		
		
		ErrorRecord(int code)
		{
			this.error_code = new Integer(code).toString();
			error_spans = new Token[100];
			arguments = new String[100];
			items = new ParseException[100];
		}
	}
