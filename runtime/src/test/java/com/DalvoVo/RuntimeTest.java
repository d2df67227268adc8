/*
 * Unit tests of the page runtime: the dynamic id built from loop counters, the HTML-escaped error
 * note written into a page, and the one-time loading of a page's tables when rt.getPageInstance
 * creates it.
 */
package com.DalvoVo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class RuntimeTest {

    /** A page with two components, ids 2 and 5, whose tables all hold 10 and 20. */
    public static class TablesPage extends BasePage {
        /**
         * Static, so it outlives one instance: the second page created sees true and skips loading
         * its tables.
         */
        static boolean loaded;
        /**
         * Holds the scattered SI table; the other tables go to the base class's setters, which
         * keep nothing.
         */
        static int[] si2;
        protected int[] $I() { return new int[] {2, 5}; }
        protected int[] $SI() { return new int[] {10, 20}; }
        protected int[] $SL() { return $SI(); }
        protected int[] $SR() { return $SI(); }
        protected int[] $DR() { return $SI(); }
        protected int[] $SH() { return $SI(); }
        protected void $set_$SI2(int[] arg) { si2 = arg; }
        protected boolean $isLoaded() { return loaded; }
        protected void $setLoaded() { loaded = true; }
    }

    @Test
    public void compIdTakesTheOuterLoopLevels() {
        HJ_Dyn dyn = new HJ_Dyn();
        assertEquals("", dyn.$compId(2));
        // Level 0 counts twice from -1 to reach 1; level 1 counts once to reach 0.
        dyn.$eL();
        dyn.$iL();
        dyn.$iL();
        dyn.$eL();
        dyn.$iL();
        assertEquals("-1-0", dyn.$compId(2));
        assertEquals("-1", dyn.$compId(1));
        // Asking for more levels than the two that are open stops at the current depth.
        assertEquals("-1-0", dyn.$compId(5));
        dyn.$lL();
        assertEquals("-1", dyn.$compId(2));
    }

    @Test
    public void renderErrorWritesANoteAndNeverThrows() {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        rt.$renderError(new IllegalStateException("a<b"), "x.Menu", out, false, 7);
        out.flush();
        assertTrue(text.toString(), text.toString().contains("Error in widget x.Menu line 7: java.lang.IllegalStateException: a&lt;b"));
        // With a null writer the note goes to System.err only.
        rt.$renderError(new RuntimeException(), "x.page", null, true, -1);
        out.close();
        // A closed PrintWriter records the failure instead of throwing, so this call returns
        // normally.
        rt.$renderError(new RuntimeException(), "x.page", out, true, -1);
    }

    @Test
    public void pageInstanceLoadsItsTablesOnce() throws Exception {
        // Every method of this request returns null, so the page's session is null, which
        // getPageInstance never reads.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> null);
        BasePage page = rt.getPageInstance(TablesPage.class.getName(), req, null, null);
        assertTrue(page instanceof TablesPage);
        // The mapping {2, 5} has a maximum of 5, so the table has 5 + 3 = 8 slots, all -777 except
        // 10 at slot 2 and 20 at slot 5.
        assertArrayEquals(new int[] {-777, -777, 10, -777, -777, 20, -777, -777}, TablesPage.si2);
        TablesPage.si2 = null;
        // loaded is now true, so no setter runs and si2 stays null.
        rt.getPageInstance(TablesPage.class.getName(), req, null, null);
        assertEquals(null, TablesPage.si2);
    }
}
