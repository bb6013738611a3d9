package com.mireno.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统与应用信息工具
 */
public class TXSysInfoUtils {

    /**
     * The app's versionName from its manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
