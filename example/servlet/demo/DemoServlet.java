package demo;

import javax.servlet.http.HttpServlet;

/**
 * The servlet of the example application. The compiler takes the application's package, demo,
 * from this folder.
 */
public class DemoServlet extends HttpServlet {
}
