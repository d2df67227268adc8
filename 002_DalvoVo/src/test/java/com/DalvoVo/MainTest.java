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
 * Runs Main and TestRunner of part 002 as child processes in a temporary project directory.
 */
public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;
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
        for (int n; (n = in.read(buf)) > 0;)
            bytes.write(buf, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private int run(String main) throws Exception {
        String cp = System.getProperty("java.class.path") + File.pathSeparator + new File(dir, "classes");
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList("java", "-ea", "-cp", cp, main)).directory(dir);
        File errFile = tmp.newFile();
        pb.redirectError(errFile);
        Process p = pb.start();
        out = drain(p.getInputStream());
        int rc = p.waitFor();
        err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
        return rc;
    }

    private void assertHas(String text, String part) {
        assertTrue("missing " + part + " in:\n" + text, text.contains(part));
    }

    @Test
    public void pageCompilesIntoItsClass() throws Exception {
        write("pages/a/b/x.page", "<p>Hello</p>\nfor (int i = 0; i < 2; i++) {\n  <b>$i;</b>\n}\n");
        assertEquals(0, run("com.DalvoVo.Main"));
        String java = read("gen/a/b/x_P.java");
        assertHas(java, "package a.b;");
        assertHas(java, "public class x_P extends Base_PS");
        assertHas(java, "{rt.$o($,\"<p>\");{rt.$o($,\"Hello\");}rt.$o($,\"</p>\");}");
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
        assertHas(java, "rt.$o($,\"&lt;p&gt;x&lt;/p&gt;\");rt.$l($);");
    }

    @Test
    public void mistakesGiveCodeAndExitStatus() throws Exception {
        write("pages/a/good.page", "<p>fine</p>\n");
        write("pages/a/bad.page", "<p><Missing/></p>\n");
        write("pages/a/worse.page", "for (int i = 0; i < 2; i++ {\n}\n");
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
        new File(dir, "classes").mkdirs();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
                System.getProperty("java.class.path"), "-d", new File(dir, "classes").getPath(),
                new File(dir, "gen/a/run_P.java").getPath()));
        assertEquals(0, run("com.DalvoVo.TestRunner"));
        assertHas(out, "page a_run.html generated");
        String html = read("a_run.html");
        assertHas(html, "<body>");
        assertHas(html, "<ul><li class=\"c0\">0</li><li class=\"c1\">1</li><li class=\"c2\">2</li></ul>");
        assertFalse(html.contains("Error"));
    }
}
