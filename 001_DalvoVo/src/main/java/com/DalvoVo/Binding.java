/*
 * Holds one property binding on a token's last node. setValue stores the unquoted value and a
 * static flag. emit prints the value, the target expression and "=", then an alternate expression
 * of the target (a copy when static), then ";".
 */
package com.DalvoVo;

	// Property binding
	
	final class Binding
	{
		Token target = null;
		private String value = null;
		private boolean isStatic;
		
		Binding(Token image)
		{
			target = image.getLast();
		}
		
		final void setValue(String from, boolean isStatic)
		{
			value = GeneratorState.stripQuotes(from);
			this.isStatic = isStatic;
		}
		
		final void emit()
		{
			GeneratorState.printText(" "); 
			GeneratorState.printText(value); 
			GeneratorState.printText(" ");
			PageTranslator.emitExpression(target);
			GeneratorState.printText("=");
			if (isStatic)
			{
				PageTranslator.emitAltExpression(target.copy());
			}
			else
			{
				PageTranslator.emitAltExpression(target);
			}
			GeneratorState.printText(";");
		}
	}
