package com.DalvoVo;

public final class ParseException extends Exception {
	public Token currentToken;
	private int[][] expectedSequences;
	private String[] tokenImages;
	private String lineSeparator;
	private boolean hasExpectedSequences;

	public ParseException(Token currentToken, int[][] expectedSequences, String[] tokenImages) {
		super("");
		this.lineSeparator = System.getProperty("line.separator", "\n");
		this.hasExpectedSequences = true;
		this.currentToken = currentToken;
		this.expectedSequences = expectedSequences;
		this.tokenImages = tokenImages;
	}

	public ParseException() {
		this.lineSeparator = System.getProperty("line.separator", "\n");
		this.hasExpectedSequences = false;
	}

	@Override
	public final String getMessage() {
		if (!this.hasExpectedSequences) {
			return super.getMessage();
		} else {
			StringBuffer sb = new StringBuffer();
			int maxLen = 0;

			int j;
			for (j = 0; j < this.expectedSequences.length; ++j) {
				if (maxLen < this.expectedSequences[j].length) {
					maxLen = this.expectedSequences[j].length;
				}

				for (int k = 0; k < this.expectedSequences[j].length; ++k) {
					sb.append(this.tokenImages[this.expectedSequences[j][k]]).append(" ");
				}

				if (this.expectedSequences[j][this.expectedSequences[j].length - 1] != 0) {
					sb.append("...");
				}

				sb.append(this.lineSeparator).append("    ");
			}

			j = 0;
			String message = "Encountered \"";
			Token firstChild = this.currentToken.next;

			for (int k = 0; k < maxLen; ++k) {
				if (k != 0) {
					message = message + " ";
				}

				if (firstChild.kind == 0) {
					message = message + this.tokenImages[0];
					break;
				}

				message = message + addEscapes(firstChild.image);
				firstChild = firstChild.next;
			}

			message = message + "\" at line " + this.currentToken.next.beginLine + ", column " + this.currentToken.next.beginColumn;
			message = message + "." + this.lineSeparator;
			if (this.expectedSequences.length == 1) {
				message = message + "Was expecting:" + this.lineSeparator + "    ";
			} else {
				message = message + "Was expecting one of:" + this.lineSeparator + "    ";
			}

			return message + sb.toString();
		}
	}

	private static String addEscapes(String str) {
		StringBuffer retval = new StringBuffer();

		for (int i = 0; i < str.length(); ++i) {
			switch (str.charAt(i)) {
			case '\u0000':
				break;
			case '\b':
				retval.append("\\b");
				break;
			case '\t':
				retval.append("\\t");
				break;
			case '\n':
				retval.append("\\n");
				break;
			case '\f':
				retval.append("\\f");
				break;
			case '\r':
				retval.append("\\r");
				break;
			case '"':
				retval.append("\\\"");
				break;
			case '\'':
				retval.append("\\'");
				break;
			case '\\':
				retval.append("\\\\");
				break;
			default:
				char ch;
				if ((ch = str.charAt(i)) >= 32 && ch <= 126) {
					retval.append(ch);
				} else {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4, s.length()));
				}
			}
		}

		return retval.toString();
	}
}
