// Stand-in for com.mob.MobSDK of the MobTech SDK.
package com.mob;

import android.content.Context;

/**
 * SDK start-up. No share server stands behind this stand-in, so there is nothing to set up.
 */
public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
