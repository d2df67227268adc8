package com.DalvoVo;

import java.io.File;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page runtime: the static helpers that generated pages call to write their output, report
 * errors and find widget services, and that the TestRunners call to create a page.
 */
public final class rt {

	// Loads the project's compiled classes; one for all pages, so that they share their classes.
	private static URLClassLoader classesLoader;

	//Suppress default constructor for noninstantiability
	private rt() {
	}

	/** Literal page text, already HTML. */
	public static void $o(PrintWriter out, String text) {
		out.print(text);
	}

	/** The dynamic id suffix of the outermost 'levels' loop levels, e.g. "-2-0". */
	public static void $o(PrintWriter out, HJ_Dyn dyn, int levels) {
		out.print(dyn.$compId(levels));
	}

	/** The value of an expression, as String.valueOf gives it; not escaped. */
	public static void $t(PrintWriter out, Object value) {
		out.print(String.valueOf(value));
	}

	/** A line break of the template. */
	public static void $l(PrintWriter out) {
		out.println();
	}

	/** One blank, between the tokens of an included listing. */
	public static void $blank(PrintWriter out) {
		out.print(' ');
	}

	/**
	 * Writes a red error note into the page, or to System.err when out is null, and echoes the
	 * exception to System.err. isPage tells a page (name = qualified page name) from a widget
	 * (name = widget full name); line is the template line, or -1. Rendering goes on afterwards,
	 * so nothing is thrown; a closed out swallows the note.
	 */
	public static void $renderError(Throwable ex, String name, PrintWriter out, boolean isPage, int line) {
		String where = (isPage ? "page " : "widget ") + name + (line >= 0 ? " line " + line : "");
		System.err.println(" @@@@@@@ Exception in " + where + ": " + ex);
		ex.printStackTrace(System.err);
		if (out == null) {
			return;
		}
		out.println("<p><font color=red>Error in " + escape(where) + ": " + escape(String.valueOf(ex))
				+ "</font></p>");
	}

	/**
	 * The service object of one widget call instance, created from the class wsClass on first use
	 * and kept in the session under page id + id + dynamic id, e.g. "1_7-2-0".
	 */
	public static Object $getComponentInstance(BasePage page, HJ_Dyn dyn, int id, String wsClass,
			String shortName, int callId) throws ReflectiveOperationException {
		String key = page.$getPageId() + id + dyn.$compId(dyn.ids.length);
		Object ws = page.session.getAttribute(key);
		if (ws == null) {
			ws = page.getClass().getClassLoader().loadClass(wsClass).newInstance();
			page.session.setAttribute(key, ws);
		}
		return ws;
	}

	/**
	 * A new instance of the generated page class className (e.g. "a.b.x_P"), loaded from the
	 * folder classes/ of the working directory, with the request's session. The page's reverse
	 * tree tables are loaded once per class.
	 */
	public static BasePage getPageInstance(String className, HttpServletRequest req,
			HttpServletResponse res, HttpServlet servlet)
			throws ReflectiveOperationException, MalformedURLException {
		if (classesLoader == null) {
			URL classesUrl = new File("classes/").toURI().toURL();
			classesLoader = new URLClassLoader(new URL[] {classesUrl}, rt.class.getClassLoader());
		}
		BasePage page = (BasePage) classesLoader.loadClass(className).newInstance();
		page.session = req.getSession();
		if (!page.$isLoaded()) {
			page.$set_$SI2(scatter(page.$I(), page.$SI()));
			page.$set_$SL2(scatter(page.$I(), page.$SL()));
			page.$set_$SR2(scatter(page.$I(), page.$SR()));
			page.$set_$DR2(scatter(page.$I(), page.$DR()));
			page.$set_$SH2(scatter(page.$I(), page.$SH()));
			page.$setLoaded();
		}
		return page;
	}

	// Spreads values into an array indexed by the matching mapping entries; unmapped slots hold
	// -777. Mapping {2, 5} with values {10, 20} gives length 8, slot 2 = 10, slot 5 = 20.
	private static int[] scatter(int[] mapping, int[] values) {
		if (mapping == null || mapping.length == 0) {
			return null;
		}
		int max = 0;
		for (int i = 0; i < mapping.length; i++) {
			if (mapping[i] > max) max = mapping[i];
		}
		int[] newvalues = new int[max + 3];
		Arrays.fill(newvalues, -777);
		for (int i = 0; i < mapping.length; i++) {
			newvalues[mapping[i]] = values[i];
		}
		return newvalues;
	}

	// Escapes the characters that would be read as markup.
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
