// Stand-in for com.igexin.sdk.PushService of the Getui push SDK.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection service that the app extends. This stand-in holds no connection: nothing
 * is pushed from outside.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
