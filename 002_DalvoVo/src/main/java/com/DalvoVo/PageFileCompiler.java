/*
 * Turns one page source file into generated Java source for a class named after the page with a _P
 * suffix, printed through PageCompiler. compile runs a fixed chain: parse with Emitter, then
 * TagAnalyzer, SymbolResolver, JavaPartParser and Resolver over the same tree, stopping when
 * Err.reportAll returns true after a stage. It then checks pagestate fields against fieldCache,
 * runs SharedNameChecker, and prints the package, imports, class header, metadata members, the
 * $render method built by CodeEmitter and the deferred blocks. The private helpers each print one
 * part of that output from static state held on PageCompiler and ComponentWidget.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

/** Compiles a page source file into the Java source of its _P class. */
final class PageFileCompiler
   implements EmitterConstants
{
   //---------------------------------------------------------
   /** Count the number of compilations */
   private static int compileCount = 0;

   //---------------------------------------------------------
   static void compile(File file)
   {
      // The count rises before any early return, so a failed page still uses up a number; the
      // value becomes the text returned by the generated $getPageId, e.g. the third call prints
      // "3_".
      compileCount++;

      // WidgetCall.resetCalls is called here and again before the name check and before code
      // generation, so each of those stages starts after a reset.
      WidgetCall.resetCalls();
      ParseNode tree = null;

      // Open an input stream on the page source
      FileInputStream inputStream;
      try
      {
         // If the file cannot be opened, the stack trace is printed and compile returns without
         // emitting anything or adding anything to Err.
         inputStream = new FileInputStream(file);
      }
      catch(IOException ex)
      {
         ex.printStackTrace();
         return;
      }

      Emitter con = new Emitter(inputStream);
      // A fresh NestingChecker is installed as the listener for each page before parsing starts.
      PageCompiler.listener = new NestingChecker(false);

      PageCompiler.printSeparator();
      PageCompiler.debug("Compiling page " + PageCompiler.getCurrentClassName());

      try
      {
         con.parsePage();
         // The root is kept both locally and in TreeDumper.tree, so the later dump calls print
         // this page's tree.
         tree = ((ParseNode) con.tree.rootNode());
         TreeDumper.tree = tree;
      }
      catch(ParseError ex)
      {
         // Abort compiling this page
         return;
      }
      catch(TokenMgrError ex)
      {
         // Lexical errors are reported with the page path as an extra argument, whereas a
         // ParseError ends compile here without any report.
         Err.reportLexicalError(ex);
         Err.addArgument(PageCompiler.getCurrentFilePath());
         return;
      }
      catch(ParseException ex)
      {
         // In strict mode the raw exception is also printed to standard error before the regular
         // report.
         if(PageCompiler.strictMode) System.err.println(ex);
         Err.reportParseFailure(ex);
         return;
      }
      finally
      {
         // The finally block closes the stream after a successful parse and after each early
         // return from the catches; a failing close is ignored.
         try { inputStream.close(); } catch(IOException ex) { }
      }

      // Each stage below is followed by Err.reportAll; a true result ends compile, so a later
      // stage only runs once the earlier ones have passed that check.
      if(Err.reportAll()) return;

      // The dumps labelled tree1, tree2 and tree3 show the tree before symbol resolution, after
      // it, and after code generation.
      TreeDumper.dump("tree1");

      TagAnalyzer.analyzeNode(tree);
      if(Err.reportAll()) return;

      PageCompiler.debug("Resolving widget calls");
      SymbolResolver.runOn(tree);
      if(Err.reportAll()) return;

      TreeDumper.dump("tree2");

      PageCompiler.collectDependencies(null);

      PageCompiler.debug("Parsing Java part");
      JavaPartParser.apply(tree);
      if(Err.reportAll()) return;

      PageCompiler.debug("Resolving variables");
      // A null owner makes Resolver record imports, static names and call scopes on PageCompiler
      // rather than on a widget.
      Resolver.resolve(tree, null);
      if(Err.reportAll()) return;

      PageCompiler.collectAll();

      // These two paths decide the class header below: only when both exist is the page split and
      // the class extends the page's _PS class; otherwise it extends Base_PS.
      File srcf = new File(PageCompiler.pagesSourcePath);
      File clsf = new File(PageCompiler.classesPath);

      // A source path without a classes path only adds a message with the path as argument;
      // compilation continues and the page is treated as linear.
      if(srcf.exists() && !clsf.exists())
      {
         Err.pageStateFileMessage();
         Err.addArgument(PageCompiler.pagesSourcePath);
      }

      // The collision check below runs only when both this result and fieldCache are non-null.
      PageCompiler.pageFields = PageCompiler.loadFields(PageCompiler.getCurrentClassName() + "_PS");

      if((PageCompiler.pageFields != null) && (PageCompiler.fieldCache != null))
      {
         // Report pagestate fields that collide with application state fields
         Iterator it = PageCompiler.pageFields.values().iterator();
         while(it.hasNext())
         {
            NameValue nv = ((NameValue) it.next());

            // Each page field whose name is also in fieldCache adds three arguments: its value and
            // name joined by a space, the _PS class name, and the matching cache entry in the same
            // form.
            if(PageCompiler.fieldCache.containsKey(nv.name))
            {
               NameValue nv2 = PageCompiler.fieldCache.find(nv.name);
               Err.shadowsApplicationStateMessage();
               Err.addArgument(nv.value + ' ' + nv.name);
               Err.addArgument(PageCompiler.getCurrentClassName() + "_PS");
               Err.addArgument(nv2.value + ' ' + nv2.name);
               continue;
            }
         }// while
      }// if

      PageCompiler.debug("Building DOM");
      WidgetCall.resetCalls();
      SharedNameChecker.checkNames(tree);

      PageCompiler.debug("Generating Java code");
      WidgetCall.resetCalls();

      // Here 'linear page' means a page un-split
      boolean linearPage = !srcf.exists() || !clsf.exists();

      assert PageCompiler.currentPackage != null;
      // The output begins with the package line and a fixed set of servlet and runtime imports
      // used by the generated members, followed by the page's own import lines.
      PageCompiler.printLine("package " + PageCompiler.currentPackage + ';');
      PageCompiler.newLine();
      PageCompiler.printLine("import java.io.PrintStream;");
      PageCompiler.printLine("import java.io.IOException;");
      PageCompiler.printLine("import java.util.Map;");
      PageCompiler.printLine("import javax.servlet.ServletOutputStream;");
      PageCompiler.printLine("import javax.servlet.http.HttpServletRequest;");
      PageCompiler.printLine("import javax.servlet.http.HttpServletResponse;");
      PageCompiler.printLine("import javax.servlet.http.HttpSession;");
      PageCompiler.printLine("import com.DalvoVo.rt;");
      PageCompiler.printLine("import com.DalvoVo.Usr;");
      PageCompiler.printLine("import com.DalvoVo.HJHttpServletRequest;");
      PageCompiler.printLine("import com.DalvoVo.Base_PS;");
      PageCompiler.printLine("import com.DalvoVo.HJ_Dyn;");
      PageCompiler.printLine("import com.DalvoVo.Base_Event;");
      PageCompiler.printLine("import com.DalvoVo.Base_WS;");
      PageCompiler.printLine("import com.DalvoVo.Base_AS;");

      emitImports();

      String className = PageCompiler.getCurrentSimpleName();

      // For a current class name a.Home and simple name Home, a split page prints "public class
      // Home_P extends a.Home_PS".
      PageCompiler.print("public class " + className + "_P");

      // A split page extends its pagestate class
      if(!linearPage)
         PageCompiler.print(" extends " + PageCompiler.getCurrentClassName() + "_PS");
      else
         PageCompiler.print(" extends Base_PS");

      // The implements clause is placed after the extends clause and before the opening brace.
      emitInterfaces();

      PageCompiler.printLine(" {");

      // The compile time, compileCount, compiler version and both page names are written into the
      // generated class as string constants.
      Date compileTime = new Date();
      PageCompiler.printLine("final  protected String $getPageId(){return \"" + compileCount + "_\";}");
      PageCompiler.printLine("final  static String hj_compilation_time = \"" + compileTime + "\";");
      PageCompiler.printLine("final  static String hj_compiler_version = \"" + CompilerVersion.version + "\";");
      PageCompiler.printLine("final  static String hj_page_name = \"" + PageCompiler.getCurrentClassName() + "\";");
      PageCompiler.printLine("@Override protected String $getPageName(){ return hj_page_name; }");
      PageCompiler.printLine("final  static String hj_short_page_name = \"" + PageCompiler.getCurrentSimpleName() + "\";");
      PageCompiler.printLine("final HJ_Dyn $dyn = new HJ_Dyn();");
      // Each of these overrides is printed only when its ComponentWidget array is non-null and
      // non-empty.
      emitIntArrayMethod("$I", ComponentWidget.ids);
      emitIntArrayMethod("$SI", ComponentWidget.parentIds);
      emitIntArrayMethod("$SL", ComponentWidget.parentCounts);
      emitIntArrayMethod("$SR", ComponentWidget.xs);
      emitIntArrayMethod("$DR", ComponentWidget.ys);
      emitIntArrayMethod("$SH", ComponentWidget.groups);
      // The five fields ending in 2 are printed for every page, whatever the arrays above held.
      emitIntArrayField("$SI2");
      emitIntArrayField("$SL2");
      emitIntArrayField("$SR2");
      emitIntArrayField("$DR2");
      emitIntArrayField("$SH2");

      // dom_loaded is static in the generated class, so once $setLoaded runs it reads true for
      // every instance of that class.
      PageCompiler.printLine("static boolean dom_loaded = false;");
      PageCompiler.printLine("@Override protected boolean $isLoaded(){return dom_loaded;}");
      PageCompiler.printLine("@Override protected void $setLoaded(){dom_loaded = true;}");

      RankStack.dumpMarks();
      PageCompiler.printLine("// --------------------------------------");

      try
      {
         // $a and the $as local are printed only when fieldCache is non-null; $as casts $getAS()
         // to AS in the root package, e.g. root package app gives app.AS.
         if(PageCompiler.fieldCache != null)
            PageCompiler.printLine("public boolean $a(){return true;}");

         PageCompiler.printLine("final protected void $render(PrintStream $){");
         PageCompiler.printLine("try {");
         String appStateClass = PageCompiler.rootPackage + ".AS";

         if(PageCompiler.fieldCache != null)
            PageCompiler.printLine("    " + appStateClass + " $as=(" + appStateClass + ")$getAS();");

         // CodeEmitter prints the page body inside the open try, so any Throwable from the
         // generated render code goes to rt.$drawError with this page's class name.
         CodeEmitter.generate(tree);

         // Write the completion of the try block
         PageCompiler.newLine();
         PageCompiler.printLine("}catch(Throwable ex){");
         PageCompiler.printLine("    rt.$drawError(ex,\"" + PageCompiler.getCurrentClassName() + "\",$,true);");
         PageCompiler.printLine("}// try");
         PageCompiler.printLine("}// $render");
         PageCompiler.printLine("// --------------------------------------");
         // Generate each deferred block
         emitBlocks();
         // Generate end of the top-level class
         PageCompiler.printLine("}//class " + PageCompiler.getCurrentClassName() + "_P");

         TreeDumper.dump("tree3");
      }
      catch(ParseError ex)
      {
         // A ParseError during generation closes and deletes the partial output before rethrowing,
         // and compiledPageCount is then not incremented.
         PageCompiler.closeAndDelete();
         throw ex;
      }
      PageCompiler.compiledPageCount++;
   }

   private static void emitBlocks()
   {
      // Generate each deferred block
      int blockInstance = 0;

      // pendingNames and deferredNodes are read in lockstep, so the n-th name is paired with the
      // n-th token; blockInstance numbers the blocks 0, 1, 2 in that order.
      Iterator it = PageCompiler.pendingNames.iterator();
      Iterator it2 = PageCompiler.deferredNodes.iterator();
      while(it.hasNext())
      {
         String className = (String) it.next();
         Token ucName = (Token) it2.next();
         IncludeProcessor.emitInclude(className, ucName, blockInstance++);
         PageCompiler.printLine("// --------------------------------------");
      }
   }

   // Emit the implements clause listing the referenced names.
   private static void emitInterfaces()
   {
      // With no referenced names the implements clause is left out entirely.
      if(PageCompiler.referencedNames.size() == 0) return;

      PageCompiler.newLine();
      PageCompiler.print(" implements ");
      Iterator it = PageCompiler.referencedNames.iterator();
      while(it.hasNext())
      {
         String className = (String) it.next();
         PageCompiler.print(className);
         // The separator goes only between names, so A and B print as " implements A, B".
         if(it.hasNext()) PageCompiler.print(", ");
      }
      PageCompiler.newLine();
   }

   // Emit each generated import line.
   private static void emitImports()
   {
      // Import lines are printed in the order importLines yields them, after the fixed imports.
      for(Object imp: PageCompiler.importLines)
      {
         String imp2 = (String) imp;
         PageCompiler.printLine(imp2);
      }
   }

   // Emit an override of the given method returning the given ints as an array.
   // Do nothing if the given ints are either null or of zero length.
   private static void emitIntArrayMethod(String name, int[] values)
   {
      if((values == null) || (values.length == 0)) return;

      PageCompiler.print("@Override protected int []" + name + "(){return new int [] {");
      for(int i = 0; i < values.length; i++)
      {
         PageCompiler.printInt(values[i]);
         PageCompiler.printChar(',');
      }
      PageCompiler.printLine("};}");
   }

   // Generate a private static int[] field with the given name, plus its set and get
   // overrides; the getter returns -888 while the field is unset.
   private static void emitIntArrayField(String name)
   {
      PageCompiler.printLine("private static int[] " + name + ';');
      // For $SI2 the methods are named $set_$SI2 and $get_$SI2; the setter stores the argument in
      // the static field as given.
      String methodName = "$set_" + name;
      PageCompiler.print("@Override protected void " + methodName + "(int[] arg){");
      PageCompiler.printLine(name + "=arg;}");

      methodName = "$get_" + name;
      PageCompiler.printLine("@Override protected int " + methodName + "(int index){");
      PageCompiler.printLine("if(" + name + " == null)return -888; return " + name + "[index];}");
   }
}
