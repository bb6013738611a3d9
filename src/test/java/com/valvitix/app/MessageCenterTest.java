/*
 * Walks the message centre through the stub server. Groups load into MessageCenterActivity, a tap
 * on a group starts MessageListActivity with that group's msg_type, and a tap on a message opens
 * SysMsgDetailActivity. After that, the stored message must have IsRead set to 1. A second test
 * reroutes the list's paging endpoint to always fail and records the pageIndex of each request,
 * checking that a failed load-more does not move the page on. Each started intent is taken from
 * the shadow and opened by hand, since Robolectric does not launch activities itself.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.MessageCenterActivity;
import com.valvitix.app.activity.MessageListActivity;
import com.valvitix.app.activity.SysMsgDetailActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import stubserver.Replies;

/** The message centre: groups with unread counts, a group's messages, and reading one marks it read. */
public class MessageCenterTest extends ServerTestBase {

    @Test
    public void readingAMessageFromItsGroupMarksItRead() {
        signIn();
        MessageCenterActivity center = open(MessageCenterActivity.class, new Intent());
        ListView groups = rows(center);
        // Adapter counts include the pull header and footer, so 5 means three group rows.
        waitUntil(() -> groups.getAdapter().getCount() == 5);
        String row = visibleText(groups.getAdapter().getView(1, null, groups));
        // The shown texts are joined with newlines, so this checks their order and the trailing
        // unread count of 1.
        assertTrue(row, row.contains("订单消息\n2024-05-01 08:00:00\n系统通知\n1"));

        // Position 1 is the group checked above; it must start the list with msg_type 1.
        groups.performItemClick(null, 1, 0);
        Intent toList = shadowOf(center).getNextStartedActivity();
        assertEquals(1, toList.getIntExtra("msg_type", -1));
        MessageListActivity list = open(MessageListActivity.class, toList);
        ListView messages = rows(list);
        waitUntil(() -> messages.getAdapter().getCount() == 3);

        messages.performItemClick(null, 1, 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        SysMsgDetailActivity detail = open(SysMsgDetailActivity.class, toDetail);
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("5月电煤计划已下达"));
        // Marking as read is a server call, so the test polls the stub store rather than the
        // screen.
        waitUntil(() -> server.getStore().find("messages", "ID", "1").get("IsRead").getAsInt() == 1);
    }

    @Test
    public void aFurtherPageThatFailedIsAskedForAgain() {
        signIn();
        // The list is opened directly with msg_type 1, skipping the centre.
        MessageListActivity list = open(MessageListActivity.class, new Intent().putExtra("msg_type", 1));
        ListView messages = rows(list);
        waitUntil(() -> messages.getAdapter().getCount() == 3);

        List<Integer> pagesAsked = new CopyOnWriteArrayList<>();
        // The route is replaced only after the first page loaded, so only load-more requests reach
        // it; the test reads the list while the handler adds to it, hence a thread-safe list.
        server.route("/api/TMSApp/AuthUser/GetMsgList_Update", request -> {
            // A value of -1 would record a request sent without pageIndex.
            pagesAsked.add(request.intParam("pageIndex", -1));
            return Replies.fail("系统繁忙");
        });
        PullToRefreshListView pull = list.findViewById(R.id.pullToRefreshListView);
        String loading = list.getString(R.string.list_footer_loading);
        Lists.pull(pull, true);
        // Waiting for the loading footer to go away makes sure the failure was handled before the
        // second pull, so that pull does not hit a load still in progress.
        waitUntil(() -> pagesAsked.size() == 1 && !visibleText(pull).contains(loading));
        Lists.pull(pull, true);
        waitUntil(() -> pagesAsked.size() == 2);
        // Both requests asked for pageIndex 1, so the failed page was not counted as loaded and
        // the retry asks for it again.
        assertEquals(Arrays.asList(1, 1), pagesAsked);
    }

    private static ListView rows(android.app.Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }
}
