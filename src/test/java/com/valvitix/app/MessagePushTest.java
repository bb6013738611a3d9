/*
 * Follows a push from payload to read state. The stored message with ID 1 is serialized to JSON
 * and handed to DemoIntentService as the push payload bytes, and the service must post
 * notification 1 with the message's title. The notification's saved intent is delivered to an
 * already open MainActivity through onNewIntent. MainActivity must then start
 * SysMsgDetailActivity, which shows the message body, and the server's copy ends up with IsRead 1.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.igexin.sdk.GTIntentService;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.SysMsgDetailActivity;
import com.valvitix.app.getui.DemoIntentService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A pushed message shows as a notification; tapping it opens the message through the main screen and marks it read. */
public class MessagePushTest extends ServerTestBase {

    @Test
    public void tappedPushOpensTheMessageAndMarksItRead() {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        String payload = server.getStore().find("messages", "ID", "1").toString();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class);
        push.putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8));
        // handleIntent runs the service's onHandleIntent on the test thread, so the notification
        // can be read right after.
        Robolectric.buildIntentService(DemoIntentService.class, push).create().handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("系统通知", shown.extras.getString(Notification.EXTRA_TITLE));

        // This is the intent wrapped in the notification's PendingIntent; delivering it by hand
        // stands in for the system firing it on a tap.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // This runs MainActivity.onNewIntent on the screen already created above, which is why
        // main was opened first.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tapped);
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(SysMsgDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        SysMsgDetailActivity detail = open(SysMsgDetailActivity.class, toDetail);
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("5月电煤计划已下达，请及时安排派车。"));
        waitUntil(() -> server.getStore().find("messages", "ID", "1").get("IsRead").getAsInt() == 1);
    }
}
