/*
 * Generates Java statements that print an included source file as an HTML listing between <pre>
 * tags, using rt.$o for text, rt.$l for line ends and rt.$blank for spacing. includeFile opens a
 * generated method and picks a start state and pass from the file extension. It then either copies
 * the lines escaped or runs highlightFile, which lexes the file and wraps each token in a SPAN
 * whose class is taken from classNames. The coloring state is static and shared by every call, and
 * includeFile resets only the stack depth and the two flags, so calls must not interleave.
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

final class IncludeWriter implements ParseStateConstants
{
private static int state;
private static boolean pendingTag = false;
private static boolean quoteFlag = false;

private static int stackDepth = 0;
/**
 * Maps a token kind to a phase, which is a 1-based index into classNames (phase 1 is "htag", phase
 * 9 is "hot"); the default 11 means no fixed class, so the class is later chosen from the current
 * state or the pass.
 */
private static int[] stateMap = new int [355];
private static int[] stateStack = new int [355];
private static String[] classNames = {"htag", "in_htag", "comment", "document", "java", "keyword",
		"wtag", "in_wtag", "hot", "quoted"};

static {
// 11: class is chosen later from the current state
for (int i = 0; i < stateMap.length; ++i)
	stateMap[i] = 11;
stateMap[24] = 6;
stateMap[25] = 6;
stateMap[26] = 6;
stateMap[27] = 6;
stateMap[28] = 6;
stateMap[29] = 6;
stateMap[30] = 6;
stateMap[31] = 6;
stateMap[32] = 6;
stateMap[33] = 6;
stateMap[34] = 6;
stateMap[35] = 6;
stateMap[36] = 6;
stateMap[37] = 6;
stateMap[38] = 6;
stateMap[39] = 6;
stateMap[40] = 6;
stateMap[41] = 6;
stateMap[42] = 6;
stateMap[48] = 6;
stateMap[49] = 6;
stateMap[50] = 6;
stateMap[51] = 6;
stateMap[54] = 6;
stateMap[55] = 6;
stateMap[56] = 6;
stateMap[57] = 6;
stateMap[58] = 6;
stateMap[70] = 7;
stateMap[72] = 7;
stateMap[73] = 7;
stateMap[74] = 7;
stateMap[77] = 7;
stateMap[75] = 7;
stateMap[76] = 7;
stateMap[78] = 9;
stateMap[293] = 9;
stateMap[296] = 3;
stateMap[297] = 3;
stateMap[299] = 3;
stateMap[300] = 3;
stateMap[301] = 3;
stateMap[302] = 3;
stateMap[303] = 1;
stateMap[305] = 1;
stateMap[306] = 3;
stateMap[308] = 1;
stateMap[309] = 1;
stateMap[332] = 9;
stateMap[331] = 9;
stateMap[335] = 7;
stateMap[336] = 7;
stateMap[337] = 1;
stateMap[338] = 1;
stateMap[4] = 6;
stateMap[5] = 6;
stateMap[6] = 6;
stateMap[7] = 6;
stateMap[8] = 6;
stateMap[9] = 6;
stateMap[10] = 6;
stateMap[11] = 6;
stateMap[12] = 6;
stateMap[13] = 6;
stateMap[14] = 6;
stateMap[15] = 6;
stateMap[16] = 6;
stateMap[17] = 6;
stateMap[18] = 6;
stateMap[19] = 6;
stateMap[20] = 6;
stateMap[21] = 6;
stateMap[22] = 6;
stateMap[23] = 6;
}

/**
 * Saves the current state so that the matching popState restores it; the stack depth returns to
 * zero only in includeFile.
 */
private static void pushState(int newState)
{
stateStack[stackDepth++] = state;
state = newState;
}

//-----------------------------------
private static void popState()
{
state = stateStack[--stackDepth];
}

static void deferInclude(String pathName, Token node)
{
// The list size before adding becomes the number in the emitted call, and both lists get their
// entry at that index; with two files already listed, the call is $include2($);.
int fileNo = GeneratorState.fileList.size();
GeneratorState.pendingList.add(node);
GeneratorState.fileList.add(pathName);
GeneratorState.printLine("$include" + fileNo + "($);");
}


static void includeFile(String inputFile, Token node, int passNo)
	{
	// These fields are static, so a previous file's leftover tag flags or stack entries would
	// otherwise leak into this one.
	pendingTag = false;
	quoteFlag  = false;
	stackDepth = 0;
	StringBuffer inputPath;

		// Every dot becomes a separator, then the last one is put back, so "pages.home.page" (n =
		// 10) gives the path "pages/home.page" on a '/' system and the extension ".page";
		// inputFile must therefore contain a dot.
		int n = inputFile.lastIndexOf('.');
		String extension= inputFile.substring(n);
		inputPath = new StringBuffer(inputFile.replace('.', File.separatorChar));
		inputPath.setCharAt(n, '.');
				String fileName = inputPath.toString();
				String fileName1 = fileName.replace('\\', File.separatorChar);
				String fileName2 = fileName1.replace('\\', File.separatorChar);

		    	// Here passNo only numbers the generated method name, so passNo 2 opens $include2.
		    	GeneratorState.printText("private void $include"+passNo+"(PrintWriter $)");
		    	GeneratorState.printLine("{/*include+"+inputPath+"*/");
		    	GeneratorState.printLine("rt.$o($,\"<pre>\");");
		    	//---------------------------------
		        if (extension.equals(".page") || extension.equals(".widget") || extension.equals(".tmp")|| extension.equals(".jsp"))
		        	{
		        	// Page-like files start in state 4 with pass 3, so tokens without a class show
		        	// as "document"; .java starts in state 3 with pass 1 ("java"), .html starts in
		        	// state 4 with pass 2, and any other extension is copied without highlighting.
		        	pushState(4);
		        	highlightFile(fileName2, node, 3);
		        	}
		        else if (extension.equals(".java"))
		           {
		        	   pushState(3);
		        	   highlightFile(fileName2, node, 1);
		           }
		        else if (extension.equals(".html"))
		        	{
		        	pushState(4);
		        	highlightFile(fileName2, node, 2);
		        	}
		        else
		        	copyPlainFile(fileName2, node);
		        //-----------------------------

		        GeneratorState.printText("rt.$o($,\"</pre>\");");
		        GeneratorState.printLine("/*include-"+fileName2+"*/}");
	}


// Copy the file's lines to the listing without highlighting

private static void copyPlainFile(String fileName, Token node)
{
BufferedReader reader;
String line;
try
	{
	reader = new BufferedReader(new FileReader(fileName));
	}
catch (FileNotFoundException e)
	{
	Err.errFileNotFound();
	Err.addArgument(fileName);
	Err.addSpan(node);
	Err.printPending();
	// Nothing is written between the <pre> and </pre> calls when the file cannot be opened.
	return;
	}
try
	{

	// Each line is escaped and followed by its own rt.$l call, so a three-line file yields three
	// text and line-break pairs.
	while ((line = reader.readLine()) != null)
		{
		GeneratorState.printText("rt.$o($,\"");
		GeneratorState.printText(escapeHtml(line));
		GeneratorState.printLine("\");rt.$l($);");
		}
	}
catch (IOException e)
	{

	Err.errIncludedRead();
	Err.addArgument(fileName);
	Err.addSpan(node);
	Err.printPending();
	}
finally
	{
	try { reader.close(); } catch (IOException e) { }
	}
}

//Emit a highlighted token
private static void writeSpan(String token, int phase, int passNo) {
	GeneratorState.printText("rt.$o($,\"<SPAN class=");
	// Phase 11 is still present only for kinds that have their own branch in highlightFile but no
	// stateMap entry, such as 354 or 329; pass 1 then gives classNames index 5, "java", and passes
	// 2 and 3 give index 4, "document".
	if (phase == 11)
		if (passNo == 1)
			phase = 5;
		else if (passNo == 2)
			phase = 4;
		else if (passNo == 3)
			phase = 4;
		else
			assert false;
	GeneratorState.printText(classNames[phase - 1]);
	GeneratorState.printText(">");
	GeneratorState.printText(escapeHtml(token));
	GeneratorState.printText("</SPAN>\");");
	}



// highlight an include file
private static void highlightFile(String inputFile, Token node, int passNo) {
	FileInputStream file_input = null;
	try {
		GeneratorState.tokenListener = null;
		Token token = null;
		Token lastToken = null;
		file_input = new FileInputStream(inputFile);
		SimpleCharStream f = new SimpleCharStream(file_input);
		// The lexer starts in lexical state 0 and reads straight from the byte stream.
		ParseStateTokenManager tokenSource = new ParseStateTokenManager(f, 0);
		while (true) {                                          // take each token
			lastToken = token;
			token = tokenSource.getNextToken();
			// A blank goes before tokens of these kinds unless they are the first token or follow
			// kind 90 or 59.
			if (token.kind == 295 ||
					token.kind == 78 ||
					token.kind == 293 ||
					token.kind == 291) {
				if(lastToken != null) {
					if(lastToken.kind != 90 &&
							lastToken.kind != 59) {
						// add blank
						GeneratorState.printText("rt.$blank($);");
					}
				}
			}
			if (token == null || token.kind == 0) break;   // end of input
			if (token.kind == 60 || token.kind == 61) {
				GeneratorState.printLine("rt.$l($);");
			} else if (token.kind == 65) {
				GeneratorState.printLine("rt.$blank($);");
			} else if (token.kind == 353) {
				GeneratorState.printLine("rt.$o($,\""+token.image+"\");");
			} else if (token.kind == 86 || token.kind == 85 ){
				String inLine = token.image;
				String strToken = escapeHtml(inLine);
				String lStr = unescapeUnicode(strToken);
				GeneratorState.printLine("rt.$o($,\""+lStr+"\");");
			} else {
				Token treeToken = token;
				int type = token.kind;
				int phase = stateMap[type];
				// Kind 310 stays a plain "document" token in state 4; elsewhere it toggles state
				// 5, in which every token, including the closing 310, gets phase 10, "quoted".
				if (type == 310) {
					if (state == 4)
						phase = 4;
					else {
						if (state != 5)
							pushState(5);
						else popState();
						phase = 10;
					}
				} else if (state == 5) {
					phase = 10;
				} else if (type == 337) {
					// A tag opener enters state 1 and records whether its content should be
					// colored as Java (quoteFlag) or left alone (pendingTag, for image indexes 91
					// to 104).
					pendingTag = false;
					if (treeToken.imageIndex >= 91 && treeToken.imageIndex <= 104)
						pendingTag = true;
					quoteFlag = TagRegistry.isSpecialToken(treeToken.imageIndex);
					pushState(1);
				} else if (type == 76) {
					pushState(2);
				} else if (type == 77) {
					pushState(2);
				} else if (type == 305) {
					pushState(1);
				} else if (type == 303) {
					popState();
				} else if (type == 338) {
					popState();
				} else if (type == 335) {
					quoteFlag = false;
					pushState(2);
				} else if (type == 336) {
					if (state == 2)
						popState();
				}
				else if (type == 72)
				{
					quoteFlag = false;
					pushState(2);
				}
				else if (type == 354)
				{
					quoteFlag = false;
					pushState(6);
				}
				else if (type == 329)
				{
					if (state == 6)
						popState();
				}
				else if (type == 73)
				{
					popState();
				}
				else if (type == 75)
				{
					quoteFlag = false;
					pushState(2);
				}
				else if (type == 70)
				{
					popState();
				}
				else if (type == 74)
				{
					pushState(2);
				}
				else if (type == 78)
				{
					assert(state == 1 || state == 2);
					quoteFlag = true;
				}
				else if (type == 331)
				{
					// When the tag ends, the tag state is dropped and a content state is pushed:
					// none if pendingTag was set, state 3 ("java") if quoteFlag was set, otherwise
					// state 4. For example, an opener with quoteFlag true followed by this token
					// leaves unclassed tokens colored "java".
					popState();
					if (pendingTag)
						pendingTag = false;
					else if (quoteFlag)
					{
						pushState(3);
						quoteFlag = false;
					}
					else pushState(4);
				}
				else if (type == 332)
				{
					pendingTag = false;
					popState();
					//-----------------
				}
				else if (phase == 11) {
					// Resolves a classless token from the current state: states 3 and 6 give
					// "java", state 1 gives "in_htag", state 2 gives "in_wtag", and any other
					// state gives "document".
					if (state == 3)
						phase = 5;
					else if (state == 6)
						phase = 5;
					else if (state == 1)
						phase = 2;
					else if (state == 2)
						phase = 8;
					else phase = 4;
				}
				// Tag tokens are split so the angle brackets get "hot" and the name gets the tag
				// class: "</b>" has last = 3, so substring(2, 3) is "b", and "<b" gives "<" then
				// "b". Images must have at least two characters for charAt(1).
				if (phase == 1 || phase == 7) {
					int len = token.image.length();
					int last = len -1;
					char second = token.image.charAt(1);
					if (second == '/') {
						// closing tag: "</", name, ">"
						writeSpan("</", 9, passNo);
						writeSpan(token.image.substring(2, last), phase, passNo);
						writeSpan(">", 9, passNo);
					} else {
						//<
						writeSpan("<", 9, passNo);
						//BuiltToken
						writeSpan(token.image.substring(1), phase, passNo);
					}
				   } else {
					   writeSpan(token.image, phase, passNo);
				   }

				}
			}
		}
		catch (TokenMgrError e) {
			Err.errIncludedLexical();
			Err.addSpan(node);
			Err.reportException(e);
			Err.addArgument(GeneratorState.getCurrentFilePath());
		}
		catch (FileNotFoundException e) {
			Err.errFileNotFound();
			Err.addArgument(inputFile);
			Err.addSpan(node);
		}
		finally {
			try { if (file_input != null) file_input.close(); } catch (IOException e) { }
		}
		// Errors from either catch are printed once, after the stream is closed.
		Err.printPending();
	}


 /**
  * The result must be valid both as HTML and inside a Java string literal; for example a<\b
  * becomes a&lt;\\b.
  */
 private static String escapeHtml(String in)
	{
        StringBuffer out = new StringBuffer();
        int len = in.length();
        char ch;
        for (int i = 0; i < len; i++) {
            // Quotes become &quot; so the text never ends the generated string literal. A newline
            // closes the literal and begins another.
            if((ch = in.charAt(i)) == '<')
                out.append("&lt;");
            else if (ch == '>')
                out.append("&gt;");
            else if (ch == '&')
                out.append("&amp;");
            else if (ch == '"')
                out.append("&quot;");
            else if (ch == '"')
                out.append("\\\"");
            else if (ch == '\\')
                out.append("\\\\");
            else if (ch == '\n')
                out.append("\");rt.$l($);\nrt.$o($,\"");
            else
                out.append(ch);
        }
        return out.toString();
    }

 private static String unescapeUnicode(String in) {
	  int len = in.length();
	  int i=0;
	  char ch;

	  // assumption: any valid escape sequence is precisely 6 chars.
	  StringBuffer result = new StringBuffer(len);

	  while (i < len) {
	    ch = in.charAt(i++);


	    if (ch == '\\') {
	      if (i < len && (ch = in.charAt(i++)) == 'u') {
	        ch = (char)Integer.parseInt(in.substring(i,i+4), 16);
	        i += 4;
	      } else result.append('\\');
	    }
	    result.append(ch);
	  }
	  return result.toString();
	}
}
