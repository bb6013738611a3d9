package com.mireno.android.util;

import android.util.Log;

/**
 * 调试输出工具
 */
public class TXDebug {

    private static final String TAG = "TXDebug";

    /**
     * Logs the message with the place the throwable was made at, e.g. "HomeFragmentNew.java:112".
     */
    public static void o(Throwable where, String msg) {
        StackTraceElement[] trace = where.getStackTrace();
        String place = trace.length > 0 ? trace[0].getFileName() + ":" + trace[0].getLineNumber() : "";
        Log.d(TAG, place + " " + msg);
    }
}
