package com.mireno.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class TXDateUtil {

    /**
     * Formats the date with the given pattern, e.g. "yyyy-MM-dd", in the device's time zone.
     */
    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
