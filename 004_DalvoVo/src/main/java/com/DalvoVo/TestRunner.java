/*
 * Renders each compiled page found under the pages directory tree into an HTML file and opens the
 * result. runTests walks the directories recursively and resets generator state before each page.
 * testPage turns the page file into its dotted name and checks for the matching _P class under
 * classes. It then renders the page through a request whose writer targets a UTF-8 file, and
 * launches that file.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class TestRunner
{
    public static void main(String[] args)
    {
        runTests(null);
    }

    private static void testPage(File page_file)
    {
        String pack = GeneratorState.getPackageByFile(new File("pages"), page_file);
        String pn = GeneratorState.getShortNameNoExt(page_file);
        String cmd = null;
        
        // For package a.b and short name home, pn becomes a.b.home, giving
        // classes/a/b/home_P.class and the output a_b_home.html in the current directory.
        if (pack != null) pn = pack + '.' + pn;
        
        String class_file_name = "classes" + File.separatorChar + pn.replace('.', File.separatorChar) + "_P.class";
        
        System.out.println("Running page " + pn);

        // A page with no compiled class is skipped, and no output file is created for it.
        if (!new File(class_file_name).exists())
        {
            return;
        }
        
        String output_file_name = pn.replace('.', '_') + ".html";
        File output_file = new File(output_file_name);
        PrintWriter pw = null;
        HJHttpServletRequest req = new HJHttpServletRequest();

        try
        {
            OutputStream output_stream = new FileOutputStream(output_file);
            Writer writer = new OutputStreamWriter(output_stream, "UTF-8");
            req.pw = new PrintWriter(writer);
            pw = req.pw;
        }
        catch (FileNotFoundException ex)
        {
            rt.$renderError(ex, pn, null, true, -1);
            return;
        }
        catch (UnsupportedEncodingException ex)
        {
            rt.$renderError(ex, pn, null, true, -1);
            return;
        }

        try
        {
            BasePage page = rt.getPageInstance(pn + "_P", req, null, null);
            page.$render(pw);
            System.out.println("page " + output_file_name + " generated");

            // Flushing and closing before launching ensures the opened file is complete; rundll32
            // url.dll,FileProtocolHandler hands it to the Windows default handler.
            pw.flush();
            pw.close();
            
            cmd = "rundll32 url.dll,FileProtocolHandler " + output_file_name;
            System.err.println(cmd);
            Runtime.getRuntime().exec(cmd);
        }
        catch (Throwable ex)
        {
            // A failure during rendering is reported along with the partly written writer, which
            // is then closed, and the file is not opened.
            rt.$renderError(ex, pn, pw, true, -1);
            pw.close();
        }
    }

    private static void runTests(File dir)
    {
        if (dir == null)
        {
            dir = new File("pages");
        }
        
        File current_dir = new File(".");
        System.err.println(current_dir);
        
        File[] list = dir.listFiles(new MyFileFilter(MyFileFilter.PAGE));
        if (list == null) return;

        for (int i = 0; i < list.length; i++)
        {
            // Generator state is reset before every page, so pages don't carry state into each
            // other.
            GeneratorState.initU();
            testPage(list[i]);
        }

        // Subdirectories are handled after all page files of this directory, giving a depth-first
        // walk.
        list = dir.listFiles(new MyFileFilter(MyFileFilter.DIR));

        for (int i = 0; i < list.length; i++)
        {
            runTests(list[i]);
        }
    }
}
