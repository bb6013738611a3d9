// Stand-in for com.igexin.sdk.PushManager of the Getui push SDK.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Push set-up: starts the app's push service and keeps the alias this device is bound to. There
 * is no push server behind it.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    /**
     * Messages reach that service only when code starts it with a payload (see GTIntentService).
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /**
     * Unbinds the alias if it is the bound one.
     */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }
}
