/*
 * Checks CountActivity's sent and received weights for today and yesterday and its list of orders.
 * It then checks DispatchStatisticActivity, opened with the intent a click on an order row starts.
 * Dispatches 1 and 2 are dated today and yesterday before sign-in, so each range counts a
 * different one.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.CountActivity;
import com.valvitix.app.activity.DispatchStatisticActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The dispatcher's statistics: the range's sent and received weights by order, and one order's dispatches by state. */
public class StatisticsCountTest extends ServerTestBase {

    @Test
    public void eachRangeCountsItsOwnDispatchesAndAnOrderOpensItsBreakdown() {
        JsonObject today = server.getStore().find("dispatches", "DId", "1");
        today.addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        JsonObject yesterday = server.getStore().find("dispatches", "DId", "2");
        yesterday.addProperty("DispatchTime", LocalDate.now().minusDays(1) + " 09:00:00");
        signIn();

        CountActivity count = open(CountActivity.class, new Intent(RuntimeEnvironment.getApplication(), CountActivity.class));
        TextView sent = count.findViewById(R.id.txtValueThree);
        TextView received = count.findViewById(R.id.txtValueFour);
        ListView orders = count.findViewById(R.id.indentListView);
        // The total and the one-row list are waited on together, so the asserts below run only
        // once both are shown.
        waitUntil(() -> "32T".equals(sent.getText().toString()) && orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        assertEquals("32T", received.getText().toString());

        count.findViewById(R.id.rbtnYestoday).performClick();
        waitUntil(() -> "31T".equals(sent.getText().toString()) && orders.getAdapter().getCount() == 1);
        // Yesterday's dispatch counts as sent but has nothing received, so the received total
        // reads 0T.
        assertEquals("0T", received.getText().toString());
        // Position 0 is the only row, order 11, whose id the started intent must carry.
        orders.performItemClick(null, 0, 0);
        Intent toOrder = shadowOf(count).getNextStartedActivity();
        assertEquals(11, toOrder.getIntExtra("OrderID", -1));

        // The breakdown screen is opened with the exact intent the click produced.
        DispatchStatisticActivity order = open(DispatchStatisticActivity.class, toOrder);
        // Order 11's breakdown shows one car on the way and none finished.
        waitUntil(() -> visibleText(order.getWindow().getDecorView()).contains("运输中：1车"));
        assertTrue(visibleText(order.getWindow().getDecorView()).contains("已完成：0车"));
    }
}
