/*
 * Renders each page that already has a compiled class into an HTML file in the working directory,
 * then launches an external browser on it. runDirectory walks pagesDir depth first, the same way
 * the compiler does, and builds each page's dotted name to locate its _P.class file. It creates
 * the page through rt.createPage with an HJHttpServletRequest that logs to the same stream, and
 * calls $render. Any failure is passed to rt.$drawError, and the loop moves on to the next page.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Executes all pages which have compiled classes and
 * opens the generated html pages in Internet Explorer.
 * 
 */
public final class TestRunner {

    public static void main(String[] args) {
        PageCompiler.findAsFile(PageCompiler.pojosDir);
        runDirectory(null);
    }
	
	/** 
	 * @param parentDir the directory which has the page files and 
	 *         probably subdirectories.
     */
	private static void runDirectory(File parentDir) 
	{
		// null selects pagesDir, which is how main starts at the root; recursive calls always pass
		// a subdirectory.
		if (parentDir == null) parentDir = PageCompiler.pagesDir;
		File[] files = parentDir.listFiles(new PageFileFilter(3));
        for (int i=0; i<files.length; i++) {
			PageCompiler.reset();
            File pageFile = files[i];
			// Unlike the compiler, the name is derived from the page file, and pages placed
			// directly in pagesDir are not excluded. If relativeClassName gives "a.b" and
			// stripExtension gives "Home", the class file is classes/a/b/Home_P.class and the
			// output file is a_b_Home.html.
			String packageName = 
				PageCompiler.relativeClassName(
					PageCompiler.pagesDir, pageFile);
			String pageName = PageCompiler.stripExtension(pageFile);
			String classname = null;
			if (packageName != null)
				pageName = packageName + '.' + pageName;
			String classFile = "classes" + File.separatorChar + 
				pageName.replace('.', File.separatorChar) + "_P.class";
			System.out.println("Running page " + pageName);
			// is there a compiled class?
            if (!(new File(classFile)).exists()) continue;
            String fileName = pageName.replace('.', '_') + ".html";
			File htmlFile = new File(fileName);
			PrintStream out = null;
			try
			{
				FileOutputStream stream = new FileOutputStream(htmlFile);
				out = new PrintStream(stream);
			}
			catch (FileNotFoundException e)
			{
                rt.$drawError(e, pageName, null, true);
			}
			try
			{
                HJHttpServletRequest logger = new HJHttpServletRequest();
                logger.logStream = out;
                Base_PS runner = rt.createPage(pageName, logger, null);
				runner.$render(out);
				System.out.println("page " + fileName + " generated");
				out.flush();
				out.close();
              
				// open it
				String location = PageCompiler.currentDir.getAbsolutePath() + 
					java.io.File.separatorChar + fileName;
				String cmd = "\"C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE\" " + location; 
				Runtime.getRuntime().exec(cmd);
			}
			catch (Throwable e)
			{
                rt.$drawError(e, pageName, out, true);
                if (out != null) out.close();
			}
		}
		// now do the sub directories
		files = parentDir.listFiles(new PageFileFilter(0));
		for (int i=0; i<files.length; i++) {
			runDirectory(files[i]);
		} 
	}
}
