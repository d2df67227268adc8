/*
 * Decides whether a file passes a listing filter by the kind fixed at construction: kind 0 tests
 * for a directory, and every other kind compares the extension from SourceContext.getExtension
 * with fixed names.
 */
package com.DalvoVo;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files by kind: 0 directories, 1 files that can be included, 2 widgets, 3 pages,
 * 4 Java sources, 5 JSP files. Extensions match case-insensitively.
 */
final class FileKindFilter implements FileFilter {
    private int kind;

    FileKindFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        if (kind == 0) return file.isDirectory();
        // The directory test returns first, so kind 0 never asks for an extension.
        String ext = SourceContext.getExtension(file);
        switch (kind) {
            case 1:
                return ext.equalsIgnoreCase("html") || ext.equalsIgnoreCase("htm")
                        || ext.equalsIgnoreCase("page") || ext.equalsIgnoreCase("widget")
                        || ext.equalsIgnoreCase("jsp");
            case 2:
                return ext.equalsIgnoreCase("widget");
            case 3:
                return ext.equalsIgnoreCase("page");
            case 4:
                return ext.equalsIgnoreCase("java");
            case 5:
                return ext.equalsIgnoreCase("jsp");
        }
        // A kind outside 0 to 5, such as 7, rejects every file.
        return false;
    }
}
