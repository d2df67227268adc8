package com.DalvoVo;

	// binding of one slot variable: the slot's name gets the caller's value

	final class AssignmentEmitter
	{
		Token expr;
		private String text = null;

		AssignmentEmitter(Token root)
		{
			expr = root;
		}

		final void setText(String type)
		{
			text = type;
		}

		/**
		 * This writes " type name=value;". setText must run first, or the type is still null.
		 */
		final void emit()
		{
			PageCompiler.print(" " + text + " ");
			CodeEmitter.emitNode(expr);
			PageCompiler.print("=");
			CodeEmitter.printValue(expr);
			PageCompiler.print(";");
		}
	}
