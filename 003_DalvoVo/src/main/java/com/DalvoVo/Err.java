/*
 * Queues diagnostics as records of a numeric code, string arguments and source tokens, then prints
 * them to standard error. A report method calls addMessage to start a record, and later addToken
 * and addArgument calls attach spans and arguments to that current record, so they must follow it.
 * flushMessages formats each queued record through this class's own resource bundle of
 * MessageFormat patterns, whose first digit picks a severity label, prints every span with its
 * source line and an '@' marker under it, and empties the queue. suppress stops all collecting
 * until reset, which first flushes anything still pending.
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

//
// Collects, formats and prints warning and error messages
//
public final class Err extends ListResourceBundle implements Emittable {
    /**
     * Printed before each header and "File:" line; its length, less one, is also the pad width
     * passed for line numbers in printLocation.
     */
    private static final String prefix = new String("*** ");

    private static final int prefixLength = prefix.length();

    // This is the queue of error & warning messages currently being received
    private static ErrorRecord[] messages = new ErrorRecord[1000]; // room for
    // 1000 messages

    // This is the message being made
    private static ErrorRecord currentMessage = null;

    // severity labels, indexed by the first digit of a message text:
    // 0 - I, 1 - W, 2 - E, 3 - S
    private static String[] severityLabels = { "I", "W", "E", "S" };

    // The resource bundle of the messages (this class)
    private static ResourceBundle bundle = null;

    // Number of flushed informational messages and warnings
    private static int warningCount = 0;

    // Number of queued messages
    private static int messageCount = 0;

    // If true is set, then methods of this class do not produce messages
    private static boolean suppressed = false;

    // File of the last printed location
    private static String lastFile = null;

    static boolean reported = false;

    /**
     * Pending records are printed before the counters are cleared, so nothing queued before a
     * reset is lost. Clearing lastFile makes the next printed location show its "File:" header
     * again.
     */
    static void reset() {
        reported = false;
        if (messageCount != 0) {
            flushMessages();
        }
        lastFile = null;
        suppressed = false;
        messageCount = 0;
        warningCount = 0;
    }

    /**
     * From here on, addMessage, addToken and addArgument return at once until reset clears the
     * flag.
     */
    static void suppress() {
        suppressed = true;
    }

    /**
     * Fills the placeholders {0}, {1}, ... of the current record in call order. It needs a prior
     * addMessage, since currentMessage starts as null.
     */
    static void addArgument(String label) {
        if (suppressed)
            return;
        ErrorRecord msg = currentMessage;
        msg.arguments[msg.argumentCount++] = label;
    }

    /**
     * Adds a span to the record last started by addMessage. Spans are sorted into file and
     * position order only when the record is flushed.
     */
    static void addToken(Token token) {
        if (suppressed)
            return;
        ErrorRecord msg = currentMessage;
        msg.spans[msg.spanCount++] = token;
    }

    // Batch dump of errors.
    //
    static void flushFor(Widget component) {
        // The component's end node is marked only when the batch held at least one message of
        // category 2 or 3.
        boolean lexErrorDetected = flushMessages();
        if (component != null && lexErrorDetected) {
            component.endNode.mark();
        }
    }

    /**
     * Returns true when the batch held any message of category 2 or higher. For example, three
     * queued messages with leading digits 1, 2 and 0 give warningCount 2 out of 3, so the result
     * is true. Both counters are then zeroed, so the result covers this batch only.
     */
    static boolean flushMessages() {
        MessageFormat msgrmt;
        for (int i = 0; i < messageCount; i++) {
            ErrorRecord message = messages[i];
            // get the corresponding resource bundle entry
            msgrmt = (MessageFormat) (bundle.getObject(message.code));
            // Only the first argumentCount entries are copied, so unused slots of the record's
            // array are not passed to the formatter.
            String[] tokens = null;
            if (message.argumentCount > 0) {
                tokens = new String[message.argumentCount];
                for (int j = 0; j < message.argumentCount; j++) {
                    tokens[j] = message.arguments[j];
                }
            }
            String msg = msgrmt.format(tokens);
            String label;
            char level;
            // The first character of the formatted text is the category digit, which selects the
            // label and is then cut off by substring(1). For example, code 16 with argument ")"
            // prints `*** E16: Closing bracket ")" not expected here`.
            int category = (level = msg.charAt(0)) - '0';
            if (category < 2)
                warningCount++; // info and warnings
            assert (category < severityLabels.length);
            label = severityLabels[category];
            // A blank line separates each message from the one before.
            System.err.println();
            label += message.code + ": " + msg.substring(1);
            System.err.println(prefix + label);
            // display involved locations in textual order
            Token lastToken;

            // Now sort the message bodies to make the correct sequence
            // Only the first spanCount entries are sorted, using file order and then position.
            Arrays.sort(message.spans, 0, message.spanCount,
                    new TokenOrderComparator(message));
            // Begin and end token are the same token here, so the test compares that token's own
            // first and last lines. A one-line span prints once with both columns. A span over
            // several lines prints its first line marked from the begin column to the line's end,
            // then its last line marked from column 1 to the end column; the -1 values are
            // resolved in printLocation.
            for (int k = 0; k < message.spanCount; k++) {
                Token token = message.spans[k];
                Token beginToken = token;
                lastToken = token;
                String filename = token.fileName;
                if (beginToken.beginLine == lastToken.endLine) {
                    printLocation(filename, beginToken.beginLine,
                            beginToken.beginColumn, lastToken.endColumn);
                } else {
                    printLocation(filename, beginToken.beginLine,
                            beginToken.beginColumn, -1);
                    printLocation(filename, lastToken.endLine, -1,
                            lastToken.endColumn);
                }
            }
        }
        System.err.flush();
        // Messages of category 2 or 3 are exactly those not counted in warningCount.
        boolean result = messageCount - warningCount > 0;
        messageCount = 0;
        warningCount = 0;
        return result;
    }

    /**
     * Prints a "File:" header only when the file differs from the last location printed, since
     * lastFile survives flushes until reset. It then prints the padded line number with the line's
     * text, and a marker line of four spaces, the leading whitespace, and one '@' per marked
     * position.
     */
    private static void printLocation(String filename, int lineno,
            int beginColumn, int endColumn) {

        // display the line of the source program which contains the error
        // read the line from the file
        String line = readLine(filename, lineno - 1);
        if (line == null) { // no such line, as in an empty file: one mark at its start
            line = "";
            beginColumn = endColumn = 1;
        }
        if (beginColumn == -1) // used to mark locations spanning lines
            beginColumn = 1;
        // With endColumn at the line length, a span continuing onto later lines is marked to the
        // end of this line.
        if (endColumn == -1)
            endColumn = line.length();
        // display the filename
        String shortFileName = filename.substring(filename
                .lastIndexOf("\\") + 1);
        // The header shows only the text after the last backslash, so a path written with forward
        // slashes prints whole. The comparison always uses the full path.
        if (lastFile == null || !lastFile.equals(filename)) {
            System.err.println(prefix + "File: " + shortFileName);
        }
        lastFile = filename;
        // then display its contents
        // coordinate lines with columns
        assert (beginColumn <= endColumn);
        String lineNumber = SourceContext.padNumber(lineno,
                prefixLength - 1) + ' ';
        System.err.println(lineNumber + line);

        // emit to the stream a pointing arrow
        StringBuffer arrow = new StringBuffer(endColumn + 10); // allocate
        // the
        // initial
        // chunk
        arrow.append("    "); // shift line numbers
        // compute columns adjusted for tabs
        int begCol = findColumn(beginColumn, line);
        int endCol = findColumn(endColumn, line);

        int max = line.length();
        // Tabs before the marker are copied as tabs, so the '@' characters fall under the same
        // displayed columns as the text above.
        for (int i = 0; i < begCol && i < max; i++) {
            if (line.charAt(i) == '\t') {
                arrow.append('\t'); // shift tabs as is
            } else
                arrow.append(' ');
        }
        // Marks indices begCol to endCol inclusive. The loop may run past the line's end for at
        // most five positions, indices len to len+4. Example: the line "abc" with columns 2 to 3
        // gives begCol 1 and endCol 2, so the marker is one space followed by "@@".
        for (int j = begCol; j < endCol + 1; j++) {
            int len = line.length();
            if (j >= len + 5)
                break;
            if (j < len && line.charAt(j) == '\t')
                arrow.append('\t');
            else
                arrow.append('@');
        }
        String arrowStr = arrow.toString();
        System.err.println(arrowStr);
    }

    private static String readLine(String filename, int lineNumber) {
        String line = null;

        try (BufferedReader file = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(filename))))) {
            for (int i = 0; i <= lineNumber; i++) {
                line = file.readLine();
            }
        } catch (FileNotFoundException fne) {
            return "File " + filename + " not found";
        } catch (IOException ioe) {
            return "IOException while reading file " + filename;
        }
        return line;
    }

    @Override
    protected final Object[][] getContents() {
        // The resource bundle built in the static block reads this table, which maps each code
        // string to a ready MessageFormat. For a code not in the table, bundle.getObject in
        // flushMessages throws MissingResourceException.
        return messageTable;
    }

    /**
     * Starts a new record and makes it current for the addToken and addArgument calls that follow.
     * messageCount only grows until flushMessages or reset sets it back to zero.
     */
    private static void addMessage(int id) {
        if (suppressed)
            return;
        currentMessage = new ErrorRecord(id);
        messages[messageCount++] = currentMessage;
    }

    /**
     * Each report method only queues a code. The text comes from rawMessages, and arguments and
     * spans must be added by the caller. Codes 26, 30, 34, 57 and 62 have no report method; they
     * are queued only inside this class.
     */
    static void reportDuplicateAttribute() {
        addMessage(11);
    }

    static void reportAttributeNotFound() {
        addMessage(12);
    }

    static void reportMissingReturn() {
        addMessage(13);
    }

    static void reportMissingFileArgument() {
        addMessage(14);
    }

    static void reportReservedKeyword() {
        addMessage(15);
    }

    static void reportUnexpectedClosingBracket() {
        addMessage(16);
    }

    static void reportUnusedAttribute() {
        addMessage(17);
    }

    static void reportNamedAndAnonymousSlots() {
        addMessage(18);
    }

    static void reportSlotsOutsideWidget() {
        addMessage(19);
    }

    static void reportHtmlElementAlwaysHybrid() {
        addMessage(20);
    }

    static void reportUndefinedSlot() {
        addMessage(21);
    }

    static void reportMissingWidgetName() {
        addMessage(22);
    }

    static void reportMissingAttributeName() {
        addMessage(23);
    }

    static void reportNoAnonymousSlot() {
        addMessage(24);
    }

    static void reportAttributesOutsideWidget() {
        addMessage(25);
    }

    static void reportExportedVariableNotInWidget() {
        addMessage(27);
    }

    static void reportWidgetNameMismatch() {
        addMessage(28);
    }

    static void reportUnexpectedClosingTag() {
        addMessage(29);
    }

    static void reportReservedHtmlTag() {
        addMessage(31);
    }

    static void reportWidgetNotFound() {
        addMessage(32);
    }

    static void reportHtmlTagNotPaired() {
        addMessage(33);
    }

    static void reportDuplicateSlotCall() {
        addMessage(35);
    }

    static void reportHtmlCommentUnterminated() {
        addMessage(36);
    }

    static void reportRecursionProhibited() {
        addMessage(37);
    }

    static void reportJavaSyntaxError() {
        addMessage(38);
    }

    static void reportUncontrolledRecursion() {
        addMessage(39);
    }

    static void reportDependsOnErroneousWidget() {
        addMessage(40);
    }

    static void reportClosingTagMismatch() {
        addMessage(41);
    }

    static void reportUnclosedOpeningTag() {
        addMessage(42);
    }

    static void reportBracketMismatch() {
        addMessage(43);
    }

    static void reportUnclosedOpeningBracket() {
        addMessage(44);
    }

    static void reportUnclosedOpeningTagStrict() {
        addMessage(45);
    }

    static void reportUnclosedBracket() {
        addMessage(46);
    }

    static void reportWrongHtmlStatement() {
        addMessage(47);
    }

    static void reportUnclosedQuote() {
        addMessage(48);
    }

    static void reportStateFileNotCompiled() {
        addMessage(49);
    }

    static void reportHtmlElementOnlyOpening() {
        addMessage(50);
    }

    static void reportPageDependsOnErroneousWidget() {
        addMessage(51);
    }

    static void reportUnclosedScript() {
        addMessage(52);
    }

    static void reportUnclosedJavaComment() {
        addMessage(53);
    }

    static void reportIncludeLexError() {
        addMessage(54);
    }

    static void reportFileNotFound() {
        addMessage(55);
    }

    static void reportIncludeReadError() {
        addMessage(56);
    }

    static void reportWidgetsInDefaultPackage() {
        addMessage(58);
    }

    static void reportPagesInDefaultPackage() {
        addMessage(59);
    }

    static void reportReservedAttributeName() {
        addMessage(60);
    }

    static void reportShadowedVariable() {
        addMessage(61);
    }

    static void reportAppStateNotCompiled() {
        addMessage(63);
    }

    static void reportWidgetStateNotCompiled() {
        addMessage(64);
    }

    static void reportNonPrivateStaticMember() {
        addMessage(65);
    }

    static void reportSharedWidgetNoState() {
        addMessage(66);
    }

    static void reportInvalidRecursionAttribute() {
        addMessage(67);
    }

    static void reportSharedUsedTwice() {
        addMessage(68);
    }

    static void reportSharedInRecursion() {
        addMessage(69);
    }

    static void reportSharedInLoop() {
        addMessage(70);
    }

    static void reportUnclosedExpressionBracket() {
        addMessage(71);
    }

    /**
     * Each entry pairs a code with a pattern. The pattern's first character is the severity digit
     * (0 I, 1 W, 2 E, 3 S), and its {n} placeholders take arguments in the order addArgument
     * supplied them. MessageFormat treats an apostrophe as a quote character, so literal
     * apostrophes in a pattern need doubling.
     */
    private static final String[][] rawMessages = {
            { "11",
                    "1Duplicate attribute definition for \"{0}\" in widget \"{1}\". Second one ignored" },
            { "12", "1Attribute \"{0}\" not found in widget \"{1}\". Ignored" },
            { "13", "2HybridJava has no return statement" },
            { "14",
                    "2No \"file\" argument found in the \"Include\" tag" },
            { "15", "2\"{0}\" is a reserved keyword of HybridJava" },
            { "16", "2Closing bracket \"{0}\" not expected here" },
            { "17",
                    "2Attribute \"{0}\" of widget \"{1}\" not used in the widget call and has no default value" },
            { "18", "2Widget may not have both named and anonymous slots" },
            { "19",
                    "1Slots may be defined only in widgets, not in pages. Ignored" },
            { "20", "0HTML element \"{0}\" is always \"Hybrid\"" },
            { "21", "2Slot \"{0}\" is not defined in widget \"{1}\"" },
            { "22", "1Widget name not defined, .widget file name used " },
            { "23", "1Attribute has no name. Ignored" },
            { "24",
                    "1No anonymous slot defined in widget \"{0}\". Slot call content ignored" },
            { "25",
                    "1Attributes may be defined only in widgets, not in pages. Ignored " },
            { "26", "0If you do not mean \"{0}\" to be a tag consider using \"{1}\" or \"{2}\"" },
            { "27",
                    "2Only a variable defined in the same widget (component) may be exported into a slot" },
            { "28",
                    "0Widget name \"{1}\" is not the same as file name \"{0}\". The file name is used" },
            { "29", "2Closing tag \"{0}\" not expected here" },
            { "30", "2Exception while parsing file \"{0}\"" },
            { "31", "2\"{0}\" is reserved as an HTML tag" },
            { "32", "2Widget \"{0}\" not found" },
            { "33",
                    "2HTML tag \"{0}\" in HybridJava must have both opening and closing tags" },
            { "34", "2Lexical Error: {0}" },
            { "35",
                    "1Slot call \"{0}\" already used in this widget \"{1}\" call. The second entry ignored" },
            { "36", "2HTML comment never ends" },
            { "37", "2Widget \"{0}\" explicitly prohibits recursive call" },
            { "38",
                    "1Something is wrong with Java syntax after this point. Watch up javac diagnostic" },
            { "39", "2Uncontrolled recursive call of widget \"{0}\"" },
            { "40",
                    "2Widget \"{0}\" depends on erroneous widget \"{1}\"; processing of widget \"{0}\"  interrupted" },
            { "41", "2Closing tag \"{0}\" does not match opening tag \"{1}\"" },
            { "42", "1Opening tag \"{0}\" not closed as well " },
            { "43", "2Closing bracket \"{0}\" does not match opening bracket \"{1}\"" },
            { "44", "1Opening bracket \"{0}\" not closed as well " },
            { "45", "2Opening tag \"{0}\" not closed " },
            { "46", "2Opening bracket \"{0}\" not closed" },
            { "47",
                    "1Execution of this \"{0}\" statement results in wrong HTML" },
            { "48", "1Quote not closed" },
            { "49", "0Apparently your page state file \"{0}\" did not compile" },
            { "50", "2HTML element \"{0}\" in HybridJava may have only opening tag" },
            { "51",
                    "2Page \"{0}\" depends on erroneous widget \"{1}\"; processing of page interrupted" },
            { "52", "2<SCRIPT element never ends" },
            { "53", "2/* comment never ends" },
            { "54", "1Error while lexical analysis of included file \"{0}\"" },
            { "55", "1File \"{0}\" not found" },
            { "56", "1Error while reading included file \"{0}\"" },
            { "57", "0Current lexical state \"{0}\" started here" },
            { "58",
                    "1Widgets of default package not supported. File \"{0}\" ignored" },
            { "59",
                    "1Pages of default package not supported. File \"{0}\" ignored" },
            { "60",
                    "2You may not use \"{0}\" as attribute name. It is reserved in HybridJava " },
            { "61",
                    "0\"{0}\" in \"{1}\" shadows \"{2}\" in Application State (AS.java)" },
            { "62",
                    "3Your page is too big for the version of HybridJava compiler you use. Please contact Northwind Tools ASAP. Code={0}" },
            { "63", "0Apparently your application state file \"{0}\" did not compile" },
            { "64", "0Apparently your widget state file \"{0}\" did not compile" },
            { "65",
                    "2Class \"{0}\" has non-private static member \"{1}\". Forbidden in HybridJava" },
            { "66",
                    "2Widget \"{0}\" is declared as shared but state file \"{1}\" not found" },
            { "67",
                    "1\"recursion\" attribute should have integer value. Ignored" },
            { "68",
                    "2Shared component (\"{0}\") may be used only once in a page" },
            { "69",
                    "2Shared component (\"{0}\") may not participate in recursion" },
            { "70",
                    "2Shared component (\"{0}\") may not be used in a loop" },
            { "71", "2Expression bracket not closed" },
            { "99", "0Apparently your Servlet file \"{0}\" did not compile" }, };

    private static final Object[][] messageTable = new Object[rawMessages.length][];
    static {
    for (int i = 0; i < rawMessages.length; i++) {
        messageTable[i] = new Object[2];
        messageTable[i][0] = rawMessages[i][0];
        messageTable[i][1] = new MessageFormat(rawMessages[i][1]);
    }
    // getBundle creates this class as a ListResourceBundle whose getContents returns messageTable.
    // It therefore has to run after the loop above, and textual order of the static initializers
    // ensures that rawMessages and messageTable exist first.
    bundle = ResourceBundle.getBundle("com.DalvoVo.Err");
    }


    /**
     * Counts 7 extra for each tab before the character at logicalColumn. Column 10 with no tab
     * gives 9; with one tab before it gives 2.
     */
    private static int findColumn(int logicalColumn, String currentLine) {
        int physicalColumn = 1;
        int curIndex = 0;
        // The bound logicalColumn - physicalColumn drops by 7 at each tab, so only characters
        // before the target column are scanned.
        for (int i = 0; i < logicalColumn - physicalColumn
                && curIndex < currentLine.length(); i++, curIndex++) {
            if (currentLine.charAt(curIndex) == '\t')
                physicalColumn += 7;
        }
        return logicalColumn - physicalColumn;
    }

    // Returns the number-th integer found in the message, or 1 if absent
    private static int findNumberToken(int no, String msg) {
        StringTokenizer tokens = new StringTokenizer(msg, " ,\".");
        String token = null;
        int count = 0;
        while (tokens.hasMoreTokens()) {
            token = tokens.nextToken();
            try {
                int value = Integer.parseInt(token);
                if (count == no)
                    return value;
            } catch (NumberFormatException nfe) {
                // only numbers are counted
                continue;
            }
            count++;
        }
        return 1;
    }

    /**
     * Queues code 30 at SourceContext.lastToken with the source path as argument. A hint, code 26,
     * is added when the peeked token or the last significant token has one of the listed kinds.
     * Everything queued, including earlier records, is printed at once by the flush at the end.
     */
    static void reportParseError(ParseException excep) {
        if (suppressed)
            return;
        if (excep.currentToken.fileName == null)
            excep.currentToken = excep.currentToken.next.copy();
        addMessage(30);
        addToken(SourceContext.lastToken);
        addArgument(SourceContext.getSourcePath());
        Token suspicious;
        if ((suspicious = ParserState.peekToken()) != null) {
            if ((suspicious.kind == 335)
                    || (suspicious.kind == 333)
                    || (SourceContext.lastSignificantToken.kind == 72)
                    || (SourceContext.lastSignificantToken.kind == 75)
                    || (SourceContext.lastSignificantToken.kind == 74)
                    || (suspicious.kind == 303)
                    || (suspicious.kind == 76)) {
                addMessage(26);
                addToken(suspicious);
                // The hint's three arguments are the image itself and two variants built from the
                // image minus its first character. An image such as "<div" gives "<div", "< div"
                // and "$<div", so the image must not be empty.
                addArgument(suspicious.image);
                String name = suspicious.image.substring(1);
                addArgument("< " + name);
                addArgument("$<" + name);
            }
        }
        flushMessages();
    }

    // Reports a lexical error
    static void reportException(TokenMgrError lExcep) {
        // The exception carries no token, so one is built at the line and column read from its
        // text, each defaulting to 1 when absent. It is queued as code 34 with the whole text as
        // argument. When a last significant token exists, code 57 also names the lexer mode, and
        // the same code 26 hint is added for the listed kinds.
        Token token;
        String message = lExcep.getMessage();
        int line = findNumberToken(0, message);
        int column = findNumberToken(1, message);
        token = new Token();
        token.endLine = line;
        token.beginLine = line;
        token.endColumn = column;
        token.beginColumn = column;
        // The file name is taken from the source being read, since the text supplies only numbers.
        token.fileName = SourceContext.getSourcePath();

        addMessage(34);
        addToken(token);
        addArgument(message);

        if (SourceContext.lastSignificantToken != null) {
            addMessage(57); // report current lexical mode
            addToken(SourceContext.lastSignificantToken);
            int mode = SourceContext.getMode();
            String modeName = "unknown";
            // Modes 2 and 3 both print "quoted string", and any mode outside 0 to 8 prints
            // "unknown".
            switch (mode) {
            case 0:
                modeName = "default";
                break;
            case 1:
                modeName = "HTML tag";
                break;
            case 2:
                modeName = "quoted string";
                break;
            case 3:
                modeName = "quoted string";
                break;
            case 4:
                modeName = "SCRIPT tag";
                break;
            case 5:
                modeName = "XML tag";
                break;
            case 6:
                modeName = "// comment>";
                break;
            case 7:
                modeName = "HTML comment";
                break;
            case 8:
                modeName = "/* comment";
                break;
            default: // do nothing here, keep the name "unknown"

            }

            addArgument(modeName);
            if ((SourceContext.lastSignificantToken.kind == 335)
                    || (SourceContext.lastSignificantToken.kind == 333)
                    || (SourceContext.lastSignificantToken.kind == 72)
                    || (SourceContext.lastSignificantToken.kind == 75)
                    || (SourceContext.lastSignificantToken.kind == 74)
                    || (SourceContext.lastSignificantToken.kind == 303)
                    || (SourceContext.lastSignificantToken.kind == 76)
                    || (SourceContext.lastSignificantToken.kind == 77)) {
                addMessage(26);
                addToken(SourceContext.lastSignificantToken);
                addArgument(SourceContext.lastSignificantToken.image);
                String name = SourceContext.lastSignificantToken.image
                        .substring(1);
                addArgument("< " + name);
                addArgument("$<" + name);
            }
        }
        flushMessages();
    }

    /**
     * Queues code 62 with the exit code as its argument, prints everything pending, then ends the
     * JVM with that code, so this method never returns.
     */
    static void exitWithError(int code) {
        addMessage(62);
        addArgument("" + code);
        flushMessages();
        System.exit(code);
    }
}
