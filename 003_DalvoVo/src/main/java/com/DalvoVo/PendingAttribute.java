package com.DalvoVo;

/**
 * Pairs a slot token with its name and an optional widget name.
 */
final class PendingAttribute implements Emittable {

	Token token;
	String widgetName;
	String name;

	PendingAttribute(Token token, String name, ImportName importName) {
		this.token = token;
		// This strips the quotes on the token object itself, so every holder of this token sees
		// the changed image.
		token.image = SourceContext.stripQuotes(token.image);
		this.name = name;

		// widgetName stays null unless both importName and its start token image are non-null.
		if (importName != null)
			if (importName.startToken.image != null)
				widgetName = importName.startToken.image;
	}

}
