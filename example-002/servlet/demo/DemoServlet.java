package demo;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.DalvoVo.Usr;

/**
 * The servlet of the 002 example. The compiler takes the application's package, demo, from this
 * folder; GET renders the start page and POST hands the request to it, through 002's runtime.
 */
public class DemoServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse res) {
        Usr.$renderPage("demo.index", req, res, this);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res) {
        Usr.$handlePage("demo.index", req, res, this);
    }
}
