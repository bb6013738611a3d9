/*
 * Checks that a type-9 message opens in SysMsgDetailX5Activity, which loads an H5 page with code
 * and platform query parameters, and that opening it sets IsRead on the stored message with ID 4.
 * The user logs in through the login screen instead of signIn, and the list is opened directly
 * with msg_type 9.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.MessageListActivity;
import com.valvitix.app.activity.SysMsgDetailX5Activity;
import com.valvitix.app.view.x5webview.X5WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A notice (type 9) opens as the configured H5 message page and becomes read. */
public class MessageNoticeTest extends ServerTestBase {

    @Test
    public void noticeOpensItsH5PageAndIsMarkedRead() {
        Activity login = typeAndLogin("dispatcher", "tms123456");
        // Login counts as done once the login screen starts its next screen; that screen itself is
        // never opened.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent fromCenter = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        fromCenter.putExtra("msg_type", 9);
        MessageListActivity list = open(MessageListActivity.class, fromCenter);
        ListView notices = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(() -> notices.getAdapter().getCount() == 3);

        notices.performItemClick(null, 1, 0);
        SysMsgDetailX5Activity detail = open(SysMsgDetailX5Activity.class, shadowOf(list).getNextStartedActivity());
        WebView page = (WebView) ((X5WebView) detail.findViewById(R.id.webView)).getView();
        // The code and platform parameters must be exactly these values, in this order.
        assertEquals("http://localhost:" + server.getPort() + "/h5/jt/message?code=NTC0004&platform=Android",
                shadowOf(page).getLastLoadedUrl());
        waitUntil(() -> server.getStore().find("messages", "ID", "4").get("IsRead").getAsInt() == 1);
    }
}
