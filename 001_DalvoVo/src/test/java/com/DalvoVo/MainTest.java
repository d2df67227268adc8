/*
 * End-to-end tests that write page, widget, include and Java source files into a fresh temporary
 * directory and launch com.DalvoVo.Main as a separate JVM with that directory as its working
 * directory. Each test then checks the exit code, the captured standard output or error, and the
 * Java source written under gen/. run stores both streams in fields that the following assertions
 * read, so each check refers to the most recent run. Some tests first compile helper classes into
 * classes/ with the system Java compiler, and then expect fields of those classes to appear in the
 * generated code.
 */
package com.DalvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the compiler's Main as a child process in a temporary project directory.
 */
public class MainTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so files written by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Project root for the child process and the base for every relative path passed to write and
     * read.
     */
    private File dir;
    /**
     * Standard output and standard error of the latest run call; both stay null until a test calls
     * run.
     */
    private String out, err;

    @Before
    public void setUp() throws Exception {
        dir = tmp.getRoot();
        // Every test starts with this Java file already under servlet/, in addition to the files
        // it writes itself.
        write("servlet/demo/S.java", "package demo;\npublic class S {}\n");
    }

    /**
     * Creates any missing parent directories and writes the text as UTF-8, replacing an existing
     * file at the same path.
     */
    private void write(String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Starts the child with the test JVM's own class path so com.DalvoVo.Main and the base classes
     * resolve. The arguments follow the class name, for example run("-out") ends the command with
     * "-out". Returns the child's exit code.
     */
    private int run(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList("java", "-cp",
                System.getProperty("java.class.path"), "com.DalvoVo.Main"));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir);
        // Standard error goes to a file instead of a pipe, so the child cannot block on a full
        // error pipe while this thread is still reading standard output.
        File errFile = tmp.newFile();
        pb.redirectError(errFile);
        Process p = pb.start();
        // Standard output is read to the end before waitFor; if the pipe filled up unread, the
        // child would block and waitFor would never return.
        out = drain(p.getInputStream());
        int rc = p.waitFor();
        // The error file is read only after waitFor, when the child has exited and the file is
        // complete.
        err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
        return rc;
    }

    @Test
    public void lexicalErrorPastTheLastLineIsReported() throws Exception {
        write("pages/a/q.page", "<W a=\"x\n");
        assertEquals(1, run());
        assertTrue(err.contains("*** E34: Lexical Error: Lexical error at line 2, column 0."));
        assertTrue(err.contains("Number of bad pages: 1"));
    }

    @Test
    public void pageCompilesIntoItsClass() throws Exception {
        // Markup and Java statements are mixed. Each tag and text run becomes an rt.$o call, ${i}
        // becomes rt.$t, and the for header is copied verbatim.
        write("pages/a/b/x.page", "<p>Hello</p>\nfor (int i = 0; i < 2; i++) {\n  <b>${i}</b>\n}\n");
        assertEquals(0, run());
        // pages/a/b/x.page maps to gen/a/b/x_P.java in package a.b, so the directory path becomes
        // the package and _P is appended to the class name.
        String java = read("gen/a/b/x_P.java");
        assertTrue(java.contains("package a.b;"));
        assertTrue(java.contains("public class x_P extends com.DalvoVo.BasePage"));
        assertTrue(java.contains("rt.$o($,\"<p>\");{rt.$o($,\"Hello\");}rt.$o($,\"</p>\");"));
        assertTrue(java.contains("for (int i = 0; i < 2; i++) {"));
        assertTrue(java.contains("{rt.$o($,\"<b>\");{rt.$t($,i);}rt.$o($,\"</b>\");}"));
    }

    @Test
    public void widgetWithAttributesAndSlot() throws Exception {
        // Box declares title with default "T" and a slot named inner that exports title to the
        // caller's slot content.
        write("widgets/a/Box.widget", "<widget name=Box>\n<attr name=title type=String default=\"T\">\n"
                + "<h1>${title}</h1><SLOT name=inner title>none ${title}</slot>\n</widget>\n");
        write("pages/a/call.page", "<div><Box title=\"Hi\"><inner>[${title}]</inner></Box></div>\n");
        write("pages/a/plain.page", "<div><Box/></div>\n");
        assertEquals(0, run());
        String call = read("gen/a/call_P.java");
        // Inside the call the attribute variable is renamed title$1, and the caller's value "Hi"
        // initialises it.
        assertTrue(call.contains("String title$1=\"Hi\";"));
        assertTrue(call.contains("{rt.$o($,\"<h1>\");{rt.$t($,title$1);}rt.$o($,\"</h1>\");}"));
        // In the slot content, title is bound again to title$1, so [${title}] prints the widget's
        // value.
        assertTrue(call.contains("String title=title$1;\nrt.$o($,\"[\");rt.$t($,title);rt.$o($,\"]\");"));
        // without attribute and slot content the call takes the defaults
        String plain = read("gen/a/plain_P.java");
        assertTrue(plain.contains("String title$1=\"T\";"));
        assertTrue(plain.contains("rt.$o($,\"none \");rt.$t($,title$1);"));
    }

    @Test
    public void pageAndWidgetClassesOfTheProjectAreUsed() throws Exception {
        // AS, p_PS and C_WS supply fields that the page and widget code use without qualification:
        // user is resolved through $as, clicks through $ws$1, and x through the page class, which
        // triggers the I61 shadowing note.
        write("pojos/demo/AS.java", "package demo;\npublic class AS { public String x, user; }\n");
        write("pages/demo/p_PS.java", "package demo;\npublic class p_PS extends com.DalvoVo.BasePage { public String x; }\n");
        write("widgets/demo/C_WS.java", "package demo;\npublic class C_WS extends com.DalvoVo.BaseComponent { public int clicks; }\n");
        write("widgets/demo/C.widget", "<widget name=C>\n<div Hybrid>\nint c = clicks + 1;\n</div>\n</widget>\n");
        write("pages/demo/p.page", "String y = x + user;\n<div><p title=${\"user \" + user}>x</p><C/></div>\n");
        new File(dir, "classes").mkdir();
        // The helper classes are compiled against the test class path, because they extend
        // com.DalvoVo.BasePage and BaseComponent. They are compiled before Main runs, and the
        // expected output depends on their fields.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir + "/classes", "-cp",
                System.getProperty("java.class.path"), dir + "/pojos/demo/AS.java", dir + "/pages/demo/p_PS.java",
                dir + "/widgets/demo/C_WS.java"));
        assertEquals(0, run());
        String java = read("gen/demo/p_P.java");
        assertTrue(err.contains("*** I61: \"java.lang.String x\" in \"demo.p_PS\" shadows"));
        assertTrue(java.contains("String y = x + $as.user;"));
        assertTrue(java.contains("int c$1 = $ws$1.clicks + 1;"));
        // the text of a string in an attribute's ${...} stays as written
        assertTrue(java.contains("rt.$t($,\"user \" + $as.user);"));
    }

    @Test
    public void includeListsTheFile() throws Exception {
        write("inc/part.html", "<i>x</i>\n");
        // The dotted file value inc.part.html refers to inc/part.html. The assertions expect the
        // included markup to be rendered as highlighted source text inside a separate $include0
        // method.
        write("pages/a/inc.page", "<include file=inc.part.html>\n");
        assertEquals(0, run());
        String java = read("gen/a/inc_P.java");
        assertTrue(java.contains("$include0($);"));
        assertTrue(java.contains("private void $include0(PrintWriter $){"));
        assertTrue(java.contains("rt.$o($,\"<SPAN class=htag>i</SPAN>\");rt.$o($,\"<SPAN class=hot>&gt;</SPAN>\");"
                + "rt.$o($,\"<SPAN class=document>x</SPAN>\");"));
    }

    @Test
    public void unicodePageIsConverted() throws Exception {
        File f = new File(dir, "pages_unicode/u/y.page");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "<p>caf\u00e9</p>\n".getBytes(StandardCharsets.UTF_16));
        assertEquals(0, run());
        assertTrue(read("gen/u/y_P.java").contains("rt.$o($,\"caf\\u00e9\");"));
    }

    @Test
    public void badPageIsReportedAndGoodPagesStillCompile() throws Exception {
        write("pages/a/good.page", "<p>ok</p>\n");
        // Nope is not declared as a widget, so only bad.page fails, and good.page must still
        // produce its class.
        write("pages/a/bad.page", "<p>ok</p>\n<Nope></Nope>\n");
        assertEquals(1, run());
        assertTrue(err.contains("*** E32: Widget \"Nope\" not found"));
        // The message names the file, then the offending line prefixed with its number, 2.
        assertTrue(err.contains("bad.page\n  2 <Nope></Nope>"));
        assertTrue(err.contains("Number of bad pages: 1"));
        assertTrue(read("gen/a/good_P.java").contains("class good_P"));
    }

    @Test
    public void syntaxErrorsNameTheFileAndTag() throws Exception {
        // parse.page has an attribute with no value, nest.page closes div while p is still open,
        // and Nest.widget has the same nesting error.
        write("pages/a/parse.page", "<p class=>x</p>\n");
        write("pages/a/nest.page", "<div><p>x</div>\n");
        write("widgets/a/Nest.widget", "<widget name=Nest>\n<div><p>x</div>\n</widget>\n");
        assertEquals(2, run());
        assertTrue(err.contains("*** E30: Exception while parsing file \"" + new File(dir, "pages/a/parse.page").getCanonicalPath() + "\""));
        assertTrue(err.contains("*** I26: If you do not mean \"<p\" to be a tag"));
        assertTrue(err.contains("*** E41: Closing tag \"</div>\" does not match opening tag \"<p\""));
        assertTrue(err.contains("Nest.widget\n  2 <div><p>x</div>"));
    }

    @Test
    public void widgetCallsAreChecked() throws Exception {
        // Rec calls itself with no recursion attribute.
        write("widgets/a/Rec.widget", "<widget name=Rec><b>r</b><Rec/></widget>\n");
        write("widgets/a/W.widget", "<widget name=W>\n<attr name=t type=String>\n<i>${t}</i>\n</widget>\n");
        write("pages/a/rec.page", "<div><Rec/></div>\n");
        write("pages/a/miss.page", "<div><W/></div>\n");
        // t=v has no quotes, so the generated code reads the caller's variable v and does not use
        // the text "v".
        write("pages/a/bare.page", "String v = \"V\";\n<div><W t=v/></div>\n");
        assertEquals(2, run());
        assertTrue(err.contains("*** E39: Uncontrolled recursive call of widget \"Rec\""));
        assertTrue(err.contains("*** E17: Attribute \"t\" of widget \"W\" not used in the widget call and has no default value"));
        // a bare name given to an attribute is the caller's variable
        assertTrue(read("gen/a/bare_P.java").contains(" String t$1=v;"));
    }

    @Test
    public void outOptionWritesToStandardOutput() throws Exception {
        write("pages/a/one.page", "<p>one</p>\n");
        write("pages/a/two.page", "<p>two</p>\n");
        // With -out the generated classes are printed to standard output and no file is written
        // under gen/.
        assertEquals(0, run("-out"));
        assertTrue(out.contains("public class one_P"));
        assertTrue(out.contains("public class two_P"));
        assertFalse(new File(dir, "gen/a/one_P.java").exists());
    }

    /**
     * Collects the bytes and decodes them only at the end, so a UTF-8 character split across two
     * reads is still decoded correctly.
     */
    private static String drain(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void scriptClosedAloneOutsideAnyTagIsReported() throws Exception {
        // script is self-closed with "/>", which is rejected even though the rest of the page is
        // valid.
        write("pages/a/s.page", "<script src=\"x\"/>\n<p>x</p>\n");
        assertEquals(1, run());
        assertTrue(err.contains("*** E33: HTML tag \"script\" in HybridJava must have both opening and closing tags"));
    }

    @Test
    public void recursionAttributeWithoutValueIsReported() throws Exception {
        // The recursion attribute is present but has no value; the W67 report is the one checked
        // here.
        write("widgets/a/Rec.widget", "<widget name=Rec><b>r</b><Rec recursion/></widget>\n");
        write("pages/a/rec.page", "<div><Rec/></div>\n");
        assertEquals(1, run());
        assertTrue(err.contains("*** W67: \"recursion\" attribute should have integer value"));
    }

    @Test
    public void quotedSlotNameIsFound() throws Exception {
        // The slot name is quoted in the widget but bare in the caller's <inner> tag, and the two
        // must still match.
        write("widgets/a/Box.widget", "<widget name=Box>\n<SLOT name=\"inner\">none</slot>\n</widget>\n");
        write("pages/a/call.page", "<div><Box><inner>[x]</inner></Box></div>\n");
        assertEquals(0, run());
        assertTrue(read("gen/a/call_P.java").contains("rt.$o($,\"[x]\");"));
    }

    @Test
    public void backslashInIncludedStringStaysAsWritten() throws Exception {
        // The file holds <Box t="a\"b"/>. The expected output keeps the backslash, doubled inside
        // the Java literal, with the quotes turned into &quot;.
        write("inc/part.html", "<Box t=\"a\\\"b\"/>\n");
        write("pages/a/inc.page", "<include file=inc.part.html>\n");
        assertEquals(0, run());
        assertTrue(read("gen/a/inc_P.java").contains("rt.$o($,\"&quot;a\\\\&quot;b&quot;\");"));
    }

    @Test
    public void verboseTreeDumpEscapesBackslash() throws Exception {
        // The file text is <p>\d</p>, and the -verbose dump on standard error must show the
        // backslash as "\\" followed by "d".
        write("pages/a/q.page", "<p>\\d</p>\n");
        assertEquals(0, run("-verbose"));
        assertTrue(err.contains("flow \"\\\\\" .. \"d\""));
    }

    @Test
    public void apostropheAndEscapedQuoteInText() throws Exception {
        // The file holds It's a\"b. The apostrophe becomes &#39;, and the backslash-quote pair
        // becomes a single &quot;.
        write("pages/a/q.page", "<p>It's a\\\"b</p>\n");
        assertEquals(0, run());
        assertTrue(read("gen/a/q_P.java").contains("rt.$o($,\"It&#39;s a&quot;b\");"));
    }

    @Test
    public void includeWithOneClosingTagTooMany() throws Exception {
        // The included part has one closing </b> with no opening tag, and the run must still
        // succeed.
        write("inc/part.html", "<i>x</i></b>\n");
        write("pages/a/inc.page", "<include file=inc.part.html>\n");
        assertEquals(0, run());
        assertTrue(read("gen/a/inc_P.java").contains("rt.$o($,\"</pre>\");"));
    }

    @Test
    public void pageImplementingTwoInterfacesCompiles() throws Exception {
        // Compiling the generated file checks that the two-interface implements clause produces
        // valid Java.
        write("pages/a/i.page", "implements java.io.Serializable, java.lang.Cloneable;\n<p>x</p>\n");
        assertEquals(0, run());
        new File(dir, "classes").mkdir();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir + "/classes", "-cp",
                System.getProperty("java.class.path"), dir + "/gen/a/i_P.java"));
    }

    @Test
    public void arrayFieldExportedToSlot() throws Exception {
        // The W_WS field is an array, and the slot binding must declare it with the fully
        // qualified type java.lang.String[].
        write("widgets/demo/W_WS.java", "package demo;\npublic class W_WS extends com.DalvoVo.BaseComponent { public String[] items; }\n");
        write("widgets/demo/W.widget", "<widget name=W>\n<div><SLOT name=row items></slot></div>\n</widget>\n");
        write("pages/demo/p.page", "<div><W><row>${items.length}</row></W></div>\n");
        new File(dir, "classes").mkdir();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir + "/classes", "-cp",
                System.getProperty("java.class.path"), dir + "/widgets/demo/W_WS.java"));
        assertEquals(0, run());
        assertTrue(read("gen/demo/p_P.java").contains(" java.lang.String[] items=$ws$1.items;"));
    }

    @Test
    public void caretsStopAtMarkedTextBeforeLaterTab() throws Exception {
        // The echoed line keeps its tabs. The marker row repeats the leading tab, then eight @
        // signs cover "<Missing" (8 characters), and it ends before the later tab.
        write("pages/a/t.page", "<div>\n\t<Missing/>\t<b>x</b>\n</div>\n");
        assertEquals(1, run());
        assertTrue(err.contains("  2 \t<Missing/>\t<b>x</b>\n    \t@@@@@@@@\n"));
    }
}
