/*
 * Turns included source files into generated Java code that prints them inside a <pre> block.
 * includeFile queues a file name and node in PageCompiler and prints a call to $include<n>, and
 * emitInclude later writes the private method with that index. The method body is either escaped
 * plain lines or, for .java, .html, .page and .widget files, a run of SPAN elements.
 * emitHighlighted picks each SPAN's class from the token-kind table and a stack of parse states.
 * All lexing state is static and shared, and emitInclude resets the flags and stack depth before
 * each file, so includes have to be emitted one at a time. Missing files and lexing errors are
 * reported through Err, not thrown to the caller.
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

final class IncludeProcessor implements EmitterConstants {
	/**
	 * Set on token kind 316 when its imageIndex is 89 to 101; while set, the next kind 310 only
	 * clears it instead of pushing a new state.
	 */
	private static boolean jspTagFlag = false;
	/**
	 * When true at kind 310, the text after the tag is highlighted as Java (in_Java) instead of
	 * HTML; kind 76 and CodeFilter.isKnownCode on kind 316 set it, and kinds 314, 70 and 73 clear
	 * it.
	 */
	private static boolean pendingJavaBlock = false;
	/**
	 * Indexed directly by token kind, so any kind from 0 to 349 can be looked up.
	 */
	private static final HighlightState[] tokenClasses = new HighlightState[350];
	/**
	 * Looked up by HighlightState ordinal in emitSpan, so the order of these names has to follow
	 * the enum's constant order.
	 */
	private static final String[] classNames = new String[] {
		"htag", "in_htag", "comment", "document", "java", "keyword", "wtag", "in_wtag", "hot", "quoted"
	};

	// Highlight class for each token kind; kinds left NOT_SET follow the current parse state
	static {
		// Unlisted kinds end up as NOT_SET rather than null, which sends them to the state-based
		// fallback in emitHighlighted.
		for (int i = 0; i < tokenClasses.length; i++) {
			tokenClasses[i] = HighlightState.NOT_SET;
		}
		tokenClasses[24] = HighlightState.JAVA_KEYWORD;
		tokenClasses[25] = HighlightState.JAVA_KEYWORD;
		tokenClasses[26] = HighlightState.JAVA_KEYWORD;
		tokenClasses[27] = HighlightState.JAVA_KEYWORD;
		tokenClasses[28] = HighlightState.JAVA_KEYWORD;
		tokenClasses[29] = HighlightState.JAVA_KEYWORD;
		tokenClasses[30] = HighlightState.JAVA_KEYWORD;
		tokenClasses[31] = HighlightState.JAVA_KEYWORD;
		tokenClasses[32] = HighlightState.JAVA_KEYWORD;
		tokenClasses[33] = HighlightState.JAVA_KEYWORD;
		tokenClasses[34] = HighlightState.JAVA_KEYWORD;
		tokenClasses[35] = HighlightState.JAVA_KEYWORD;
		tokenClasses[36] = HighlightState.JAVA_KEYWORD;
		tokenClasses[37] = HighlightState.JAVA_KEYWORD;
		tokenClasses[38] = HighlightState.JAVA_KEYWORD;
		tokenClasses[39] = HighlightState.JAVA_KEYWORD;
		tokenClasses[40] = HighlightState.JAVA_KEYWORD;
		tokenClasses[41] = HighlightState.JAVA_KEYWORD;
		tokenClasses[42] = HighlightState.JAVA_KEYWORD;
		tokenClasses[47] = HighlightState.JAVA_KEYWORD;
		tokenClasses[48] = HighlightState.JAVA_KEYWORD;
		tokenClasses[49] = HighlightState.JAVA_KEYWORD;
		tokenClasses[50] = HighlightState.JAVA_KEYWORD;
		tokenClasses[52] = HighlightState.JAVA_KEYWORD;
		tokenClasses[53] = HighlightState.JAVA_KEYWORD;
		tokenClasses[54] = HighlightState.JAVA_KEYWORD;
		tokenClasses[55] = HighlightState.JAVA_KEYWORD;
		tokenClasses[56] = HighlightState.JAVA_KEYWORD;
		tokenClasses[68] = HighlightState.WTAG;
		tokenClasses[70] = HighlightState.WTAG;
		tokenClasses[71] = HighlightState.WTAG;
		tokenClasses[72] = HighlightState.WTAG;
		tokenClasses[75] = HighlightState.WTAG;
		tokenClasses[73] = HighlightState.WTAG;
		tokenClasses[74] = HighlightState.WTAG;
		tokenClasses[76] = HighlightState.RED;
		tokenClasses[272] = HighlightState.RED;
		tokenClasses[275] = HighlightState.COMMENT;
		tokenClasses[276] = HighlightState.COMMENT;
		tokenClasses[278] = HighlightState.COMMENT;
		tokenClasses[279] = HighlightState.COMMENT;
		tokenClasses[280] = HighlightState.COMMENT;
		tokenClasses[281] = HighlightState.COMMENT;
		tokenClasses[282] = HighlightState.HTAG;
		tokenClasses[284] = HighlightState.HTAG;
		tokenClasses[285] = HighlightState.COMMENT;
		tokenClasses[287] = HighlightState.HTAG;
		tokenClasses[288] = HighlightState.HTAG;
		tokenClasses[311] = HighlightState.RED;
		tokenClasses[310] = HighlightState.RED;
		tokenClasses[314] = HighlightState.WTAG;
		tokenClasses[315] = HighlightState.WTAG;
		tokenClasses[316] = HighlightState.HTAG;
		tokenClasses[317] = HighlightState.HTAG;
		tokenClasses[4] = HighlightState.JAVA_KEYWORD;
		tokenClasses[5] = HighlightState.JAVA_KEYWORD;
		tokenClasses[6] = HighlightState.JAVA_KEYWORD;
		tokenClasses[7] = HighlightState.JAVA_KEYWORD;
		tokenClasses[8] = HighlightState.JAVA_KEYWORD;
		tokenClasses[9] = HighlightState.JAVA_KEYWORD;
		tokenClasses[10] = HighlightState.JAVA_KEYWORD;
		tokenClasses[11] = HighlightState.JAVA_KEYWORD;
		tokenClasses[12] = HighlightState.JAVA_KEYWORD;
		tokenClasses[13] = HighlightState.JAVA_KEYWORD;
		tokenClasses[14] = HighlightState.JAVA_KEYWORD;
		tokenClasses[15] = HighlightState.JAVA_KEYWORD;
		tokenClasses[16] = HighlightState.JAVA_KEYWORD;
		tokenClasses[17] = HighlightState.JAVA_KEYWORD;
		tokenClasses[18] = HighlightState.JAVA_KEYWORD;
		tokenClasses[19] = HighlightState.JAVA_KEYWORD;
		tokenClasses[20] = HighlightState.JAVA_KEYWORD;
		tokenClasses[21] = HighlightState.JAVA_KEYWORD;
		tokenClasses[22] = HighlightState.JAVA_KEYWORD;
		tokenClasses[23] = HighlightState.JAVA_KEYWORD;
	}

	/**
	 * The stack holds the state that was current before each push, and stateDepth is the next free
	 * slot; every popState needs an earlier matching pushState, or the index drops below zero.
	 */
	private static ParseState[] stateStack = new ParseState[350];
	private static int stateDepth = 0;
	private static ParseState currentState;

	/**
	 * The old state is saved, not the new one, so the top of the stack is always the state to
	 * return to.
	 */
	private static void pushState(ParseState state) {
		stateStack[stateDepth++] = currentState;
		currentState = state;
	}

	private static void popState() {
		currentState = stateStack[--stateDepth];
	}

	/**
	 * The index is the list size before the add, so it is fileName's position in pendingNames and
	 * node's position in deferredNodes; the first include prints "$include0($);", which
	 * emitInclude with index 0 later defines.
	 */
	static void includeFile(String fileName, Token node) {
		int index = PageCompiler.pendingNames.size();
		PageCompiler.deferredNodes.add(node);
		PageCompiler.pendingNames.add(fileName);
		PageCompiler.printLine("$include" + index + "($);");
	}

	static void emitInclude(String fileName, Token node, int index) {
		jspTagFlag = false;
		pendingJavaBlock = false;
		// Only the depth is reset here; currentState keeps its last value and becomes the bottom
		// entry of the stack at the first push below.
		stateDepth = 0;
		// fileName needs at least one dot: every dot becomes a separator, then the last one is
		// restored. For example, with '/' as separator, "a.b.page" (last dot at 3) becomes
		// "a/b/page" and then "a/b.page".
		int dotPos = fileName.lastIndexOf('.');
		String ext = fileName.substring(dotPos);
		StringBuffer sb = new StringBuffer(fileName.replace('.', File.separatorChar));
		sb.setCharAt(dotPos, '.');
		String classPath = sb.toString();
		String norm1 = classPath.replace('\\', File.separatorChar);
		String norm2 = norm1.replace('\\', File.separatorChar);
		// The generated method writes to the PrintStream parameter $, and the include+ / include-
		// comments mark where the included text begins and ends in the generated source.
		PageCompiler.print("private void $include" + index + "(PrintStream $)");
		PageCompiler.printLine("{/*include+" + sb + "*/");
		PageCompiler.printLine("rt.$o($,\"<pre>\");");
		// The mode number only matters in emitSpan for tokens with no class: 1 (Java), 2 (HTML)
		// and 3 (page or widget). Any other extension is copied as plain escaped lines with no
		// highlighting.
		if (!ext.equals(".page") && !ext.equals(".widget")) {
			if (ext.equals(".java")) {
				pushState(ParseState.in_Java);
				emitHighlighted(norm2, node, 1);
			} else if (ext.equals(".html")) {
				pushState(ParseState.in_HTML);
				emitHighlighted(norm2, node, 2);
			} else {
				emitPlainText(norm2, node);
			}
		} else {
			pushState(ParseState.in_HTML);
			emitHighlighted(norm2, node, 3);
		}

		// The closing </pre> and the brace are printed even after a read or lexing error, so the
		// generated method stays complete.
		PageCompiler.print("rt.$o($,\"</pre>\");");
		PageCompiler.printLine("/*include-" + norm2 + "*/}");
	}

	/**
	 * Each source line becomes one rt.$o call with the escaped text, followed by rt.$l for the
	 * line break. A missing file returns before anything is printed, and a read error stops after
	 * the lines already printed.
	 */
	private static void emitPlainText(String fileName, Token node) {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(fileName));
		} catch (FileNotFoundException e) {
			Err.includedFileNotFoundMessage();
			Err.addArgument(fileName);
			Err.addEntry(node);
			Err.reportAll();
			return;
		}

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				PageCompiler.print("rt.$o($,\"");
				PageCompiler.print(escapeSource(line));
				PageCompiler.printLine("\");rt.$l($);");
			}
		} catch (IOException e) {
			Err.includedFileReadErrorMessage();
			Err.addArgument(fileName);
			Err.addEntry(node);
			Err.reportAll();
			return;
		} finally {
			// reader is non-null here, because the not-found path returns before this try block.
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Prints a generated rt.$o call that writes one SPAN element. A NOT_SET class becomes JAVA in
	 * mode 1 and HTML_DOCUMENT in modes 2 and 3; any other mode reaches the assert.
	 */
	private static void emitSpan(String text, HighlightState cls, int mode) {
		PageCompiler.print("rt.$o($,\"<SPAN class=");

		if (cls == HighlightState.NOT_SET) {
			if (mode == 1) {
				cls = HighlightState.JAVA;
			} else if (mode == 2) {
				cls = HighlightState.HTML_DOCUMENT;
			} else if (mode == 3) {
				cls = HighlightState.HTML_DOCUMENT;
			} else {
				assert false;
			}
		}

		PageCompiler.print(classNames[cls.ordinal()]);
		PageCompiler.print(">");
		PageCompiler.print(escapeSource(text));
		PageCompiler.print("</SPAN>\");");
	}

	private static void emitHighlighted(String fileName, Token node, int mode) {
		Token prev = null;
		FileInputStream reader = null;

		try {
			PageCompiler.listener = null;
			reader = new FileInputStream(fileName);
			EmitterTokenManager tokens = new EmitterTokenManager(new SimpleCharStream(reader), 0);

			Token token;
			while (true) {
				// At the top of each pass, token holds the previous token and prev receives the
				// new one.
				token = prev;
				prev = tokens.getNextToken();
				// A blank is written before kinds 274, 76, 272 and 270 unless they come first or
				// follow kind 88 or 57.
				if ((prev.kind == 274 || prev.kind == 76 || prev.kind == 272 || prev.kind == 270)
						&& token != null && token.kind != 88 && token.kind != 57) {
					PageCompiler.print("rt.$blank($);");
				}

				if (prev == null || prev.kind == 0) {
					break;
				}

				// Line-break and blank kinds print their own runtime calls and produce no SPAN.
				if (prev.kind == 58 || prev.kind == 59) {
					PageCompiler.printLine("rt.$l($);");
				} else if (prev.kind == 63) {
					PageCompiler.printLine("rt.$blank($);");
				} else {
					// From here on, token and prev are both the current token; the kind 316 branch
					// reads its imageIndex and the tag splitting reads its image.
					token = prev;
					int kind = prev.kind;
					HighlightState cls = tokenClasses[kind];
					HighlightState finalCls;
					// Outside plain HTML, kind 289 toggles in_quotes: the first one pushes it and
					// the next one pops it. While quoted, every other token is QUOTED, so the tag
					// branches below do not change the stack.
					if (kind == 289) {
						if (currentState != ParseState.in_HTML) {
							if (currentState != ParseState.in_quotes) {
								pushState(ParseState.in_quotes);
							} else {
								popState();
							}

							finalCls = HighlightState.QUOTED;
						} else {
							finalCls = HighlightState.HTML_DOCUMENT;
						}
					} else if (currentState == ParseState.in_quotes) {
						finalCls = HighlightState.QUOTED;
					} else if (kind == 316) {
						jspTagFlag = false;
						if (token.imageIndex >= 89 && token.imageIndex <= 101) {
							jspTagFlag = true;
						}

						pendingJavaBlock = CodeFilter.isKnownCode(token.imageIndex);
						pushState(ParseState.in_HTML_tag);
						finalCls = cls;
					} else if (kind == 74) {
						pushState(ParseState.in_Hybrid_tag);
						finalCls = cls;
					} else if (kind == 75) {
						pushState(ParseState.in_Hybrid_tag);
						finalCls = cls;
					} else if (kind == 284) {
						pushState(ParseState.in_HTML_tag);
						finalCls = cls;
					} else if (kind == 282) {
						popState();
						finalCls = cls;
					} else if (kind == 317) {
						popState();
						finalCls = cls;
					} else if (kind == 314) {
						pendingJavaBlock = false;
						pushState(ParseState.in_Hybrid_tag);
						finalCls = cls;
					} else if (kind == 315) {
						// Pops only when a hybrid tag is open, so a stray kind 315 leaves the
						// stack as it is.
						if (currentState == ParseState.in_Hybrid_tag) {
							popState();
						}

						finalCls = cls;
					} else if (kind == 70) {
						pendingJavaBlock = false;
						pushState(ParseState.in_Hybrid_tag);
						finalCls = cls;
					} else if (kind == 71) {
						popState();
						finalCls = cls;
					} else if (kind == 73) {
						pendingJavaBlock = false;
						pushState(ParseState.in_Hybrid_tag);
						finalCls = cls;
					} else if (kind == 68) {
						popState();
						finalCls = cls;
					} else if (kind == 72) {
						pushState(ParseState.in_Hybrid_tag);
						finalCls = cls;
					} else if (kind == 76) {
						assert currentState == ParseState.in_HTML_tag || currentState == ParseState.in_Hybrid_tag;
						pendingJavaBlock = true;
						finalCls = cls;
					} else if (kind == 310) {
						// The tag's state is popped and one state is pushed back in its place, so
						// the depth is unchanged and only the top changes. The new top is in_Java
						// after a pending Java block, in_HTML otherwise, and nothing new when
						// jspTagFlag was set.
						popState();
						if (jspTagFlag) {
							jspTagFlag = false;
						} else if (pendingJavaBlock) {
							pushState(ParseState.in_Java);
							pendingJavaBlock = false;
						} else {
							pushState(ParseState.in_HTML);
						}

						finalCls = cls;
					} else if (kind == 311) {
						jspTagFlag = false;
						popState();
						finalCls = cls;
					} else {
						// Order of choice: the table class if set, then JAVA in in_Java, in_HTAG
						// in an HTML tag, in_WTAG in a hybrid tag, and HTML_DOCUMENT in any other
						// state.
						finalCls = cls != HighlightState.NOT_SET ? cls :
							(currentState == ParseState.in_Java ? HighlightState.JAVA :
								(currentState == ParseState.in_HTML_tag ? HighlightState.in_HTAG :
									(currentState == ParseState.in_Hybrid_tag ? HighlightState.in_WTAG :
										HighlightState.HTML_DOCUMENT)));
					}

					if (finalCls == HighlightState.HTAG || finalCls == HighlightState.WTAG) {
						// Tag images are split so that the angle brackets get RED and the name
						// gets the tag class. For "</table>", len is 7 and substring(2, 7) gives
						// "table"; an opening "<table" gives "table" after the first character.
						int len = token.image.length() - 1;
						if (token.image.charAt(1) == '/') {
							// Closing tag
							emitSpan("</", HighlightState.RED, mode);
							emitSpan(token.image.substring(2, len), finalCls, mode);
							emitSpan(">", HighlightState.RED, mode);
						} else {
							// Opening tag
							emitSpan("<", HighlightState.RED, mode);
							emitSpan(token.image.substring(1), finalCls, mode);
						}
					} else if (finalCls == HighlightState.COMMENT) {
						emitSpan(prev.image, HighlightState.COMMENT, mode);
					} else {
						emitSpan(prev.image, finalCls, mode);
					}
				}
			}
		} catch (TokenMgrError e) {
			// Output already printed for the file stays, and the error text also goes to stderr;
			// both catch paths fall through to reportAll, which also runs after a clean pass.
			Err.includedFileLexicalMessage();
			Err.addArgument(fileName);
			Err.addEntry(node);
			System.err.print(e);
		} catch (FileNotFoundException e) {
			Err.includedFileNotFoundMessage();
			Err.addArgument(fileName);
			Err.addEntry(node);
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}

		Err.reportAll();
	}

	/**
	 * HTML-escapes first, then escapes for a Java string literal, because the result is pasted
	 * inside generated quotes. For example, a<b becomes a&lt;b, and one backslash becomes two.
	 */
	private static String escapeSource(String s) {
		StringBuffer sb = new StringBuffer();
		int len = s.length();

		for (int i = 0; i < len; ++i) {
			char c;
			if ((c = s.charAt(i)) == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '&') {
				sb.append("&amp;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\n') {
				// A newline closes the current generated rt.$o string, adds an rt.$l call for the
				// line break, and opens a new rt.$o on the next generated line.
				sb.append("\");rt.$l($);\nrt.$o($,\"");
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}
}
