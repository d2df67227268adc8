/*
 * Checks that tags, or in strict mode three pairs of bracket kinds, nest properly, using a static
 * stack of open tokens. processToken is fed one token at a time: it pushes openers, pops closers,
 * and at end of input reports every item still open. Each failure adds messages to Err and throws
 * ParseError. All state is static and the constructor resets the stack and mode, so a
 * NestingChecker has to be built before a run of processToken calls.
 */
package com.DalvoVo;

final class NestingChecker implements EmitterConstants {
	/**
	 * Affects only the next token: it is copied into wasSuppressed and cleared at the start of
	 * every call.
	 */
	private static boolean suppressNext = false;
	private static boolean strictMode = false;
	private static Token[] tokenStack = new Token[1000];
	private static int stackSize = 0;
	private static boolean recovering = false;

	/**
	 * Returns the innermost open token, or null when nothing is open.
	 */
	static Token peekToken() {
		return stackSize == 0 ? null : tokenStack[stackSize - 1];
	}

	NestingChecker(boolean strict) {
		stackSize = 0;
		strictMode = strict;
	}

	static void processToken(Token token) {
		boolean wasSuppressed = suppressNext;
		suppressNext = false;
		// A null token is treated as a synthetic end-of-input token with kind 0.
		if (token == null) {
			token = new Token();
			token.kind = 0;
			token.image = "EOF";
		}

		boolean isEof = false;
		int kind;
		// At end of input, isEof stays true only when an open script or comment was reported;
		// otherwise it is false and selects the simpler message variants below. With an empty
		// stack, ParseError is thrown only if something was reported.
		if ((kind = token.kind) == 0) {
			isEof = true;
			boolean reported = false;
			if (PageCompiler.openScriptTag != null) {
				Err.scriptNeverEndsMessage();
				Err.addEntry(PageCompiler.lastTag);
				reported = true;
			} else if (PageCompiler.inComment) {
				Err.commentNeverEndsMessage();
				Err.addEntry(PageCompiler.lastTag);
				reported = true;
			} else {
				isEof = false;
			}

			if (stackSize == 0) {
				if (reported) {
					throw new ParseError();
				}

				return;
			}

			if (stackSize > 0) {
				Token elem;
				if ((elem = tokenStack[stackSize - 1]).kind == 288) {
					if (isEof) {
						Err.openingTagNotClosedMessage();
					} else {
						Err.htmlCommentNeverEndsMessage();
					}
				} else if (strictMode) {
					if (isEof) {
						Err.openingBracketNotClosedMessage();
					} else {
						Err.openingBracketNotClosedSimpleMessage();
					}
				} else if (isEof) {
					Err.openingTagNotClosedMessage();
				} else {
					Err.openingTagNotClosedSimpleMessage();
				}

				Err.addArgument(elem.image);
				Err.addEntry(elem);

				// The innermost open token got the main message above; this loop adds one message
				// for each outer open token, starting from the outermost.
				for (int i = 0; i < stackSize - 1; ++i) {
					if (!strictMode) {
						Err.openingTagNotClosedMessage();
					} else {
						Err.openingBracketNotClosedMessage();
					}

					Err.addArgument(tokenStack[i].image);
					Err.addEntry(tokenStack[i]);
				}

				throw new ParseError();
			}
		}

		// With nothing open, a closer cannot match anything and is an error, except kinds 310 and
		// 311, which are ignored. This also guarantees that checkClosingTag always sees a
		// non-empty stack.
		if (stackSize == 0) {
			if (strictMode) {
				switch (kind) {
				case 299:
				case 301:
				case 304:
					tokenStack[stackSize++] = token;
					return;
				case 300:
				case 302:
				case 305:
					Err.unexpectedClosingBracketMessage();
					Err.addArgument(token.image);
					Err.addEntry(token);
					throw new ParseError();
				}
			} else {
				switch (kind) {
				case 68:
				case 71:
				case 218:
				case 287:
				case 315:
				case 317:
					Err.unexpectedClosingTagMessage();
					Err.addArgument(token.image);
					Err.addEntry(token);
					throw new ParseError();
				case 310:
					return;
				case 311:
					return;
				}
			}
		}

		Token elem;
		if (strictMode) {
			switch (token.kind) {
			case 299:
			case 301:
			case 304:
				tokenStack[stackSize++] = token;
				return;
			case 300:
				// The opener is popped before the kind check, so on a mismatch elem is that opener
				// and the loop below lists only the tokens still open. For example, 300 must close
				// 299.
				--stackSize;
				if ((elem = tokenStack[stackSize]).kind == 299) {
					return;
				}
				break;
			case 302:
				--stackSize;
				if ((elem = tokenStack[stackSize]).kind == 301) {
					return;
				}
				break;
			case 305:
				--stackSize;
				if ((elem = tokenStack[stackSize]).kind == 304) {
					return;
				}
				break;
			default:
				return;
			}

			Err.closingBracketMismatchMessage();
			Err.addArgument(token.image);
			Err.addArgument(elem.image);
			Err.addEntry(token);
			Err.addEntry(elem);

			for (int i = 0; i < stackSize; ++i) {
				Err.openingBracketNotClosedMessage();
				Err.addArgument(tokenStack[i].image);
				Err.addEntry(tokenStack[i]);
			}

			throw new ParseError();
		} else {
			// Just after kinds 72, 74 or 75, kind 310 is handled as 311, so it pops the tag that
			// was pushed instead of being ignored.
			if (kind == 310 && wasSuppressed) {
				kind = 311;
			}

			switch (kind) {
			case 68:
			case 71:
			case 218:
			case 287:
			case 317:
				checkClosingTag(token);
				--stackSize;
				return;
			case 70:
			case 73:
			case 128:
			case 288:
			case 316:
				tokenStack[stackSize++] = token;
				return;
			case 72:
			case 74:
			case 75:
				suppressNext = true;
				tokenStack[stackSize++] = token;
				return;
			case 310:
				return;
			case 311:
				if (PageCompiler.openScriptTag != null) {
					assert false : "4097";

					Err.htmlTagNeedsBothTagsMessage();
					Err.addEntry(PageCompiler.openScriptTag);
					Err.addArgument(PageCompiler.openScriptTag.image.substring(1));
					throw new ParseError();
				}

				// Pops the innermost open token without comparing names.
				--stackSize;
				return;
			case 314:
				tokenStack[stackSize++] = token;
				return;
			case 315:
				checkClosingTag(token);
				--stackSize;
				return;
			default:
				return;
			}
		}
	}

	/**
	 * An open token of kind 288 accepts kind 287 without a name check; every other close has to
	 * match the top token's getTokenName. A mismatch reports the pair and every token below the
	 * top, then throws.
	 */
	private static void checkClosingTag(Token token) {
		Token elem;
		if ((elem = tokenStack[stackSize - 1]).kind == 288 && token.kind == 287) {
			return;
		}

		if (!elem.getTokenName().equals(token.getTokenName())) {
			Err.closingTagMismatchMessage();
			Err.addArgument(token.image);
			Err.addArgument(elem.image);
			Err.addEntry(token);
			Err.addEntry(elem);

			for (int i = 0; i < stackSize - 1; ++i) {
				Err.openingTagNotClosedMessage();
				Err.addArgument(tokenStack[i].image);
				Err.addEntry(tokenStack[i]);
			}

			Err.reportAll();
			throw new ParseError();
		}

	}
}
