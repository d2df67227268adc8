package com.DalvoVo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageRegistry {
	String name = null;
	WidgetClass parent = null;
	/**
	 * Created on the first addToken call.
	 */
	private Map bindings = null;
	TemplateNode root = null;

	PageRegistry(String name, WidgetClass parent) {
		this.name = name;
		this.parent = parent;
	}

	final void addToken(Token token) {
		if (this.bindings == null) {
			this.bindings = new HashMap();
		}
		token = token.getLast();
		// The key is the image of the last node, so a later token with the same image replaces the
		// earlier one.
		this.bindings.put(token.image, new Binding(token));
	}

	/**
	 * This returns null, not an empty iterator, until addToken has run once.
	 */
	final Iterator bindingIterator() {
		return this.bindings == null ? null : this.bindings.values().iterator();
	}

	private static String escapeUnicode(CharSequence chars) {
		if (chars == null) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < chars.length(); ++i) {
				int c;
				if ((c = chars.charAt(i)) <= 126) {
					sb.append((char) c);
				} else {
					sb.append("\\u");
					String hex = Integer.toHexString(c);

					for (int ln = hex.length(); ln < 4; ++ln) {
						sb.append('0');
					}

					sb.append(hex);
				}
			}

			return sb.toString();
		}
	}

	private static void convertEncoding(File source, File target, String encoding) {
		BufferedReader rf = null;
		BufferedWriter wf = null;

		try {
			rf = new BufferedReader(new InputStreamReader(new FileInputStream(source), encoding));
			// Every char written is at most 126, so the US-ASCII encoding loses nothing.
			wf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "US-ASCII"));
			char[] buf = new char[4096];

			int r;
			while ((r = rf.read(buf)) != -1) {
				CharBuffer cb = CharBuffer.wrap(buf, 0, r);
				wf.write(escapeUnicode(cb));
			}
			wf.flush();
		} catch (IOException e) {
			// An IO failure becomes a FatalError, whose constructor sets Err.active and calls
			// Err.suppress; the finally block still closes both streams.
			throw new FatalError();
		} finally {
			closeQuietly(rf);
			closeQuietly(wf);
		}

	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}

	}

	static File toTempFile(File from) {
		String f;
		// 46 is '.', so the last extension is replaced: /a/b.page becomes /a/b.tmp. The path must
		// contain a dot; with none, pos is -1 and substring throws.
		int pos = (f = from.getAbsolutePath()).lastIndexOf(46);
		String tmp_name = f.substring(0, pos) + ".tmp";
		File to = new File(tmp_name);
		convertEncoding(from, to, "UTF-16");
		return to;
	}
}
