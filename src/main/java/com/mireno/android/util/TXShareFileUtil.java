package com.mireno.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 读写工具，使用前须先调用 init
 */
public class TXShareFileUtil {

    /** The one preferences file the app keeps its settings in. */
    public static final String FILE_NAME = "tx_share_file";

    private static TXShareFileUtil instance;
    private SharedPreferences preferences;

    public static synchronized TXShareFileUtil getInstance() {
        if (instance == null) {
            instance = new TXShareFileUtil();
        }
        return instance;
    }

    private TXShareFileUtil() {
    }

    /**
     * Called once by the application before any read or write.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Writes are committed at once, since some callers quit the process right after (the saved
     * server address).
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
