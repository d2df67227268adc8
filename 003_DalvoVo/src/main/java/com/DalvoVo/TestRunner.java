/*
 * Renders pages that are already compiled into HTML files in the working directory and opens each
 * one in a browser. After findAppFile, runDirectory walks pagesDir depth first. For each page file
 * whose "_P" class exists under classes, it gets an instance through rt.getPageInstance, renders
 * it into a UTF-8 file and launches a hard-coded browser executable on the result. Render failures
 * are passed to rt.$renderError, and the loop goes on to the next page.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public final class TestRunner {
	public static void main(String[] args) {
		SourceContext.findAppFile(SourceContext.pojosDir);
		runDirectory(null);
	}

	private static void runDirectory(File dir) {
		// null stands for the top pages directory, which is how main starts the walk.
		if (dir == null)
			dir = SourceContext.pagesDir;

		File f = new File(".");
		f.getAbsoluteFile().toString();
		System.err.println(f); 

		// kind 3 selects the page files of the directory
		File[] a_files = dir.listFiles(new FileKindFilter(3));
		for (int i = 0; i < a_files.length; i++) {
			SourceContext.reset(); 

			File srcFile = a_files[i];
			// For base name cart in package shop, baseName becomes shop.cart, the class is looked
			// up at classes/shop/cart_P.class and the output file is shop_cart.html; with a null
			// package the prefix is left off.
			String pkg = SourceContext.relativePackage(
				SourceContext.pagesDir, srcFile);
			
			String baseName = SourceContext.getBaseName(srcFile);
			if (pkg != null) 
				baseName = pkg + '.' + baseName;

			String path1 = "classes" + File.separatorChar + 
							baseName.replace('.', File.separatorChar) + "_P.class";

			System.out.println("Running page " + baseName);
			
			File cf1d = new File(path1);
			// Pages without a compiled class are skipped after their "Running page" line, with no
			// error.
			if (!cf1d.exists()) 
				continue;

			String htmlName = baseName.replace('.', '_') + ".html";
			File destFile = new File (htmlName);
			PrintWriter writer = null;

			HJHttpServletRequest request = new HJHttpServletRequest();
			try {
				FileOutputStream fos = new 
						FileOutputStream(destFile);
				OutputStreamWriter os = new OutputStreamWriter(fos, "UTF-8"); 
				request.writer = new PrintWriter (os);
				writer = request.writer;

			} catch (FileNotFoundException e) {
				rt.$renderError (e, baseName, null, true, -1);
			} catch (UnsupportedEncodingException e) {
				rt.$renderError (e, baseName, null, true, -1);
			}

			try {
				BasePage bp = rt.getPageInstance(baseName + "_P", 
					request, null, null);
				bp.$render (writer);
				System.out.println("page " + htmlName + " generated");

				// The writer is flushed and closed before the browser starts, so the file is
				// complete when it is opened.
				writer.flush();
				writer.close();

				// does NOT wait for new process 
				String runCommand = "C:\\Program Files\\Mozilla Firefox\\firefox.exe " + htmlName;
				System.err.println(runCommand);

				Runtime.getRuntime().exec (runCommand);
			} catch (Throwable e) {
				rt.$renderError (e, baseName, writer, true, -1);
				if (writer != null) writer.close();
			}

		} //end for pages

		// kind 0 selects the subdirectories
		File[] a_dirs = dir.listFiles(new FileKindFilter(0));
		// Subdirectories are handled only after every page at this level, using the same steps.
		for (int i = 0; i < a_dirs.length; i++) {
			runDirectory(a_dirs[i]);
		}
	}
}
