/*
 * Compiles every page file under the pages directory into a generated Java source file, driven by
 * static state in PageCompiler, OptionParser, ReservedWords, Widget and Err. main reads options
 * into PageCompiler flags, registers a fixed table of names with numeric codes, loads field data
 * for the AS class when a root package is known, and runs the widget phases when a widgets
 * directory exists. compileDirectory then walks the pages tree depth first, handling a directory's
 * files before its subdirectories and resetting PageCompiler before each page. The process exit
 * status is the number of pages counted minus the number PageCompiler reports as compiled.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Compiles DalvoVo pages. Usage:
 * <pre>
 * java com.DalvoVo.Main
 * </pre>
 * For now classpath is not part of command line
 * 
 */
public final class Main
{
    /**
     * The steps run strictly in sequence and share static fields, so each later phase sees
     * whatever the earlier ones left in PageCompiler, ReservedWords and Widget. Nothing in main
     * catches exceptions, so one escaping any step ends the run before the closing banner is
     * printed and before System.exit is reached.
     */
    public static void main(String[] args)
    {
        // Starts at 0 and is assigned only once, after every directory has been processed.
        int comp_errors_cnt = 0;
        // Runs before the options are parsed, so the strictMode and debugEnabled settings that
        // main makes below are not yet in place during this call.
        PageCompiler.scanServlets();
        // parse options        
        OptionParser.configure(args,false,false);
        // Every option is registered after configure has received the arguments and before
        // parseArgs runs. Only "tab" is registered with true as its third argument, and it is the
        // only option whose value main reads.
        OptionParser.addOption("verbose","Prints Detailed log",false,false);
        OptionParser.addOption("out","Use System.out instead of java file",false,false);
        OptionParser.addOption("ex","Prints parse exceptions",false,false);
        OptionParser.addOption("tab","Tab size",true,false);
        OptionParser.addOption("flow","Traces tokens of Java flows",false,false);
        OptionParser.addOption("rest","Traces tokens of Java expressions",false,false);
        OptionParser.addOption("tree1","Dumps the tree after parsing",false,false);
        OptionParser.addOption("tree2","Dumps the tree after resolving widget calls",false,false);
        OptionParser.addOption("tree3","Dumps the tree after generating code",false,false);
        // After parseArgs, main itself reads "ex", "verbose" and "tab", and compileDirectory reads
        // "out" once for each page it compiles.
        OptionParser.parseArgs();
        // "ex" sets PageCompiler.strictMode and "verbose" sets debugEnabled; main only ever sets
        // these flags to true and never clears them.
        if (OptionParser.isOptionSet("ex"))
            PageCompiler.strictMode = true;
        // debugEnabled is set before the two PageCompiler.debug calls below, so those calls
        // already run with it in place.
        if (OptionParser.isOptionSet("verbose"))
            PageCompiler.debugEnabled = true;
        if (OptionParser.isOptionSet("tab"))
        {
            // optionValue is read right after isOptionSet("tab"). A value that is not a decimal
            // int, such as "four", makes Integer.parseInt throw NumberFormatException, which
            // leaves main before any page is compiled.
            int new_tab = Integer.parseInt(OptionParser.optionValue);
        }
        PageCompiler.debug("HybridJava Compiler version " + 
                               CompilerVersion.version);
        // When currentDir holds a relative path, getAbsolutePath resolves it against the working
        // directory of the process.
        PageCompiler.debug("Directory=" + 
                               PageCompiler.currentDir.getAbsolutePath());
        // >>>>> initialize and register keywords
        ReservedWords.init();
        // These registrations come after ReservedWords.init. Codes run upward from EOF at 0 to
        // NEW_LINE2 at 59 and resume with BLANK at 63, so no name here takes 60, 61 or 62.
        ReservedWords.register("EOF",         0);
        ReservedWords.register("NBSP",        1);
        ReservedWords.register("D_NBSP",        2);
        ReservedWords.register("DIEZ",         3);
        ReservedWords.register("ABSTRACT",         4);
        ReservedWords.register("ASSERT",         5);
        ReservedWords.register("CLASS",        6);
        ReservedWords.register("ENUM",         7);
        ReservedWords.register("INSTANCEOF",         8);
        ReservedWords.register("INTERFACE",         9);
        ReservedWords.register("NATIVE",         10);
        ReservedWords.register("NEW",         11);
        ReservedWords.register("PACKAGE",         12);
        ReservedWords.register("PRIVATE",         13);
        ReservedWords.register("PROTECTED",         14);
        ReservedWords.register("PUBLIC",         15);
        ReservedWords.register("STATIC",         16);
        ReservedWords.register("STRICTFP",         17);
        ReservedWords.register("SYNCHRONIZED",         18);
        ReservedWords.register("THIS",         19);
        ReservedWords.register("THROWS",         20);
        ReservedWords.register("TRANSIENT",         21);
        ReservedWords.register("VOID",         22);
        ReservedWords.register("VOLATILE",         23);
        ReservedWords.register("SWITCH",         24);
        ReservedWords.register("EXTENDS",         25);
        ReservedWords.register("SUPER",         26);
        ReservedWords.register("CASE",         27);
        ReservedWords.register("DEFAULT_",         28);
        ReservedWords.register("WHILE",         29);
        ReservedWords.register("DO",         30);
        ReservedWords.register("FOR",         31);
        ReservedWords.register("IF",         32);
        ReservedWords.register("ELSE",         33);
        ReservedWords.register("RETURN",         34);
        ReservedWords.register("BREAK",         35);
        ReservedWords.register("CONTINUE",         36);
        ReservedWords.register("TRY",         37);
        ReservedWords.register("CATCH",         38);
        ReservedWords.register("FINALLY",         39);
        // The tag names come in two parallel runs in the same order: suffix 1 from AREA1 at 89 to
        // BLOCKQUOTE1 at 178, and suffix 2 from AREA2 at 179 to BLOCKQUOTE2 at 268. Each suffix-2
        // code is therefore its suffix-1 code plus 90, for example DIV1 at 115 and DIV2 at 205.
        ReservedWords.register("IMPORT",         40);
        ReservedWords.register("IMPLEMENTS",         41);
        ReservedWords.register("THROW",         42);
        ReservedWords.register("NODE",         43);
        ReservedWords.register("NODE_SQR",         44);
        ReservedWords.register("QUOTED",         45);
        ReservedWords.register("QUESTION",         46);
        ReservedWords.register("BOOLEAN",         47);
        ReservedWords.register("CHAR",         48);
        ReservedWords.register("BYTE",         49);
        ReservedWords.register("SHORT",         50);
        ReservedWords.register("DOT_ID_NODE",         51);
        ReservedWords.register("INT",         52);
        ReservedWords.register("LONG",         53);
        ReservedWords.register("FLOAT",         54);
        ReservedWords.register("DOUBLE",         55);
        ReservedWords.register("FINAL",         56);
        ReservedWords.register("DOT",         57);
        ReservedWords.register("NEW_LINE",         58);
        ReservedWords.register("NEW_LINE2",         59);
        ReservedWords.register("BLANK",         63);
        ReservedWords.register("D_LESS",         64);
        ReservedWords.register("D_SLASH_SLASH",         65);
        ReservedWords.register("D_SLASH_STAR",         66);
        ReservedWords.register("AMP_N",         67);
        ReservedWords.register("SLOT2",         68);
        ReservedWords.register("WS",         69);
        ReservedWords.register("WIDGET1",         70);
        ReservedWords.register("WIDGET2",         71);
        ReservedWords.register("ATTR_DEF",         72);
        ReservedWords.register("SLOT1",         73);
        ReservedWords.register("INCLUDE",         74);
        ReservedWords.register("USING",         75);
        // "Hybrid" is registered in this exact case, while WidgetCall.addAttribute compares the same
        // word ignoring case.
        ReservedWords.register("Hybrid",         76);
        ReservedWords.register("INT_LIT",         77);
        ReservedWords.register("DEC_LIT",         78);
        ReservedWords.register("HEX_LIT",         79);
        ReservedWords.register("OCT_LIT",         80);
        ReservedWords.register("FLOAT_LIT",         81);
        ReservedWords.register("EXPONENT",         82);
        ReservedWords.register("CHAR_LIT",         83);
        ReservedWords.register("STR_LIT",         84);
        ReservedWords.register("TRUE",         85);
        ReservedWords.register("FALSE",         86);
        ReservedWords.register("NULL",         87);
        ReservedWords.register("EQ",         88);
        ReservedWords.register("AREA1",         89);
        ReservedWords.register("BASE1",         90);
        ReservedWords.register("BASEFONT1",         91);
        ReservedWords.register("BR1",         92);
        ReservedWords.register("COL1",         93);
        ReservedWords.register("FRAME1",         94);
        ReservedWords.register("HR1",         95);
        ReservedWords.register("IMG1",         96);
        ReservedWords.register("INPUT1",         97);
        ReservedWords.register("ISINDEX1",         98);
        ReservedWords.register("LINK1",         99);
        ReservedWords.register("META1",         100);
        ReservedWords.register("PARAM1",         101);
        ReservedWords.register("A1",         102);
        ReservedWords.register("ADDRESS1",         103);
        ReservedWords.register("APPLET1",         104);
        ReservedWords.register("B1",         105);
        ReservedWords.register("BIG1",         106);
        ReservedWords.register("BODY1",         107);
        ReservedWords.register("CAPTION1",         108);
        ReservedWords.register("CENTER1",         109);
        ReservedWords.register("CITE1",         110);
        ReservedWords.register("CODE1",         111);
        ReservedWords.register("DD1",         112);
        ReservedWords.register("DFN1",         113);
        ReservedWords.register("DIR1",         114);
        ReservedWords.register("DIV1",         115);
        ReservedWords.register("DL1",         116);
        ReservedWords.register("DT1",         117);
        ReservedWords.register("EM1",         118);
        ReservedWords.register("FONT1",         119);
        ReservedWords.register("FORM1",         120);
        ReservedWords.register("H11",         121);
        ReservedWords.register("H21",         122);
        ReservedWords.register("H31",         123);
        ReservedWords.register("H41",         124);
        ReservedWords.register("H51",         125);
        ReservedWords.register("H61",         126);
        ReservedWords.register("HEAD1",         127);
        ReservedWords.register("HTML1",         128);
        ReservedWords.register("I1",         129);
        ReservedWords.register("KBD1",         130);
        // This second run repeats the tag list of the first in the same order, and that order is
        // what keeps the offset of 90 between matching names.
        ReservedWords.register("LI1",         131);
        ReservedWords.register("MAP1",         132);
        ReservedWords.register("MENU1",         133);
        ReservedWords.register("OL1",         134);
        ReservedWords.register("OPTION1",         135);
        ReservedWords.register("P1",         136);
        ReservedWords.register("PRE1",         137);
        ReservedWords.register("SAMP1",         138);
        ReservedWords.register("SELECT1",         139);
        ReservedWords.register("SMALL1",         140);
        ReservedWords.register("SPAN1",         141);
        ReservedWords.register("STRIKE1",         142);
        ReservedWords.register("STRONG1",         143);
        ReservedWords.register("STYLE1",         144);
        ReservedWords.register("SUB1",         145);
        ReservedWords.register("SUP1",         146);
        ReservedWords.register("TABLE1",         147);
        ReservedWords.register("ABBR1",         148);
        ReservedWords.register("ACRONYM1",         149);
        ReservedWords.register("BDO1",         150);
        ReservedWords.register("BUTTON1",         151);
        ReservedWords.register("COLGROUP1",         152);
        ReservedWords.register("DEL1",         153);
        ReservedWords.register("FIELDSET1",         154);
        ReservedWords.register("FRAMESET1",         155);
        ReservedWords.register("IFRAME1",         156);
        ReservedWords.register("INS1",         157);
        ReservedWords.register("LABEL1",         158);
        ReservedWords.register("LEGEND1",         159);
        ReservedWords.register("NOFRAMES1",         160);
        ReservedWords.register("NOSCRIPT1",         161);
        ReservedWords.register("OBJECT1",         162);
        ReservedWords.register("OPTGROUP1",         163);
        ReservedWords.register("Q1",         164);
        ReservedWords.register("S1",         165);
        ReservedWords.register("TBODY1",         166);
        ReservedWords.register("TFOOT1",         167);
        ReservedWords.register("THEAD1",         168);
        ReservedWords.register("TD1",         169);
        ReservedWords.register("TEXTAREA1",         170);
        ReservedWords.register("TH1",         171);
        ReservedWords.register("TITLE1",         172);
        ReservedWords.register("TR1",         173);
        ReservedWords.register("TT1",         174);
        ReservedWords.register("U1",         175);
        ReservedWords.register("UL1",         176);
        ReservedWords.register("VAR1",         177);
        ReservedWords.register("BLOCKQUOTE1",         178);
        ReservedWords.register("AREA2",         179);
        ReservedWords.register("BASE2",         180);
        ReservedWords.register("BASEFONT2",         181);
        ReservedWords.register("BR2",         182);
        ReservedWords.register("COL2",         183);
        ReservedWords.register("FRAME2",         184);
        ReservedWords.register("HR2",         185);
        ReservedWords.register("IMG2",         186);
        ReservedWords.register("INPUT2",         187);
        ReservedWords.register("ISINDEX2",         188);
        ReservedWords.register("LINK2",         189);
        ReservedWords.register("META2",         190);
        ReservedWords.register("PARAM2",         191);
        ReservedWords.register("A2",         192);
        ReservedWords.register("ADDRESS2",         193);
        ReservedWords.register("APPLET2",         194);
        ReservedWords.register("B2",         195);
        ReservedWords.register("BIG2",         196);
        ReservedWords.register("BODY2",         197);
        ReservedWords.register("CAPTION2",         198);
        ReservedWords.register("CENTER2",         199);
        ReservedWords.register("CITE2",         200);
        ReservedWords.register("CODE2",         201);
        ReservedWords.register("DD2",         202);
        ReservedWords.register("DFN2",         203);
        ReservedWords.register("DIR2",         204);
        ReservedWords.register("DIV2",         205);
        ReservedWords.register("DL2",         206);
        ReservedWords.register("DT2",         207);
        ReservedWords.register("EM2",         208);
        ReservedWords.register("FONT2",         209);
        ReservedWords.register("FORM2",         210);
        ReservedWords.register("H12",         211);
        ReservedWords.register("H22",         212);
        ReservedWords.register("H32",         213);
        ReservedWords.register("H42",         214);
        ReservedWords.register("H52",         215);
        ReservedWords.register("H62",         216);
        ReservedWords.register("HEAD2",         217);
        ReservedWords.register("HTML2",         218);
        ReservedWords.register("I2",         219);
        ReservedWords.register("KBD2",         220);
        // After the two tag runs the codes continue without gaps from ID at 269 up to S_LT at 325.
        ReservedWords.register("LI2",         221);
        ReservedWords.register("MAP2",         222);
        ReservedWords.register("MENU2",         223);
        ReservedWords.register("OL2",         224);
        ReservedWords.register("OPTION2",         225);
        ReservedWords.register("P2",         226);
        ReservedWords.register("PRE2",         227);
        ReservedWords.register("SAMP2",         228);
        ReservedWords.register("SELECT2",         229);
        ReservedWords.register("SMALL2",         230);
        ReservedWords.register("SPAN2",         231);
        ReservedWords.register("STRIKE2",         232);
        ReservedWords.register("STRONG2",         233);
        ReservedWords.register("STYLE2",         234);
        ReservedWords.register("SUB2",         235);
        ReservedWords.register("SUP2",         236);
        ReservedWords.register("TABLE2",         237);
        ReservedWords.register("ABBR2",         238);
        ReservedWords.register("ACRONYM2",         239);
        ReservedWords.register("BDO2",         240);
        ReservedWords.register("BUTTON2",         241);
        ReservedWords.register("COLGROUP2",         242);
        ReservedWords.register("DEL2",         243);
        ReservedWords.register("FIELDSET2",         244);
        ReservedWords.register("FRAMESET2",         245);
        ReservedWords.register("IFRAME2",         246);
        ReservedWords.register("INS2",         247);
        ReservedWords.register("LABEL2",         248);
        ReservedWords.register("LEGEND2",         249);
        ReservedWords.register("NOFRAMES2",         250);
        ReservedWords.register("NOSCRIPT2",         251);
        ReservedWords.register("OBJECT2",         252);
        ReservedWords.register("OPTGROUP2",         253);
        ReservedWords.register("Q2",         254);
        ReservedWords.register("S2",         255);
        ReservedWords.register("TBODY2",         256);
        ReservedWords.register("TFOOT2",         257);
        ReservedWords.register("THEAD2",         258);
        ReservedWords.register("TD2",         259);
        ReservedWords.register("TEXTAREA2",         260);
        ReservedWords.register("TH2",         261);
        ReservedWords.register("TITLE2",         262);
        ReservedWords.register("TR2",         263);
        ReservedWords.register("TT2",         264);
        ReservedWords.register("U2",         265);
        ReservedWords.register("UL2",         266);
        ReservedWords.register("VAR2",         267);
        ReservedWords.register("BLOCKQUOTE2",         268);
        ReservedWords.register("ID",         269);
        ReservedWords.register("ID_W",         270);
        ReservedWords.register("LETTER",         271);
        ReservedWords.register("PEREM",         272);
        ReservedWords.register("D_PEREM",         273);
        ReservedWords.register("ID_H",         274);
        ReservedWords.register("SLASH_STAR",         275);
        ReservedWords.register("STAR_SLASH",         276);
        ReservedWords.register("STAR",         277);
        ReservedWords.register("SLST_PCDATA",         278);
        ReservedWords.register("SLASH_SLASH",         279);
        ReservedWords.register("SLSL_PCDATA",         280);
        ReservedWords.register("SCRIPT_PCDATA",         281);
        ReservedWords.register("SCRIPT2",         282);
        ReservedWords.register("LESS",         283);
        ReservedWords.register("SCRIPT1",         284);
        ReservedWords.register("COMMENT_PCDATA",         285);
        ReservedWords.register("HYPEN",         286);
        ReservedWords.register("COMMENT2",         287);
        ReservedWords.register("COMMENT1",         288);
        ReservedWords.register("QUOTE",         289);
        ReservedWords.register("ESC_QUOTE",         290);
        ReservedWords.register("AMP",         291);
        ReservedWords.register("GT",         292);
        ReservedWords.register("BSBS",         293);
        ReservedWords.register("SINGLE_QUOTE",         294);
        ReservedWords.register("ESC_SINGLE_QUOTE",         295);
        ReservedWords.register("PCDATA",         296);
        ReservedWords.register("SLASH",         297);
        ReservedWords.register("BSLASH",         298);
        ReservedWords.register("FIG_OPEN",         299);
        ReservedWords.register("FIG_CLOSE",         300);
        ReservedWords.register("SQR_OPEN",         301);
        ReservedWords.register("SQR_CLOSE",         302);
        ReservedWords.register("LT",         303);
        ReservedWords.register("RND_OPEN",         304);
        ReservedWords.register("RND_CLOSE",         305);
        ReservedWords.register("SEMI",         306);
        ReservedWords.register("COL",         307);
        ReservedWords.register("COMMA",         308);
        ReservedWords.register("DOLLAR",         309);
        ReservedWords.register("TAGC",         310);
        ReservedWords.register("TAGC_SINGLE",         311);
        ReservedWords.register("S_TAGC",         312);
        ReservedWords.register("S_TAGC_SNGL",         313);
        ReservedWords.register("XML_OPEN",         314);
        ReservedWords.register("XML_CLOSE",         315);
        ReservedWords.register("HTML_OPEN",         316);
        ReservedWords.register("HTML_CLOSE",         317);
        ReservedWords.register("QS_D",         318);
        ReservedWords.register("QS_S",         319);
        ReservedWords.register("H_QS_D_OPEN",         320);
        ReservedWords.register("H_QS_S_OPEN",         321);
        ReservedWords.register("H_QS_S_CLOSE",         322);
        ReservedWords.register("H_QS_D_CLOSE",         323);
        ReservedWords.register("S_GARBAGE",         324);
        ReservedWords.register("S_LT",         325);
        // S_SLOT jumps to 331, so no name here takes 326 to 330; the last code of this run is
        // D_UNICODE at 333.
        ReservedWords.register("S_SLOT",         331);
        ReservedWords.register("UNICODE",         332);
        ReservedWords.register("D_UNICODE",         333);
        // From DEFAULT on, a separate numbering restarts at 0 and ends with S_DEFAULT at 10, so
        // each code from 0 to 10 is given to two names, for example 0 to both EOF and DEFAULT and
        // 4 to both ABSTRACT and SCRIPT.
        ReservedWords.register("DEFAULT",         0);
        ReservedWords.register("TAG_H",         1);
        ReservedWords.register("H_QS_D",         2);
        ReservedWords.register("H_QS_S",         3);
        ReservedWords.register("SCRIPT",         4);
        ReservedWords.register("TAG_W",         5);
        ReservedWords.register("IN_SLST",         6);
        ReservedWords.register("COMMENT",         7);
        ReservedWords.register("IN_SLSL",         8);
        ReservedWords.register("SCAN",         9);
        ReservedWords.register("S_DEFAULT",         10);
        // <<<<< end of register section
        if (PageCompiler.rootPackage == null)
            PageCompiler.findAsFile(PageCompiler.pojosDir);
        // This is a fresh test rather than an else branch, so the block also runs when rootPackage
        // was null before the findAsFile call above and is set afterwards. With no root package at
        // all, every AS step is skipped.
        if (PageCompiler.rootPackage != null)
        {
            // fieldCache is filled from the class named by the root package plus ".AS"; for a root
            // package "app.web" that name is "app.web.AS".
            PageCompiler.fieldCache = PageCompiler.loadFields(PageCompiler.rootPackage + ".AS");
            // make sure the AS.class file exists too.
            String file = PageCompiler.rootPackage.replace('.', File.separatorChar);
            // Both paths are relative to the working directory and mirror the package: for
            // "app.web" with '/' as the separator, the source is pojos/app/web/AS.java and the
            // class is classes/app/web/AS.class.
            String appSourcePathName = "pojos" + File.separatorChar + file + File.separatorChar + "AS.java";
            File appSourceFile = new File(appSourcePathName);
            File appClassFile = new File("classes" + File.separatorChar + file + File.separatorChar + "AS.class");
            // A message is raised only when the source exists and the class does not; a missing
            // source, or both files present, reports nothing. The message, argument and reportAll
            // calls follow the same order used for the default-package message in
            // compileDirectory.
            if (appSourceFile.exists() &&  !appClassFile.exists())
            {
                Err.applicationStateFileMessage();
                Err.addArgument(appSourcePathName);
                Err.reportAll();
            }
        }
        // Without a widgets directory every widget phase is skipped and the pages are compiled at
        // once. When it exists, the phases run once each in this fixed order, with printSeparator
        // after each one up to parseJavaParts; findWsSources follows resolveVariables with no
        // separator.
        if (PageCompiler.widgetsDir.exists())
        {
            Widget.scanWidgetFiles(PageCompiler.widgetsDir);
            PageCompiler.printSeparator();
            Widget.compileWidgets();
            PageCompiler.printSeparator();
            Widget.handleSlotDefs();
            PageCompiler.printSeparator();
            Widget.resolveWidgetCalls();
            PageCompiler.printSeparator();
            Widget.parseJavaParts();
            PageCompiler.printSeparator();
            Widget.resolveVariables();
            Widget.findWsSources();
        }
        // scanPages runs after the widget phases and before compileDirectory starts from pagesDir
        // itself, which is the one call that compileDirectory treats as the default package.
        PageCompiler.scanPages();
        compileDirectory(PageCompiler.pagesDir);

        // pageCount goes up by one for each page file met in compileDirectory. For example, 5
        // pages with compiledPageCount 3 give 2.
        comp_errors_cnt = PageCompiler.pageCount - PageCompiler.compiledPageCount;
        // The banner and count are printed only when the count is above 0.
        if (comp_errors_cnt > 0)
        {
            System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            System.err.println("Number of bad pages: " + comp_errors_cnt);
        }
        // This closing line is printed on every run that reaches it, with or without the bad-page
        // banner above.
        System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        // The count is used directly as the process exit status, so 0 results only when pageCount
        // equals compiledPageCount, and a negative difference is passed through unchanged.
        System.exit(comp_errors_cnt);
    }
    
	/** @param parentDir the directory which has the page files and 
	 *         probably subdirectories.
     */
	private static void compileDirectory(File parentDir) 
	{
		// Handles one directory: each listed page is compiled against per-page state in
		// PageCompiler, and only then are the subdirectories visited by recursion, so the pages of
		// a directory are finished before any nested ones. A directory that does not exist is left
		// before anything is counted.
		if (!parentDir.exists()) return;
		// Files returned by the filter built with 3 are the pages handled in this loop; the second
		// listing at the end, with 0, supplies the subdirectories.
		File[] files = parentDir.listFiles(new PageFileFilter(3));
		for (int i=0; i<files.length; i++) {
			// Each page begins with PageCompiler.reset and an increment of pageCount. The
			// increment happens for every listed file, including those rejected below for having
			// no package, so they count on the pageCount side of the difference main computes.
			PageCompiler.reset();
    		PageCompiler.pageCount++; 
    		// The package is derived from the directory, not the file, so all pages in one
    		// directory share it. It is set before setPageFile and before getGenSourcePath is
    		// asked for the output path.
    		PageCompiler.currentPackage = 
    			PageCompiler.relativeClassName(
    				PageCompiler.pagesDir, parentDir
    				);
			// setPageFile runs even for a page that will only be reported. The default-package
			// test after it compares by reference: it holds for the top-level call, which receives
			// pagesDir itself, while recursive calls receive new File objects from listFiles.
			PageCompiler.setPageFile(files[i]);
			// A page directly in pagesDir has no package and is only reported, never compiled. It
			// has still been counted in pageCount.
			if (parentDir == PageCompiler.pagesDir)
            {
                Err.defaultPackagePageMessage();
                Err.addArgument(PageCompiler.getCurrentFilePath());
                Err.reportAll();
			} 
            else
            {
                // From here the page gets its own output: the directory of the generated path is
                // created first, then the stream is opened, and only then does compile run.
                File pageFile = files[i];
                try
                {
                    // getGenSourcePath is read once currentPackage and the page file are set for
                    // this page. mkdirs creates any missing parent directories and returns false
                    // without an exception when they already exist.
                    String path = PageCompiler.getGenSourcePath();
                    File outputFile = new File(path);
                    File outputDir = new File(outputFile.getParent());
                    outputDir.mkdirs();
                    PrintStream out = null;
                    // With "out" set, the generated code goes to System.out and setOutput is given
                    // null as the file. Otherwise a FileOutputStream creates or truncates the
                    // generated file, and setOutput receives both the wrapping PrintStream and
                    // that file.
                    if (OptionParser.isOptionSet("out"))
                    {
                        PageCompiler.setOutput(System.out, null);
                    }
                    else
                    {
                        // A path that cannot be opened for writing throws FileNotFoundException
                        // here, before compile runs, and is handled by the last catch.
                        FileOutputStream stream = new FileOutputStream(outputFile);
                        PageCompiler.setOutput(new PrintStream(stream), outputFile);
                    }
                    // A ParseError thrown here skips to the catch below, which closes the output
                    // and reports.
                    PageFileCompiler.compile(pageFile);
                    // On success the output is closed before the collected messages are reported,
                    // the same order the ParseError handler uses.
                    PageCompiler.closeOutput();
                    Err.reportAll();
                }
                catch (ParseError e)
                {
                    // A ParseError ends this page only; the loop goes on with the next file.
                    PageCompiler.closeOutput();
                    Err.reportAll();
                }
                catch (FileNotFoundException e)
                {
                    // Only the stack trace is printed for this page; the loop goes on with the
                    // next file.
                    e.printStackTrace(); 
                }
            }
		}
		// now do the sub directories
		files = parentDir.listFiles(new PageFileFilter(0));
		// Subdirectories are handled recursively after all files of this directory, each through
		// the same steps, so the walk visits the whole tree under pagesDir.
		for (int i=0; i<files.length; i++) {
			compileDirectory(files[i]);
		} 
	}
}
