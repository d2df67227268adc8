/*
 * Compiles one page file into the Java source of a page class. The file is parsed into a tree, and
 * then a fixed sequence of passes runs over it: unscoped-element processing, widget call
 * resolution, reference scanning and variable resolution. The class text is then written line by
 * line through GeneratorState's print methods. Each pass reads and fills static GeneratorState
 * data left by the earlier ones, so the order of the steps matters. After each pass, pending
 * errors are checked, and the page is dropped at the first failure. The static pageCount is shared
 * by all compile calls and becomes the page id.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

    /**
     * Runs the parser on a page file, then builds the .java file.
     */
    final class PageCompiler implements ParseStateConstants {

        /**
         * Counts compile calls; its value at emission time becomes the page id string, so the
         * third page compiled gets "3_".
         */
        private static int pageCount = 0;

        /**
         * Compiles a single jsp file.
         * @param file is the file to parse
         */
        static void compile(File file) {
            // Incremented before the file is opened, so a page that fails to open or parse still
            // uses up a number and shifts the ids of later pages.
            pageCount++;
            FileInputStream stream;
            try {
                stream = new FileInputStream(file);
            }
            catch(IOException iox) {
                // An open failure only prints the stack trace and skips the page; nothing goes
                // through Err.
                iox.printStackTrace();
                return;
            }

            // The stream handed to the parser is closed in the finally block below, whichever way
            // parsing ends.
            ParseState parser = new ParseState(stream);
            // Parsing start
            GeneratorState.tokenListener = new NodeStackTracker(false);
            GeneratorState.printSeparator();
            GeneratorState.debugPrint("Compiling page "+GeneratorState.getQualifiedName());

            TemplateNode root;
            try {
                parser.parse();
                // The root is the first node of the parser's tree; it is also kept in TreeDumper
                // so the later dump calls can reach it.
                root = (TemplateNode)parser.tree.first();
                TreeDumper.root = root;
            }
            catch (FatalError fatal) {
                // A FatalError ends this page with no further reporting here.
                return;
            } catch (TokenMgrError pe) {
                Err.reportException(pe);
                Err.addArgument(GeneratorState.getCurrentFilePath());
                // A token manager error is reported with the page's file path as an extra
                // argument.
                return; // File with error(s) not compiled
            } catch (ParseException pe) {
                if (GeneratorState.traceEnabled)
                    System.err.println(pe);
                Err.reportParseError(pe);
                return;
            } finally {
                // A failure to close is ignored; the finally also runs on the early returns above.
                try { stream.close(); } catch (IOException e) { }
            }

            // Each pass is followed by Err.printPending; when it returns true, compilation of the
            // page stops, so no later pass sees the tree.
            if(Err.printPending()) {
                return;
            }
            TreeDumper.dump("tree1");
            // The tree is rewritten syntactically here, before call resolution, so CallResolver
            // walks the changed tree.
            ElementScanner.processUnscoped(root); //syntactic changes to the tree
            if(Err.printPending())
                return;
            GeneratorState.debugPrint("Resolving widget calls");
            // resolveTree clears CallResolver's current unit, so each widget this page calls is
            // added to GeneratorState.rootClassNames rather than to a unit's usedWidgets.
            CallResolver.resolveTree(root);
            if(Err.printPending())
                return;
            TreeDumper.dump("tree2");
            // Runs only after calls are resolved, when rootClassNames holds the widgets the page
            // uses.
            GeneratorState.collectDependencies(null);
            GeneratorState.debugPrint("Parsing Java part");
            ReferenceScanner.scan(root);
            if(Err.printPending()) return;
            GeneratorState.debugPrint("Resolving variables");
            VariableResolver.resolve(root, null);    // Resolve all variables
            if(Err.printPending()) return;

            GeneratorState.emitClassLines();

            File f2 = new File(GeneratorState.pagesFilePath);
            File f3 = new File(GeneratorState.classFilePath);
            f2.exists();
            f3.exists();
            // A pages state file without its class file is reported, but the compilation of the
            // page goes on.
            if(f2.exists() && (! f3.exists())) {
                Err.errStateFileNotCompiled();
                Err.addArgument(GeneratorState.pagesFilePath);
            }

            // Both lookups use the class named qualified name plus "_PS"; either result may be
            // null, and the duplicate check below then does nothing.
            GeneratorState.pageVariables = GeneratorState.loadFields(
                    GeneratorState.getQualifiedName() + "_PS");

            GeneratorState.pageMembers = GeneratorState.loadMethodNames(
                    GeneratorState.getQualifiedName() + "_PS");

            // Look for names duplicated
            if((GeneratorState.pageVariables != null) && (GeneratorState.fields != null))
                for (PageEntry e : (java.util.Collection<PageEntry>) GeneratorState.pageVariables.values())
                    if(GeneratorState.fields.containsKey(e.key)) {
                        // Each page variable whose key is also an application state field is
                        // reported with both declarations as "type key" strings; emission still
                        // proceeds.
                        PageEntry e2 = GeneratorState.fields.getEntry(e.key);
                        Err.errShadowsAppState();
                        Err.addArgument(e.value + ' ' + e.key);
                        Err.addArgument(GeneratorState.getQualifiedName()+"_PS");
                        Err.addArgument(e2.value + ' ' + e2.key);
                    }
            GeneratorState.debugPrint("Building DOM");
            ResolutionVisitor.runOn(root);
            GeneratorState.debugPrint("Generating Java code");

            // When both files exist, the page class extends its own _PS class instead of BasePage;
            // a page a.b.Home then yields "public class Home_P extends a.b.Home_PS".
            boolean isRecursive = f2.exists() && f3.exists();
            assert(GeneratorState.currentPackage != null); // In HSP there is always a package where we generate
            // From here on, the print calls produce the Java source in order, so the order of the
            // calls is the layout of the generated file.
            GeneratorState.printLine("package " + GeneratorState.currentPackage + ';');
            GeneratorState.printNewLine();
            // Runtime dependencies classes (for the pages)
            GeneratorState.printLine("import java.io.PrintWriter;");
            GeneratorState.printLine("import com.DalvoVo.rt;"); // runtime
            GeneratorState.printLine("import com.DalvoVo.HJ_Dyn;");
            GeneratorState.printLine("import com.DalvoVo.BaseComponent;");

            // Declarations collected in GeneratorState are placed after the imports and before the
            // class header.
            emitExtraLines();
            String clsName = GeneratorState.getShortName();
            GeneratorState.printText("public class " + clsName+"_P");
            if(isRecursive)
                GeneratorState.printText(" extends " + GeneratorState.getQualifiedName() + "_PS");
            else
                GeneratorState.printText(" extends com.DalvoVo.BasePage");
            // The implements clause is appended only when interfaceNames is not empty.
            emitInterfaces();
            GeneratorState.printLine(" {");
            Date d = new Date();
            // $getPageId(){return "1_";}

            GeneratorState.printLine("final  protected String $getPageId(){return \""+pageCount+"_\";}");

            GeneratorState.printLine("final  static String hj_compilation_time = \"" + d + "\";");
            GeneratorState.printLine("final  static String hj_compiler_version = \"" +
                    Version.version+ "\";");
            // Matches the class name written at the closing brace: qualified name plus "_P".
            GeneratorState.printLine("final  static String hj_page_name = \"" + GeneratorState.getQualifiedName() + "_P\";");

            GeneratorState.printLine("@Override protected String getPageName(){ return hj_page_name; }");
            GeneratorState.printLine("@Override protected String getShortPageName(){ return hj_short_page_name; }");
            GeneratorState.printLine("final  static String hj_short_page_name = \"" + GeneratorState.getShortName() + "\";");
            GeneratorState.printLine("final HJ_Dyn $dyn = new HJ_Dyn();");
            // Reverse tree data.

            emitIntArray("$I", ComponentNode.idArray);
            // emitIntArray skips a null or empty array, so getters are emitted only for tables
            // that have data.
            emitIntArray("$SI", ComponentNode.ownerArray);
            emitIntArray("$SL", ComponentNode.orderArray);
            emitIntArray("$SR", ComponentNode.startArray);
            emitIntArray("$DR", ComponentNode.endArray);
            emitIntArray("$SH", ComponentNode.tagArray);
            // Emit null array accessors.
            // Avoids an exception when the reverse tree has not been initialized.

            emitIntFields("$SI2");
            // Each call emits a static field together with its setter and getter.
            emitIntFields("$SL2");
            emitIntFields("$SR2");
            emitIntFields("$DR2");
            emitIntFields("$SH2");

            // dom_loaded is static, so one load flag is shared by every instance of the generated
            // page class.
            GeneratorState.printLine("static boolean dom_loaded = false;");
            GeneratorState.printLine("@Override protected boolean $isLoaded(){return dom_loaded;}");
            GeneratorState.printLine("@Override protected void $setLoaded(){dom_loaded = true;}");
            CallRankRegistry.dumpFlags();
            GeneratorState.printLine("// --------------------------------------");

            // A FatalError during emission closes and deletes the partial output and then
            // rethrows, so goodPageCount is not incremented.
            try {
                if (GeneratorState.fields != null) {
                    // Emitted under the same condition as the $as local below, namely only when
                    // application state fields exist.
                    GeneratorState.printLine("public boolean $a(){return true;}");
                }

                GeneratorState.printLine("@Override final protected void $render(PrintWriter $){");
                // $L starts at -1 and is passed to rt.$renderError when rendering throws.
                GeneratorState.printLine("int $L = -1;");
                GeneratorState.printLine("try {");
                // With main_package "app", the cast target is "app.AS".
                String AS_prefix = GeneratorState.main_package + ".AS";
                if(GeneratorState.fields != null)
                    GeneratorState.printLine("    " + AS_prefix + " $as=(" + AS_prefix + ")$getAS();");

                // The translated page body is written inside the generated try block of $render.
                PageTranslator.translate(root);
                GeneratorState.printNewLine();
                GeneratorState.printLine("}catch(Throwable ex){");
                GeneratorState.printLine("    rt.$renderError(ex,\""+
                        GeneratorState.getQualifiedName() +
                        "\",$,true,$L);");
                GeneratorState.printLine("}// try");
                GeneratorState.printLine("}// $render");
                GeneratorState.printLine("// --------------------------------------");
                // Included sources follow $render and precede the closing brace of the class.
                emitSources(); // All lines get here.

                GeneratorState.printLine("}//class " + GeneratorState.getQualifiedName()+"_P" );
                TreeDumper.dump("tree3");
            } catch (FatalError fatal) {
                GeneratorState.closeAndDeleteOutput();
                throw fatal;
            }
            // Reached only when no pass failed and no FatalError was thrown.
            GeneratorState.goodPageCount++; // Page compiled
        } // compile

        /**
         * Generates all widget includes and jbs/jbc sources.
         */
        private static void emitSources() {
            // fileList and pendingList are walked in lockstep, each file paired with the token at
            // the same position, so pendingList must be at least as long as fileList.
            Iterator<String> fileNamesIterator = GeneratorState.fileList.iterator();
            Iterator<Token> nodesIterator = GeneratorState.pendingList.iterator();
            int ix = 0;
            while (fileNamesIterator.hasNext()) {
                String fname = fileNamesIterator.next();
                Token pn = nodesIterator.next();
                // For these prefixes every ".jsp" in the name becomes ".tmp", so
                // "pages_unicode.x.jsp" is included as "pages_unicode.x.tmp".
                if (fname.startsWith("pages_unicode.")
                        || fname.startsWith("widgets_unicode.")) {
                    String fname2 = fname.replace(".jsp", ".tmp");
                    // ix rises once per file, so the includes get indices 0, 1, 2 in list order.
                    IncludeWriter.includeFile(fname2, pn, ix++);
                }
                else {
                    IncludeWriter.includeFile(fname, pn, ix++);
                }
                GeneratorState.printLine("// --------------------------------------");
            } // loop page / widget / string file
        } // emitSources


        private static void emitInterfaces() {
            if(GeneratorState.interfaceNames.size() == 0)
                return;
            GeneratorState.printNewLine();
            GeneratorState.printText(" implements ");
            // Entries are separated by commas.
            String separator = "";
            for(String s : (java.util.Set<String>) GeneratorState.interfaceNames) {
                GeneratorState.printText(separator + s);
                separator = ", ";
            }
            GeneratorState.printNewLine();
        } // emitInterfaces

        /**
         * Write the contents of the list of extra lines.
         */
        private static void emitExtraLines() {
            for (String s : (java.util.Set<String>) GeneratorState.declarations) {
                GeneratorState.printLine(s);
            }
        }

        /**
         * Emit a getter for an array of integers
         */
        private static void emitIntArray(String table, int[] values) {
            if(values == null || values.length == 0)
                return;
            GeneratorState.printText("@Override protected int []" + table
                    + "(){return new int [] {");
            // Every value is followed by a comma, the last one included; Java accepts the trailing
            // comma, so {1, 2} prints as "{1,2,}".
            for (int i = 0; i < values.length; i++) {
                GeneratorState.printInt(values[i]);
                GeneratorState.printChar(',');
            }
            GeneratorState.printLine("};}");
        } // emitIntArray


        /**
         * Emit a set/get couple for an array of integers
         */
        private static void emitIntFields(String field) {
            GeneratorState.printLine("private static int[] " + field+';');

            String method = "$set_" + field;
            GeneratorState.printText("@Override protected void " + method
                    + "(int[] arg){");
            GeneratorState.printLine( field + "=arg;}");

            method = "$get_" + field;
            GeneratorState.printLine("@Override protected int " + method
                    + "(int index){");
            // The generated getter returns -888 while the setter has not yet stored an array;
            // otherwise it indexes without a bounds check.
            GeneratorState.printLine("if(" + field + " == null)return -888; return "
                    + field + "[index];}");
        } // emitIntFields
    } // class PageCompiler
