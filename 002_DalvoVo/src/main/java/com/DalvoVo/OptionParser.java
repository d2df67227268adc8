/*
 * Holds a static table of up to 100 command-line options. configure stores the arguments and
 * addOption registers options; both must run before parseArgs. parseArgs marks each option it
 * finds and returns the index just after the last option word, where file names start, or -1 after
 * printing usage. isOptionSet is queried afterwards and leaves any value in optionValue.
 */
package com.DalvoVo;

final class OptionParser {
	private static Option[] options;
	private static int optionCount;
	/**
	 * One past the last argument used by an option or its value; parseArgs returns it as the index
	 * of the first file name.
	 */
	private static int consumedArgs;
	/**
	 * Written by isOptionSet as a side result: the value of the option just found, or null.
	 */
	public static String optionValue;
	private static boolean verbose;
	private static boolean requireFiles;
	private static String[] args;

	static {
		options = new Option[100];
		optionCount = 0;
		consumedArgs = 0;
		optionValue = null;
	}

	static void configure(String[] cmdArgs, boolean verboseFlag, boolean fileRequired) {
		verbose = verboseFlag;
		args = cmdArgs;
		requireFiles = fileRequired;
	}

	static void addOption(String key, String label, boolean needsValue, boolean required) {
		options[optionCount++] = new Option(key, label, needsValue, required);
	}

	public static int parseArgs() {
		boolean[] usedArgs = new boolean[args.length];

		int i;
		int j;
		String option;
		for (i = 0; i < args.length; ++i) {
			if (args[i].charAt(0) == '-') {
				option = args[i].substring(1);

				for (j = 0; ; ++j) {
					if (j >= optionCount) {
						System.err.println("Error: This program does not expect option -" + option);
						return printUsage();
					}

					// The comparison here is exact, while isOptionSet ignores case.
					if (option.compareTo(options[j].key) == 0) {
						if (options[j].enabled) {
							System.err.println("Error: Option -" + option + ", already used");
							return printUsage();
						}

						if (options[j].takesValue) {
							// The value is the next word, and it must not start with '-'. For
							// {"-o","out","a.page"}, -o consumes index 1, consumedArgs becomes 2,
							// and file names start at index 2.
							if (i + 1 != args.length && args[i + 1].charAt(0) != '-') {
								options[j].value = args[i + 1];
								usedArgs[i + 1] = true;
								if (i + 2 > consumedArgs) {
									consumedArgs = i + 2;
								}
							} else {
								System.err.println("Error: Option -" + option + " requires a value");
								return printUsage();
							}
						} else if (i + 1 > consumedArgs) {
							consumedArgs = i + 1;
						}

						options[j].enabled = true;
						usedArgs[i] = true;
						break;
					}
				}
			}
		}

		// When files are required, nothing may be left after the options.
		if (requireFiles && consumedArgs == args.length) {
			System.err.println("Error: no filenames found in the command line");
			return printUsage();
		} else {
			if (verbose) {
				for (i = 0; i < optionCount; ++i) {
					option = "";
					Option attr = options[i];
					if (attr.description == null) {
						option = "";
					} else {
						option = " (" + attr.description + ") ";
					}

					System.err.print("Option -" + attr.key + option);
					if (attr.enabled) {
						if (attr.takesValue) {
							System.err.print(" value = " + attr.value);
						} else {
							System.err.print(" ON ");
						}

						System.err.println();
					} else {
						System.err.println(" OFF ");
					}
				}
			}

			// Words before consumedArgs that no option claimed are only warned about. For
			// {"x","-v","f"}, consumedArgs is 2, so "x" gets a warning.
			for (i = 0; i < consumedArgs; ++i) {
				if (!usedArgs[i]) {
					System.err.println("Word \"" + args[i] + "\" in between options ignored");
				}
			}

			return consumedArgs;
		}
	}

	/**
	 * Lists only options not marked required, and always returns -1 so that callers can return its
	 * result directly.
	 */
	private static int printUsage() {
		System.err.println("Usage:");
		System.err.println("     Options:");
		if (optionCount > 0) {
			for (int i = 0; i < optionCount; ++i) {
				Option attr;
				if (!(attr = options[i]).required) {
					String option = "";
					if (attr.description == null) {
						option = "";
					} else {
						option = " (" + attr.description + ") ";
					}

					System.err.print("          -" + attr.key + option);
					if (attr.takesValue) {
						System.err.print(" requires the value");
					}

					System.err.println();
				}
			}

			if (requireFiles) {
				System.err.println(" followed by file names (whild char permitted)");
			}
		}

		return -1;
	}

	static boolean isOptionSet(String s) {
		// Cleared first, so an earlier value never survives a miss; it is set only for an enabled
		// option that takes a value.
		optionValue = null;

		for (int i = 0; i < optionCount; ++i) {
			if (s.compareToIgnoreCase(options[i].key) == 0 && options[i].enabled) {
				if (options[i].takesValue) {
					optionValue = options[i].value;
				}

				return true;
			}
		}

		return false;
	}
}
