package com.zaltano.chcredit.utils;

import java.io.File;

public class FileUtil {
    /** deletes the file if it is there */
    public static void dele(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
