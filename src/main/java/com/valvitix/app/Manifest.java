/*
 * Holds the app's custom permission name as a string constant.
 */
package com.valvitix.app;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String app = "getui.permission.GetuiService.com.i_tms.app";
    }
}
