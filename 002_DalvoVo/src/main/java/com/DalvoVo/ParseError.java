/*
 * Unchecked error that sets Err.flagged and calls Err.suppress when constructed.
 */
package com.DalvoVo;

final class ParseError extends Error {
	ParseError() {
		Err.flagged = true;
		Err.suppress();
	}

	ParseError(Throwable cause) {
		super(cause);
		Err.flagged = true;
		Err.suppress();
	}
}
