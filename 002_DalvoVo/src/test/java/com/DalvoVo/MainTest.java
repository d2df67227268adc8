/*
 * Compiles small projects written into a temporary folder and checks the result from the outside.
 * Each test writes page, widget and Java sources under dir, then runs Main in a child process,
 * which writes the generated classes into gen. Some tests then compile that output with the system
 * Java compiler into classes. The page is then rendered either by running TestRunner as a second
 * child process, or inside this JVM by calling Usr through proxy request, response and session
 * objects. The run and serve helpers leave their results in shared fields: out, err and the
 * session map attrs.
 */
package com.DalvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Main and TestRunner of part 002 as child processes in a temporary project directory.
 */
public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Working directory of every child process, so relative paths such as pages/a/x.page and
     * gen/a/x_P.java resolve against it; each test gets a fresh one.
     */
    private File dir;
    /**
     * Standard output and standard error of the most recent run; each run overwrites both.
     */
    private String out, err;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("project");
        write("servlet/a/S.java", "package a;\npublic class S {}\n");
    }

    private void write(String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    private static String drain(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // End of stream gives -1, which ends the loop.
        for (int n; (n = in.read(buf)) > 0;)
            bytes.write(buf, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private int run(String main, String... args) throws Exception {
        // The project's classes folder is appended so a child process sees classes compiled by
        // javac, such as generated pages and W_WS.
        String cp = System.getProperty("java.class.path") + File.pathSeparator + new File(dir, "classes");
        // -ea turns on assertions in the child, so asserts such as those in Token.getRoot and
        // getTokenName fail there instead of being skipped.
        List<String> cmd = new ArrayList<>(Arrays.asList("java", "-ea", "-cp", cp, main));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir);
        // Standard error goes to a file and only standard output is piped, so the child cannot
        // block on a full second pipe that nobody reads.
        File errFile = tmp.newFile();
        pb.redirectError(errFile);
        Process p = pb.start();
        // Read before waitFor: a child writing more than the pipe holds would otherwise wait
        // forever.
        out = drain(p.getInputStream());
        int rc = p.waitFor();
        // Read after waitFor, when the child has finished writing the file.
        err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
        // Exit status; in these tests it matches the reported number of bad pages, e.g. 2 in
        // mistakesGiveCodeAndExitStatus.
        return rc;
    }

    private void assertHas(String text, String part) {
        assertTrue("missing " + part + " in:\n" + text, text.contains(part));
    }

    private void javac(String... files) throws Exception {
        File classes = new File(dir, "classes");
        classes.mkdirs();
        // Compiles against the test classpath plus classes, so sources can extend com.DalvoVo
        // types and use earlier compiled project classes.
        List<String> args = new ArrayList<>(Arrays.asList("-cp", System.getProperty("java.class.path") + File.pathSeparator + classes,
                "-d", classes.getPath()));
        for (String f : files)
            args.add(new File(dir, f).getPath());
        // Null streams make the compiler use the standard ones; 0 means every file compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    /**
     * Backs the single session used by every serve call of a test, so a widget stored during a GET
     * is found again by a later POST.
     */
    private final Map<String, Object> attrs = new HashMap<>();
    /**
     * Only getAttribute, setAttribute and removeAttribute are handled; any other method answers
     * null.
     */
    private final HttpSession session = proxy(HttpSession.class, (x, m, a) -> m.getName().equals("getAttribute") ? attrs.get(a[0])
            : m.getName().equals("setAttribute") ? attrs.put((String) a[0], a[1])
            : m.getName().equals("removeAttribute") ? attrs.remove(a[0]) : null);
    /**
     * Made on the first serve and kept for the test; its parent is the test's loader, so
     * com.DalvoVo classes are shared and the Base_WS cast in widgetActionSignalsPage works.
     */
    private ClassLoader loader;

    private static <T> T proxy(Class<T> c, InvocationHandler h) {
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, h));
    }

    /** One GET or POST of the session, sent to Usr as a servlet sends it; returns the response. */
    private String serve(boolean post, String page, String... params) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> p = Arrays.asList(params);
        // params are name/value pairs: getParameter("HJ_group") with
        // ("HJ_action","go","HJ_group","7") yields "7", and an absent name yields null, which
        // rt.getEvent turns into "".
        HttpServletRequest req = proxy(HttpServletRequest.class, (x, m, a) -> m.getName().equals("getSession") ? session
                : m.getName().equals("getParameter") && p.contains(a[0]) ? p.get(p.indexOf(a[0]) + 1) : null);
        // Every byte the page writes to the output stream lands in body.
        HttpServletResponse res = proxy(HttpServletResponse.class, (x, m, a) -> m.getName().equals("getOutputStream")
                ? new ServletOutputStream() { public void write(int b) { body.write(b); } } : null);
        if (loader == null)
            loader = new URLClassLoader(new URL[] {new File(dir, "classes").toURI().toURL()}, getClass().getClassLoader());
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        // rt.createPage, getAS and createWidget load classes by name through the context class
        // loader, so it must see classes; finally restores the old one even when rendering throws.
        Thread.currentThread().setContextClassLoader(loader);
        try {
            // A POST goes through $handlePage, a GET straight to $renderPage.
            if (post)
                Usr.$handlePage(page, req, res, new HttpServlet() {});
            else
                Usr.$renderPage(page, req, res, new HttpServlet() {});
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
        return body.toString("UTF-8");
    }

    @Test
    public void pageCompilesIntoItsClass() throws Exception {
        write("pages/a/b/x.page", "<p>Hello</p>\nfor (int i = 0; i < 2; i++) {\n  <b>$i;</b>\n}\n");
        // With no arguments Main compiles every page under pages into gen.
        assertEquals(0, run("com.DalvoVo.Main"));
        String java = read("gen/a/b/x_P.java");
        assertHas(java, "package a.b;");
        assertHas(java, "public class x_P extends Base_PS");
        // Each tag is its own block, with its text in a nested block.
        assertHas(java, "{rt.$o($,\"<p>\");{rt.$o($,\"Hello\");}rt.$o($,\"</p>\");}");
        // A template loop keeps its Java header, and its body starts with $dyn.$iL().
        assertHas(java, "for (int i = 0; i < 2; i++) {$dyn.$iL();");
        assertHas(java, "{rt.$o($,\"<b>\");{rt.$t($,i);}rt.$o($,\"</b>\");}");
    }

    @Test
    public void widgetWithAttributesAndSlot() throws Exception {
        write("widgets/a/Box.widget", "<widget name=Box>\n<attr name=title type=String default=\"T\">\n"
                + "<h1>$title;</h1><SLOT name=inner title>none</slot>\n</widget>\n");
        write("pages/a/call.page", "<div><Box title=\"Hi\"><inner>[$title;]</inner></Box></div>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        String call = read("gen/a/call_P.java");
        // The call's attribute value lives in the numbered local title$1, while the slot body
        // rebinds the plain name title to it.
        assertHas(call, " String title$1=\"Hi\";");
        assertHas(call, "{rt.$o($,\"<h1>\");{rt.$t($,title$1);}rt.$o($,\"</h1>\");}");
        assertHas(call, " String title=title$1;");
        assertHas(call, "rt.$o($,\"[\");rt.$t($,title);rt.$o($,\"]\");");
        assertHas(call, "rt.$drawError(ex,\"a.Box\",$,false);");
    }

    @Test
    public void includeIsListedInItsOwnMethod() throws Exception {
        write("a/part.txt", "<p>x</p>\n");
        write("pages/a/inc.page", "<div><include file=a.part.txt></div>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        String java = read("gen/a/inc_P.java");
        assertHas(java, "$include0($);");
        assertHas(java, "private void $include0(PrintStream $){/*include+a/part.txt*/");
        // Included text is written escaped, one rt.$l per source line.
        assertHas(java, "rt.$o($,\"&lt;p&gt;x&lt;/p&gt;\");rt.$l($);");
    }

    @Test
    public void mistakesGiveCodeAndExitStatus() throws Exception {
        write("pages/a/good.page", "<p>fine</p>\n");
        write("pages/a/bad.page", "<p><Missing/></p>\n");
        write("pages/a/worse.page", "for (int i = 0; i < 2; i++ {\n}\n");
        // Two bad pages give exit status 2; the good page is still generated and each bad page's
        // file is left empty.
        assertEquals(2, run("com.DalvoVo.Main"));
        assertHas(err, "*** E32: Widget \"Missing\" not found");
        assertHas(err, "bad.page");
        assertHas(err, "*** E46: Opening bracket \"(\" not closed");
        assertHas(err, "worse.page");
        assertHas(err + out, "Number of bad pages: 2");
        assertHas(read("gen/a/good_P.java"), "rt.$o($,\"fine\");");
        assertEquals("", read("gen/a/bad_P.java"));
    }

    @Test
    public void testRunnerRendersCompiledPage() throws Exception {
        write("widgets/a/Box.widget", "<widget name=Box>\n<attr name=n type=int default=2>\n<ul>\n"
                + "for (int i = 0; i < n; i++) {\n  <li class=\"c$i;\">$i;</li>\n}\n</ul>\n</widget>\n");
        write("pages/a/run.page", "<html><body><Box n=3/></body></html>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        // Only run_P is compiled; no Box class is compiled here.
        javac("gen/a/run_P.java");
        // TestRunner writes each page it renders to package_page.html in the working folder; with
        // n=3 the loop yields three li items.
        assertEquals(0, run("com.DalvoVo.TestRunner"));
        assertHas(out, "page a_run.html generated");
        String html = read("a_run.html");
        assertHas(html, "<body>");
        assertHas(html, "<ul><li class=\"c0\">0</li><li class=\"c1\">1</li><li class=\"c2\">2</li></ul>");
        assertFalse(html.contains("Error"));
    }

    @Test
    public void outWritesEveryPage() throws Exception {
        write("pages/a/one.page", "<p>one</p>\n");
        write("pages/a/two.page", "<p>two</p>\n");
        // -out also prints each generated class to standard output, ending with a "}//class"
        // marker.
        assertEquals(0, run("com.DalvoVo.Main", "-out"));
        assertHas(out, "}//class a.one_P");
        assertHas(out, "}//class a.two_P");
    }

    @Test
    public void tryFinallyCompiles() throws Exception {
        write("pages/a/f.page", "try {\n  <b>t</b>\n} finally {\n  <u>f</u>\n}\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        assertHas(read("gen/a/f_P.java"), "} finally {");
        // javac asserting status 0 shows the generated try/finally is valid Java.
        javac("gen/a/f_P.java");
    }

    @Test
    public void pagesRenderAfterFormPage() throws Exception {
        write("pages/a/form.page", "<form method=post><p>F</p></form>\n");
        write("pages/a/next.page", "<p>N</p>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        javac("gen/a/form_P.java", "gen/a/next_P.java");
        // Three requests share one session; each starts without the hj_page request attribute, so
        // createPage clears the session's hj_page left by the previous request.
        assertHas(serve(false, "a.form"), "<p>F</p>");
        assertHas(serve(true, "a.form"), "<p>F</p>");
        assertHas(serve(false, "a.next"), "<p>N</p>");
    }

    @Test
    public void widgetActionSignalsPage() throws Exception {
        write("widgets/a/W.widget", "<widget name=W>\n<p>w</p>\n</widget>\n");
        write("widgets/a/W_WS.java", "package a;\npublic class W_WS extends com.DalvoVo.Base_WS {\n"
                + "protected void $handleWidget(String a, String g) { $sendSignal(new com.DalvoVo.Base_Event(a + g)); }\n}\n");
        write("pages/a/p_PS.java", "package a;\npublic class p_PS extends com.DalvoVo.Base_PS {\n"
                + "protected void $acceptSignal(com.DalvoVo.Base_Event e) { session.setAttribute(\"got\", e.getMsg()); }\n}\n");
        write("pages/a/p.page", "<div><W/></div>\n");
        javac("widgets/a/W_WS.java", "pages/a/p_PS.java");
        assertEquals(0, run("com.DalvoVo.Main"));
        javac("gen/a/p_P.java");
        assertHas(serve(false, "a.p"), "<p>w</p>");
        // The GET stored the widget state in the session through $getWidgetInstance; the test
        // picks it out to read its paramSuffix.
        Base_WS ws = (Base_WS) attrs.values().stream().filter(v -> v instanceof Base_WS).findFirst().get();
        // W_WS answers the action "go" and group "7" with Base_Event("go7"), which p_PS stores
        // under "got".
        serve(true, "a.p", "HJ_action", "go", "HJ_group", "7", "HJ_value", ws.paramSuffix);
        assertEquals("go7", attrs.get("got"));
    }

    @Test
    public void selfClosedScriptIsReported() throws Exception {
        write("pages/a/s.page", "<script src=\"x.js\"/>\n<p>hi</p>\n");
        // A self-closed script tag fails the parse, giving E30 and status 1.
        assertEquals(1, run("com.DalvoVo.Main"));
        assertHas(err, "*** E30: Exception while parsing file");
    }

    @Test
    public void caretsStopAtMarkedTextBeforeLaterTab() throws Exception {
        write("pages/a/t.page", "<div>\n\t<Missing/>\t<b>x</b>\n</div>\n");
        assertEquals(1, run("com.DalvoVo.Main"));
        // The marker line copies the leading tab, then holds only @ signs and nothing for the tab
        // after the tag.
        assertHas(err, "  2 \t<Missing/>\t<b>x</b>\n    \t@@@@@@@@\n");
    }

    @Test
    public void treeDumpQuotesBackslash() throws Exception {
        write("pages/a/b.page", "<p>C:\\dir</p>\n");
        // -tree1 dumps tokens to standard error through Token.dump, whose im= field is quoted.
        assertEquals(0, run("com.DalvoVo.Main", "-tree1"));
        assertHas(err, "im=\"\\\\\"");
    }

    @Test
    public void lexicalErrorPastTheLastLineIsReported() throws Exception {
        write("pages/a/q.page", "<W a=\"x\n");
        assertEquals(1, run("com.DalvoVo.Main"));
        assertHas(err, "*** E34: Lexical Error: Lexical error at line 2, column 0.");
        assertHas(err, "Number of bad pages: 1");
    }

    @Test
    public void recursionAttributeWithoutValueIsReported() throws Exception {
        write("widgets/a/W.widget", "<widget name=W>\n<b>w</b>\n</widget>\n");
        write("pages/a/p.page", "<div><W recursion/></div>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        // A bare recursion attribute is only a warning: W67 is printed and the status stays 0.
        assertHas(err, "*** W67: \"recursion\" attribute should have integer value");
    }

    @Test
    public void quotedSlotNameIsFound() throws Exception {
        write("widgets/a/Box.widget", "<widget name=Box>\n<SLOT name=\"inner\">none</slot>\n</widget>\n");
        write("pages/a/call.page", "<div><Box><inner>[x]</inner></Box></div>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        assertHas(read("gen/a/call_P.java"), "rt.$o($,\"[x]\");");
    }

    @Test
    public void apostropheAndEscapedQuoteInText() throws Exception {
        write("pages/a/q.page", "<p>It's \\\"q\\\"</p>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        // In text an apostrophe becomes &#39; and a backslash-escaped quote becomes &quot;.
        assertHas(read("gen/a/q_P.java"), "rt.$o($,\"It&#39;s &quot;q&quot;\");");
    }

    @Test
    public void includeWithOneClosingTagTooMany() throws Exception {
        write("inc/part.html", "<i>x</i></b>\n");
        write("pages/a/inc.page", "<div><include file=inc.part.html></div>\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        // A closing tag with no opening tag in the included file still lets Main produce the
        // include method.
        assertHas(read("gen/a/inc_P.java"), "private void $include0(PrintStream $){");
    }

    @Test
    public void arrayFieldTypesInShadowMessage() throws Exception {
        write("pojos/a/AS.java", "package a;\npublic class AS extends com.DalvoVo.Base_AS { public int[] n; }\n");
        write("pages/a/p_PS.java", "package a;\npublic class p_PS extends com.DalvoVo.Base_PS { public String[] n; }\n");
        write("pages/a/p.page", "<p>x</p>\n");
        // Compiled first, so Main reports that p_PS's field n shadows the AS field, writing array
        // types as java.lang.String[] and int[].
        javac("pojos/a/AS.java", "pages/a/p_PS.java");
        assertEquals(0, run("com.DalvoVo.Main"));
        assertHas(err, "*** I61: \"java.lang.String[] n\" in \"a.p_PS\" shadows \"int[] n\"");
    }
}
