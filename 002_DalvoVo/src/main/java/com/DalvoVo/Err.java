/*
 * Collects compiler messages as records and prints them to System.err with excerpts of the source
 * lines they point at. A caller first starts a record through one of the per-message methods,
 * which call beginRecord with a fixed key. It then fills that record with addArgument for each
 * placeholder in order and addEntry for each token location; both write into the shared current
 * record, so a record must be started before either is called. reportAll formats every pending
 * record through this class's own bundle, prints severity, key and text, then prints each sorted
 * location with a marker line beneath, and clears the counters. reset, suppress and the static
 * counters carry state from one parse to the next.
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 *  Handles error and warning messages issued in the HybridJava "compilation".
 *  Messages are collected as MessageRecord records and printed to System.err,
 *  with the source locations of each message sorted before printing.
 */

public final class Err extends ListResourceBundle implements EmitterConstants{

    /**
     * The character string that begins all messages written here
     */
 private static final String errorPrefix = new String("*** "); // 4 characters
    /**
	* the length of the error message prefix
     */
 private static final int prefixLength = errorPrefix.length();
    /*
    * Array of MessageRecord entries
    */
 private static MessageRecord[] records = new MessageRecord[1000];
 /**
 * Points to a MessageRecord entry, that is, a message under formation
 */
 private static MessageRecord current = null;
 /**
 * The severity levels of messages
 */
 private static String[] severities = new String[] {"I","W","E","S"};
    /**
    * The bundle the message formats are read from
    */
 private static ResourceBundle messageBundle = null;

 /**
  * Counts the records of severity 0 or 1 seen by the current reportAll run; it is subtracted from
  * recordCount to decide whether any error or fatal message was printed.
  */
 private static int warningCount = 0;
 /**
  * Number of records started since the last report, and also the index of the next free slot in
  * records; reportAll and reset set it back to zero.
  */
 private static int recordCount = 0;
 /**
  * While true, beginRecord, addArgument, addEntry and reportParseFailure do nothing; only reset
  * clears it.
  */
 private static boolean suppressed = false;
/**
 * Path of the file whose "File:" header printLocation printed last, so consecutive locations in
 * one file share a single header; reset clears it so that the next report starts with a header.
 */
private static String lastFile = null;
 /**
  * Package-visible flag that reset sets back to false.
  */
 static boolean flagged = false;

 /**
  * Each message text starts with its severity digit:
  * 0 information, 1 warning, 2 error, 3 fatal
  */
 private static final String[][] rawMessages =
    {
	    {"11","1Duplicate attribute definition for \"{0}\" in widget \"{1}\". Second one ignored" },
    	    {"12","1Attribute \"{0}\" not found in widget \"{1}\". Ignored" },
    	    {"13","2HybridJava has no return statement" },
	    {"14","2No \"file\" argument found in the \"Include\" tag" },
    {"15","2\"{0}\" is a reserved keyword of HybridJava" },
	{"16","2Closing bracket \"{0}\" not expected here" },
	    {"17","2Attribute \"{0}\" of widget \"{1}\" not used in the widget call and has no default value" },
	{"18","2Widget may not have both named and anonymous slots" },
	    {"19","1Slots may be defined only in widgets, not in pages. Ignored" },
	    {"20","0HTML element \"{0}\" is always \"Hybrid\""},
	    {"21","2Slot \"{0}\" is not defined in widget \"{1}\"" },
	    {"22","1Widget name not defined, .widget file name used " },
	    {"23","1Attribute has no name. Ignored" },
	    {"24","1No anonymous slot defined in widget \"{0}\". Slot call content ignored" },
	    {"25","1Attributes may be defined only in widgets, not in pages. Ignored " },
	    {"26","0If you do not mean \"{0}\" to be a tag consider using \"{1}\" or \"{2}\"" },
	    {"27","2Only a variable defined in the same widget may be exported into a slot" },
	    {"28","0Widget name \"{1}\" is not the same as file name \"{0}\". The file name is used" },
	    {"29","2Closing tag \"{0}\" not expected here" },
	    {"30","2Exception while parsing file \"{0}\"" },
	    {"31","2\"{0}\" is reserved as an HTML tag" },
	    {"32","2Widget \"{0}\" not found" }, 
	    {"33","2HTML tag \"{0}\" in HybridJava must have both opening and closing tags" },
	{"34","2Lexical Error: {0}" },
	{"35","1Slot call \"{0}\" already used in this widget \"{1}\" call. The second entry ignored" },
	{"36","2HTML comment never ends" }, 
	{"37","2Widget \"{0}\" explicitly prohibits recursive call" },
	{"38","1Something is wrong with Java syntax after this point. Watch up javac diagnostic" },
	{"39","2Uncontrolled recursive call of widget \"{0}\"" },
	{"40","2Widget \"{0}\" depends on erroneous widget \"{1}\"; processing of widget \"{0}\"  interrupted"},
	    {"41","2Closing tag \"{0}\" does not match opening tag \"{1}\"" },
	    {"42","1Opening tag \"{0}\" not closed as well "},
	    {"43","2Closing bracket \"{0}\" does not match opening bracket \"{1}\"" },
	    {"44","1Opening bracket \"{0}\" not closed as well "},
	    {"45","2Opening tag \"{0}\" not closed "},
	    {"46","2Opening bracket \"{0}\" not closed"},
	    {"47","1Execution of this \"{0}\" statement results in wrong HTML"},
	    {"48","1Quote not closed"},
	    {"49","0Apparently your page state file \"{0}\" did not compile"},
	    {"50","2HTML element \"{0}\" in HybridJava may have only opening tag"},
	    {"51","2Page \"{0}\" depends on erroneous widget \"{1}\"; processing of page interrupted"},
	{"52","2<SCRIPT element never ends"},
	{"53","2/* comment never ends"},
	{"54","1Error while lexical analysis of included file \"{0}\""},
	{"55","1File \"{0}\" not found"},
	{"56","1Error while reading included file \"{0}\""},
	{"57","0Current lexical state \"{0}\" started here"},
	    {"58","1Widgets of default package not supported. File \"{0}\" ignored"},
	    {"59","1Pages of default package not supported. File \"{0}\" ignored"},
	    {"60","2You may not use \"{0}\" as attribute name. It is reserved in HybridJava "},
	    {"61","0\"{0}\" in \"{1}\" shadows \"{2}\" in Application State (AS.java)"},
	    {"62","3Your page is too big for the version of HybridJava compiler you use. Please contact Example Tools ASAP. Code={0}"},
	    {"63","0Apparently your application state file \"{0}\" did not compile"},
	    {"64","0Apparently your widget state file \"{0}\" did not compile"},
	    {"65","2Class \"{0}\" has static member \"{1}\". Forbidden"},
	    {"66","2Widget \"{0}\" is declared as shared but state file \"{1}\" not found"},
	    {"67","1\"recursion\" attribute should have integer value. Ignored"},
	    {"68","2Shared component (\"{0}\") may be used only once in a page"},
	    {"69","2Shared component (\"{0}\") may not participate in recursion" },
	    {"70","2Shared component (\"{0}\") may not be used in a loop" },
	    {"99","0Apparently your Servlet file \"{0}\" did not compile"}
      };
	 /**
	* Message keys paired with their compiled formats
	 * @see #getContents
	 */
private static final Object[][] messageTable =
		new Object[rawMessages.length][];

 static{
 // Each raw pair becomes a key and a MessageFormat built from the whole text, leading severity
 // digit included, so the formatted text still starts with that digit for reportAll to read.
 for(int i=0; i< rawMessages.length; i++){
    messageTable[i] = new Object[2];
      messageTable[i][0] = (Object) rawMessages[i][0];
      messageTable[i][1] = (Object) new MessageFormat(rawMessages[i][1]);
		} // for 
       // getBundle loads this very class as a ListResourceBundle, whose getContents hands back
       // messageTable, so this call has to come after the loop has filled the table.
       messageBundle = ResourceBundle.getBundle("com.DalvoVo.Err");
}//static
	
/*
 * Reports pending records and resets the state for the next parse
*/	
static void reset(){
 // Pending records are printed before the counters are zeroed, so nothing recorded in one parse is
 // lost when the next one starts.
 flagged = false;
	 if(recordCount != 0)reportAll();
	 lastFile = null;
	suppressed = false;
recordCount = 0; 
warningCount=0;
	}
/*
 * Suppresses recording of further messages until the next reset
*/	
static void suppress(){
	suppressed = true;
        }
/**
* Adds an argument to the message under formation
*
@see #addEntry - add node reference
@see #beginRecord
*/
static void addArgument(String arg){
	// Precondition: a record has been started with beginRecord. Arguments fill placeholders {0},
	// {1}, ... in the order they are added, and are skipped while suppressed, in step with
	// beginRecord being skipped.
	if(suppressed)
		return;
MessageRecord record = current;
record.names[record.count++] = arg ;
}
    /**
* Adds a source location reference to the message under formation
* @see #addArgument arguments
* @see #beginRecord
    */
static void addEntry(Token node){
	// Skipped while suppressed; tokens are stored in arrival order and sorted only when reportAll
	// prints the record.
	if(suppressed)
		return;
		MessageRecord record = current;
		record.nodes[record.top++]  = node;
		}

/**
* Prints all recorded messages with their source lines
* @return true if a message more severe than a warning was reported
*/
static boolean  reportAll(){
// For each record the format is fetched by key and given a copy of exactly count arguments, or
// null when the record has none.
for(int j=0; j< recordCount; j++){
	MessageRecord record = records[j];
  MessageFormat pattern = (MessageFormat) messageBundle.getObject(record.key);	
	String[] array=null;
    	if(record.count>0){
     	    array = new String[ record.count];
    	    for( int i=0; i< record.count; i++){
        	    array[i] = record.names[i];
  	}
	}//if count
 String rawText = pattern.format(array);      
 // The first character of the text is the severity digit: for key 11 the text "1Duplicate ..."
 // gives 1, which counts as a warning and selects "W".
 char severity = rawText.charAt(0); 
int severityID = severity - '0';
if(severityID < 2)
	warningCount++;
     assert (severityID < severities.length);
   String severityKey = severities[severityID]; 
 System.err.println();
// The digit is dropped from the printed text, so key 11 gives a line such as "*** W11: Duplicate
// attribute definition ...".
String first  = severityKey+record.key+": "+rawText.substring(1);
String message = first;
 System.err.println(errorPrefix+message);

	MessageRecord references = record;
// Only the filled part of nodes, indexes 0 to top-1, is sorted, so widget locations print before
// page locations and the rest follow file and position order.
Arrays.sort(record.nodes, 0, references.top,  new MessageOrderComparator(references));
	for(int i=0; i < record.top; i++){
		Token top = record.nodes[i];
		// begin and end are the same token. A one-line token prints one marked line. A token
		// spanning several lines prints its first line from beginColumn to the line end and its
		// last line from the start to endColumn, with -1 standing for the open end.
		Token begin = top; 
		Token end = top;
		String file =  top.fileName;
		if(begin.beginLine == end.endLine)
			Err.printLocation(file, begin.beginLine, begin.beginColumn, end.endColumn);
		else{
			Err.printLocation(file, begin.beginLine,  begin.beginColumn, -1);
			Err.printLocation(file, end.endLine,  -1, top.endColumn);
			}
		}// for nodes
	}// for record
System.err.flush();
// True when at least one printed record had severity 2 or 3; the counters are zeroed so that a
// later reset does not print the same records again.
boolean result = recordCount - warningCount>0;
recordCount = 0;
warningCount = 0;
    return result;
}//reportAll


    /**
     * Prints one source line with a marker line under columns begin to end, where -1 stands for
     * column 1 or for the line's end. The line number is 1-based while readSourceLine counts from
     * 0, hence line-1, and a missing line prints as empty.
     */
    private static void printLocation(String file, int line, int begin, int end) {
        int beginR = begin;
        int endR = end;
        int lineR =  line;
        String string = readSourceLine(file, lineR-1);
        if(string == null)
            string = "";
        if(beginR == -1)
            beginR = 1;
        if(endR == -1)
            endR = string.length();
        // Only the part after the last backslash is shown; a path with no backslash is shown
        // whole.
        String shortName = file.substring(file.lastIndexOf("\\")+1);
        if(lastFile == null || !lastFile.equals(file))
            System. err.println(errorPrefix+ "File: "+shortName);
        lastFile = file;
        assert(beginR <= endR);
        // The number is passed to PageCompiler.padLeft with prefixLength-1, that is 3, and
        // followed by a space before the source text.
        String first = new String(PageCompiler.padLeft(line, prefixLength-1)+' ');
        System. err.println(first+string);
        StringBuffer image = new StringBuffer(endR+10);
        // The marker line starts with four spaces, the width of the prefix. Tabs in the source are
        // copied through, both in the leading gap and under the span, so the markers stay aligned
        // under tab-indented text.
        image.append("    ");
        // Both ends are turned into 0-based indexes into the line before the marker loops, which
        // index the line directly.
        beginR = caretColumn(beginR, string);
        endR = caretColumn(endR, string);
        for(int i =0; i< beginR && i < string.length(); i++){
            char c = string.charAt(i);
            if(c != '\t')
                image.append(' ');
            else
                image.append('\t');
            }// for i
        // Marks beginR to endR inclusive with '@', stopping five positions past the end of the
        // line, so a span running beyond the text gets at most a few extra markers.
        for(int i =beginR; i< endR+1; i++){
            int  length = string.length();
            if(i >=  length +5)
                break;
            if(i < length && string.charAt(i) == '\t')
                image.append('\t');
            else
                image.append('@');
            }// for i
        String line2 = image.toString();
        System. err.println(line2);
        }// printLocation

    /**
     * read file and return line with the required number
     * @param name filename
     * @param line  line number to be returned
     * @return the line read from the file
     *
     */
    private static String readSourceLine(String name, int line) {
        String target = null;
        try {
            File file = new File(name);
            BufferedReader in = new BufferedReader( new InputStreamReader(new FileInputStream(file)) );
            int counter = 0;
            while (counter <= line) {
                target = in.readLine();
			    counter++;
				} //while
            in.close();
        }catch (FileNotFoundException e) {
           target = new String("File "+name+" not found");
           }// try-catch
        catch (IOException e){
           target = new String("IOException while reading file "+name);
           }// try-catch
        return target;
		}//readSourceLine


/**
 * The ListResourceBundle hook through which messageBundle looks up each MessageFormat by its key
 * string.
 */
@Override
protected final Object[][] getContents() {
	return messageTable;
	}

/** 
* Starts a new message record with the given key
* @see #reportAll
*/
private static void beginRecord(int key){
	// Starts a record, stores it in the next slot and makes it current for the following
	// addArgument and addEntry calls; while suppressed nothing is started.
	if(suppressed)
		return;
	current = new MessageRecord(key);
	records[recordCount++] = current;
	}
/**
* Static methods starting the various HybridJava error messages, by key
**/
static void duplicateAttributeMessage(){
	beginRecord(11);
	}

/**
 * Key 12 takes the attribute name, then the widget name.
 */
static void attributeNotFoundMessage(){
	beginRecord(12);
	}

    static void noReturnMessage() {
        beginRecord(13);
    }

    static void noFileArgumentMessage() {
        beginRecord(14);
    }

 /**
  * Key 15 takes one argument, the keyword.
  */
 static void reservedKeywordMessage(){
	beginRecord(15);
	}
    static void unexpectedClosingBracketMessage() {
        beginRecord(16);
    }
 
 /**
  * Key 17 takes the attribute name, then the widget name.
  */
 static void attributeUnusedMessage(){
	beginRecord(17);
	}
    static void namedAndAnonymousSlotsMessage() {
        beginRecord(18);
    }

    static void slotsOnlyInWidgetsMessage() {
        beginRecord(19);
    }

	static void htmlElementAlwaysHybridMessage(){
		beginRecord(20);
		}

 static void slotNotDefinedMessage(){
	beginRecord(21);
	}
    static void  widgetNameNotDefinedMessage()  {
        beginRecord(22);
    }

static void attributeNoNameMessage(){
	beginRecord(23);
	}
	
    static void noAnonymousSlotMessage() {
        beginRecord(24);        
    }

    static void attributesOnlyInWidgetsMessage() {
        beginRecord(25);
    }

    static void variableExportMessage() {
        beginRecord(27);
    }

    /**
     * Key 28 places the file name at {0} and the widget name at {1}, so the arguments go in that
     * order even though the text names the widget first.
     */
    static void widgetFileNameMismatchMessage(){
        beginRecord(28);
        }

    static void unexpectedClosingTagMessage() {
        beginRecord(29);
    }

    static void reservedHtmlTagMessage(){
	beginRecord(31);
	}

    static void widgetNotFoundMessage() {
        beginRecord(32);
    }

    static void htmlTagNeedsBothTagsMessage() {
        beginRecord(33);
    }

    static void slotCallAlreadyUsedMessage() {
        beginRecord(35);
	}    

    static void htmlCommentNeverEndsMessage() {
        beginRecord(36);
    }

    static void recursionProhibitedMessage() {
        beginRecord(37);
    }

    static void javaSyntaxMessage() {
        beginRecord(38);
    }

    static void uncontrolledRecursionMessage() {
        beginRecord(39);
    }

    /**
     * Key 40 uses {0} twice, so two arguments suffice: the dependent widget, then the erroneous
     * one.
     */
    static void dependsOnErroneousWidgetMessage() {
        beginRecord(40);
    }

    static void closingTagMismatchMessage() {
        beginRecord(41);
    }

    static void openingTagNotClosedMessage() {
        beginRecord(42);
    }


    static void closingBracketMismatchMessage() {
        beginRecord(43);
    }

    static void openingBracketNotClosedMessage() {
        beginRecord(44);
    }

    static void openingTagNotClosedSimpleMessage() {
        beginRecord(45);
    }

    static void openingBracketNotClosedSimpleMessage() {
        beginRecord(46);
        }

    static void wrongHtmlStatementMessage() {
        beginRecord(47);
        }

    static void quoteNotClosedMessage() {
        beginRecord(48);
    }

    static void pageStateFileMessage() {
        beginRecord(49);
    }

    static void htmlElementOnlyOpeningMessage() {
        beginRecord(50);
    }

    static void pageDependsOnErroneousWidgetMessage() {
        beginRecord(51);
    }

    static void scriptNeverEndsMessage() {
        beginRecord(52);
    }

    static void commentNeverEndsMessage() {
        beginRecord(53);
    }

    static void includedFileLexicalMessage() {
        beginRecord(54);
    } 
  
    static void includedFileNotFoundMessage() {
        beginRecord(55);
    }

    static void includedFileReadErrorMessage() {
        beginRecord(56);
        }

    static void defaultPackageWidgetMessage() {
        beginRecord(58);
        }

    static void defaultPackagePageMessage() {
        beginRecord(59);
        }

    static void reservedAttributeNameMessage() {
        beginRecord(60);
        }

    /**
     * Key 61 takes three arguments: the shadowing name, the place where it stands, and the
     * shadowed name.
     */
    static void  shadowsApplicationStateMessage() {
        beginRecord(61);
        }

    static void applicationStateFileMessage() {
        beginRecord(63);
    }

    
    static void widgetStateFileMessage() {
        beginRecord(64);
    }

    static void staticMemberMessage() {
        beginRecord(65);
        }

    static void sharedWidgetStateMissingMessage() {
        beginRecord(66);
    }


    static void recursionAttributeMessage() {
        beginRecord(67);
        }

    static void sharedUsedOnceMessage() {
        beginRecord(68);
    }

    
    static void sharedRecursionMessage() {
        beginRecord(69);
        }

    static void sharedInLoopMessage() {
        beginRecord(70);
    }

/**
* Converts a column number into an index into the line,
* taking each tab as eight columns
*/
private static int caretColumn(int pointer, String line){
	// result starts at 1 to turn a 1-based column into a 0-based index and grows by 7 for each tab
	// passed, since a tab fills eight columns; the loop bound pointer-result shrinks as tabs are
	// found. For "ab\tcd" and column 11, the tab at index 2 makes result 8, the loop stops, and
	// index 3, the 'c', is returned.
	int result = 0;
	result++;
	for(int i=0; i< pointer-result && i<line.length(); i++){
		char c = line.charAt(i);
		if(c == '\t')
			result += 7;
		}
	return pointer-result;
	}

/**
* Returns the number at the given position among the numbers in the message, or 1
*/
private static int numberArgument(int position, String line){
    StringTokenizer tokenizer = new StringTokenizer(line," ,\".");
    String number = null;
    int counter = 0;
    while(tokenizer.hasMoreTokens()){
        String next = tokenizer.nextToken();
        try{
            int integer = Integer.parseInt(next);
            if(counter == position)
                return integer;
            }// try
        catch(NumberFormatException e){
            // skip tokens that are not numbers
            continue;
            }// catch
        counter++;
        }//while
    return 1;
	}
    /**
     * Reports a parse failure
     * @param e parse exception
     */
    static void reportParseFailure(ParseException e) {
        if(suppressed)
        return;
    // A current token without a file name is replaced by a copy of the token that follows it.
    if (e.currentToken.fileName == null)
         e.currentToken = e.currentToken.next.copy();
     // Message 30 names the current file and points at PageCompiler.lastToken.
     beginRecord(30);
    addEntry(PageCompiler.lastToken);
    addArgument(PageCompiler.getCurrentFilePath());

   Token node;
   // The hint needs a token from NestingChecker.peekToken; it is then given when that token or the
   // last token has one of the listed kinds.
   if(
	((node = NestingChecker.peekToken())!=null)
	&& (
        node.kind == 316
        || node.kind == 314
        || PageCompiler.lastToken.kind == 70
        || PageCompiler.lastToken.kind == 73
        || PageCompiler.lastToken.kind == 72
        || node.kind == 284
        || node.kind == 74
        )
 )// suggest escaping the tag
	{
	// Message 26 takes the token image plus two variants built from the image without its first
	// character, one prefixed with "< " and one with "$<"; an image "<td" would yield "< td" and
	// "$<td".
	beginRecord(26);
	addEntry(node);
	String value = node.image;
        addArgument(node.image);
        value = value.substring(1);
	addArgument("< "+value);
	addArgument("$<"+value);
	}
    // Printed at once, together with any records still pending from before.
    reportAll();
}// reportParseFailure


static void reportLexicalError(TokenMgrError e){
		String message = e.getMessage();
		// Line and column are the first and second numbers found in the lexer's message.
		int line = numberArgument(0,message);
		int pointer = numberArgument(1,message);
		// After a line break the message gives column 0, which is the start of the next line.
		if(pointer == 0)
			pointer = 1;
		// A token built only to carry the error's line, column and current file path, so that
		// reportAll can print this location like any other.
		Token node = new Token(); // simulation
		node.endLine = line;
		node.beginLine = line;
		node.endColumn = pointer;
		node.beginColumn = pointer;
		node.fileName =  PageCompiler.getCurrentFilePath();
		 beginRecord(34);
		addEntry(node);
		addArgument(message);
		if(PageCompiler.lastToken != null) {
            // Message 57 points at the last token and names the lexer state given by
            // PageCompiler.getLexState; states not listed show "unknown".
            beginRecord(57);
            Token token = PageCompiler.lastToken;
            addEntry(token);
            int state = PageCompiler.getLexState();
            String result = "unknown";
            switch(state){
            	case 0: result = "default"; break;
            	case 1: result = "HTML tag"; break;
            	case 5: result = "XML tag"; break;
            	case 2: result = "quoted string"; break;
            	case 3: result = "quoted string"; break;                
            	case 4: result = "SCRIPT tag"; break;
            	case 7: result = "HTML comment"; break;
            	case 6: result = "// comment>"; break;
            	case 8: result = "/* comment"; break;
    	        		}// switch
            addArgument(result);
           // The same escaping hint as in reportParseFailure, judged here on the last token alone,
           // with kind 75 also accepted.
           if (PageCompiler.lastToken.kind == 316
        || PageCompiler.lastToken.kind == 314
        || PageCompiler.lastToken.kind == 70
        || PageCompiler.lastToken.kind == 73
        || PageCompiler.lastToken.kind == 72
        || PageCompiler.lastToken.kind == 284
        || PageCompiler.lastToken.kind == 74
        || PageCompiler.lastToken.kind == 75
        )
 {
	beginRecord(26);
	addEntry(PageCompiler.lastToken);
	String value = PageCompiler.lastToken.image;
        addArgument(PageCompiler.lastToken.image);
        value = value.substring(1);
	addArgument("< "+value);
	addArgument("$<"+value);
	}
	}// lastToken != null
    // Prints the lexical error, the lexer-state note and any hint, along with whatever was already
    // pending.
    reportAll();
	}// reportLexicalError

/**
 * Records message 62 with the status as its argument, prints every pending record and ends the JVM
 * with status as the exit code, so nothing after this call runs.
 */
static void  fatal(int status){
    beginRecord(62);
    addArgument(""+status);
	reportAll();
    System.exit(status);
	}

} // Err
