/*
 * Accepts files during directory scans by a kind code fixed at construction. DIR accepts
 * directories and nothing else. Every other kind rejects a file whose extension is empty and
 * otherwise compares the extension without regard to case: CODE_INCLUDE accepts any of five
 * extensions, and each remaining kind accepts one. A kind code outside the six constants accepts
 * nothing.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileFilter;

public final class MyFileFilter implements FileFilter {

    private int kind;

    public static final int DIR = 0;
    public static final int CODE_INCLUDE = 1;
    public static final int WIDGET = 2;
    public static final int PAGE = 3;
    public static final int JAVA = 4;
    public static final int JSP = 5;


    public MyFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {

        String extension;

        if (kind == DIR) {
            if (file.isDirectory())
                return true;
            else
                return false;
        }

        // For DIR the extension is never consulted, so a directory passes whatever its name.
        extension = GeneratorState.getExtension(file);
        if (extension.length() == 0)
            return false;

        if (kind == CODE_INCLUDE) {
            if (extension.compareToIgnoreCase("html") == 0
                    || extension.compareToIgnoreCase("htm") == 0
                    || extension.compareToIgnoreCase("page") == 0
                    || extension.compareToIgnoreCase("widget") == 0
                    || extension.compareToIgnoreCase("jsp") == 0)
                return true;
        } else if (kind == WIDGET) {
            if (extension.compareToIgnoreCase("widget") == 0)
                return true;
        } else if (kind == PAGE) {
            if (extension.compareToIgnoreCase("page") == 0)
                return true;
        } else if (kind == JAVA) {
            if (extension.compareToIgnoreCase("java") == 0)
                return true;
        } else if (kind == JSP) {
            if (extension.compareToIgnoreCase("jsp") == 0)
                return true;
        }
        return false;
    }
}
