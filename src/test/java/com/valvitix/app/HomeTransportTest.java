/*
 * Follows the group's transport figures down to single dispatches. Dispatches 1 and 2 are dated
 * today or yesterday before signing in as group. TransportAllStaticsActivity lists loads by
 * receiver, and a receiver's row opens TransPlanAllDispatchActivity with its receiveID. An order's
 * detail link then opens SearchTransTaskAllStaticsActivity, where a status popup narrows the
 * dispatches. Each list waits for its own answer before rows are read or clicked.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.SearchTransTaskAllStaticsActivity;
import com.valvitix.app.activity.TransPlanAllDispatchActivity;
import com.valvitix.app.activity.TransportAllStaticsActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The group's transport news: today's loads by receiver, and a receiver's transport orders. */
public class HomeTransportTest extends ServerTestBase {

    @Test
    public void todaysLoadsByReceiverLeadToItsOrders() {
        // Both dispatches dated today, so both count in today's figures.
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now() + " 09:00:00");
        signIn("group");

        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), TransportAllStaticsActivity.class);
        fromHome.putExtra("transportType", 2);
        fromHome.putExtra("HomeIntent", 0);
        TransportAllStaticsActivity news = open(TransportAllStaticsActivity.class, fromHome);
        TextView loaded = news.findViewById(R.id.loadCarNumberTotal);
        // The totals come in an answer, so they are polled; 31.8 of the 64.3 loaded is still in
        // transport.
        waitUntil(() -> "64.3".equals(loaded.getText().toString()));
        assertEquals("31.8", ((TextView) news.findViewById(R.id.transportingCarNumberTotal)).getText().toString());
        ListView receivers = ((PullToRefreshListView) news.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(visibleText(receivers.getAdapter().getView(1, null, receivers)).contains("河西电厂"));

        // The receiver's row starts its orders screen with receiveID 202.
        receivers.performItemClick(null, 1, 0);
        Intent toReceiver = shadowOf(news).getNextStartedActivity();
        assertEquals(202, toReceiver.getIntExtra("receiveID", -1));
        TransPlanAllDispatchActivity orders = open(TransPlanAllDispatchActivity.class, toReceiver);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        android.view.View row = list.getAdapter().getView(1, null, list);
        // Sender and plan are on separate lines of the row, as the newline in the expected text
        // shows.
        assertTrue(visibleText(row).contains("发方:东山煤矿\n调运计划:3万，"));

        row.findViewById(R.id.carOrTrainTransportDetailLinear).performClick();
        SearchTransTaskAllStaticsActivity dispatches = open(SearchTransTaskAllStaticsActivity.class, shadowOf(orders).getNextStartedActivity());
        dispatches.findViewById(R.id.llStatus).performClick();
        // The status list is taken from the latest popup window; position 3 picks a state under
        // which PD20240510002 is listed.
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popuWindowsLv);
        states.performItemClick(null, 3, 0);
        ListView found = ((PullToRefreshListView) dispatches.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(() -> found.getAdapter().getCount() == 3);
        assertTrue(visibleText(found.getAdapter().getView(1, null, found)).contains("PD20240510002"));
    }

    @Test
    public void yesterdaysLoadsLeadToTheReceiversOrdersOfYesterday() {
        // Both dispatches dated yesterday, so only the yesterday range finds them.
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now().minusDays(1) + " 08:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now().minusDays(1) + " 09:00:00");
        signIn("group");
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), TransportAllStaticsActivity.class);
        fromHome.putExtra("transportType", 2);
        // today's answer comes before the day is changed: a late one would replace the list
        Answers today = Answers.of("GETTRANSPORTSTATUSINFOFLAG");
        TransportAllStaticsActivity news = open(TransportAllStaticsActivity.class, fromHome);
        waitUntil(() -> today.count() == 1);
        news.findViewById(R.id.llDate).performClick();
        // The first date entry lists yesterday's single receiver.
        Lists.pick(0);
        ListView receivers = Lists.list(news);
        waitUntil(() -> Lists.rows(receivers) == 1);

        receivers.performItemClick(null, receivers.getHeaderViewsCount(), 0);
        // Opened with the Intent the receiver's row started, so the orders screen lists one order
        // for that day.
        TransPlanAllDispatchActivity orders = open(TransPlanAllDispatchActivity.class, shadowOf(news).getNextStartedActivity());
        waitUntil(() -> Lists.rows(Lists.list(orders)) == 1);
        // The in-transport figure shows "-" for that day.
        assertEquals("-", ((TextView) orders.findViewById(R.id.transportingCarNumberValue)).getText().toString());
    }
}
