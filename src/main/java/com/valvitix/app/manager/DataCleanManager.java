package com.valvitix.app.manager;

import android.content.Context;
import android.os.Environment;

import com.valvitix.app.Constants;

import java.io.File;

/**
 * Size and clearing of the app's caches: its internal and external cache folders, and a folder
 * given by path.
 */
public class DataCleanManager {

    /** Size of both cache folders, formatted as Constants.getFormatSize does ("0.0Byte" when empty). */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return Constants.getFormatSize(size);
    }

    /** Deletes what both cache folders hold; the folders themselves stay. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** Deletes what the folder at the path holds. */
    public static void cleanCustomCache(String filePath) {
        deleteContents(new File(filePath));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
