package com.DalvoVo;

/**
 * Pairs an attribute's name token with its type and an optional default value.
 */
final class PendingAttribute implements Emittable {

	Token token;
	String defaultValue;
	String type;

	PendingAttribute(Token token, String type, ImportName defaultAttr) {
		this.token = token;
		// This strips the quotes on the token object itself, so every holder of this token sees
		// the changed image.
		token.image = SourceContext.stripQuotes(token.image);
		this.type = type;

		// defaultValue stays null unless both defaultAttr and its start token image are non-null.
		if (defaultAttr != null)
			if (defaultAttr.startToken.image != null)
				defaultValue = defaultAttr.startToken.image;
	}

}
