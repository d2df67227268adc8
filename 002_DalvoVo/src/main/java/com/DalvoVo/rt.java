package com.DalvoVo;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Random;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Page runtime called by the generated pages (rt.$o, rt.$t, ...), by Base_PS, Usr and the
 * TestRunner. Pages print to a PrintStream.
 */
public final class rt {

  public static Random random = new Random();

  private rt() {
  }

  /** literal page text, already escaped for the Java literal */
  public static void $o(PrintStream out, String text) {
    out.print(text);
  }

  /** the dynamic id of the first levels loop levels, as in $dyn.getID(levels) */
  public static void $o(PrintStream out, HJ_Dyn dyn, int levels) {
    out.print(dyn.getID(levels));
  }

  /** the value of a $name */
  public static void $t(PrintStream out, Object value) {
    out.print(value);
  }

  /** a line break of the template */
  public static void $l(PrintStream out) {
    out.println();
  }

  /** one blank between the tokens of an included file */
  public static void $blank(PrintStream out) {
    out.print(' ');
  }

  public static String $getRandomToken() {
    return Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
  }

  /**
   * Never throws: pages call it from catch blocks and go on. A null out writes to System.err
   * only.
   */
  public static void $drawError(Throwable ex, String name, PrintStream out, boolean isPage) {
    String where = (isPage ? "page " : "widget ") + name;
    System.err.println("Error in " + where + ": " + ex);
    if (out != null) {
      out.print("<p><font color=red>Error in " + where + ": ");
      out.print(String.valueOf(ex).replace("&", "&amp;").replace("<", "&lt;"));
      out.println("</font></p>");
    }
  }

  public static void printException(Throwable th, PrintStream out, String where) {
    out.println("Exception " + where + ": " + th + "<pre>");
    th.printStackTrace(out);
    out.println("</pre>");
  }

  /**
   * Makes the page a.b.x (class a.b.x_P) with its request, response and session, and its
   * component tables loaded. The first page made for a request clears the session's hj_page
   * (the mark of a response already written) left by an earlier request.
   */
  public static Base_PS createPage(String pageName, HttpServletRequest req, HttpServletResponse res) {
    String className = pageName.endsWith("_P") ? pageName : pageName + "_P";
    Base_PS page;
    try {
      page = (Base_PS) Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
    } catch (Exception ex) {
      throw new RuntimeException("cannot create page " + className, ex);
    }
    page.setRequestResponse(req, res);
    page.setSession(req.getSession());
    if (req.getAttribute("hj_page") == null) {
      req.setAttribute("hj_page", className);
      page.getSession().removeAttribute("hj_page");
    }
    if (!page.$isLoaded())
      page.loadSignals();
    return page;
  }

  public static void showPage(String page, HttpServletRequest req, HttpServletResponse res) {
    createPage(page, req, res).renderPage();
  }

  public static void badActionCode(HttpServletRequest req, HttpServletResponse res) {
    System.err.println("bad action code in " + req.getRequestURI());
  }

  /** the application state <package>.AS of the session, made on first use */
  public static Base_AS getAS(HttpServletRequest req, HttpServletResponse res) {
    HttpSession s = req.getSession();
    Base_AS as = (Base_AS) s.getAttribute("hj_as");
    if (as == null) {
      String pkg = (String) s.getAttribute("hj_package0");
      if (pkg == null)
        pkg = PageCompiler.rootPackage;
      try {
        as = (Base_AS) Class.forName(pkg + ".AS", true, Thread.currentThread().getContextClassLoader()).newInstance();
      } catch (Exception ex) {
        throw new RuntimeException("cannot create " + pkg + ".AS", ex);
      }
      s.setAttribute("hj_as", as);
    }
    as.setRequestResponse(req, res);
    as.setSession(s);
    return as;
  }

  public static Base_WS createWidget(String className, HttpServletRequest req, HttpServletResponse res) {
    try {
      return (Base_WS) Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
    } catch (Exception ex) {
      throw new RuntimeException("cannot create widget " + className, ex);
    }
  }

  /**
   * The state of one widget instance, kept in the session under page id, rank id and dynamic id.
   */
  public static Object $getWidgetInstance(Base_PS page, HJ_Dyn dyn, int id, String wsClass, String shortName, int callId) {
    String suffix = id + dyn.getDynID();
    String key = page.$getPageId() + suffix;
    HttpSession s = page.getSession();
    Base_WS ws = (Base_WS) s.getAttribute(key);
    if (ws == null) {
      ws = createWidget(wsClass, page.getRequest(), page.getResponse());
      s.setAttribute(key, ws);
    }
    ws.page = page;
    ws.widgetName = wsClass;
    ws.shortName = shortName;
    ws.uniqueId = key;
    ws.paramSuffix = suffix;
    ws.parentKey = dyn.getDynID();
    ws.index = page.$get_$SI2(id);
    ws.depth = page.$get_$SL2(id);
    return ws;
  }

  /**
   * Hands a stored widget its page, request and session, runs its action and passes the signals
   * it sent on to its parents and the page.
   */
  public static void restoreWidget(String w, String uniqueId, HttpSession s, int[] R, Base_PS page, Base_WS ws) {
    if (ws != null) {
      ws.page = page;
      ws.setRequestResponse(page.getRequest(), page.getResponse());
      ws.setSession(s);
      ws.$handleWidget(w, uniqueId);
      ws.flushEvents();
    }
  }

  public static String getEvent(HttpServletRequest req) {
    String e = req.getParameter("HJ_action");
    return e == null ? "" : e;
  }

  public static String getGroup(HttpServletRequest req) {
    String g = req.getParameter("HJ_group");
    return g == null ? "" : g;
  }

  public static String getEventArrayValue(HttpServletRequest req) {
    String v = req.getParameter("HJ_value");
    return v == null ? "" : v;
  }

  public static void trace(String s) {
    System.err.println(s == null ? "trace" : s);
  }

  public static void printStack() {
    new Throwable("stack").printStackTrace(System.err);
  }
}
