package com.valvitix.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receives the connectivity broadcast that each screen registers and tells the user when the
 * network is gone.
 */
public class NetworkChangeReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetWorkUtil.isOpenNetwork(context)) {
            Toast.makeText(context, "网络已断开，请连接可用网络", Toast.LENGTH_SHORT).show();
        }
    }
}
