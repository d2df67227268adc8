/*
 * Prints a name and two renderings of one root token, joined by '=' and ended by ';'; init must
 * run before emit, because emit prints the name that init sets.
 */
package com.DalvoVo;

final class AssignmentWriter {
	private String name;
	Token value;
	private boolean isArray;

	AssignmentWriter(Token t) {
		value = t.getRoot();
	}

	final void init(String name, boolean isArray) {
		this.name = SourceContext.stripQuotes(name);
		this.isArray = isArray;
	}

	final void emit() {
		SourceContext.printText(" ");
		SourceContext.printText(name);
		SourceContext.printText(" ");
		TemplateWriter.writeResolved(value);
		SourceContext.printText("=");

		// Array assignments render a copy of the root token rather than the token itself.
		if (isArray)
			TemplateWriter.writeResolvedAlt(value.copy());
		else
			TemplateWriter.writeResolvedAlt(value);
		SourceContext.printText(";");
	}
}
