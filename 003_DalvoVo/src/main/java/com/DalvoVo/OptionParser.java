/*
 * Handles command-line options in stages. parseArgs stores the argument array, and addOption
 * appends each option to parallel arrays that share one index. finishOptions then scans the stored
 * arguments against those entries, records which options were seen and keeps their values.
 * hasOption answers later queries from the seen flags.
 */
package com.DalvoVo;

/**
 * Command-line options. Options are registered with addOption after parseArgs and read by
 * finishOptions; an unknown, repeated or value-less option prints the usage and is left off.
 */
final class OptionParser {
    static String tabValue;

    private static String[] arguments;
    /**
     * There is room for 100 options; a 101st addOption throws ArrayIndexOutOfBoundsException.
     */
    private static String[] names = new String[100];
    private static String[] descriptions = new String[100];
    private static boolean[] takesValue = new boolean[100];
    private static boolean[] hidden = new boolean[100];
    private static boolean[] seen = new boolean[100];
    private static String[] values = new String[100];
    private static int count = 0;

    static void parseArgs(String[] args, boolean verbose, boolean filenames) {
        arguments = args;
    }

    static void addOption(String name, String description, boolean value, boolean hide) {
        names[count] = name;
        descriptions[count] = description;
        takesValue[count] = value;
        hidden[count] = hide;
        count++;
    }

    /**
     * Returns how many arguments the options used, or -1 after printing the usage.
     */
    static int finishOptions() {
        int used = 0;
        for (int i = 0; arguments != null && i < arguments.length; i++) {
            // Empty arguments and those without a leading dash are skipped.
            if (arguments[i].length() == 0 || arguments[i].charAt(0) != '-') continue;
            String name = arguments[i].substring(1);
            int k = 0;
            while (k < count && !names[k].equals(name)) k++;
            if (k == count) {
                System.err.println("Error: This program does not expect option -" + name);
                // The scan stops at the first error, so later options stay unseen.
                return printUsage();
            }
            if (seen[k]) {
                System.err.println("Error: Option -" + name + ", already used");
                return printUsage();
            }
            if (takesValue[k]) {
                // A following argument that starts with a dash counts as no value, so a value such
                // as -5 is refused.
                if (i + 1 == arguments.length || arguments[i + 1].startsWith("-")) {
                    System.err.println("Error: Option -" + name + " requires a value");
                    return printUsage();
                }
                values[k] = arguments[++i];
                // The value of tab is also published in the static tabValue.
                if (name.equals("tab")) tabValue = values[k];
            }
            seen[k] = true;
            // Points one past the last option or its value: for -tab 4 file, used is 2.
            used = i + 1;
        }
        return used;
    }

    private static int printUsage() {
        System.err.println("Usage:");
        System.err.println("     Options:");
        for (int i = 0; i < count; i++) {
            if (hidden[i]) continue;
            System.err.println("          -" + names[i] + " (" + descriptions[i] + ")"
                    + (takesValue[i] ? " requires the value" : ""));
        }
        return -1;
    }

    static boolean hasOption(String name) {
        for (int i = 0; i < count; i++) {
            // Only options actually given count, matched case-insensitively.
            if (names[i].equalsIgnoreCase(name) && seen[i]) return true;
        }
        return false;
    }
}
