/*
 * Drives a full compile run. It reads the options, fills the ReservedWords table with token and
 * state names, and loads the application state class when a page package is known. It then runs
 * the widget pipeline if a widgets directory exists and compiles every page file under the pages
 * directory. compileDirectory handles one directory at a time, compiling its page files before
 * recursing into subdirectories, and sends each page's output either to standard output or to its
 * generated file. Shared state lives in static fields of SourceContext, which is reset before each
 * page, and the process exits with the number of pages that did not compile.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * HybridJava Compiler.
 * <p>
 * Usage:<ul>
 * <li>java com.DalvoVo.Main
 * </ul>
 */

public final class Main {

	public static void main(String[] args) {
		// This scan runs before the option flags below are applied to SourceContext.
		SourceContext.scanServletDir();
		// Arguments are parsed first and the six options are declared afterwards; finishOptions
		// closes the declarations, and hasOption is only queried after it.
		OptionParser.parseArgs(args, false, false);
		
		OptionParser.addOption("verbose", "Prints Detailed log", false, false);
		OptionParser.addOption("out", "Prints generated code to standard output", false, false);
		OptionParser.addOption("ex", "Prints parse exceptions", false, false);
		// "tab" is the only option declared with true as its third argument, and it is the one
		// whose value is read later as tabValue.
		OptionParser.addOption("tab", "Tab size", true, false);
		// "flow" and "rest" are the only options with true as the fourth argument.
		OptionParser.addOption("flow", "Traces tokens of Java flows", false, true);
		OptionParser.addOption("rest", "Traces tokens of Java expressions", false, true);
		
		OptionParser.finishOptions();

		// The names cross over: "ex" turns on SourceContext.verbose, while "verbose" turns on
		// debugEnabled.
		if (OptionParser.hasOption("ex")) {
			SourceContext.verbose = true;
		}

		if (OptionParser.hasOption("verbose")) {
			SourceContext.debugEnabled = true;
		}

		if (OptionParser.hasOption("tab")) {
			// A tab value that is not a decimal integer throws NumberFormatException here and ends
			// the run before any page is compiled.
			Integer.parseInt(OptionParser.tabValue);
		}

		SourceContext.debugMessage("HybridJava Compiler version " + Version.version);
		SourceContext.debugMessage("Directory=" + SourceContext.rootDir.getAbsolutePath());


		// The table is filled right after init. Each name gets the numeric kind of its token.
		ReservedWords.init();

		// Up to D_FIG, the values rise by one per name except for the two gaps noted below, so no
		// two names in that run share a value.
		ReservedWords.storeText("EOF", 0) ;
		ReservedWords.storeText("NBSP", 1) ;
		ReservedWords.storeText("D_NBSP", 2) ;
		ReservedWords.storeText("DIEZ", 3) ;
		ReservedWords.storeText("ABSTRACT", 4) ;
		ReservedWords.storeText("ASSERT", 5) ;
		ReservedWords.storeText("CLASS", 6) ;
		ReservedWords.storeText("ENUM", 7) ;
		ReservedWords.storeText("INSTANCEOF", 8) ;
		ReservedWords.storeText("INTERFACE", 9) ;
		ReservedWords.storeText("NATIVE", 10) ;
		ReservedWords.storeText("NEW", 11) ;
		ReservedWords.storeText("PACKAGE", 12) ;
		ReservedWords.storeText("PRIVATE", 13) ;
		ReservedWords.storeText("PROTECTED", 14) ;
		ReservedWords.storeText("PUBLIC", 15) ;
		ReservedWords.storeText("STATIC", 16) ;
		ReservedWords.storeText("STRICTFP", 17) ;
		ReservedWords.storeText("SYNCHRONIZED", 18) ;
		ReservedWords.storeText("THIS", 19) ;
		ReservedWords.storeText("THROWS", 20) ;
		ReservedWords.storeText("TRANSIENT", 21) ;
		ReservedWords.storeText("VOID", 22) ;
		ReservedWords.storeText("VOLATILE", 23) ;
		ReservedWords.storeText("SWITCH", 24) ;
		ReservedWords.storeText("EXTENDS", 25) ;
		ReservedWords.storeText("SUPER", 26) ;
		ReservedWords.storeText("CASE", 27) ;
		ReservedWords.storeText("DEFAULT_", 28) ;
		ReservedWords.storeText("WHILE", 29) ;
		ReservedWords.storeText("DO", 30) ;
		ReservedWords.storeText("FOR", 31) ;
		ReservedWords.storeText("IF", 32) ;
		ReservedWords.storeText("ELSE", 33) ;
		ReservedWords.storeText("RETURN", 34) ;
		ReservedWords.storeText("BREAK", 35) ;
		ReservedWords.storeText("CONTINUE", 36) ;
		ReservedWords.storeText("TRY", 37) ;
		ReservedWords.storeText("CATCH", 38) ;
		ReservedWords.storeText("FINALLY", 39) ;
		ReservedWords.storeText("IMPORT", 40) ;
		ReservedWords.storeText("IMPLEMENTS", 41) ;
		ReservedWords.storeText("THROW", 42) ;
		ReservedWords.storeText("NODE", 43) ;
		ReservedWords.storeText("NODE_EL", 44) ;
		ReservedWords.storeText("NODE_SQR", 45) ;
		ReservedWords.storeText("QUOTED", 46) ;
		ReservedWords.storeText("QUESTION", 47) ;
		ReservedWords.storeText("BOOLEAN", 48) ;
		ReservedWords.storeText("CHAR", 49) ;
		ReservedWords.storeText("BYTE", 50) ;
		ReservedWords.storeText("SHORT", 51) ;
		ReservedWords.storeText("DOT_ID_NODE", 52) ;
		ReservedWords.storeText("DD_FIG", 53) ;
		ReservedWords.storeText("INT", 54) ;
		ReservedWords.storeText("LONG", 55) ;
		ReservedWords.storeText("FLOAT", 56) ;
		ReservedWords.storeText("DOUBLE", 57) ;
		ReservedWords.storeText("FINAL", 58) ;
		ReservedWords.storeText("DOT", 59) ;
		ReservedWords.storeText("NEW_LINE", 60) ;
		ReservedWords.storeText("NEW_LINE2", 61) ;
		// The values 62, 63 and 64 are not assigned to any name.
		ReservedWords.storeText("BLANK", 65) ;
		ReservedWords.storeText("D_LESS", 66) ;
		ReservedWords.storeText("D_SLASH_SLASH", 67) ;
		ReservedWords.storeText("D_SLASH_STAR", 68) ;
		ReservedWords.storeText("AMP_N", 69) ;
		ReservedWords.storeText("SLOT2", 70) ;
		ReservedWords.storeText("WS", 71) ;
		ReservedWords.storeText("WIDGET1", 72) ;
		ReservedWords.storeText("WIDGET2", 73) ;
		ReservedWords.storeText("ATTR_DEF", 74) ;
		ReservedWords.storeText("SLOT1", 75) ;
		ReservedWords.storeText("INCLUDE", 76) ;
		ReservedWords.storeText("USING", 77) ;
		ReservedWords.storeText("Hybrid", 78) ;
		ReservedWords.storeText("INT_LIT", 79) ;
		ReservedWords.storeText("DEC_LIT", 80) ;
		ReservedWords.storeText("HEX_LIT", 81) ;
		ReservedWords.storeText("OCT_LIT", 82) ;
		ReservedWords.storeText("FLOAT_LIT", 83) ;
		ReservedWords.storeText("EXPONENT", 84) ;
		ReservedWords.storeText("CHAR_LIT", 85) ;
		ReservedWords.storeText("STR_LIT", 86) ;
		ReservedWords.storeText("TRUE", 87) ;
		ReservedWords.storeText("FALSE", 88) ;
		ReservedWords.storeText("NULL", 89) ;
		ReservedWords.storeText("EQ", 90) ;
		ReservedWords.storeText("AREA1", 91) ;
		ReservedWords.storeText("BASE1", 92) ;
		ReservedWords.storeText("BR1", 93) ;
		ReservedWords.storeText("COL1", 94) ;
		ReservedWords.storeText("COMMAND1", 95) ;
		ReservedWords.storeText("EMBED1", 96) ;
		ReservedWords.storeText("HR1", 97) ;
		ReservedWords.storeText("IMG1", 98) ;
		ReservedWords.storeText("INPUT1", 99) ;
		ReservedWords.storeText("KEYGEN1", 100) ;
		ReservedWords.storeText("LINK1", 101) ;
		ReservedWords.storeText("META1", 102) ;
		ReservedWords.storeText("PARAM1", 103) ;
		ReservedWords.storeText("WBR1", 104) ;
		ReservedWords.storeText("A1", 105) ;
		ReservedWords.storeText("ADDRESS1", 106) ;
		ReservedWords.storeText("ARTICLE1", 107) ;
		ReservedWords.storeText("ASIDE1", 108) ;
		ReservedWords.storeText("AUDIO1", 109) ;
		ReservedWords.storeText("B1", 110) ;
		ReservedWords.storeText("BODY1", 111) ;
		ReservedWords.storeText("CAPTION1", 112) ;
		ReservedWords.storeText("CITE1", 113) ;
		ReservedWords.storeText("CODE1", 114) ;
		ReservedWords.storeText("DD1", 115) ;
		ReservedWords.storeText("DFN1", 116) ;
		ReservedWords.storeText("DIV1", 117) ;
		ReservedWords.storeText("DL1", 118) ;
		ReservedWords.storeText("DT1", 119) ;
		ReservedWords.storeText("EM1", 120) ;
		ReservedWords.storeText("FORM1", 121) ;
		ReservedWords.storeText("H11", 122) ;
		ReservedWords.storeText("H21", 123) ;
		ReservedWords.storeText("H31", 124) ;
		ReservedWords.storeText("H41", 125) ;
		ReservedWords.storeText("H51", 126) ;
		ReservedWords.storeText("H61", 127) ;
		ReservedWords.storeText("HEAD1", 128) ;
		ReservedWords.storeText("HEADER1", 129) ;
		ReservedWords.storeText("HGROUP1", 130) ;
		ReservedWords.storeText("HTML1", 131) ;
		ReservedWords.storeText("I1", 132) ;
		ReservedWords.storeText("KBD1", 133) ;
		ReservedWords.storeText("LI1", 134) ;
		ReservedWords.storeText("MAP1", 135) ;
		ReservedWords.storeText("MARK1", 136) ;
		ReservedWords.storeText("MENU1", 137) ;
		ReservedWords.storeText("METER1", 138) ;
		ReservedWords.storeText("NAV1", 139) ;
		ReservedWords.storeText("OL1", 140) ;
		ReservedWords.storeText("OPTION1", 141) ;
		ReservedWords.storeText("OUTPUT1", 142) ;
		ReservedWords.storeText("P1", 143) ;
		ReservedWords.storeText("PRE1", 144) ;
		ReservedWords.storeText("PROGRESS1", 145) ;
		ReservedWords.storeText("SAMP1", 146) ;
		ReservedWords.storeText("SECTION1", 147) ;
		ReservedWords.storeText("SELECT1", 148) ;
		ReservedWords.storeText("SMALL1", 149) ;
		ReservedWords.storeText("SPAN1", 150) ;
		ReservedWords.storeText("STRONG1", 151) ;
		ReservedWords.storeText("STYLE1", 152) ;
		ReservedWords.storeText("SUB1", 153) ;
		ReservedWords.storeText("SUP1", 154) ;
		ReservedWords.storeText("TABLE1", 155) ;
		ReservedWords.storeText("ABBR1", 156) ;
		ReservedWords.storeText("BDO1", 157) ;
		ReservedWords.storeText("BUTTON1", 158) ;
		ReservedWords.storeText("CANVAS1", 159) ;
		ReservedWords.storeText("COLGROUP1", 160) ;
		ReservedWords.storeText("DEL1", 161) ;
		ReservedWords.storeText("DATALIST1", 162) ;
		ReservedWords.storeText("DETAILS1", 163) ;
		ReservedWords.storeText("FIELDSET1", 164) ;
		ReservedWords.storeText("FIGCAPTION1", 165) ;
		ReservedWords.storeText("FGURE1", 166) ;
		ReservedWords.storeText("FOOTER1", 167) ;
		ReservedWords.storeText("IFRAME1", 168) ;
		ReservedWords.storeText("INS1", 169) ;
		ReservedWords.storeText("LABEL1", 170) ;
		ReservedWords.storeText("LEGEND1", 171) ;
		ReservedWords.storeText("NOSCRIPT1", 172) ;
		ReservedWords.storeText("OBJECT1", 173) ;
		ReservedWords.storeText("OPTGROUP1", 174) ;
		ReservedWords.storeText("Q1", 175) ;
		ReservedWords.storeText("S1", 176) ;
		ReservedWords.storeText("TBODY1", 177) ;
		ReservedWords.storeText("TFOOT1", 178) ;
		ReservedWords.storeText("THEAD1", 179) ;
		ReservedWords.storeText("TIME1", 180) ;
		ReservedWords.storeText("TD1", 181) ;
		ReservedWords.storeText("TEXTAREA1", 182) ;
		ReservedWords.storeText("TH1", 183) ;
		ReservedWords.storeText("TITLE1", 184) ;
		ReservedWords.storeText("TR1", 185) ;
		ReservedWords.storeText("UL1", 186) ;
		ReservedWords.storeText("VAR1", 187) ;
		ReservedWords.storeText("VIDEO1", 188) ;
		ReservedWords.storeText("BLOCKQUOTE1", 189) ;
		// AREA2 is 99 above AREA1 but BLOCKQUOTE2 is only 98 above BLOCKQUOTE1, so a suffix-2
		// value has to be looked up and cannot be computed from its suffix-1 partner.
		ReservedWords.storeText("AREA2", 190) ;
		ReservedWords.storeText("BASE2", 191) ;
		ReservedWords.storeText("BR2", 192) ;
		ReservedWords.storeText("COL2", 193) ;
		ReservedWords.storeText("COMMAND2", 194) ;
		ReservedWords.storeText("EMBED2", 195) ;
		ReservedWords.storeText("HR2", 196) ;
		ReservedWords.storeText("IMG2", 197) ;
		ReservedWords.storeText("INPUT2", 198) ;
		ReservedWords.storeText("KEYGEN2", 199) ;
		ReservedWords.storeText("LINK2", 200) ;
		ReservedWords.storeText("META2", 201) ;
		ReservedWords.storeText("PARAM2", 202) ;
		ReservedWords.storeText("WBR2", 203) ;
		ReservedWords.storeText("A2", 204) ;
		ReservedWords.storeText("ADDRESS2", 205) ;
		ReservedWords.storeText("ARTICLE2", 206) ;
		ReservedWords.storeText("ASIDE2", 207) ;
		ReservedWords.storeText("AUDIO2", 208) ;
		ReservedWords.storeText("B2", 209) ;
		ReservedWords.storeText("BODY2", 210) ;
		ReservedWords.storeText("CAPTION2", 211) ;
		ReservedWords.storeText("CITE2", 212) ;
		ReservedWords.storeText("CODE2", 213) ;
		ReservedWords.storeText("DD2", 214) ;
		ReservedWords.storeText("DFN2", 215) ;
		ReservedWords.storeText("DIV2", 216) ;
		ReservedWords.storeText("DL2", 217) ;
		ReservedWords.storeText("DT2", 218) ;
		ReservedWords.storeText("EM2", 219) ;
		ReservedWords.storeText("FORM2", 220) ;
		ReservedWords.storeText("H12", 221) ;
		ReservedWords.storeText("H22", 222) ;
		ReservedWords.storeText("H32", 223) ;
		ReservedWords.storeText("H42", 224) ;
		ReservedWords.storeText("H52", 225) ;
		ReservedWords.storeText("H62", 226) ;
		ReservedWords.storeText("HEAD2", 227) ;
		ReservedWords.storeText("HEADER2", 228) ;
		ReservedWords.storeText("HGROUP2", 229) ;
		ReservedWords.storeText("HTML2", 230) ;
		ReservedWords.storeText("I2", 231) ;
		ReservedWords.storeText("KBD2", 232) ;
		ReservedWords.storeText("LI2", 233) ;
		ReservedWords.storeText("MAP2", 234) ;
		ReservedWords.storeText("MARK2", 235) ;
		ReservedWords.storeText("MENU2", 236) ;
		ReservedWords.storeText("METER2", 237) ;
		ReservedWords.storeText("NAV2", 238) ;
		ReservedWords.storeText("OL2", 239) ;
		ReservedWords.storeText("OPTION2", 240) ;
		ReservedWords.storeText("OUTPUT2", 241) ;
		ReservedWords.storeText("P2", 242) ;
		ReservedWords.storeText("PRE2", 243) ;
		ReservedWords.storeText("PROGRESS2", 244) ;
		ReservedWords.storeText("SAMP2", 245) ;
		ReservedWords.storeText("SECTION2", 246) ;
		ReservedWords.storeText("SELECT2", 247) ;
		ReservedWords.storeText("SMALL2", 248) ;
		ReservedWords.storeText("SPAN2", 249) ;
		ReservedWords.storeText("STRONG2", 250) ;
		ReservedWords.storeText("STYLE2", 251) ;
		ReservedWords.storeText("SUB2", 252) ;
		ReservedWords.storeText("SUP2", 253) ;
		ReservedWords.storeText("TABLE2", 254) ;
		ReservedWords.storeText("ABBR2", 255) ;
		ReservedWords.storeText("BDO2", 256) ;
		ReservedWords.storeText("BUTTON2", 257) ;
		ReservedWords.storeText("CANVAS2", 258) ;
		ReservedWords.storeText("COLGROUP2", 259) ;
		ReservedWords.storeText("DEL2", 260) ;
		ReservedWords.storeText("DATALIST2", 261) ;
		ReservedWords.storeText("DETAILS2", 262) ;
		ReservedWords.storeText("FIELDSET2", 263) ;
		ReservedWords.storeText("FIGCAPTION2", 264) ;
		ReservedWords.storeText("FGURE2", 265) ;
		ReservedWords.storeText("FOOTER2", 266) ;
		ReservedWords.storeText("IFRAME2", 267) ;
		ReservedWords.storeText("INS2", 268) ;
		ReservedWords.storeText("LABEL2", 269) ;
		ReservedWords.storeText("LEGEND2", 270) ;
		ReservedWords.storeText("NOSCRIPT2", 271) ;
		ReservedWords.storeText("OBJECT2", 272) ;
		ReservedWords.storeText("OPTGROUP2", 273) ;
		ReservedWords.storeText("Q2", 274) ;
		ReservedWords.storeText("S2", 275) ;
		ReservedWords.storeText("TBODY2", 276) ;
		ReservedWords.storeText("TFOOT2", 277) ;
		ReservedWords.storeText("THEAD2", 278) ;
		ReservedWords.storeText("TD2", 279) ;
		ReservedWords.storeText("TEXTAREA2", 280) ;
		ReservedWords.storeText("TH2", 281) ;
		ReservedWords.storeText("TITLE2", 282) ;
		ReservedWords.storeText("TR2", 283) ;
		ReservedWords.storeText("UL2", 284) ;
		ReservedWords.storeText("VAR2", 285) ;
		ReservedWords.storeText("VIDEO2", 286) ;
		ReservedWords.storeText("BLOCKQUOTE2", 287) ;
		ReservedWords.storeText("ID", 288) ;
		ReservedWords.storeText("ID_W", 289) ;
		ReservedWords.storeText("LETTER", 290) ;
		ReservedWords.storeText("PEREM", 291) ;
		ReservedWords.storeText("D_PEREM", 292) ;
		ReservedWords.storeText("ID_H", 293) ;
		ReservedWords.storeText("SLASH_STAR", 294) ;
		ReservedWords.storeText("STAR_SLASH", 295) ;
		ReservedWords.storeText("STAR", 296) ;
		ReservedWords.storeText("SLST_PCDATA", 297) ;
		ReservedWords.storeText("SLASH_SLASH", 298) ;
		ReservedWords.storeText("SLSL_PCDATA", 299) ;
		ReservedWords.storeText("SCRIPT_PCDATA", 300) ;
		ReservedWords.storeText("SCRIPT2", 301) ;
		ReservedWords.storeText("LESS", 302) ;
		ReservedWords.storeText("SCRIPT1", 303) ;
		ReservedWords.storeText("COMMENT_PCDATA", 304) ;
		ReservedWords.storeText("HYPEN", 305) ;
		ReservedWords.storeText("COMMENT2", 306) ;
		ReservedWords.storeText("COMMENT1", 307) ;
		ReservedWords.storeText("QUOTE", 308) ;
		ReservedWords.storeText("ESC_QUOTE", 309) ;
		ReservedWords.storeText("AMP", 310) ;
		ReservedWords.storeText("GT", 311) ;
		ReservedWords.storeText("BSBS", 312) ;
		ReservedWords.storeText("SINGLE_QUOTE", 313) ;
		ReservedWords.storeText("ESC_SINGLE_QUOTE", 314) ;
		ReservedWords.storeText("PCDATA", 315) ;
		ReservedWords.storeText("SLASH", 316) ;
		ReservedWords.storeText("BSLASH", 317) ;
		ReservedWords.storeText("FIG_OPEN", 318) ;
		ReservedWords.storeText("SQR_OPEN", 319) ;
		ReservedWords.storeText("SQR_CLOSE", 320) ;
		ReservedWords.storeText("LT", 321) ;
		ReservedWords.storeText("RND_OPEN", 322) ;
		ReservedWords.storeText("RND_CLOSE", 323) ;
		ReservedWords.storeText("SEMI", 324) ;
		ReservedWords.storeText("COL", 325) ;
		ReservedWords.storeText("COMMA", 326) ;
		ReservedWords.storeText("FIG_CLOSE", 327) ;
		ReservedWords.storeText("DOLLAR", 328) ;
		ReservedWords.storeText("TAGC", 329) ;
		ReservedWords.storeText("TAGC_SINGLE", 330) ;
		ReservedWords.storeText("S_TAGC", 331) ;
		ReservedWords.storeText("S_TAGC_SNGL", 332) ;
		ReservedWords.storeText("XML_OPEN", 333) ;
		ReservedWords.storeText("XML_CLOSE", 334) ;
		ReservedWords.storeText("HTML_OPEN", 335) ;
		ReservedWords.storeText("HTML_CLOSE", 336) ;
		ReservedWords.storeText("QS_D", 337) ;
		ReservedWords.storeText("QS_S", 338) ;
		ReservedWords.storeText("H_QS_D_OPEN", 339) ;
		ReservedWords.storeText("H_QS_S_OPEN", 340) ;
		ReservedWords.storeText("H_QS_S_CLOSE", 341) ;
		ReservedWords.storeText("H_QS_D_CLOSE", 342) ;
		ReservedWords.storeText("S_GARBAGE", 343) ;
		ReservedWords.storeText("S_LT", 344) ;
		// The values 345 through 349 are left unassigned before S_SLOT.
		ReservedWords.storeText("S_SLOT", 350) ;
		ReservedWords.storeText("UNICODE", 351) ;
		ReservedWords.storeText("D_FIG", 352) ;
		// Numbering restarts at 0 here, so the eleven names DEFAULT to S_DEFAULT reuse the values
		// 0 to 10 already held by EOF to NATIVE; only the name tells the two groups apart.
		ReservedWords.storeText("DEFAULT", 0) ;
		ReservedWords.storeText("TAG_H", 1) ;
		ReservedWords.storeText("H_QS_D", 2) ;
		ReservedWords.storeText("H_QS_S", 3) ;
		ReservedWords.storeText("SCRIPT", 4) ;
		ReservedWords.storeText("TAG_W", 5) ;
		ReservedWords.storeText("IN_SLST", 6) ;
		ReservedWords.storeText("COMMENT", 7) ;
		ReservedWords.storeText("IN_SLSL", 8) ;
		ReservedWords.storeText("SCAN", 9) ;
		ReservedWords.storeText("S_DEFAULT", 10) ;



		// findAppFile searches pojosDir only when no page package is known yet; the next check is
		// separate, not an else, so if that search sets pagePackage the loading block still runs.
		if (SourceContext.pagePackage == null) {
			SourceContext.findAppFile(SourceContext.pojosDir);
		}

		if (SourceContext.pagePackage != null) {
			// Both lookups use the class name formed from the package plus ".AS"; for a package
			// app.web the name is app.web.AS.
			SourceContext.fieldMap  = SourceContext.loadFields (SourceContext.pagePackage + ".AS");
			SourceContext.pendingRoots = SourceContext.loadMethodNames(SourceContext.pagePackage + ".AS");
			// Continuing the example with '/' as the separator, servletDir is app/web, the source
			// is checked at pojos/app/web/AS.java and the class at classes/app/web/AS.class, both
			// relative to the working directory.
			String servletDir = SourceContext.pagePackage.replace('.', File.separatorChar);
			String sourceJava = "pojos" + File.separatorChar + servletDir + File.separatorChar + "AS.java";
			File jf = new File(sourceJava);
			File cf = new File("classes" + File.separatorChar + servletDir + File.separatorChar + "AS.class");
			// An error is reported only when the source exists and its class does not; with no
			// source file, nothing is reported. The message is reported first, then given its
			// argument, then flushed.
			if (jf.exists() && !cf.exists()) {
				Err.reportAppStateNotCompiled();
				Err.addArgument(sourceJava);
				Err.flushMessages();
			}
		}

		// The widget stages run only when the widgets directory exists, and always in this order;
		// printSeparator is called between stages except between locateCompiledFiles and
		// resolveVariables.
		if (SourceContext.widgetsDir.exists()) {
			Widget.scanWidgetFiles(SourceContext.widgetsDir);

			SourceContext.printSeparator();
			Widget.compileWidgets();
			SourceContext.printSeparator();
			Widget.processSlotDefinitions();
			SourceContext.printSeparator();
			Widget.resolveWidgetCalls();
			SourceContext.printSeparator();
			Widget.parseJavaParts();
			SourceContext.printSeparator();
			Widget.locateCompiledFiles();
			Widget.resolveVariables();
		}

		// The pages directory is scanned before compileDirectory starts its walk at the top of
		// pagesDir.
		SourceContext.scanPagesDir();
		compileDirectory(SourceContext.pagesDir);

		// pageCount goes up once for every page file in compileDirectory, including pages in the
		// default package and pages whose parse aborted. For example, a pageCount of 12 and a
		// goodPageCount of 10 give 2.
		int bad_page_count = (SourceContext.pageCount - SourceContext.goodPageCount);
		if (bad_page_count > 0) {
			System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			System.err.println("Number of bad pages: " + bad_page_count);
		}

		System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		// The exit status equals the bad-page count, so 0 means every page compiled; systems that
		// keep only the low 8 bits of a status would report 256 bad pages as 0.
		System.exit(bad_page_count);
	}//end main()

	/**
	 * Compiles every page file in dir and then, recursively, every subdirectory, so the tree is
	 * walked depth first with files handled before folders at each level.
	 */
	private static void compileDirectory(File dir) {
		// A missing directory is skipped quietly, which lets main call this even when no pages
		// directory exists.
		if (!dir.exists())
			return;
		// kind 3 selects the page files of the directory
		File[] a_files = dir.listFiles(new FileKindFilter(3));

		// compile each file in this directory
		for (int i = 0; i < a_files.length; i++) {
			// reset comes first for every page, and pageName and the page file are set only after
			// it, so whatever reset clears does not erase them.
			SourceContext.reset(); 

			SourceContext.pageCount++;

			// pageName is derived from dir, not from the file, so every page in one directory gets
			// the same value.
			SourceContext.pageName = 
			SourceContext.relativePackage(SourceContext.pagesDir, dir); 
			
			// setPageFile must come before getSourcePath and getGenPath below, which are read
			// after it for the current page.
			SourceContext.setPageFile (a_files[i]);
			
			// Pages directly in pagesDir are reported with their source path and skipped; no
			// output file is created for them.
			if (dir == SourceContext.pagesDir) {
				Err.reportPagesInDefaultPackage();
				Err.addArgument(SourceContext.getSourcePath());
				Err.flushMessages();
			} else {
				File f = a_files[i];

				try {

					File dest = new File(SourceContext.getGenPath());

					//create output path 
					File destDir = new File(dest.getParent());
					// mkdirs creates any missing levels of the directory part of the generated
					// path before the output stream is opened.
					destDir.mkdirs();

					PrintStream ps = null;
					// With "out", every page is printed to System.out and setOutput receives no
					// file; otherwise each page gets its own UTF-8 PrintStream on dest, opened
					// without autoflush.
					if (OptionParser.hasOption("out")) {
						ps = System.out;
						SourceContext.setOutput(ps, null);
					} else {

						try {
							FileOutputStream os = new 
									FileOutputStream(dest);
		
							SourceContext.setOutput(
								new PrintStream(os, false, "UTF-8"), dest);

						} catch (UnsupportedEncodingException e) {
							// Every Java platform must support UTF-8, so this branch is not
							// expected to run; the assert only fires when assertions are enabled.
							assert false : "UnsupportedEncodingException";
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}



					
					// Only ParseAbortError is caught around this call, so after one the loop moves
					// on to the next file, while any other exception ends the whole run.
					PageCompiler.compile(f);

					// The output is closed before messages are flushed, both here and in the
					// ParseAbortError path.
					SourceContext.closeOutput();

					Err.flushMessages();
				} catch (ParseAbortError e) {
					// each file is processed independently
					SourceContext.closeOutput();
					Err.flushMessages();
				}
			} //end else
		}//end scan

		// kind 0 selects the subdirectories
		File[] a_dirs = dir.listFiles(new FileKindFilter(0));
		// Subdirectories are visited only after all files at this level, in the order listFiles
		// returns them, which is not guaranteed to be sorted.
		for (int i = 0; i < a_dirs.length; i++) {
			compileDirectory(a_dirs[i]);
		}
	}
}
