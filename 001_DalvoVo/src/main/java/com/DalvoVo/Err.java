/*
 * Err collects compiler diagnostics as numbered records and prints them to standard error together
 * with the source text they point at. A caller opens a record with begin, usually through one of
 * the errX methods, then fills it with addArgument and addSpan, which write into the most recently
 * begun record, so begin must come first. printPending formats each record through this class's
 * own resource bundle, whose messages start with a severity digit, prints the message and the
 * marked source lines, adds the totals to GeneratorState's counters and clears the queue. suppress
 * makes begin, addArgument, addSpan and reportParseError do nothing until reset.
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

// All the error messages for the lexical analyzer and parser.
public final class Err extends ListResourceBundle implements ParseStateConstants {

    // Drops all pending messages and turns message recording back on.
    //
    static void reset() {
        active = false;
        assert (count == 0 ||
                count != 0);
        // Forgetting the last file makes the next printed span start with a "File:" header again.
        file_name_of_last_error = null;
        suppress_warnings = false;
        // Setting count to 0 discards the pending records; their slots in error_side are
        // overwritten by the next begin calls.
        count = 0;
    }

    // Turns off recording of further messages until the next reset.
    //
    static void suppress() {
        // Records already queued are kept and still print on the next printPending.
        suppress_warnings = true;
    }

    static final void addArgument(String strng) {
        // Writes into the record opened by the last begin, at its next free argument slot;
        // arguments must be added in the order of the {0}, {1}, ... placeholders of that record's
        // message.
        if (suppress_warnings) return;
        current_group.arguments[current_group.arguments_amount++] =
                strng;
    }

    // Adds a parse/token node whose span is shown with the current message.
    //
    static void addSpan(final Token r) {
        if (suppress_warnings) return;
        // Spans are not printed in insertion order: printPending sorts them with a NodeComparator
        // first.
        current_group.error_spans[current_group.nspans++] = r;
    }


    // Prints the pending messages; if any of them is an error, the owner
    // node of the given widget is marked as erroneous.
    //
    static void reportErrors(final WidgetClass whose) {
        // printPending runs first and clears the queue either way; the owner node is marked only
        // when whose is given and at least one printed record had severity 2 or 3.
        boolean errors = printPending();
        if (whose != null && errors)
            whose.ownerNode.mark();
    }

    // file of the last printed span
    static private String file_name_of_last_error;

    // Prints all pending messages with their spans and updates the
    // error and warning counters. Returns true if there was an error.
    static boolean printPending() {
        // Counts records of severity 0 or 1; every other record counts as an error.
        int warnings = 0;
        ErrorRecord error_record;
        MessageFormat mesgFormat;
        String diagnosis; // an intermediate result

        for (int group = 0; group < count; ++group) {

            error_record = error_side[group];

            // The key is the record's code and the value is the MessageFormat built for it in the
            // static block, so the cast holds for every code in error_table.
            mesgFormat =
                    (MessageFormat) bundle.getObject(error_record.error_code);

            // Create and array of strings that are the parts of the error message
            String[] message_parts = null;
            // Codes whose text has no placeholders, such as 13, are begun without arguments and
            // leave message_parts null.
            if (error_record.arguments_amount > 0) {
                message_parts = new String[error_record.arguments_amount];
                for (int i = 0; i < error_record.arguments_amount; ++i)
                    message_parts[i] = error_record.arguments[i];
            }

            // get the final text of the error message
            diagnosis = mesgFormat.format(message_parts);

            // the first character is the severity; 0 and 1 are not errors
            int severity = diagnosis.charAt(0) - '0';
            if (severity < 2) ++warnings;
            // severities has four entries, so the leading digit must be 0 to 3.
            assert (severity < severities.length);
            // Example: code 12 with arguments "x" and "w" formats to 1Attribute "x" not found in
            // widget "w". Ignored; severity 1 counts as a warning and the printed line becomes ***
            // W12: Attribute "x" not found...
            diagnosis = severities[severity] + error_record.error_code + ": " +
                    diagnosis.substring(1);
            System.err.println();
            String message_string = diagnosis;
            System.err.println(TAB + message_string);
            // sort nodes

            Arrays.sort(error_record.error_spans, 0,
                    error_record.nspans,
                    new NodeComparator(
                            error_record));

            for (int node_n = 0; node_n < error_record.nspans;
                    ++node_n) {
                final Token node_i = error_record.error_spans[node_n];

                Token r = node_i;

                String fileName = node_i.fileName;
                // A span on one line prints that line once, marked from beginColumn to endColumn;
                // a span over several lines prints only its first line, marked from beginColumn to
                // the end, and its last line, marked from the start to endColumn, and the lines in
                // between are not shown.
                if (r.beginLine == r.endLine)
                    printSpan(fileName, r.beginLine,
                            r.beginColumn, r.endColumn);
                else {
                    printSpan(fileName, r.beginLine,
                            r.beginColumn, -1);
                    printSpan(fileName, r.endLine,
                            -1, r.endColumn);
                }
            }
        }
        System.err.flush();
        // Severities 2 and 3 count as errors. The error count is added to GeneratorState.errorCount
        // and the warning count to GeneratorState.warningCount.
        boolean errors = count - warnings > 0;
        // Example: three pending records, one of them with severity 1, add 2 to errorCount and 1
        // to warningCount, and errors is true.
        GeneratorState.errorCount += count - warnings;
        GeneratorState.warningCount += warnings;
        // Clearing count empties the queue, so the same records never print twice.
        count = 0;
        return errors;
    }


    final private static String TAB =
            "*** "; // start of error span in the output

    final private static int M_ERROR_LENGTH =
            TAB.length(); // length of the text printed before actual page fragments

    /**
     * One less than TAB's length, leaving room for the space that printSpan appends after the
     * padded line number.
     */
    final private static int M_NUMBER_LENGTH = M_ERROR_LENGTH - 1;

    /**
     * Tab width that columnOf uses to turn display columns into string indexes.
     */
    final private static int M_TAB_LEN = 8;

    private static void printSpan(String pathName, int line, int column_1,
                                  int column_2) {
        // readLine counts lines from 0, hence line - 1; a missing or unreadable file yields a text
        // about it, which is printed in place of the source line, and a line past the end yields
        // null, which is shown as empty.
        String strLine = readLine(pathName, line - 1);
        if (strLine == null)
            strLine = "";
        // -1 means from the start of the line and, for column_2, to its end; spans over several
        // lines pass it for their first and last lines.
        if (column_1 == -1)
            column_1 = 1;
        if (column_2 == -1)
            column_2 = strLine.length();
        // The "File:" header is printed only when the file differs from that of the previous span.
        if (file_name_of_last_error == null ||
                !file_name_of_last_error.equals(pathName))
            System.err.println(TAB + "File: " + pathName);
        file_name_of_last_error = pathName;
        assert (column_1 <= column_2);

        String lineNumBuf = GeneratorState.padLeft(line, M_NUMBER_LENGTH)
                + ' ';
        System.err.println(lineNumBuf + strLine);
        StringBuffer errorBuffer =
                new StringBuffer(column_2 + 10);
        // The marker line starts with four spaces, the width of TAB, to skip the column printed
        // before the source text.
        String marker = errorBuffer.append("    ").toString();
        int startColumn = columnOf(column_1, strLine);
        int endColumn = columnOf(column_2, strLine);
        int idx = 0;
        // Copying the tabs of the source keeps the markers under the same display columns as the
        // text above them.
        for (; idx < startColumn && idx < strLine.length(); ++idx)
            if (strLine.charAt(idx) == '\t')
                errorBuffer.append('\t');
            else
                errorBuffer.append(' ');

        idx = startColumn;
        // Marks the indexes from startColumn to endColumn inclusive with '@', keeping tabs as
        // tabs, and stops 5 characters past the end of the line. Example: line "abc" with columns
        // 2 to 3 gives indexes 1 and 2 and the marker line of four spaces, one space, then "@@".
        for (; idx < endColumn + 1; ++idx) {
            if (idx >= strLine.length() + 5) break;
            if (idx < strLine.length() &&
                    strLine.charAt(idx) == '\t')
                errorBuffer.append('\t');
            else
                errorBuffer.append('@');
        }

        marker = errorBuffer.toString();
        System.err.println(marker);

    }

    /**
     * Opens the file anew for each call, reads linenumb + 1 lines and returns the last one read,
     * so linenumb is 0-based; a file shorter than that yields null.
     */
    final private static String readLine(String argv, int linenumb) {
        BufferedReader engine;
        try {
            engine = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(
                                    new File(argv))));
        }
        catch (FileNotFoundException e) {
            // A missing file gives this text instead of a source line, so the report still prints.
            return new StringBuilder("File ").append(argv).append(" not found").toString();
        }
        String strng = null;
        try {
            for (int i = 0; i <= linenumb; ++i) strng = engine.readLine();
            engine.close();
        }
        catch (IOException e) {
            return "IOException while reading file " + argv;
        }
        return strng;
    }


    // Records of the pending messages.
    private static ErrorRecord[] error_side = new ErrorRecord[1000];
    /**
     * The record that addArgument and addSpan fill; begin sets it to the element it has just
     * appended to error_side.
     */
    private static ErrorRecord current_group = null;
    /**
     * Indexed by the severity digit of a message; printPending puts the letter in front of the
     * code, for example E for 2.
     */
    private static String[] severities =
            new String[] {"I", "W", "E", "S"};
    /**
     * Assigned in the static block once contents is filled.
     */
    private static ResourceBundle bundle = null;

    /**
     * count is also the index of the next free slot in error_side, so at most 1000 records can be
     * pending between two prints.
     */
    private static int count = 0; // number of pending messages

    private static boolean suppress_warnings = false;

    static boolean active = false;


    /******************************************
     * Content of this resource bundle
     ****************************************/
    final static private String[][] error_table =
            {{"11", "1Duplicate attribute definition for \"{0}\" in widget \"{1}\". Second one ignored"},
                    {"12", "1Attribute \"{0}\" not found in widget \"{1}\". Ignored"},
                    {"13", "2HybridJava has no return statement"},
                    {"14", "2No \"file\" argument found in the \"Include\" tag"},
                    {"15", "2\"{0}\" is a reserved keyword of HybridJava"},
                    {"16", "2Closing bracket \"{0}\" not expected here"},
                    {"17", "2Attribute \"{0}\" of widget \"{1}\" not used in the widget call and has no default value"},
                    { "18", "2Widget may not have both named and anonymous slots"},
                    {"19", "1Slots may be defined only in widgets, not in pages. Ignored"},
                    {"20", "0HTML element \"{0}\" is always \"Hybrid\""},
                    {"21", "2Slot \"{0}\" is not defined in widget \"{1}\""},
                    {"22", "1Widget name not defined, .widget file name used "},
                    {"23", "1Attribute has no name. Ignored"},
                    {"24", "1No anonymous slot defined in widget \"{0}\". Slot call content ignored"},
                    {"25", "1Attributes may be defined only in widgets, not in pages. Ignored "},
                    {"26", "0If you do not mean \"{0}\" to be a tag consider using \"{1}\" or \"{2}\""},
                    {"27", "2Only a variable defined in the same widget (component) may be exported into a slot"},
                    {"28", "0Widget name \"{1}\" is not the same as file name \"{0}\". The file name is used"},
                    {"29", "2Closing tag \"{0}\" not expected here"},
                    {"30", "2Exception while parsing file \"{0}\""},
                    {"31", "2\"{0}\" is reserved as an HTML tag"},
                    {"32", "2Widget \"{0}\" not found"},
                    {"33", "2HTML tag \"{0}\" in HybridJava must have both opening and closing tags"},
                    {"34", "2Lexical Error: {0}"},
                    {"35", "1Slot call \"{0}\" already used in this widget \"{1}\" call. The second entry ignored"},
                    {"36", "2HTML comment never ends"},
                    {"37", "2Widget \"{0}\" explicitly prohibits recursive call"},
                    {"38", "1Something is wrong with Java syntax after this point. Watch up javac diagnostic"},
                    {"39", "2Uncontrolled recursive call of widget \"{0}\""},
                    {"40", "2Widget \"{0}\" depends on erroneous widget \"{1}\";" +
                            " processing of widget \"{0}\"  interrupted"},
                    {"41", "2Closing tag \"{0}\" does not match opening tag \"{1}\""},
                    {"42", "1Opening tag \"{0}\" not closed as well "},
                    {"43", "2Closing bracket \"{0}\" does not match opening bracket \"{1}\""},
                    {"44", "1Opening bracket \"{0}\" not closed as well "},
                    {"45", "2Opening tag \"{0}\" not closed "},
                    {"46", "2Opening bracket \"{0}\" not closed"},
                    {"47", "1Execution of this \"{0}\" statement results in wrong HTML"},
                    {"48", "1Quote not closed"},
                    {"49", "0Apparently your page state file \"{0}\" did not compile"},
                    {"50", "2HTML element \"{0}\" in HybridJava may have only opening tag"},
                    {"51", "2Page \"{0}\" depends on erroneous widget \"{1}\";" +
                            " processing of page interrupted"},
                    {"52", "2<SCRIPT element never ends"},
                    { "53", "2/* comment never ends"},
                    { "54", "1Error while lexical analysis of included file \"{0}\""},
                    { "55", "1File \"{0}\" not found"},
                    { "56", "1Error while reading included file \"{0}\""},
                    { "57", "0Current lexical state \"{0}\" started here"},
                    { "58", "1Looks like file \"{0}\" does not contain a widget. File ignored"},
                    { "59", "1Source file \"{0}\" ignored as a duplicate of \"{1}\""},
                    { "60", "2You may not use \"{0}\" as attribute name." +
                            " It is reserved in HybridJava "},
                    { "61", "0\"{0}\" in \"{1}\" shadows \"{2}\" in Application State (AS.java)"},
                    { "62", "3Your page is too big for the version of HybridJava compiler you use." +
                            " Please contact DalvoVo ASAP. Code={0}"},
                    {"63", "0Apparently your application state file \"{0}\" did not compile"},
                    {"64", "0Apparently your widget state file \"{0}\" did not compile"},
                    {"65", "2Class \"{0}\" has non-private static member \"{1}\". Forbidden in HybridJava"},
                    {"66", "2Widget \"{0}\" is declared as shared but state file \"{1}\" not found"},
                    { "67", "1\"recursion\" attribute should have integer value. Ignored"},
                    {"68", "2Shared component (\"{0}\") may be used only once in a page"},
                    {"69", "2Shared component (\"{0}\") may not participate in recursion"},
                    {"70", "2Shared component (\"{0}\") may not be used in a loop"},
                    { "71", "2Expression bracket not closed"},
                    {"99", "0Apparently your Servlet file \"{0}\" did not compile"}};
    // Contents of the resource bundle, built in the static initializer
    @Override
    protected final Object[][] getContents() {
        // ListResourceBundle reads its key/value pairs from here: keys are code strings and values
        // are MessageFormat objects, which printPending relies on when it casts.
        return contents;
    }

    /**
     * One row per error_table entry, filled in the static block.
     */
    final private static Object[][] contents =
            new Object[error_table.length][];

    static {
        // Each pattern keeps its leading severity digit; printPending strips it only after
        // formatting.
        for (int e = 0; e < error_table.length; ++e) {
            contents[e] =
                    new Object[2];
            contents[e][0] = error_table[e][0];
            contents[e][1] = new MessageFormat(error_table[e][1]);
        }
        // The name is this class's own, so getBundle loads Err itself as the bundle.
        bundle = ResourceBundle.getBundle("com.DalvoVo.Err");
    }


    // BEGIN messages reported by the lexical analyzer, parser
    //    and other modules

    // Starts a new message record with the given code. Its arguments
    // and spans are then added with addArgument and addSpan.
    private static void begin(int code) {
        // With suppression on, no record is added and current_group keeps pointing at the previous
        // one; addArgument and addSpan are skipped as well, so nothing is written into it.
        if (suppress_warnings) return;
        current_group = new ErrorRecord(code);
        // The new record becomes the target of the following addArgument and addSpan calls, which
        // closes the previous one.
        error_side[count++] = current_group;
    }

    /**
     * Code 11 is a warning and takes two arguments: the attribute name, then the widget name.
     */
    static void errDuplicateAttribute() {
        begin(11);
    }

    static void errAttributeNotFound() {
        begin(12);
    }

    static void errNoReturn() {
        begin(13);
    }

    static void errNoFileArgument() {
        begin(14);
    }

    static void errReservedKeyword() {
        begin(15);
    }

    static void errClosingBracket() {
        begin(16);
    }

    static void errAttributeUnused() {
        begin(17);
    }

    static void errNamedAndAnonymousSlots() {
        begin(18);
    }

    static void errSlotOutsideWidget() {
        begin(19);
    }

    /**
     * Code 20 has severity 0, which printPending counts with the warnings; it takes the element
     * name.
     */
    static void errHtmlAlwaysHybrid() {
        begin(20);
    }

    static void errSlotNotDefined() {
        begin(21);
    }

    static void errWidgetNameUndefined() {
        begin(22);
    }

    static void errAttributeNoName() {
        begin(23);
    }

    static void errNoAnonymousSlot() {
        begin(24);
    }

    static void errAttributeOutsideWidget() {
        begin(25);
    }

    static void errVariableNotExported() {
        begin(27);
    }

    /**
     * Code 28 shows {1} as the widget and {0} as the file, so the file name must be added first
     * although the text mentions the widget first.
     */
    static void errWidgetNameMismatch() {
        begin(28);
    }

    static void errClosingTagUnexpected() {
        begin(29);
    }


    static void errReservedHtmlTag() {
        begin(31);
    }

    static void errWidgetNotFound() {
        begin(32);
    }

    static void errHtmlTagNeedsBothTags() {
        begin(33);
    }


    static void errSlotCallRepeated() {
        begin(35);
    }

    static void errHtmlCommentUnterminated() {
        begin(36);
    }

    static void errRecursionProhibited() {
        begin(37);
    }

    /**
     * Code 38 is a warning without placeholders.
     */
    static void errJavaSyntax() {
        begin(38);
    }

    static void errUncontrolledRecursion() {
        begin(39);
    }

    /**
     * Code 40 prints {0}, the depending widget, twice; add it first, then the erroneous widget.
     */
    static void errDependsOnErroneousWidget() {
        begin(40);
    }

    /**
     * Code 41 takes the closing tag, then the opening tag it fails to match.
     */
    static void errClosingTagMismatch() {
        begin(41);
    }

    static void errOpeningTagNotClosed() {
        begin(42);
    }

    /**
     * Code 43 takes the closing bracket, then the opening bracket.
     */
    static void errBracketMismatch() {
        begin(43);
    }

    static void errOpeningBracketNotClosed() {
        begin(44);
    }

    static void errOpeningTagNotClosedAlt() {
        begin(45);
    }

    static void errBracketNotClosed() {
        begin(46);
    }

    static void errWrongHtml() {
        begin(47);
    }

    static void errQuoteNotClosed() {
        begin(48);
    }

    static void errStateFileNotCompiled() {
        begin(49);
    }

    static void errOnlyOpeningTag() {
        begin(50);
    }

    /**
     * Code 51 takes the page name, then the erroneous widget.
     */
    static void errPageDependsOnErroneousWidget() {
        begin(51);
    }

    static void errScriptNotClosed() {
        begin(52);
    }

    static void errCommentNotClosed() {
        begin(53);
    }

    static void errIncludedLexical() {
        begin(54);
    }

    static void errFileNotFound() {
        begin(55);
    }

    static void errIncludedRead() {
        begin(56);
    }

    static void errNoWidgetInFile() {
        begin(58);
    }

    /**
     * Code 59 takes the ignored file, then the file it duplicates.
     */
    static void errDuplicateSource() {
        begin(59);
    }

    static void errReservedAttributeName() {
        begin(60);
    }

    /**
     * Code 61 takes three arguments: the name, the place that declares it, and the name it
     * shadows.
     */
    static void errShadowsAppState() {
        begin(61);
    }

    //      62 is handled by fatal() -> printed immediately

    static void errAppStateNotCompiled() {
        begin(63);
    }

    static void errWidgetStateNotCompiled() {
        begin(64);
    }

    static void errNonPrivateStatic() {
        begin(65);
    }

    static void errSharedStateMissing() {
        begin(66);
    }

    /**
     * Code 67 is a warning without arguments.
     */
    static void errRecursionAttribute() {
        begin(67);
    }

    static void errSharedUsedOnce() {
        begin(68);
    }

    static void errSharedRecursion() {
        begin(69);
    }

    static void errSharedInLoop() {
        begin(70);
    }


    static void errExpressionBracket() {
        begin(71);
    }


    /**
     * Turns a 1-based column, with tabs expanded to M_TAB_LEN, into a 0-based index into line;
     * each tab before that index subtracts 7 more. Example: in "\tabc", column 10
     * is 'b', and 10 - 1 - 7 gives index 2.
     */
    private static int columnOf(int column, String line) {
        int result = 1;
        int i = 0;
        // Column 1 gives index 0; tabs at or after the target index are not counted, because the
        // loop bound shrinks as result grows, and the loop also stops at the end of the line.
        for (; i < column - result && i < line.length(); ++i)
            if (line.charAt(i) == '\t')
                result =
                        result + M_TAB_LEN - 1;
        return column - result;
    }

    // Returns the number-th integer found in the line, or 1 if there is none
    static private int nthNumber(int number, String line) {
        StringTokenizer toke = new StringTokenizer(line, " ,\".");
        int count = 0;
        while (toke.hasMoreTokens()) {
            String alpha = toke.nextToken();
            int value;
            try {
                value = Integer.parseInt(alpha);
                if (count == number) return value;
            }
            catch (NumberFormatException e) {
                continue;
            }
            ++count;
        }
        // Fewer numbers than asked for gives 1, which still points at the first line or column.
        return 1;
    }

    static void reportParseError(ParseException p_e) {
        // Under suppression the parse error is dropped and any pending records stay queued.
        if (suppress_warnings) return;
        // fileName is the file path that printSpan reads. A token without one is replaced by a
        // copy of the token after it.
        if (p_e.currentToken.fileName == null)
            p_e.currentToken =
                    p_e.currentToken.next.copy();
        // Code 30 shows the last token read and names the current file.
        Err.begin(30);
        // The span shows GeneratorState.lastToken, not the exception's currentToken.
        Err.addSpan(GeneratorState.lastToken);
        Err.addArgument(GeneratorState.getCurrentFilePath());
        Token r;
        // && binds tighter than ||, so stateStartToken's kind is checked only when it is not null,
        // while a null top node skips the hint altogether.
        if ((r = NodeStackTracker.peekNode()) != null &&
                (r.kind == 337 || r.kind == 335 || GeneratorState.stateStartToken != null && (
                        GeneratorState.stateStartToken.kind == 72 ||
                        GeneratorState.stateStartToken.kind == 75 ||
                        GeneratorState.stateStartToken.kind == 74) ||
                        r.kind == 305 || r.kind == 76))
        {
            Err.begin(26);
            Err.addSpan(r);
            Err.addArgument(r.image);
            // The hint drops the first character of the image: an image such as "<foo" yields the
            // suggestions "< foo" and "$<foo".
            String jacket = r.image.substring(1);
            Err.addArgument("< " + jacket);
            Err.addArgument("$<" + jacket);
        }

        // Code 30 (severity 2) and the optional hint 26 (severity 0) print together with any
        // records already queued, adding one error and, with the hint, one warning.
        Err.printPending();
    }

    static void reportException(TokenMgrError ex2) {
        String argument = ex2.getMessage();
        // the message carries the line and the column of the error
        int lineNumber = Err.nthNumber(0, argument);
        int columnNumber = Err.nthNumber(1, argument);
        // After a line break the message gives column 0, which is the start of the next line.
        if (columnNumber == 0)
            columnNumber = 1;

        Token r;
        // A one-column token at the reported position gives printSpan something to show; its
        // fileName is the current file path.
        r = new Token();
        r.endLine = lineNumber;
        r.beginLine = lineNumber;
        r.endColumn = columnNumber;
        r.beginColumn = columnNumber;
        r.fileName = GeneratorState.getCurrentFilePath();

        Err.begin(34);
        addSpan(r);
        addArgument(argument);

        // also report where the current lexical state started
        if (GeneratorState.stateStartToken != null) {
            Err.begin(57);
            Err.addSpan(GeneratorState.stateStartToken);
            // States 2 and 3 both read "quoted string"; a state outside 0 to 8 keeps "unknown".
            int lex = GeneratorState.getLexState();
            String result = "unknown";
            switch (lex) {
                case 0:
                    result = "default";
                    break;
                case 1:
                    result = "HTML tag";
                    break;
                case 2:
                    result = "quoted string";
                    break;
                case 3:
                    result = "quoted string";
                    break;
                case 4:
                    result = "SCRIPT tag";
                    break;
                case 5:
                    result = "XML tag";
                    break;
                case 6:
                    result = "// comment>";
                    break;
                case 7:
                    result = "HTML comment";
                    break;
                case 8:
                    result = "/* comment";
                    break;
            }
            Err.addArgument(result);
            // The same kinds as in reportParseError plus 77, but here the hint points at the
            // state's start token instead of the top node.
            if (GeneratorState.stateStartToken.kind == 337 ||
                    GeneratorState.stateStartToken.kind == 335 ||
                    GeneratorState.stateStartToken.kind == 72 ||
                    GeneratorState.stateStartToken.kind == 75 ||
                    GeneratorState.stateStartToken.kind == 74 ||
                    GeneratorState.stateStartToken.kind == 305 ||
                    GeneratorState.stateStartToken.kind == 76 ||
                    GeneratorState.stateStartToken.kind == 77) {
                Err.begin(26);
                Err.addSpan(GeneratorState.stateStartToken);
                Err.addArgument(GeneratorState.stateStartToken.image);
                String st = GeneratorState.stateStartToken.image.substring(1);
                Err.addArgument("< " + st);
                Err.addArgument("$<" + st);
            }
        }
        // Prints code 34 and, when the start token is set, codes 57 and possibly 26 after it.
        printPending();
    }

    static void fatal(int ex) {
        // Code 62 has severity 3 and is printed at once instead of waiting for a later
        // printPending.
        Err.begin(62);
        Err.addArgument("" + ex);
        printPending();
        // The value passed in is both the code shown in the message and the process exit status;
        // System.exit does not return.
        System.exit(ex);
    }

}
