/*
 * A TreeRewriter whose onVisit hook just calls parseBody on the given ParseState.
 */
package com.DalvoVo;

	final class FlowParser extends TreeRewriter
	{
		FlowParser(TemplateNode root)
		{
			super(root);
		}
		
		@Override
		protected final void onVisit(ParseState state) throws ParseException
		{
			state.parseBody();
		}
	}
