package com.valvitix.app.getui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.bean.PushMessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 个推消息接收服务: each pushed message (a PushMessageBean as JSON) becomes a notification that opens
 * it through MainActivity, and the home page is told that a new message came.
 */
public class DemoIntentService extends GTIntentService {

    private static final String CHANNEL_ID = "push_message";

    /**
     * Kept from the last message shown, so the notifications can be taken away on logout.
     */
    private static NotificationManager notificationManager;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushMessageBean message = new Gson().fromJson(new String(msg.getPayload()), PushMessageBean.class);
        Constants.isNewMsg = true;
        EventBus.getDefault().post("msgUpdate");

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // MainActivity.onNewIntent reads "messageBean" and opens the message's detail screen.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("messageBean", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The message id keeps one notification, and its own extras, per message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(message.MsgTitle)
                .setContentText(message.MsgContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(message.ID, builder.build());
    }

    /**
     * Takes away every notification this service has shown.
     */
    public static void cancelAllNotification() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
