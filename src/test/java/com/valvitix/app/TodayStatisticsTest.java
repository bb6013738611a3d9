/*
 * Checks TransportingActivity and DischargeActivity against dispatches added for today.
 * dispatchToday copies seed dispatch 1 with a new id, state, weights and completion time. rows
 * lists what each adapter item gives as text, so the item text is exactly what is asserted.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXDateUtil;
import com.valvitix.app.activity.DischargeActivity;
import com.valvitix.app.activity.TransportingActivity;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home page's 运输中 and 实收量 screens, worked out from today's dispatches. */
public class TodayStatisticsTest extends ServerTestBase {

    /**
     * JUnit makes a new instance for each test, so each test takes today's date when it starts.
     */
    private final String today = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");

    /** A copy of seed dispatch 1 (order 11, 东山煤矿, 晋A12345) sent today in the given state. */
    private void dispatchToday(int id, int status, double sendGross, double receiveGross, String completed) {
        // The seed record is copied, so it stays as it was.
        JsonObject d = server.getStore().find("dispatches", "DId", "1").deepCopy();
        d.addProperty("DId", id);
        d.addProperty("DStatus", status);
        d.addProperty("SendGross", sendGross);
        d.addProperty("ReceiveGross", receiveGross);
        // Each dispatch is sent at midnight, so the time between sending and completing equals the
        // completion time of day.
        d.addProperty("DispatchTime", today + " 00:00:00");
        // A dispatch that is not complete gets an empty CompleteTimeStr, not a missing one.
        d.addProperty("CompleteTimeStr", completed == null ? "" : today + " " + completed);
        server.getStore().add("dispatches", d);
    }

    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item's toString becomes one line of the result.
            out.append(adapter.getItem(i)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void transportingShowsTodaysCarsOnTheWayByOrder() {
        signIn();
        // Two cars in state 3 carry 30 + 32.5 = 62.50 t; the state 6 car is finished and not on
        // the way.
        dispatchToday(11, 3, 30, 0, null);
        dispatchToday(12, 3, 32.5, 0, null);
        dispatchToday(13, 6, 31, 30.8, "02:30:00");
        TransportingActivity screen = open(TransportingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransportingActivity.class));
        TextView summary = screen.findViewById(R.id.txtSummary);
        ListView orders = screen.findViewById(R.id.listTop);
        ListView cars = screen.findViewById(R.id.listBottom);
        waitUntil(() -> orders.getAdapter().getCount() == 1 && cars.getAdapter().getCount() == 1);
        // the seed's dispatch on the way was sent in 2024, the finished one is not on the way
        assertEquals("在途车数：2车    在途载重：62.50吨", summary.getText().toString());
        assertEquals("东山煤矿-河西电厂 5月电煤    2车    62.50吨\n", rows(orders));
        // The elapsed time depends on the clock, so only its digits are matched by pattern.
        assertTrue(rows(cars), rows(cars).matches("东山煤矿-河西电厂 5月电煤    2车    已运输时间：[0-9.]+小时\n"));
    }

    @Test
    public void dischargeShowsTodaysReceiptsByHourAndTheStatesOfEachConsigner() {
        signIn();
        // Three finished cars received 30.5 + 31.5 + 32.5 = 94.50 t, completed at 2:30, 2:50 and
        // 5:00.
        dispatchToday(11, 6, 31, 30.5, "02:30:00");
        dispatchToday(12, 6, 32, 31.5, "02:50:00");
        dispatchToday(13, 6, 33, 32.5, "05:00:00");
        // States 5, 4 and 3 add one car each to 排队, 卸车中 and 运输中.
        dispatchToday(14, 5, 30, 0, null);
        dispatchToday(15, 4, 30, 0, null);
        dispatchToday(16, 3, 30, 0, null);
        DischargeActivity screen = open(DischargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DischargeActivity.class));
        TextView summary = screen.findViewById(R.id.txtSummary);
        ListView hours = screen.findViewById(R.id.listTop);
        ListView consigners = screen.findViewById(R.id.listBottom);
        // The summary is read only once its second line, with the states, has appeared.
        waitUntil(() -> summary.getText().toString().startsWith("今日") && summary.getText().toString().contains("\n"));
        assertEquals("今日实收：94.50吨    3车\n排队：1车    卸车中：1车    已卸：3车", summary.getText().toString());
        // Receipts are grouped by completion hour: 30.5 + 31.5 = 62.00 t at hour 2, and 32.50 t at
        // hour 5.
        assertEquals("2时    2车    62.00吨\n5时    1车    32.50吨\n", rows(hours));
        // waits of 2.5, 2.83 and 5 hours
        assertEquals("东山煤矿    平均等待：3.44小时\n运输中：1车\n等待卸货：1车\n正在卸货：1车\n已完成：3车\n", rows(consigners));
    }
}
