/*
 * Compiles one page source file into the Java source of a page class, running fixed stages in
 * order: parse into an AST, tag checking, call resolution, pruning, variable resolution and then
 * code generation through SourceContext print calls. Stages pass state through static fields of
 * SourceContext, TreeDumper, RegionNode and Err, not through arguments or return values. The
 * generated class extends the page's "_PS" class when both the Java and class files at the
 * SourceContext paths exist, and com.DalvoVo.BasePage otherwise. A static counter gives each page
 * compiled in the run its own id string.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

final class PageCompiler implements Emittable {

	/**
	 * Returns early, writing no class, when the file can't be opened, parsing fails, or any stage
	 * reports errors. A ParseAbortError from the VariableResolver walk is not caught here and leaves
	 * this method.
	 */
	static void compile(File pageFile) {

		// The counter rises before the file is even opened, so a page that fails to open still
		// uses up a number; the first page compiled gets 1.
		++pageIdCounter;

		Parser parser;
		final FileInputStream inp;

		// Opening the stream and building the parser share one handler: an IOException prints its
		// stack trace and compilation of this page ends with no report through Err.
		try {
			inp = new FileInputStream(pageFile);
			parser = new Parser(inp);
		}
		catch (final IOException e) {
			e.printStackTrace();
			return;
		}

		AstNode javaTree = null;

		// Each page gets a fresh tracer before its first debug message is printed.
		SourceContext.debugTracer = new ParserState(false);
		SourceContext.printSeparator();
		SourceContext.debugMessage("Compiling page " + SourceContext.getQualifiedName());

		try {
			parser.parse();
			// Storing the root in TreeDumper.root is what lets the later dumps "tree1", "tree2"
			// and "tree3" print this page's tree.
			javaTree = (AstNode) parser.jjtree.rootNode();
			TreeDumper.root = javaTree;
		} catch (final ParseAbortError e) {
			return;
		} catch (final TokenMgrError e) {
			// A lexer error is reported together with the source path as its argument.
			Err.reportException(e);
			Err.addArgument(SourceContext.getSourcePath());
			return;
		} catch (final ParseException e) {
			if (SourceContext.verbose)
				System.err.println(e);
			Err.reportParseError(e);
			return;
		} finally {
			// The finally block closes the stream on every path out of the parse, including the
			// returns in the catch blocks; a failure to close is ignored.
			try { inp.close(); } catch (final IOException e) { }
		}

		if (Err.flushMessages())
			return;

		TreeDumper.dump("tree1");

		// ----------------------------------------------------------------------------------------------

		TagChecker.process(javaTree);

		if (Err.flushMessages())
			return;

		SourceContext.debugMessage("Resolving widget calls");
		
		CallResolver.processNode(javaTree);

		if (Err.flushMessages())
			return;

		TreeDumper.dump("tree2");

		// ----------------------------------------------------------------------------------------------

		SourceContext.collectDependencies(null);

		SourceContext.debugMessage("Parsing Java part");

		PruneVisitor.prune(javaTree);

		if (Err.flushMessages())
			return;

		// ----------------------------------------------------------------------------------------------

		SourceContext.debugMessage("Resolving variables");

		// Passing null as the widget makes this the page walk, so import nodes go to
		// SourceContext.addNode and names collected from implements clauses go to
		// SourceContext.addTypeName.
		VariableResolver.resolve(javaTree,null);

		if (Err.flushMessages())
			return;

		SourceContext.emitImports();

		final File javaFile = new File(SourceContext.javaPath);
		final File stateFile = new File(SourceContext.classPath);

		// This report is not flushed before generation goes on; since the class file is missing,
		// extendsPage below comes out false and the class extends BasePage.
		if (javaFile.exists())
			if (!stateFile.exists()) {
				Err.reportStateFileNotCompiled();
				Err.addArgument(SourceContext.javaPath);
			}

		// --------------------------------------------------------------------------
		// Check potential naming conflicts
		// --------------------------------------------------------------------------

		SourceContext.currentFieldMap = SourceContext.loadFields(SourceContext.getQualifiedName() + "_PS");
		// Both lookups use the "_PS" class name; the shadowing check below runs only when both
		// field maps are non-null.
		SourceContext.currentMembers = SourceContext.loadMethodNames(SourceContext.getQualifiedName() + "_PS");

		// Each field of the "_PS" class whose name is also a key in SourceContext.fieldMap yields
		// one shadowed-variable report with three arguments: that field's type and name, the "_PS"
		// class name, and the type and name of the matching entry.
		if (SourceContext.currentFieldMap != null && SourceContext.fieldMap != null)
			for (final FieldInfo fi : (Collection<FieldInfo>) SourceContext.currentFieldMap.values())
				if (SourceContext.fieldMap.containsKey(fi.name)) {
					final FieldInfo fi2 = SourceContext.fieldMap.getEntry(fi.name);
					Err.reportShadowedVariable();
					Err.addArgument(fi.type + ' ' + fi.name);
					Err.addArgument(SourceContext.getQualifiedName() + "_PS");
					Err.addArgument(fi2.type + ' ' + fi2.name);
				}

		SourceContext.debugMessage("Building DOM");

		UniqueNodeChecker.runCheck(javaTree);

		SourceContext.debugMessage("Generating Java code");

		// For a page Foo with both files present, the header reads "public class Foo_P extends
		// <qualified name>_PS".
		final boolean extendsPage = javaFile.exists() && stateFile.exists();

		assert SourceContext.pageName != null;
		SourceContext.printLine("package " + SourceContext.pageName + ';');
		SourceContext.newLine();
		SourceContext.printLine("import java.io.PrintWriter;");
		SourceContext.printLine("import com.DalvoVo.rt;");
		SourceContext.printLine("import com.DalvoVo.HJ_Dyn;");
		SourceContext.printLine("import com.DalvoVo.BaseComponent;");
		emitImports();

		final String pageName = SourceContext.getPageSimpleName();

		SourceContext.printText("public class " + pageName + "_P");

		if (extendsPage)
			SourceContext.printText(" extends " + SourceContext.getQualifiedName() + "_PS");
		else
			SourceContext.printText(" extends com.DalvoVo.BasePage");

		emitImplements();
		SourceContext.printLine(" {");

		final Date ctime = new Date();

		// With pageIdCounter at 3 this writes a $getPageId that returns "3_".
		SourceContext.printLine("final  protected String $getPageId(){return \"" + pageIdCounter + "_\";}");
		SourceContext.printLine("final  static String hj_compilation_time = \"" + ctime + "\";");
		SourceContext.printLine("final  static String hj_compiler_version = \"" + Version.version + "\";");
		SourceContext.printLine("final  static String hj_page_name = \"" + SourceContext.getQualifiedName() + "_P\";");
		SourceContext.printLine("@Override protected String getPageName(){ return hj_page_name; }");
		SourceContext.printLine("@Override protected String getShortPageName(){ return hj_short_page_name; }");
		SourceContext.printLine("final  static String hj_short_page_name = \"" + SourceContext.getPageSimpleName() + "\";");
		SourceContext.printLine("final HJ_Dyn $dyn = new HJ_Dyn();");

		// Each of these overrides is written only when its RegionNode array is non-null and
		// non-empty.
		emitIntArrayMethod("$I", RegionNode.regionLevels);
		emitIntArrayMethod("$SI", RegionNode.regionPrev);
		emitIntArrayMethod("$SL", RegionNode.regionParent);
		emitIntArrayMethod("$SR", RegionNode.regionBegin);
		emitIntArrayMethod("$DR", RegionNode.regionEnd);
		emitIntArrayMethod("$SH", RegionNode.regionSlot);

		// Each name gets a private static int[] field plus a setter and an index getter, written
		// by emitIntArrayField.
		emitIntArrayField("$SI2");
		emitIntArrayField("$SL2");
		emitIntArrayField("$SR2");
		emitIntArrayField("$DR2");
		emitIntArrayField("$SH2");
		SourceContext.printLine("static boolean dom_loaded = false;");
		SourceContext.printLine("@Override protected boolean $isLoaded(){return dom_loaded;}");
		SourceContext.printLine("@Override protected void $setLoaded(){dom_loaded = true;}");

		// -------------------------------------------------------------------

		CallRankRegistry.emitRedefinitions();

		SourceContext.printLine("// --------------------------------------");

		// If rendering the body throws ParseAbortError, the output being written is closed and
		// deleted through SourceContext.closeAndDelete before the error is rethrown.
		try {
			// The $a method and the $as local are written only when SourceContext.fieldMap is
			// non-null.
			if (SourceContext.fieldMap != null)
				SourceContext.printLine("public boolean $a(){return true;}");

			SourceContext.printLine("@Override final protected void $render(PrintWriter $){");
			// The generated $L starts at -1 and is passed to rt.$renderError from the generated
			// catch block.
			SourceContext.printLine("int $L = -1;");
			SourceContext.printLine("try {");

			// With pagePackage "app" the line written reads "app.AS $as=(app.AS)$getAS();".
			final String p = SourceContext.pagePackage + ".AS";
			if (SourceContext.fieldMap != null)
				SourceContext.printLine("    " + p + " $as=(" + p + ")$getAS();");

			TemplateWriter.generate(javaTree);
			SourceContext.newLine();

			SourceContext.printLine("}catch(Throwable ex){");
			SourceContext.printLine("    rt.$renderError(ex,\"" + SourceContext.getQualifiedName() + "\",$,true,$L);");
			SourceContext.printLine("}// try");
			SourceContext.printLine("}// $render");

			SourceContext.printLine("// --------------------------------------");
			emitFragments();
			SourceContext.printLine("}//class " + SourceContext.getQualifiedName() + "_P");

			TreeDumper.dump("tree3");
		} catch (final ParseAbortError e) {
			SourceContext.closeAndDelete();
			throw e;
		}

		// The page counts as good only once the class text has been written out in full without an
		// exception.
		SourceContext.goodPageCount++;
	}

	// =====================================================================

	private static void emitFragments() {
		// The two lists are read in step, so deferredNodes needs at least as many items as
		// pendingNodes; two includes are emitted with sequence numbers 0 and 1, each followed by a
		// separator line.
		final Iterator<String> it1 = SourceContext.pendingNodes.iterator();
		final Iterator<Token> it = SourceContext.deferredNodes.iterator();
		int sequence = 0;

		while (it1.hasNext()) {
			final String qualifiedInclude = it1.next();
			final Token deferred = it.next();
			IncludeWriter.emitInclude(qualifiedInclude, deferred, sequence++);
			SourceContext.printLine("// --------------------------------------");
		}
	}

	private static void emitImplements() {
		// With no type names nothing is printed, not even a line break; with names A and B it
		// prints " implements A, B" between two line breaks.
		if (SourceContext.typeNames.size() == 0)
			return;

		SourceContext.newLine();
		SourceContext.printText(" implements ");

		for (final Iterator<String> iterator = SourceContext.typeNames.iterator(); iterator.hasNext();) {
			final String typeName = iterator.next();
			SourceContext.printText(typeName);
			if (iterator.hasNext())
				SourceContext.printText(", ");
		}

		SourceContext.newLine();
	}

	private static void emitImports() {
		// Prints every line in SourceContext.outputLines as it stands, after the four fixed import
		// lines written by compile.
		for (final Iterator<String> it = SourceContext.outputLines.iterator(); it.hasNext();) {
			final String importLine = it.next();
			SourceContext.printLine(importLine);
		}
	}

	private static void emitIntArrayMethod(String methodName, int[] values) {
		if ((values == null) || (values.length == 0))
			return;

		// For "$I" with values {2,5} this writes "@Override protected int []$I(){return new int []
		// {2,5,};}"; Java accepts the trailing comma inside an array initializer.
		SourceContext.printText("@Override protected int []" + methodName + "(){return new int [] {");

		for (int i = 0,
		n = values.length; i < n; ++i) {
			SourceContext.printInt(values[i]);
			SourceContext.printChar(',');
		}

		SourceContext.printLine("};}");
	}

	/**
	 * For "$SI2" this writes a static field, a setter "$set_$SI2(int[] arg)" and a getter
	 * "$get_$SI2(int index)" that returns -888 while the field is still null.
	 */
	private static void emitIntArrayField(String fieldName) {
		SourceContext.printLine("private static int[] " + fieldName + ';');
		final String $setName = "$set_" + fieldName;
		SourceContext.printText("@Override protected void " + $setName + "(int[] arg){");
		SourceContext.printLine(fieldName + "=arg;}");
		final String $getName = "$get_" + fieldName;
		SourceContext.printLine("@Override protected int " + $getName + "(int index){");
		SourceContext.printLine("if(" + fieldName + " == null)return -888; return " + fieldName + "[index];}");
	}

	// -------------------------------------------------

	private static int pageIdCounter = 0;

}
