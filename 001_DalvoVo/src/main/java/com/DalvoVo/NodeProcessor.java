package com.DalvoVo;

	final class NodeProcessor extends TreeRewriter
	{
		NodeProcessor(TemplateNode root)
		{
			super(root);
		}
		
		/**
		 * Each visited state is parsed in place.
		 */
		@Override
		protected final void onVisit(ParseState state) throws ParseException
		{
			state.parseBody();
		}
	}
