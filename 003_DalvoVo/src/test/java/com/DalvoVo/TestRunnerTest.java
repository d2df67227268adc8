/*
 * End-to-end test of the render step: Main generates the project's pages, the test compiles two of
 * the generated classes into classes, and then com.DalvoVo.TestRunner, run in the same directory,
 * writes one HTML file per compiled page. The page whose rendering throws must still produce a
 * file with the error note, and the page added after compilation must be reported but produce no
 * file.
 */
package com.DalvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compiles a small project with Main, compiles the generated pages against the runtime and
 * renders them with TestRunner, each program a child process in a temporary project directory.
 */
public class TestRunnerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Project root, set inside the test, and working directory of both child runs.
     */
    private File dir;
    private String out;

    private void write(String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Stdout and stderr are merged into one temporary file, read back after waitFor, so out holds
     * all the child's messages.
     */
    private int run(String mainClass) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("java", "-ea", "-cp", System.getProperty("java.class.path"), mainClass)
                .directory(dir).redirectErrorStream(true).redirectOutput(tmp.newFile());
        int rc = pb.start().waitFor();
        out = new String(Files.readAllBytes(pb.redirectOutput().file().toPath()), StandardCharsets.UTF_8);
        return rc;
    }

    /**
     * A page path such as "a/b/x" maps to gen/a/b/x_P.java; the compile must succeed, or the test
     * fails here.
     */
    private void compileGenerated(String... pages) {
        List<String> args = new ArrayList<String>();
        args.add("-d");
        args.add(new File(dir, "classes").getPath());
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        for (String page : pages) args.add(new File(dir, "gen/" + page + "_P.java").getPath());
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));
    }

    @Test
    public void rendersCompiledPagesAndSkipsOthers() throws Exception {
        dir = tmp.getRoot();
        write("servlet/demo/S.java", "package demo;\npublic class S {}\n");
        write("widgets/a/b/Box.widget", "<widget name=Box>\n<attr name=title type=String default=\"T\">\n"
                + "<h1>${title}</h1><SLOT name=inner title>none</slot>\n</widget>\n");
        write("pages/a/b/x.page", "int n = 2;\n<p>n=${n}</p>\nfor (int i = 0; i < n; i++) {\n  <b>${i}</b>\n}\n"
                + "<div><Box title=\"Hi\"><inner>[${title}]</inner></Box></div>\n");
        // Compiles fine but throws a NullPointerException when rendered, because s is null.
        write("pages/a/boom.page", "String s = null;\n<p>${s.length()}</p>\n");
        int rc = run("com.DalvoVo.Main");
        // The child's output is the assertion message, so a failure shows what the child printed.
        assertEquals(out, 0, rc);
        compileGenerated("a/b/x", "a/boom");
        // Written after generation and compilation, so a.skip has no class for TestRunner to run.
        write("pages/a/skip.page", "<p>not compiled</p>\n");

        rc = run("com.DalvoVo.TestRunner");
        assertEquals(out, 0, rc);
        // The output file name is the page's package path and name joined with underscores: a.b.x
        // becomes a_b_x.html.
        String html = read("a_b_x.html");
        assertTrue(html, html.contains("<p>n=2</p>"));
        assertTrue(html, html.contains("<b>0</b>") && html.contains("<b>1</b>"));
        // Box receives title "Hi", and the slot content [${title}] sees that same value, hence
        // <h1>Hi</h1>[Hi].
        assertTrue(html, html.contains("<h1>Hi</h1>[Hi]"));
        assertTrue(out, out.contains("page a_b_x.html generated"));

        // a page whose rendering throws gets the error note in place of the rest of its output
        String boom = read("a_boom.html");
        assertTrue(boom, boom.contains("Error in page a.boom: java.lang.NullPointerException"));

        assertTrue(out, out.contains("Running page a.skip"));
        assertFalse(new File(dir, "a_skip.html").exists());
    }
}
