package com.DalvoVo;

import java.io.File;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

/**
 * Page runtime: base class of every generated page <q>_P and of the user's page state classes
 * <q>_PS. The generated page overrides the protected $-methods; rt.getPageInstance creates it.
 */
public class BasePage {

	/** The session of the request the page was created for; set by rt.getPageInstance. */
	protected HttpSession session;

	protected BasePage() {
	}

	// Hooks that generated pages override.

	protected String $getPageId() {
		return "";
	}

	protected String getPageName() {
		return null;
	}

	protected String getShortPageName() {
		return null;
	}

	protected void $render(PrintWriter out) {
	}

	protected boolean $a() {
		return false;
	}

	protected int[] $R() {
		return null;
	}

	protected int[] $I() {
		return null;
	}

	protected int[] $SI() {
		return null;
	}

	protected int[] $SL() {
		return null;
	}

	protected int[] $SR() {
		return null;
	}

	protected int[] $DR() {
		return null;
	}

	protected int[] $SH() {
		return null;
	}

	protected void $set_$SI2(int[] array) {}

	protected void $set_$SL2(int[] array) {}

	protected void $set_$SR2(int[] array) {}

	protected void $set_$DR2(int[] array) {}

	protected void $set_$SH2(int[] array) {}

	protected int $get_$SI2(int i) {
		return -999;
	}

	protected int $get_$SL2(int i) {
		return -999;
	}

	protected int $get_$SR2(int i) {
		return -999;
	}

	protected int $get_$DR2(int i) {
		return -999;
	}

	protected int $get_$SH2(int i) {
		return -999;
	}

	// Without tables of its own there is nothing to load.
	protected boolean $isLoaded() {
		return true;
	}

	protected void $setLoaded() {}

	/**
	 * The application state <main>.AS of this session, created on first use and kept under
	 * "hj_as". <main> is the session's "hj_package0" (set by the servlet); when that is missing it
	 * is the folder under servlet/ that holds the servlet's .java file, as the compiler finds it.
	 */
	protected final Object $getAS() throws ReflectiveOperationException {
		Object as = session.getAttribute("hj_as");
		if (as == null) {
			String pkg = (String) session.getAttribute("hj_package0");
			if (pkg == null) {
				pkg = findMainPackage(new File("servlet"), null);
			}
			String name = pkg == null ? "AS" : pkg + ".AS";
			as = getClass().getClassLoader().loadClass(name).newInstance();
			session.setAttribute("hj_as", as);
		}
		return as;
	}

	// The package of the first folder below 'folder' that holds a .java file; null if none.
	private static String findMainPackage(File folder, String pkg) {
		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		}
		for (File f : files) {
			if (f.isFile() && f.getName().toLowerCase().endsWith(".java")) {
				return pkg;
			}
		}
		for (File f : files) {
			if (f.isDirectory()) {
				String found = findMainPackage(f, pkg == null ? f.getName() : pkg + '.' + f.getName());
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
