package com.mireno.android.util;

import java.io.File;

/**
 * 文件工具
 */
public class TXFileUtils {

    /**
     * Makes the directory and any missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
