package com.zalvenex.foreign.sdk.tools.kiss.utils;

import java.io.File;

public class FileUtil {

    /** Path of the file's parent directory, null when it has none. */
    public static String getParent(File file) {
        // Uses the path as given, e.g. a bare "a.txt" has no parent and gives null.
        return file.getParent();
    }
}
