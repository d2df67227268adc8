/*
 * Static helpers for generated servlet code. $handlePage builds a page through rt and restores
 * widget state from the request's event, group and array value. It then runs the page's handler
 * and any AS handler, and finally shows the next page named in the session or renders the current
 * page. $renderPage only records package names in the session and then shows the page. A Throwable
 * in handling goes to $errorPage, which writes HTML to the response or, when there is no response,
 * to the request's log stream.
 */
package com.DalvoVo;

import java.io.IOException;
import java.io.PrintStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class Usr{

  //Suppress default constructor for noninstantiability
  private Usr(){  }

  public static void $errorPage(HttpServletRequest req, 
                                HttpServletResponse res,
                                Throwable th, 
                                String msg){
    PrintStream out = null;
    HttpSession  s = req.getSession();
    s.setAttribute("hj_page", "$errorPage");
        
    if(th == null && msg == null){
      msg = "No \"Throwable th\" or \"String msg\" provided by user";
    }
    try{
      // With no response, req must be an HJHttpServletRequest or the cast throws; its logStream
      // then receives the page.
      if(res != null){
        out =  new PrintStream(res.getOutputStream());
      } else out = ((HJHttpServletRequest)req).logStream;
    } catch(IOException ex){
      assert false: "could not create PrintStream in $errorPage method";
    }
    //if error occured in browser output
    if(res != null){
      res.setHeader("Cache-Control", "no-store");
      res.setHeader("Pragma", "no-cache");
      res.setDateHeader("Expires", 0);
    }
    out.println("<html><body><H1> Error Page</H1><p>" + 
                "<font color=red>");
    if(msg != null){
      System.err.println(" @@@@@@@ Message: " + msg);
    }
    if(th != null){
                System.err.println(" @@@@@@@ Exception: " + th);
      rt.printException(th, out, "in handler");
    }
    // The OK form posts back to the same URL and appears only when output goes to the browser.
    if(res != null){
      out.println("<form METHOD=\"post\" action=\"" + 
                  req.getRequestURL()+"\">");
      out.println("<INPUT TYPE=\"submit\" VALUE=\"OK\">"); 
                        out.println("</form>");
    }
    out.println("</body></html>");
    out.flush();
    out.close();
  } //$errorPage

  public static void $renderPage(String pgClassName,
                                 HttpServletRequest  req, 
                                 HttpServletResponse res,
                                 HttpServlet        servlet){
    HttpSession  s = req.getSession();
    // The package is everything before the last dot, e.g. a.b.Page gives a.b; with assertions
    // enabled, a name with no package fails.
    int packegePos = pgClassName.lastIndexOf('.');
    assert(packegePos > 0);
    s.setAttribute("hj_package", 
                   pgClassName.substring(0, packegePos)); 
    s.setAttribute("hj_package0", 
                   servlet.getClass().getPackage().getName());
    rt.showPage(pgClassName, req, res);
  }
      
  public static void $handlePage(String pgClassName,
                                 HttpServletRequest  req, 
                                 HttpServletResponse res,
                                 HttpServlet        servlet){
    try{
      String event2, group2, event_arrval2;
      HttpSession s;
      String nextPageId = null;
      s = req.getSession();

      int packegePos = pgClassName.lastIndexOf('.');
      assert(packegePos > 0);
      s.setAttribute("hj_package", 
                     pgClassName.substring(0, packegePos)); 
      s.setAttribute("hj_package0", 
                     servlet.getClass().getPackage().getName());
      Base_PS  page = rt.createPage(pgClassName, req, res);
      boolean withAS = page.$a();
      event2 = rt.getEvent(req);
      group2 = rt.getGroup(req);
      event_arrval2 = rt.getEventArrayValue(req);
      
      // Cleared before handling, so only a next page set by this request's handlers is followed
      // afterwards.
      s.removeAttribute("hj_next_page");
      page.restoreWidget(event2, group2, event_arrval2);
      page.$handlePage(event2, group2);
      if(withAS){
        Base_AS as = rt.getAS(req, res);
        as.$handleAS(event2, group2);
        as.cleanup();
      }
      page.afterHandle();
      //get next page if such exists
      nextPageId = (String)s.getAttribute("hj_next_page");
      // An empty id counts as none, so the current page renders itself.
      if(nextPageId != null && !nextPageId.isEmpty()) 
        rt.showPage(nextPageId, req, res);
      else page.renderPage();
      page.cleanup();
   } catch(Throwable th){
      $errorPage(req, res, th, 
                 "Exception in the $handlePage method of page " + 
                 "\"" + pgClassName + "\"");
    }
  }
      
  public static int getRandomIndex(int upperLimit){
    int tempIndex = rt.random.nextInt();
    // Negation leaves only Integer.MIN_VALUE negative, and Math.abs after the modulo still yields
    // 0 to upperLimit-1, e.g. -7 becomes 7 and 7 % 5 gives 2. An upperLimit of zero throws
    // ArithmeticException.
    tempIndex = (tempIndex >= 0)?(tempIndex):(-tempIndex);
    int randomIndex = Math.abs(tempIndex%upperLimit);
    return randomIndex;
  }

  public static String[] shuffle(String[] array){
    int    randomIndex;
    String swap;
    // Swaps each position with a random one drawn from the whole array, in place, and returns the
    // same array.
    for(int i = 0; i < array.length; ++i){
      randomIndex = Usr.getRandomIndex(array.length);
      swap = array[i];
      array[i] = array[randomIndex];
      array[randomIndex] = swap;
    }
    return array;
  }

  public static void trace(){ rt.trace((String)null); }
  public static void trace(String str){ rt.trace(str); }
  public static void printStack(){ rt.printStack(); }
}
