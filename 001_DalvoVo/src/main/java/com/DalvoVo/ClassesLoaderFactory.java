/*
 * Builds a class loader that searches the directory classes/ under the working directory and
 * delegates first to this class's own loader; a malformed URL prints the stack trace and exits
 * with status 888.
 */
package com.DalvoVo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassesLoaderFactory {
   static URLClassLoader createClassLoader() {

      URL           classesUrl    = null;
      URLClassLoader classesLoader;

      try {
         classesUrl      = new File ("classes/")
            .toURI      ()
            .toURL      ();
      } catch (MalformedURLException e) {
         e.printStackTrace();
         System.exit(888);
      }

      classesLoader = new URLClassLoader(
         new URL[] {classesUrl},
         ClassesLoaderFactory.class.getClassLoader()
      );

      return classesLoader;
   }
}
