/*
 * Drives one compiler run: main parses options, registers token names with TagRegistry, loads
 * application-state metadata, then scans the page and widget trees into maps keyed by dotted path.
 * Those maps are merged so that one source file wins per key. Widgets are processed next, and then
 * each page is compiled to a generated Java file. collectFiles and mergeSources share static
 * scratch state (pathBuffer, pendingKeys), and each call leaves it as it found it. compilePage
 * reads the merged pageFiles map and sets per-page GeneratorState before PageCompiler runs. When
 * pageCount exceeds goodPageCount, the difference becomes the exit status.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class Main {
    /**
     * Each map goes from a dotted key (subdirectory names plus the file name up to its first dot)
     * to a File. Each map is filled by exactly one collectFiles call in main.
     */
    private static Map plainPages = new HashMap(), plainWidgets = new HashMap(),
            unicodePages = new HashMap(), unicodeWidgets = new HashMap(),
            plainPageJsps = new HashMap(), plainWidgetJsps = new HashMap(),
            unicodePageJsps = new HashMap(), unicodeWidgetJsps = new HashMap();
    /**
     * Null until main assigns it from mergeSources; compilePage looks each page's File up here by
     * its dotted key.
     */
    private static Map pageFiles = null;
    /**
     * Package-visible, unlike pageFiles. It is filled by the same merge rules from the
     * widget-side directories.
     */
    static Map widgetFiles = null;
    /**
     * Dotted prefix of the directory currently being scanned, such as shop. inside a shop
     * subdirectory; collectFiles grows it before recursing and cuts it back afterwards.
     */
    private static StringBuilder pathBuffer = new StringBuilder();
    /**
     * Scratch set for mergeSources, which fills it with the union of keys and empties it before
     * returning.
     */
    private static Set pendingKeys = new HashSet();


    public static void main(String[] args) {
        GeneratorState.findServletPackage();

        // Arguments are handed over first, then each option is declared, and only after that does
        // parse run; hasOption is consulted only after parse.
        OptionParser.setArguments(args, GeneratorState.isTracing(),false);
        OptionParser.addOption("verbose", "Prints Detailed log", false, false);
        OptionParser.addOption("out", "Prints generated code to standard output", false, false);
        OptionParser.addOption("ex", "Prints parse exceptions", false, false);
        OptionParser.addOption("flow", "Traces tokens of Java flows", false, true);
        OptionParser.addOption("rest", "Traces tokens of Java expressions", false, true);
        OptionParser.parse();

        // The ex option turns GeneratorState.traceEnabled on; nothing later in main turns it off.
        if (OptionParser.hasOption("ex"))
            GeneratorState.traceEnabled = true;

        // Only verbose sets debugEnabled; without it main leaves debugEnabled unchanged.
        if (!OptionParser.hasOption("verbose"))
            GeneratorState.isTracing();
        else
            GeneratorState.debugEnabled = true;

        // These two lines run after the verbose flag is applied, so they see the final debug
        // setting.
        GeneratorState.debugPrint("HybridJava Compiler version " + Version.version);
        GeneratorState.debugPrint("Directory=" + GeneratorState.currentDir.getAbsolutePath());

        // init is called once, before the first store.
        TagRegistry.init();

        // Each store pairs a name with a fixed integer. The values climb from 0 through 354 with
        // some gaps, and the last group (DEFAULT through S_DEFAULT) starts again at 0, so EOF and
        // DEFAULT, for example, both get 0.
        TagRegistry.store("EOF", 0);
        TagRegistry.store("NBSP", 1);
        TagRegistry.store("D_NBSP", 2);
        TagRegistry.store("DIEZ", 3);

        TagRegistry.store("ABSTRACT", 4);
        TagRegistry.store("ASSERT", 5);
        TagRegistry.store("CLASS", 6);
        TagRegistry.store("ENUM", 7);
        TagRegistry.store("INSTANCEOF", 8);
        TagRegistry.store("INTERFACE", 9);
        TagRegistry.store("NATIVE", 10);
        TagRegistry.store("NEW", 11);
        TagRegistry.store("PACKAGE", 12);
        TagRegistry.store("PRIVATE", 13);
        TagRegistry.store("PROTECTED", 14);
        TagRegistry.store("PUBLIC", 15);
        TagRegistry.store("STATIC", 16);
        TagRegistry.store("STRICTFP", 17);
        TagRegistry.store("SYNCHRONIZED", 18);
        TagRegistry.store("THIS", 19);
        TagRegistry.store("THROWS", 20);
        TagRegistry.store("TRANSIENT", 21);
        TagRegistry.store("VOID", 22);
        TagRegistry.store("VOLATILE", 23);

        TagRegistry.store("SWITCH", 24);
        TagRegistry.store("EXTENDS", 25);
        TagRegistry.store("SUPER", 26);
        TagRegistry.store("CASE", 27);
        TagRegistry.store("DEFAULT_", 28);
        TagRegistry.store("WHILE", 29);
        TagRegistry.store("DO", 30);
        TagRegistry.store("FOR", 31);
        TagRegistry.store("IF", 32);
        TagRegistry.store("ELSE", 33);
        TagRegistry.store("RETURN", 34);
        TagRegistry.store("BREAK", 35);
        TagRegistry.store("CONTINUE", 36);
        TagRegistry.store("TRY", 37);
        TagRegistry.store("CATCH", 38);
        TagRegistry.store("FINALLY", 39);
        TagRegistry.store("IMPORT", 40);
        TagRegistry.store("IMPLEMENTS", 41);
        TagRegistry.store("THROW", 42);

        TagRegistry.store("NODE", 43);
        TagRegistry.store("NODE_EL", 44);
        TagRegistry.store("NODE_SQR", 45);
        TagRegistry.store("QUOTED", 46);
        TagRegistry.store("QUESTION", 47);
        TagRegistry.store("BOOLEAN", 48);
        TagRegistry.store("CHAR", 49);
        TagRegistry.store("BYTE", 50);
        TagRegistry.store("SHORT", 51);
        TagRegistry.store("DOT_ID_NODE", 52);
        TagRegistry.store("DD_FIG", 53);
        TagRegistry.store("INT", 54);
        TagRegistry.store("LONG", 55);
        TagRegistry.store("FLOAT", 56);
        TagRegistry.store("DOUBLE", 57);
        TagRegistry.store("FINAL", 58);
        TagRegistry.store("DOT", 59);
        TagRegistry.store("NEW_LINE", 60);
        TagRegistry.store("NEW_LINE2", 61);

        TagRegistry.store("BLANK", 65);
        TagRegistry.store("D_LESS", 66);
        TagRegistry.store("D_SLASH_SLASH", 67);
        TagRegistry.store("D_SLASH_STAR", 68);
        TagRegistry.store("AMP_N", 69);
        TagRegistry.store("SLOT2", 70);
        TagRegistry.store("WS", 71);
        TagRegistry.store("WIDGET1", 72);
        TagRegistry.store("WIDGET2", 73);
        TagRegistry.store("ATTR_DEF", 74);
        TagRegistry.store("SLOT1", 75);
        TagRegistry.store("INCLUDE", 76);
        TagRegistry.store("USING", 77);

        TagRegistry.store("Hybrid", 78);
        TagRegistry.store("INT_LIT", 79);
        TagRegistry.store("DEC_LIT", 80);
        TagRegistry.store("HEX_LIT", 81);
        TagRegistry.store("OCT_LIT", 82);
        TagRegistry.store("FLOAT_LIT", 83);
        TagRegistry.store("EXPONENT", 84);
        TagRegistry.store("CHAR_LIT", 85);
        TagRegistry.store("STR_LIT", 86);
        TagRegistry.store("TRUE", 87);
        TagRegistry.store("FALSE", 88);
        TagRegistry.store("NULL", 89);
        TagRegistry.store("EQ", 90);

        TagRegistry.store("AREA1", 91);
        TagRegistry.store("BASE1", 92);
        TagRegistry.store("BR1", 93);
        TagRegistry.store("COL1", 94);
        TagRegistry.store("COMMAND1", 95);
        TagRegistry.store("EMBED1", 96);
        TagRegistry.store("HR1", 97);
        TagRegistry.store("IMG1", 98);
        TagRegistry.store("INPUT1", 99);
        TagRegistry.store("KEYGEN1", 100);
        TagRegistry.store("LINK1", 101);
        TagRegistry.store("META1", 102);
        TagRegistry.store("PARAM1", 103);
        TagRegistry.store("WBR1", 104);
        TagRegistry.store("A1", 105);
        TagRegistry.store("ADDRESS1", 106);
        TagRegistry.store("ARTICLE1", 107);
        TagRegistry.store("ASIDE1", 108);
        TagRegistry.store("AUDIO1", 109);
        TagRegistry.store("B1", 110);
        TagRegistry.store("BODY1", 111);
        TagRegistry.store("CAPTION1", 112);
        TagRegistry.store("CENTER1", 113);
        TagRegistry.store("CITE1", 114);
        TagRegistry.store("CODE1", 115);
        TagRegistry.store("DD1", 116);
        TagRegistry.store("DFN1", 117);
        TagRegistry.store("DIV1", 118);
        TagRegistry.store("DL1", 119);
        TagRegistry.store("DT1", 120);
        TagRegistry.store("EM1", 121);
        TagRegistry.store("FORM1", 122);
        TagRegistry.store("H11", 123);
        TagRegistry.store("H21", 124);
        TagRegistry.store("H31", 125);
        TagRegistry.store("H41", 126);
        TagRegistry.store("H51", 127);
        TagRegistry.store("H61", 128);
        TagRegistry.store("HEAD1", 129);
        TagRegistry.store("HEADER1", 130);
        TagRegistry.store("HGROUP1", 131);
        TagRegistry.store("HTML1", 132);
        TagRegistry.store("I1", 133);
        TagRegistry.store("KBD1", 134);
        TagRegistry.store("LI1", 135);
        TagRegistry.store("MAP1", 136);
        TagRegistry.store("MARK1", 137);
        TagRegistry.store("MENU1", 138);
        TagRegistry.store("METER1", 139);
        TagRegistry.store("NAV1", 140);
        TagRegistry.store("OL1", 141);
        TagRegistry.store("OPTION1", 142);
        TagRegistry.store("OUTPUT1", 143);
        TagRegistry.store("P1", 144);
        TagRegistry.store("PRE1", 145);
        TagRegistry.store("PROGRESS1", 146);
        TagRegistry.store("SAMP1", 147);
        TagRegistry.store("SECTION1", 148);
        TagRegistry.store("SELECT1", 149);
        TagRegistry.store("SMALL1", 150);
        TagRegistry.store("SPAN1", 151);
        TagRegistry.store("STRONG1", 152);
        TagRegistry.store("STYLE1", 153);
        TagRegistry.store("SUB1", 154);
        TagRegistry.store("SUP1", 155);
        TagRegistry.store("TABLE1", 156);
        TagRegistry.store("ABBR1", 157);
        TagRegistry.store("BDO1", 158);
        TagRegistry.store("BUTTON1", 159);
        TagRegistry.store("CANVAS1", 160);
        TagRegistry.store("COLGROUP1", 161);
        TagRegistry.store("DEL1", 162);
        TagRegistry.store("DATALIST1", 163);
        TagRegistry.store("DETAILS1", 164);
        TagRegistry.store("FIELDSET1", 165);
        TagRegistry.store("FIGCAPTION1", 166);
        TagRegistry.store("FGURE1", 167);
        TagRegistry.store("FOOTER1", 168);
        TagRegistry.store("IFRAME1", 169);
        TagRegistry.store("INS1", 170);
        TagRegistry.store("LABEL1", 171);
        TagRegistry.store("LEGEND1", 172);
        TagRegistry.store("NOSCRIPT1", 173);
        TagRegistry.store("OBJECT1", 174);
        TagRegistry.store("OPTGROUP1", 175);
        TagRegistry.store("Q1", 176);
        TagRegistry.store("S1", 177);
        TagRegistry.store("TBODY1", 178);
        TagRegistry.store("TFOOT1", 179);
        TagRegistry.store("THEAD1", 180);
        TagRegistry.store("TIME1", 181);
        TagRegistry.store("TD1", 182);
        TagRegistry.store("TEXTAREA1", 183);
        TagRegistry.store("TH1", 184);
        TagRegistry.store("TITLE1", 185);
        TagRegistry.store("TR1", 186);
        TagRegistry.store("UL1", 187);
        TagRegistry.store("VAR1", 188);
        TagRegistry.store("VIDEO1", 189);
        TagRegistry.store("BLOCKQUOTE1", 190);

        TagRegistry.store("AREA2", 191);
        TagRegistry.store("BASE2", 192);
        TagRegistry.store("BR2", 193);
        TagRegistry.store("COL2", 194);
        TagRegistry.store("COMMAND2", 195);
        TagRegistry.store("EMBED2", 196);
        TagRegistry.store("HR2", 197);
        TagRegistry.store("IMG2", 198);
        TagRegistry.store("INPUT2", 199);
        TagRegistry.store("KEYGEN2", 200);
        TagRegistry.store("LINK2", 201);
        TagRegistry.store("META2", 202);
        TagRegistry.store("PARAM2", 203);
        TagRegistry.store("WBR2", 204);
        TagRegistry.store("A2", 205);
        TagRegistry.store("ADDRESS2", 206);
        TagRegistry.store("ARTICLE2", 207);
        TagRegistry.store("ASIDE2", 208);
        TagRegistry.store("AUDIO2", 209);
        TagRegistry.store("B2", 210);
        TagRegistry.store("BODY2", 211);
        TagRegistry.store("CAPTION2", 212);
        TagRegistry.store("CENTER2", 213);
        TagRegistry.store("CITE2", 214);
        TagRegistry.store("CODE2", 215);
        TagRegistry.store("DD2", 216);
        TagRegistry.store("DFN2", 217);
        TagRegistry.store("DIV2", 218);
        TagRegistry.store("DL2", 219);
        TagRegistry.store("DT2", 220);
        TagRegistry.store("EM2", 221);
        TagRegistry.store("FORM2", 222);
        TagRegistry.store("H12", 223);
        TagRegistry.store("H22", 224);
        TagRegistry.store("H32", 225);
        TagRegistry.store("H42", 226);
        TagRegistry.store("H52", 227);
        TagRegistry.store("H62", 228);
        TagRegistry.store("HEAD2", 229);
        TagRegistry.store("HEADER2", 230);
        TagRegistry.store("HGROUP2", 231);
        TagRegistry.store("HTML2", 232);
        TagRegistry.store("I2", 233);
        TagRegistry.store("KBD2", 234);
        TagRegistry.store("LI2", 235);
        TagRegistry.store("MAP2", 236);
        TagRegistry.store("MARK2", 237);
        TagRegistry.store("MENU2", 238);
        TagRegistry.store("METER2", 239);
        TagRegistry.store("NAV2", 240);
        TagRegistry.store("OL2", 241);
        TagRegistry.store("OPTION2", 242);
        TagRegistry.store("OUTPUT2", 243);
        TagRegistry.store("P2", 244);
        TagRegistry.store("PRE2", 245);
        TagRegistry.store("PROGRESS2", 246);
        TagRegistry.store("SAMP2", 247);
        TagRegistry.store("SECTION2", 248);
        TagRegistry.store("SELECT2", 249);
        TagRegistry.store("SMALL2", 250);
        TagRegistry.store("SPAN2", 251);
        TagRegistry.store("STRONG2", 252);
        TagRegistry.store("STYLE2", 253);
        TagRegistry.store("SUB2", 254);
        TagRegistry.store("SUP2", 255);
        TagRegistry.store("TABLE2", 256);
        TagRegistry.store("ABBR2", 257);
        TagRegistry.store("BDO2", 258);
        TagRegistry.store("BUTTON2", 259);
        TagRegistry.store("CANVAS2", 260);
        TagRegistry.store("COLGROUP2", 261);
        TagRegistry.store("DEL2", 262);
        TagRegistry.store("DATALIST2", 263);
        TagRegistry.store("DETAILS2", 264);
        TagRegistry.store("FIELDSET2", 265);
        TagRegistry.store("FIGCAPTION2", 266);
        TagRegistry.store("FGURE2", 267);
        TagRegistry.store("FOOTER2", 268);
        TagRegistry.store("IFRAME2", 269);
        TagRegistry.store("INS2", 270);
        TagRegistry.store("LABEL2", 271);
        TagRegistry.store("LEGEND2", 272);
        TagRegistry.store("NOSCRIPT2", 273);
        TagRegistry.store("OBJECT2", 274);
        TagRegistry.store("OPTGROUP2", 275);
        TagRegistry.store("Q2", 276);
        TagRegistry.store("S2", 277);
        TagRegistry.store("TBODY2", 278);
        TagRegistry.store("TFOOT2", 279);
        TagRegistry.store("THEAD2", 280);
        TagRegistry.store("TD2", 281);
        TagRegistry.store("TEXTAREA2", 282);
        TagRegistry.store("TH2", 283);
        TagRegistry.store("TITLE2", 284);
        TagRegistry.store("TR2", 285);
        TagRegistry.store("UL2", 286);
        TagRegistry.store("VAR2", 287);
        TagRegistry.store("VIDEO2", 288);
        TagRegistry.store("BLOCKQUOTE2", 289);

        TagRegistry.store("ID", 290);
        TagRegistry.store("ID_W", 291);
        TagRegistry.store("LETTER", 292);
        TagRegistry.store("PEREM", 293);
        TagRegistry.store("D_PEREM", 294);
        TagRegistry.store("ID_H", 295);
        TagRegistry.store("SLASH_STAR", 296);
        TagRegistry.store("STAR_SLASH", 297);

        TagRegistry.store("STAR", 298);
        TagRegistry.store("SLST_PCDATA", 299);
        TagRegistry.store("SLASH_SLASH", 300);
        TagRegistry.store("SLSL_PCDATA", 301);
        TagRegistry.store("SCRIPT_PCDATA", 302);
        TagRegistry.store("SCRIPT2", 303);
        TagRegistry.store("LESS", 304);
        TagRegistry.store("SCRIPT1", 305);
        TagRegistry.store("COMMENT_PCDATA", 306);
        TagRegistry.store("HYPEN", 307);
        TagRegistry.store("COMMENT2", 308);
        TagRegistry.store("COMMENT1", 309);
        TagRegistry.store("QUOTE", 310);
        TagRegistry.store("ESC_QUOTE", 311);
        TagRegistry.store("AMP", 312);
        TagRegistry.store("GT", 313);
        TagRegistry.store("BSBS", 314);
        TagRegistry.store("SINGLE_QUOTE", 315);
        TagRegistry.store("ESC_SINGLE_QUOTE", 316);
        TagRegistry.store("PCDATA", 317);
        TagRegistry.store("SLASH", 318);
        TagRegistry.store("BSLASH", 319);
        TagRegistry.store("FIG_OPEN", 320);
        TagRegistry.store("SQR_OPEN", 321);
        TagRegistry.store("SQR_CLOSE", 322);
        TagRegistry.store("LT", 323);
        TagRegistry.store("RND_OPEN", 324);
        TagRegistry.store("RND_CLOSE", 325);
        TagRegistry.store("SEMI", 326);
        TagRegistry.store("COL", 327);
        TagRegistry.store("COMMA", 328);
        TagRegistry.store("FIG_CLOSE", 329);
        TagRegistry.store("DOLLAR", 330);
        TagRegistry.store("TAGC", 331);
        TagRegistry.store("TAGC_SINGLE", 332);
        TagRegistry.store("S_TAGC", 333);
        TagRegistry.store("S_TAGC_SNGL", 334);
        TagRegistry.store("XML_OPEN", 335);
        TagRegistry.store("XML_CLOSE", 336);
        TagRegistry.store("HTML_OPEN", 337);
        TagRegistry.store("HTML_CLOSE", 338);
        TagRegistry.store("QS_D", 339);
        TagRegistry.store("QS_S", 340);

        TagRegistry.store("H_QS_D_OPEN", 341);
        TagRegistry.store("H_QS_S_OPEN", 342);
        TagRegistry.store("H_QS_S_CLOSE", 343);
        TagRegistry.store("H_QS_D_CLOSE", 344);
        TagRegistry.store("S_GARBAGE", 345);
        TagRegistry.store("S_LT", 346);
        TagRegistry.store("S_SLOT", 352);

        TagRegistry.store("UNICODE", 353);
        TagRegistry.store("D_FIG", 354);

        // This group reuses 0 through 10, the same integers already given to EOF through NATIVE.
        TagRegistry.store("DEFAULT", 0);
        TagRegistry.store("TAG_H", 1);
        TagRegistry.store("H_QS_D", 2);
        TagRegistry.store("H_QS_S", 3);
        TagRegistry.store("SCRIPT", 4);
        TagRegistry.store("TAG_W", 5);
        TagRegistry.store("IN_SLST", 6);
        TagRegistry.store("COMMENT", 7);
        TagRegistry.store("IN_SLSL", 8);
        TagRegistry.store("SCAN", 9);
        TagRegistry.store("S_DEFAULT", 10);

        // With no main package set yet, it is looked for through a marker in pojosDir; the next
        // test checks again because that search may leave it null.
        if (GeneratorState.main_package == null)
            GeneratorState.findMainPackageByMarker(GeneratorState.pojosDir);	// name of pojos package not specified

        if (GeneratorState.main_package != null) {
            // Both loads name the class formed by appending .AS to the main package, so com.shop
            // gives com.shop.AS.
            GeneratorState.fields = GeneratorState.loadFields(GeneratorState.main_package + ".AS");
            GeneratorState.memberNames = GeneratorState.loadMethodNames(GeneratorState.main_package + ".AS");

            // Dots become the platform separator, so com.shop gives pojos/com/shop/AS.java and
            // classes/com/shop/AS.class where the separator is a slash; both paths are relative to
            // the working directory.
            String js = GeneratorState.main_package.replace('.', File.separatorChar);
            String javaSource = "pojos" + File.separatorChar + js + File.separatorChar + "AS.java";
            File java = new File(javaSource);
            File classfile = new File("classes" + File.separatorChar + js + File.separatorChar + "AS.class");
            // the AS source exists but has no compiled class
            if (java.exists() && !classfile.exists()) {
                // The error carries the relative source path as its one argument and is printed at
                // once by printPending.
                Err.errAppStateNotCompiled();
                Err.addArgument(javaSource);
                Err.printPending();
            }
        }

        // The maps are static, so they are emptied before filling even though each starts empty
        // when the class loads.
        plainPages.clear();
        plainWidgets.clear();
        unicodePages.clear();
        unicodeWidgets.clear();
        plainPageJsps.clear();
        plainWidgetJsps.clear();
        unicodePageJsps.clear();
        unicodeWidgetJsps.clear();

        // .page files go into one pair of maps and .widget files into another, from the plain and
        // the Unicode trees of pages and widgets. All .jsp files go into the ...Jsps
        // maps.
        collectFiles(plainPages, GeneratorState.pagesDir, MyFileFilter.PAGE);
        collectFiles(plainWidgets, GeneratorState.widgetsDir, MyFileFilter.WIDGET);
        collectFiles(unicodePages, GeneratorState.pagesUnicodeDir, MyFileFilter.PAGE);
        collectFiles(unicodeWidgets, GeneratorState.widgetsUnicodeDir, MyFileFilter.WIDGET);
        // The JSP scans walk the same four trees again with the JSP filter, so a tree holding both
        // a.page and a.jsp puts key a into two maps, and mergeSources then picks one.
        collectFiles(plainPageJsps, GeneratorState.pagesDir, MyFileFilter.JSP);
        collectFiles(plainWidgetJsps, GeneratorState.widgetsDir, MyFileFilter.JSP);
        collectFiles(unicodePageJsps, GeneratorState.pagesUnicodeDir, MyFileFilter.JSP);
        collectFiles(unicodeWidgetJsps, GeneratorState.widgetsUnicodeDir, MyFileFilter.JSP);

        // Pages and widgets are merged separately, so a page and a widget may share a key without
        // a duplicate report; Unicode maps go in the first and third positions, matching the
        // ranking mergeSources applies.
        pageFiles = mergeSources(unicodePages, plainPages, unicodePageJsps, plainPageJsps);
        widgetFiles = mergeSources(unicodeWidgets, plainWidgets, unicodeWidgetJsps, plainWidgetJsps);

        // Once merged, the per-kind maps are emptied and set to null, so main can run at most once
        // per class load: a second run would dereference null at the clears above.
        plainPages.clear();
        plainWidgets.clear();
        unicodePages.clear();
        unicodeWidgets.clear();
        plainPageJsps.clear();
        plainWidgetJsps.clear();
        unicodePageJsps.clear();
        unicodeWidgetJsps.clear();
        plainPages = null;
        plainWidgets = null;
        unicodePages = null;
        unicodeWidgets = null;
        plainPageJsps = null;
        plainWidgetJsps = null;
        unicodePageJsps = null;
        unicodeWidgetJsps = null;


        // Widget processing runs only when the plain widgets directory exists (a Unicode widget
        // tree on its own does not trigger it), in this fixed order, and before any page is
        // compiled.
        if (GeneratorState.widgetsDir.exists()) {
            WidgetClass.compileWidgets();
            WidgetClass.checkSlotDefinitions();
            WidgetClass.resolveWidgetCalls();
            WidgetClass.parseWidgetJava();
            WidgetClass.locateWidgetFiles();
            WidgetClass.resolveVariables();
        }

        // pageFiles is a HashMap, so pages compile in no fixed order; each call sets its own
        // package and file context.
        for(Iterator it = pageFiles.keySet().iterator(); it.hasNext(); )
            compilePage((String)it.next());

        // pageCount is set to the page total here. Example: 10 pages with goodPageCount 7
        // gives 3 bad pages and exit status 3.
        GeneratorState.pageCount = pageFiles.size();    //total number of pages
        int pagesWithErrors = GeneratorState.pageCount - GeneratorState.goodPageCount;
        // The summary goes to standard error, so it stays apart from generated code sent to
        // standard output under the out option.
        System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        System.err.println("Number of bad pages: " + pagesWithErrors);
        System.err.println("Total number of errors: " + GeneratorState.errorCount);
        System.err.println("Total number of warnings: " + GeneratorState.warningCount);
        System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

        // With no bad pages main returns normally; otherwise the count becomes the exit status,
        // which Unix-like systems reduce modulo 256.
        if (pagesWithErrors > 0)
            System.exit(pagesWithErrors);
    }

    /**
     * Compiles the page stored under a dotted key: the part before the last dot becomes the
     * current package, so shop.cart gives shop and index gives the empty string.
     */
    private static void compilePage(String pack) {
        File file = (File)pageFiles.get(pack);
        int lastDot = pack.lastIndexOf('.');
        GeneratorState.initU();

        if (lastDot != -1) {
            GeneratorState.currentPackage = pack.substring(0, lastDot);
        } else
            GeneratorState.currentPackage = "";

        // The file context is set before getJavaGenPath is asked for the output path.
        GeneratorState.setFileContext(file);

        try {
            String path = GeneratorState.getJavaGenPath();
            File outFile = new File(path);
            File parentDir;
            // Directories above the generated file are created first; mkdirs leaves existing ones
            // in place, and its return value is ignored.
            parentDir = new File(outFile.getParent());
            parentDir.mkdirs();

            // With out, generated code goes to standard output and no File is passed, so nothing
            // is written at path.
            if (OptionParser.hasOption("out"))
                GeneratorState.setOutput(System.out, null);
            else {
                try{
                    // Output is UTF-8 and not auto-flushed, so closeOutput must run to flush it;
                    // both exit paths below call it.
                    FileOutputStream fos = new FileOutputStream(outFile);
                    GeneratorState.setOutput(new PrintStream(fos, false, "UTF-8"), outFile);
                } catch(UnsupportedEncodingException use) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    assert false : "UnsupportedEncodingException";
                } catch(FileNotFoundException fnfe) {
                    // When the file cannot be opened, the trace is printed and compilation still
                    // goes ahead with whatever output GeneratorState already holds.
                    fnfe.printStackTrace();
                }
            }

            PageCompiler.compile(file);

            // Output is closed before pending messages are printed, the same order as in the
            // FatalError path.
            GeneratorState.closeOutput();
            Err.printPending();
        } catch (FatalError ge) {
            // A FatalError ends this page only, and the loop in main moves on to the next key;
            // other exceptions are not caught here.
            GeneratorState.closeOutput();
            Err.printPending();
        }
    }


    /**
     * Scans directory recursively for source files of a certain kind.
     */
    private static void collectFiles(Map sources, File directory, int sourceKind) {

        // A missing directory adds nothing, which lets an absent plain or Unicode tree be passed
        // in.
        if (!directory.exists())
            return;

        // First pass: files of the requested kind in this directory only; subdirectories are
        // handled in the second pass.
        File[] newFileArray = directory.listFiles(new MyFileFilter(sourceKind));

        for(int i=0; i < newFileArray.length; ++i) //for each file, just pick up the filename up to the dot
        {
            String filename = newFileArray[i].getName();
            // The key is the prefix in pathBuffer plus the name up to its first dot. Example:
            // prefix shop. (length 5) and cart.page give indexOfDot 4; appending yields
            // shop.cart.page, and deleting from 9 leaves shop.cart.
            int indexOfDot = filename.indexOf('.');
            int packageLength = pathBuffer.length();
            pathBuffer.append(filename);
            pathBuffer.delete(packageLength + indexOfDot, pathBuffer.length());
            // A later file with the same key replaces an earlier one, so a.page and a.old.page in
            // one directory both map to a, and only one is kept.
            sources.put(pathBuffer.toString(),newFileArray[i]);            //add filemap
            // Cutting back to packageLength restores the prefix before the next file.
            pathBuffer.delete(packageLength, pathBuffer.length());
        }

        newFileArray = directory.listFiles(new MyFileFilter(MyFileFilter.DIR));    //takes care of the subdirs

        for(int i=0; i < newFileArray.length; ++i) {   //recursive call for each subdir
            // Each subdirectory extends the prefix with its name and a dot, so shop becomes shop.,
            // and the prefix is cut back after the recursive call. pathBuffer is therefore the
            // same on return as on entry, and every top-level scan starts with it empty.
            int packageLength = pathBuffer.length();
            String dirName = newFileArray[i].getName();
            pathBuffer.append(dirName);
            pathBuffer.append('.');
            collectFiles(sources, newFileArray[i], sourceKind);
            pathBuffer.delete(packageLength, pathBuffer.length());
        }
    }

    /**
     * Builds one map per key. The source kinds are ranked unicode, then unicodeJsps, then plain,
     * then plainJsps, and each losing file is reported as a duplicate of the winner.
     */
    private static Map mergeSources(final Map unicode,
                                    final Map plain, final Map unicodeJsps, final Map plainJsps) {
        Map result = new HashMap();
        // The union of keys lets each key be handled once, whichever maps hold it.
        pendingKeys.addAll(unicode.keySet());
        pendingKeys.addAll(plain.keySet());
        pendingKeys.addAll(unicodeJsps.keySet());
        pendingKeys.addAll(plainJsps.keySet());

        for(Iterator it = pendingKeys.iterator(); it.hasNext(); ) {
            String key = (String)it.next();
            File unicodeFile = (File)unicode.get(key);
            File unicodeJsp = (File)unicodeJsps.get(key);
            File plainFile = (File)plain.get(key);
            File plainJsp = (File)plainJsps.get(key);
            // Each branch stores the highest-ranked file and reports every lower-ranked one
            // against it. Example: key a found in plain and plainJsps stores the plain File and
            // reports the JSP as its duplicate.
            if (unicodeFile != null) {
                // Only Unicode files pass through PageRegistry.toTempFile; the other two
                // kinds are stored as found.
                result.put(key, PageRegistry.toTempFile(unicodeFile));
                if (unicodeJsp != null)
                    reportDuplicate(unicodeJsp, unicodeFile);
                if (plainFile != null)
                    reportDuplicate(plainFile, unicodeFile);
                if (plainJsp != null)
                    reportDuplicate(plainJsp, unicodeFile);
            } else if (unicodeJsp != null) {
                result.put(key, PageRegistry.toTempFile(unicodeJsp));
                if (plainFile != null)
                    reportDuplicate(plainFile, unicodeJsp);
                if (plainJsp != null)
                    reportDuplicate(plainJsp, unicodeJsp);
            } else if (plainFile != null) {
                result.put(key, plainFile);
                if (plainJsp != null)
                    reportDuplicate(plainJsp, plainFile);
            } else if (plainJsp != null)
                result.put(key, plainJsp);
            else
                assert false;
        }

        // Clearing the shared set is required because main calls this twice; otherwise page keys
        // would carry into the widget merge, where none of the four maps holds them.
        pendingKeys.clear();
        // Duplicate reports queued above are printed before the map is returned.
        Err.printPending();
        return result;
    }

    /**
     * Queues a duplicate-source error whose first argument is the file that lost and whose second
     * is the file kept; nothing prints until Err.printPending.
     */
    private static void reportDuplicate(File first, File second) {
        String fpath = first.getAbsolutePath();
        String spath = second.getAbsolutePath();
        String basePath = GeneratorState.currentDir.getAbsolutePath();
        // Both paths are cut at basePath.length() - 1, so each must be at least that long, as
        // files under the current directory are.
        fpath = fpath.substring(basePath.length() - 1);
        spath = spath.substring(basePath.length() - 1);
        Err.errDuplicateSource();
        Err.addArgument(fpath);
        Err.addArgument(spath);
    }
}
