/*
 * Parses command-line words against a table of options registered with addOption, then lets
 * callers test which options were given. setArguments and the addOption calls must come before
 * parse, and hasOption only reports options that parse has marked as seen. parse returns the index
 * just past the last word an option consumed, so file names start there. On an error it prints
 * usage and returns -1.
 */
package com.DalvoVo;

final class OptionParser {
   /**
    * Holds at most 100 options.
    */
   private static OptionEntry[] options = new OptionEntry[100];
   private static int optionCount;
   /**
    * Index just past the last word consumed by any option; it is static and parse does not reset
    * it.
    */
   private static int consumedCount = 0;
   private static boolean verbose;
   private static boolean requireFilenames;
   private static String[] arguments;

   static void setArguments(String[] args, boolean verboseFlag, boolean filenames) {
      verbose = verboseFlag;
      arguments = args;
      requireFilenames = filenames;
   }

   static void addOption(String name, String description, boolean takesValue, boolean hidden) {
      options[optionCount++] = new OptionEntry(name, description, takesValue, hidden);
   }

   /**
    * Example with -o taking a value: the words -v -o out a.txt mark -v, store out as the value of
    * -o and return 3, leaving a.txt as the file name. Every word that starts with '-' is treated
    * as an option, wherever it appears, and names compare case-sensitively here, unlike in
    * hasOption.
    */
   public static int parse() {
      // With no arguments set, returns the current consumedCount without parsing.
      if (arguments != null) {
         boolean[] consumed = new boolean[arguments.length];

         int i;
         for(i = 0; i < arguments.length; ++i) {
            if (arguments[i].charAt(0) == '-') {
               String name = arguments[i].substring(1);
               int index = 0;

               while(true) {
                  if (index >= optionCount) {
                     System.err.println("Error: This program does not expect option -" + name);
                     return printUsage();
                  }

                  if (name.compareTo(options[index].name) == 0) {
                     // seen is set on the first occurrence of an option, so its second
                     // occurrence is rejected.
                     if (options[index].seen) {
                        System.err.println("Error: Option -" + name + ", already used");
                        return printUsage();
                     }

                     if (options[index].takesValue) {
                        // the value must follow as a separate word that is not an option
                        if (i + 1 == arguments.length || arguments[i + 1].charAt(0) == '-') {
                           System.err.println("Error: Option -" + name + " requires a value");
                           return printUsage();
                        }

                        options[index].value = arguments[i + 1];
                        consumed[i + 1] = true;
                        if (i + 2 > consumedCount) {
                           consumedCount = i + 2;
                        }
                     } else if (i + 1 > consumedCount) {
                        consumedCount = i + 1;
                     }

                     options[index].seen = true;
                     consumed[i] = true;
                     break;
                  }

                  ++index;
               }
            }
         }

         // When options consume every word, no file names remain.
         if (requireFilenames && consumedCount == arguments.length) {
            System.err.println("Error: no filenames found in the command line");
            return printUsage();
         }

         if (verbose) {
            for(i = 0; i < optionCount; ++i) {
               OptionEntry entry;
               String description;
               if ((entry = options[i]).description != null) {
                  description = " (" + entry.description + ") ";
               } else {
                  description = "";
               }

               System.err.print("Option -" + entry.name + description);
               if (entry.seen) {
                  if (entry.takesValue) {
                     System.err.print(" value = " + entry.value);
                  } else {
                     System.err.print(" ON ");
                  }

                  System.err.println();
               } else {
                  System.err.println(" OFF ");
               }
            }

            // Words before the last option that no option consumed are reported as ignored.
            for(i = 0; i < consumedCount; ++i) {
               if (!consumed[i]) {
                  System.err.println("Word \"" + arguments[i] + "\" in between options ignored");
               }
            }
         }
      }

      return consumedCount;
   }

   /**
    * Always returns -1, so callers can return its result directly as the failure code. Entries
    * marked hidden are not listed.
    */
   private static int printUsage() {
      System.err.println("Usage:");
      System.err.println("     Options:");
      if (optionCount > 0) {
         for(int i = 0; i < optionCount; ++i) {
            OptionEntry entry;
            if (!(entry = options[i]).hidden) {
               String description;
               if (entry.description != null) {
                  description = " (" + entry.description + ") ";
               } else {
                  description = "";
               }

               System.err.print("          -" + entry.name + description);
               if (entry.takesValue) {
                  System.err.print(" requires the value");
               }

               System.err.println();
            }
         }

         if (requireFilenames) {
            System.err.println(" followed by file names (whild char permitted)");
         }
      }

      return -1;
   }

   /**
    * Matches names ignoring case, and only among options that parse marked as seen.
    */
   static boolean hasOption(String name) {
      for(int i = 0; i < optionCount; ++i) {
         if (name.compareToIgnoreCase(options[i].name) == 0 && options[i].seen) {
            return true;
         }
      }

      return false;
   }
}
