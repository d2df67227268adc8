package com.DalvoVo;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * generator that holds all state that needs to be shared or persisted between
 * page compilations, plus a small number of all purpose utility methods
 * 
 */

final class PageCompiler implements EmitterConstants
{
	/**
	 * file representing current directory
	 */
	static final File currentDir = new File ( "." );
	/**
	 * file represention widgets directory
	 */
	static final File widgetsDir = new File ( "widgets" );
	/**
	 * All of these directories resolve against the working directory, so the compiler has to run
	 * from the directory that holds them.
	 */
	private static final File servletDir = new File ( "servlet" );
	static final File pagesDir = new File ( "pages" );
	static final File pojosDir = new File ( "pojos" );
	/**
	 * set of import statements collected from the import nodes of the page
	 * being compiled and of the widgets it uses.
	 */

	static final Set importLines = new HashSet ();
	/**
	 * set of names referenced by the widgets used in this compilation.
	 */

	static final Set referencedNames = new HashSet ();

	/**
	 * qualified names of the java files found below the pages directory.
	 */
	private static ArrayList scannedClassNames = new ArrayList ();

	/**
	 * Cleared by reset along with the other per-page lists.
	 */
	static final ArrayList pendingNames = new ArrayList ();
	static final ArrayList deferredNodes = new ArrayList ();

	/**
	 * text and whitespace following the start token of each analyzed node.
	 */
	static final ArrayList usedNames = new ArrayList ();

	/**
	 * Unlike pageFields, fieldCache is not cleared by reset.
	 */
	static ByNameMap fieldCache;
	static ByNameMap pageFields;

	static ParseNode currentTree;

	static Token openScriptTag = null;
	static boolean inComment = false;

	static Token lastToken = null;
	static int pageCount = 0;
	static int compiledPageCount = 0;
	/**
	 * unique counter
	 */
	private static int uniqueCounter = 1;

	/**
	 * Set by the first setPageFile, scanServletDir or findAsFile, and never cleared by reset.
	 */
	static String rootPackage;

	/**
	 * Stays null until setOutput is called. Of the print methods, only newLine falls back to
	 * System.out, so setOutput must come first.
	 */
	private static PrintStream printOut = null;
	private static File printFile = null;
	static String pagesSourcePath = null;
	static String classesPath = null;
	private static String genSourcePath = null;
	static Token lastTag;
	static boolean hasHead = false;
	static Set rootClassNames = new HashSet ();
	private static Set loadedClasses = new HashSet ();
	static String currentPackage = null;
	private static String currentFilePath = null;
	private static String currentClassName = null;
	private static String currentSimpleName = null;
	private static int lexState = 0;
	static NestingChecker listener;
	static boolean debugEnabled = false;
	static boolean strictMode = false;
	private static boolean inAttribute = false;

	/**
	 * records the path of the file currently being compiled
	 */

	static void setCurrentFile ( File f )
	{
		// Only the path changes; the package, class name and generated paths stay as they were.
		currentFilePath = f.getAbsolutePath();
	}

	/**
	 * sets simple name and package, which determines class name being compiled,
	 * and the paths of the files generated for it
	 */
	static void setPageFile ( File file )
	{
		currentFilePath = file.getAbsolutePath();
		// For a page file Home in pages/a/b this gives package a.b, simple name Home and class
		// a.b.Home.
		currentPackage = relativeClassName(pagesDir,file);
		// The first page compiled fixes the root package, unless a scan has already set it.
		if (rootPackage == null) {
			rootPackage = currentPackage;
		}
		currentSimpleName = stripExtension(file);
		currentClassName = currentPackage + '.' + currentSimpleName;
		// For class a.b.Home this gives gen/a/b/Home_P.java, pages/a/b/Home_PS.java and
		// classes/a/b/Home_PS.class.
		genSourcePath = "gen" + File.separatorChar +
		currentClassName.replace('.', File.separatorChar) + "_P.java";
		pagesSourcePath = "pages" + File.separatorChar +
		currentClassName.replace('.', File.separatorChar) + "_PS.java";
		classesPath = "classes" + File.separatorChar +
		currentClassName.replace('.', File.separatorChar) + "_PS.class";
	}

	static String getGenSourcePath()
	{
		return genSourcePath;
	}

	static String getCurrentFilePath ()
	{
		return currentFilePath;
	}

	static String getCurrentClassName ()
	{
		return currentClassName;
	}

	/**
	 * clears all state kept for the current compilation
	 */

	static void reset ()
	{
		// Left untouched here: rootPackage, fieldCache, uniqueCounter, scannedClassNames, the
		// output stream, currentSimpleName and the three generated paths.
		usedNames.clear();
		pageFields = null;
		lastToken = null;
		importLines.clear();
		referencedNames.clear();
		rootClassNames.clear();
		loadedClasses.clear();
		currentTree = null;
		inAttribute = false;
		Scope.reset();
		Err.reset();
		ShadowScope.clear();
		hasHead = false;
		lexState = 0;
		currentFilePath = null;
		currentClassName = null;
		currentPackage = null;
		lastTag = null;
		openScriptTag = null;
		inComment = false;
		deferredNodes.clear();
		pendingNames.clear();
	}

	static int getLexState ()
	{
		return lexState;
	}

	/** records the import statement of the given node */
	static void addImport ( ParseNode node )
	{
		importLines.add(importLine(node));
	}

	static void addReference ( String ref )
	{
		referencedNames.add(ref);
	}

	/**
	 * rebuilds the import statement from the tokens of an import node
	 */
	private static String importLine ( ParseNode node )
	{
		// Walks the next chain from the start token, which must have kind 40. A space is
		// added only after the first image; the rest are joined directly, and a ';' ends the
		// result.
		assert(node instanceof NodeType36);
		Token syntaxNode = node.start;
		boolean isFirstToken = true;
		assert(syntaxNode.kind == 40);
		StringBuffer importBuffer = new StringBuffer();
		while (true) {
			importBuffer.append(syntaxNode.image);
			if (isFirstToken) {
				importBuffer.append(' ');
				isFirstToken = false;
			}
			// The chain must reach a token whose successor has kind 306, which is not appended. A
			// null next before that point throws.
			if (syntaxNode.next.kind == 306) {
				break;
			}
			syntaxNode = syntaxNode.next;
		}
		importBuffer.append(';');
		return importBuffer.toString();
	}

	static void print ( String str )
	{
		printOut.print(str);
	}

	static void printChar ( char ch )
	{
		printOut.print(ch);
	}

	static void printInt ( int n )
	{
		printOut.print(n);
	}

	static void printLine ( String str )
	{
		printOut.print(str);
		printOut.println();
	}

	static void newLine ()
	{
		if (printOut == null) {
			printOut = System.out;
		}
		printOut.println();
	}

	static void setOutput ( PrintStream stream, File file )
	{
		printFile = file;
		printOut = stream;
	}

	static void closeOutput ()
	{
		printOut.flush();
		// Standard output (option -out, no file) stays open for the next page.
		if (printFile != null) printOut.close();
	}

	static void closeAndDelete ()
	{
		// The stream is closed before the file is deleted, so the file is not held open during the
		// delete.
		printOut.flush();
		printOut.close();
		printFile.delete();
	}

	static int nextUnique ()
	{
		// This counter is not reset between pages, so ids stay unique for the whole run. The first
		// id is 1.
		return uniqueCounter++;
	}

	static void debugIndented ( String s )
	{
		if (!debugEnabled) {
			return;
		}
		// The indent is as wide as the "%%% " prefix written by debug, so both kinds of line
		// align.
		String spaces = "                                                                       ".substring(
		0, "%%% ".length());
		System.err.print(spaces);
		System.err.println(s);
	}

	static void debug ( String s )
	{
		if (!debugEnabled) {
			return;
		}
		System.err.print("%%% ");
		System.err.println(s);
	}

	static String quote ( String st )
	{
		// Null is treated as empty and yields just a pair of quotes. Only CR, LF, tab, the
		// double quote and the backslash are escaped.
		int i, n = 0;

		if (st != null) {
			n = st.length();
		}

		StringBuffer sb = new StringBuffer("\"");

		for (i = 0; i < n; i++) { // generate escape char
			char ch;

			if ((ch = st.charAt(i)) == '\r') {
				sb.append('\\');
				sb.append('r');
			} else if (ch == '\n') {
				sb.append('\\');
				sb.append('n');
			} else if (ch == '\t') {
				sb.append('\\');
				sb.append('t');
			} else if (ch == '"') {
				sb.append('\\');
				sb.append('"');
			} else if (ch == '\\') {
				sb.append('\\');
				sb.append('\\');
			} else {
				sb.append(ch);
			}
		}

		sb.append('"');

		return sb.toString();
	}

	/**
	 * return a string with spaces on left to make up n chars
	 */

	static String padLeft ( int n, int len )
	{
		String st = Integer.toString(n);
		// For example, padLeft(42, 5) gives "   42". Padding is capped at the length of the blank
		// constant, and a longer number is returned whole.
		int m = len - st.length();

		if (m <= 0) {
			return st;
		}
		if (m > "                                                                       ".length()) {
			m = "                                                                       ".length();
		}
		return "                                                                       ".substring(0, m) + st;
	}

	/**
	 * return a string with spaces on right to make up n chars
	 */

	static String padRight ( String st, int len )
	{
		// For example, padRight("ab", 4) gives "ab  ". The same cap on padding applies.
		int m = len - st.length();

		if (m <= 0) {
			return st;
		}
		if (m > "                                                                       ".length()) {
			m = "                                                                       ".length();
		}
		return st + "                                                                       ".substring(0, m);
	}

	static void dumpTree ( ParseNode tree, String hint )
	{
		System.out.println("######## Entering niceDumpTree for " + hint + " " + "########");
		TreeDumper td = new TreeDumper();
		td.walk(tree);
		System.out.println("######## Leaving niceDumpTree for " + hint + " " + "########");
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		System.out.println();
	}

	static String describeNode ( ParseNode node )
	{
		if (node == null) {
			return " NameYourself = NULL ";
		}
		// Returns the simple class name and id, for example "TextNode unique=7 ".
		String cn = node.getClass().getName();
		int n = cn.lastIndexOf('.') + 1;
		cn = cn.substring(n);
		cn += " unique=" + node.uniqueId + ' ';
		return cn;
	}

	/**
	 * gives basename from filename, almost like missing classic perl function
	 */

	static String fileBaseName ( String filename )
	{
		if (filename != null) {
			// The name must contain a dot after its last separator, or substring gets -1 and
			// throws. For example, dir/x.txt gives x, and null gives null.
			int i = filename.lastIndexOf('.');
			int j = filename.lastIndexOf(File.separatorChar);

			if (j == -1) {
				return filename.substring(0, i);
			}
			return filename.substring(j + 1, i);
		}
		return null;
	}

	/**
	 * This method checks a node of the parse tree for an attribute or elements
	 * named Hybrid and returns its token if found, null if not found. Only a
	 * first child of type NodeType16 or CodeNode12 is searched.
	 */

	static Token findHybridNode ( ParseNode node )
	{
		ParseNode child;

		// Only the direct children of the first child are checked, and the name is compared
		// ignoring case.
		if ((node.children == null) || (node.children.length == 0)) {
			return null;
		}
		if (!((child = (ParseNode) node.getChild(0)) instanceof NodeType16) && !(child instanceof CodeNode12)) {
			return null;
		}
		int n = child.childCount();
		ParseNode grandChild;
		int ind = 0;
		while (ind < n) {
			grandChild = (ParseNode) child.getChild(ind);
			if (grandChild.start.image.compareToIgnoreCase("Hybrid") == 0) {
				return grandChild.start;
			}
			ind++;
		}
		return null;
	}

	/**
	 * Strips the first and last character of a string that starts with a
	 * double quote; other strings are returned unchanged, null gives "".
	 */

	static String stripQuotes ( String quoted )
	{
		if (quoted == null) {
			return "";
		}
		if (quoted.length() == 0) {
			return "";
		}
		// Any string starting with a quote loses its first and last character, whatever the last
		// one is. A lone quote character throws.
		if (quoted.charAt(0) != '"') {
			return quoted;
		}
		return quoted.substring(1, quoted.length() - 1);

	}

	/**
	 * This method remaps the kind of a token coming from the lexer and keeps
	 * track of whether we are inside a tag or an attribute. Returns -1, or 1
	 * when a tag starts, or 4 when a pending attribute ends.
	 */

	static int processToken ( Token s, int state )
	{
		int result = -1;
		// state becomes the value getLexState returns, and it also selects how kind 271 is
		// remapped. Only 0, 1 and 5 are expected.
		lexState = state;
		lastToken = s;
		s.fileName = currentFilePath;
		// imageIndex keeps the kind from before remapping; TagAnalyzer tests its ranges through
		// it.
		s.imageIndex = s.kind;
		// a token made of whitespace only gets a kind of its own
		if (s.kind == 296) {
			String image = s.image;
			boolean nuked = true;
			for (int i = 0; i < image.length(); i++) {
				char ch = image.charAt(i);
				if ((ch == ' ') || (ch == '\t') || (ch == '\n') || (ch == '\r') || (ch == '\f')) {
					continue;
				}
				nuked = false;
				break;
			}
			if (nuked) {
				s.kind = 69;
			}
		}
		if (s.kind == 271) {
			if (state == 0) {
				s.kind = 269;
			} else if (state == 1) {
				s.kind = 274;
			} else if (state == 5) {
				s.kind = 270;
			} else {
				assert(false);
			}
		} else if ((s.kind >= 89) && (s.kind <= 101)) {
			s.kind = 316;
			result = 1;
			inAttribute = true;
			lastTag = s;

		} else if ((s.kind == 72) || (s.kind == 74) || (s.kind == 75)) {
			inAttribute = true;
			lastTag = s;
		} else if ((s.kind >= 179) && (s.kind <= 191)) {
			// These kinds are reported and then demoted to 296. This happens after the whitespace
			// check, so they stay 296.
			Err.htmlElementOnlyOpeningMessage();
			Err.addArgument(s.getTokenName());
			Err.addEntry(s);
			s.kind = 296;
		} else if ((s.kind >= 102) && (s.kind <= 178)) {
			s.kind = 316;
			result = 1;
			lastTag = s;
		} else if ((s.kind >= 192) && (s.kind <= 268)) {
			s.kind = 317;
		} else if (s.kind == 311) {
			inAttribute = false;
		} else if (s.kind == 310) {
			// Kind 310 ends a pending attribute and turns into 311. Otherwise it returns 4 only
			// while a kind 284 token is current, which a kind 282 token clears.
			if (inAttribute) {
				inAttribute = false;
				s.kind = 311;
				openScriptTag = null;
			} else if (openScriptTag != null) {
				result = 4;
			}
		} else if (s.kind == 275) {
			inComment = true;
			lastTag = s;
		} else if (s.kind == 276) {
			inComment = false;
		} else if (s.kind == 288) {
			lastTag = s;
		} else if (s.kind == 282) {
			openScriptTag = null;
		} else if (s.kind == 284) {
			openScriptTag = s;
			lastTag = s;
		} else if (s.kind == 314 || s.kind == 70 || s.kind == 74 || s.kind == 75 || s.kind == 73 || s.kind == 72) {
			lastTag = s;
		}
		if (listener != null) {
			// The listener only gates this call; the static method is what runs.
			NestingChecker.processToken(s);
		}
		return result;
	}

	static ParseNode getLastChild ( ParseNode node )
	{
		ParseNode child;

		if ((node.children == null) || (node.children.length <= 0)) {
			return null;
		}
		// Returns the last child only when it is a NodeType11, and null otherwise.
		if ((child = (ParseNode) node.children[node.children.length - 1]) instanceof NodeType11) {
			return child;
		}
		return null;
	}

	static Attribute findAttribute ( String attrName, ParseNode node )
	{
		if ((node.children == null) || (node.children.length == 0)) {
			return null;
		}
		ParseNode attrGroup;
		if (!((attrGroup = (ParseNode) node.children[0]) instanceof CodeNode12)) {
			return null;
		}
		if (attrGroup.children == null) {
			return null;
		}

		// iterate over attributes
		for (int i = 0; i < attrGroup.children.length; i++) {
			ParseNode attr = (ParseNode) attrGroup.children[i];
			assert(attr instanceof Node13);

			String attrVarImage = attr.start.image;
			// shared and Hybrid match ignoring case and come back without a value, before the
			// exact-match branch can assert on a missing value. All other names match
			// case-sensitively and need a value child.
			if (attrName.compareToIgnoreCase("shared") == 0 && attrVarImage.compareToIgnoreCase("shared") == 0) {
				return new Attribute(attr.start, null);
			} else if (attrName.compareToIgnoreCase("Hybrid") == 0 && attrVarImage.compareToIgnoreCase("Hybrid") == 0) {
				return new Attribute(attr.start, null);
			}

			if (attrVarImage.equals(attrName)) {
				assert(attr.children != null);
				assert(attr.children.length > 0);

				ParseNode attrValue = (ParseNode) attr.children[0];
				assert(attrValue instanceof CodeNode14);

				return new Attribute(attr.start, attrValue);
			}
		}
		return null;
	}

	/**
	 * populates loadedClasses with the given widget class and everything it
	 * depends on, or does so for every root class when given null. Widgets
	 * put aside are skipped.
	 */
	static void collectDependencies ( String currentClassName )
	{
		Widget widget;
		String needed;

		if (currentClassName == null) {
			for (Iterator iterator = rootClassNames.iterator(); iterator.hasNext();) {
				needed = (String) iterator.next();
				if ((widget = Widget.getWidget(needed)) == null) {
					continue;
				}
				if (!widget.isAside()) {
					collectDependencies(widget.qualifiedName);
				}
			}
		} else {
			// loadedClasses doubles as the visited set. Names without a widget are skipped without
			// any message.
			if (loadedClasses.contains(currentClassName)) {
				return;
			}

			if ((widget = Widget.getWidget(currentClassName)) == null) {
				return;
			}
			if (widget.isAside()) {
				return;
			}

			// The class is added before recursing, so cyclic dependencies end.
			loadedClasses.add(currentClassName);

			for (Iterator iterator = widget.dependencies.iterator(); iterator.hasNext();) {
				needed = (String) iterator.next();
				collectDependencies(needed);
			}
		}
	}

	/** populate importLines with all needed imports, then return */
	static void collectAll ()
	{
		for (Iterator iterator = loadedClasses.iterator(); iterator.hasNext();) {
			String className = (String) iterator.next();
			// Every name in loadedClasses must resolve to a widget, or the call on widget throws.
			// collectDependencies adds only names that resolve.
			Widget widget = Widget.getWidget(className);
			if (widget.hasHead) {
				hasHead = true;
			}

			for (Iterator needIterator = widget.interfaceNames.iterator(); needIterator.hasNext();) {
				String reference = (String) needIterator.next();
				referencedNames.add(reference);
			}
			for (Iterator importIterator = widget.importNodes.iterator(); importIterator.hasNext();) {
				ParseNode importNode = (ParseNode) importIterator.next();
				importLines.add(importLine(importNode));
			}

		}

	}

	/**
	 * print method call stack starting at call but without this method.
	 */
	static void printCallStack ()
	{
		Error e = new Error();
		e.fillInStackTrace();
		System.err.println("//err: " + "############# printCallStack " + "#############");
		System.out.println("//out: " + "############# printCallStack " + "#############");
		StackTraceElement[] stack = e.getStackTrace();
		// The loop starts at 1 to leave out this method. Each frame keeps only the text between
		// the parentheses, minus ".java", so PageCompiler.java:660 is printed as PageCompiler:660.
		for (int i = 1; i < stack.length; i++) {
			String tStack = stack[i].toString();
			int begin = tStack.indexOf('(');
			int end = tStack.indexOf(')');
			String methName = tStack.substring(begin + 1, end);
			int firstDot = methName.indexOf(".java");
			if (firstDot >= 0) methName = methName.substring(0, firstDot) + methName.substring(firstDot + 5);
			System.err.println("//err:" + methName + " ");
			System.out.println("//out:" + methName + " ");
		}
		System.err.println("//err: " + "#############  end of " + " Stack " + "#############");
		System.out.println("//out: " + "#############  end of " + " Stack " + "#############");
	}

	static String getExtension ( File file )
	{
		String name = file.getName();
		// Only the last dot counts: a.b.c gives extension c, and stripExtension gives a.b.
		int k = name.lastIndexOf('.');
		if (k == -1) {
			return "";
		}
		return name.substring(k + 1);
	}

	static String getCurrentSimpleName ()
	{
		return currentSimpleName;
	}

	static String stripExtension ( File file )
	{
		String name = file.getName();
		int k = name.lastIndexOf('.');
		if (k == -1) {
			return name;
		}
		return name.substring(0, k);
	}

	/**
	 * given a base directory and a file below it, returns the path of the
	 * file's directory relative to the base, with a dot for every file
	 * separator, or null if that directory is the base itself.
	 */
	static String relativeClassName ( File fileOfWidgetsDir, File fileOfWidgetName )
	{
		// For a file, its parent directory is used. With base pages, pages/a/b/X gives a.b. The
		// path string must start with the base's path string, so both need the same form.
		if (!fileOfWidgetName.isDirectory()) {
			fileOfWidgetName = fileOfWidgetName.getParentFile();
		}
		assert(fileOfWidgetName.isDirectory());
		assert(fileOfWidgetsDir.isDirectory());

		String base = fileOfWidgetsDir.getPath();
		String widgetClassName = fileOfWidgetName.getPath();
		assert(widgetClassName.startsWith(base));

		if (base.length() == widgetClassName.length()) {
			return null;
		}
		String qualifiedClassName = widgetClassName.substring(base.length() + 1);
		qualifiedClassName = qualifiedClassName.replace(File.separatorChar, '.');
		return qualifiedClassName;
	}

	static void printSeparator ()
	{
		debug("------------------------------------------------------------");
	}

	static void scanServlets ()
	{
		scanServletDir(servletDir);
	}

	private static void scanServletDir ( File file )
	{
		if (!file.exists()) {
			return;
		}
		File childList[] = file.listFiles(new PageFileFilter(4));
		int asFiles = 0;
		// asFiles is zero, so any file matching filter 4 sets rootPackage to this directory and
		// ends this branch of the scan.
		if (asFiles < childList.length) {
			rootPackage = relativeClassName(servletDir, file);
			return;
		}
		childList = file.listFiles(new PageFileFilter(0));
		for (int k = 0; k < childList.length; k++) {
			scanServletDir(childList[k]);
		}
	}

	static ByNameMap loadFields ( String className )
	{
		Class claz = null;
		Field[] fields;
		try {
			// Null comes back when the class cannot be loaded, and an empty map when it declares
			// no fields.
			claz = Class.forName(className);
		}
		// class not on disk, okay, nothing to do here, move on...
		catch (ClassNotFoundException cnfe) {
			return null;
		} catch (NoClassDefFoundError ncdfe) {
			return null;
		}
		fields = claz.getDeclaredFields();
		if (fields == null) {
			return null;
		}
		int len = fields.length;
		ByNameMap fieldMap = new ByNameMap();
		int modifiers;
		String modifierName;
		int n;
		String leaf;
		if (len == 0) {
			return fieldMap; // no fields?
		}
		for (int fieldIndex = 0; fieldIndex < len; fieldIndex++) {
			modifiers = fields[fieldIndex].getModifiers();
			leaf = fields[fieldIndex].getName();
			// Static fields are reported and skipped, while private ones are skipped without a
			// message.
			if (Modifier.isStatic(modifiers)) {
				Err.staticMemberMessage();
				Err.addArgument(className);
				Err.addArgument(leaf);
				continue;
			}
			if (Modifier.isPrivate(modifiers)) {
				continue;
			}
			// not private, and not static, we are in business.
			modifierName = fields[fieldIndex].getType().getTypeName();
			// split between last blank and end to get java type
			n = modifierName.lastIndexOf(' ');
			if (n != -1) {
				modifierName = modifierName.substring(n);
			}
			modifierName = modifierName.trim();
			fieldMap.put(leaf, new NameValue(leaf, modifierName));
		}
		return fieldMap;
	}

	static void scanPages ()
	{
		scanPagesDir(pagesDir);
	}

	private static void scanPagesDir ( File file )
	{
		if (!file.exists()) {
			return;
		}
		File childList[] = file.listFiles(new PageFileFilter(3));
		for (int k = 0; k < childList.length; k++) {

			// Files directly in pagesDir are skipped, so every scanned name has a package.
			// Comparing by identity works because only scanPages passes the pagesDir object
			// itself.
			if (file == pagesDir) {
				continue;
			}

			String widgetPackage = relativeClassName(pagesDir, childList[k]);
			String widgetSimpleName = stripExtension(childList[k]);

			String widgetClassName = widgetPackage + '.' + widgetSimpleName;
			scannedClassNames.add(widgetClassName);
		}
		childList = file.listFiles(new PageFileFilter(0));
		for (int k = 0; k < childList.length; k++) {
			scanPagesDir(childList[k]);
		}
	}

	static void findAsFile ( File file )
	{
		if (!file.exists()) {
			return;
		}
		File childList[] = file.listFiles(new PageFileFilter(4));
		for (int k = 0; k < childList.length; k++) {
			if (childList[k].getName().equals("AS.java")) {
				rootPackage = relativeClassName(pojosDir, file);
				// This return ends only this directory. The caller's loop goes on, so a later
				// match in another subtree overwrites rootPackage.
				return;
			}
		}
		childList = file.listFiles(new PageFileFilter(0));
		for (int k = 0; k < childList.length; k++) {
			findAsFile(childList[k]);
		}
	}
}
