// Stand-in for com.igexin.sdk.GTIntentService of the Getui push SDK.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives push messages: started with an Intent whose byte[] extra "payload" is the message,
 * it hands the message to onReceiveMessageData on its worker thread. Nothing arrives unless
 * code starts it so.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
