package com.mireno.android.util;

/**
 * 字符串工具
 */
public class TXStringUtils {

    /**
     * True for null or "".
     */
    public static boolean empty(String str) {
        return str == null || str.length() == 0;
    }
}
