/*
 * Seeds a plan for the current month and completes dispatch 1 today with 30 received, then signs
 * in as group and opens MainActivity. It checks the received figure, the completion rate, the
 * message list and its unread count. It then switches the chart range buttons and taps the message
 * bell.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.MessageCenterActivity;

import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The group account's home page: its figures and charts for today, yesterday and this month, and its messages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so that the message bell has its real size
public class HomeGroupTest extends ServerTestBase {

    @Test
    public void chartsShowWhatWasReceivedInEachRange() {
        YearMonth month = YearMonth.now();
        JsonObject plan = new JsonObject();
        plan.addProperty("PlanID", 9);
        plan.addProperty("OrderID", 19);
        plan.addProperty("CorpID", 101);
        plan.addProperty("PlanType", 1);
        // 100 per day of the month, so 3000 for a 30-day month; the 30.00% shown equals 30 over
        // one day's 100.
        plan.addProperty("TPValue", 100 * month.lengthOfMonth());
        plan.addProperty("StartTime", month.atDay(1).toString());
        plan.addProperty("EndTime", month.atEndOfMonth().toString());
        server.getStore().add("plans", plan);
        JsonObject done = server.getStore().find("dispatches", "DId", "1");
        // Dispatched and completed today, so it counts for today and this month but not for
        // yesterday.
        done.addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        done.addProperty("CompleteTimeStr", LocalDate.now() + " 15:20:00");
        done.addProperty("ReceiveGross", 30);

        signIn("group");
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView received = main.findViewById(R.id.all_FinishValue_Txt);
        TextView rate = main.findViewById(R.id.all_FinishRate_Txt);
        waitUntil(() -> "30T".equals(received.getText().toString()));
        assertEquals("30.00%", rate.getText().toString());
        ListView messages = main.findViewById(R.id.lvMsgGroud);
        waitUntil(() -> messages.getAdapter().getCount() == 1);
        assertTrue(visibleText(messages.getAdapter().getView(0, null, messages)).contains("河西电厂本月来煤统计已生成。"));
        ViewGroup page = (ViewGroup) received.getParent();
        // The unread count is the view right after rGroupData in the same parent; it reads 1 for
        // the one message.
        TextView unread = (TextView) page.getChildAt(page.indexOfChild(page.findViewById(R.id.rGroupData)) + 1);
        assertEquals("1", unread.getText().toString());

        main.findViewById(R.id.rbtnYesterdayChart).performClick();
        // Yesterday nothing was received, shown as 0T; the month range gives 30T again.
        waitUntil(() -> "0T".equals(received.getText().toString()));
        main.findViewById(R.id.rbtnCurrentMonthChart).performClick();
        waitUntil(() -> "30T".equals(received.getText().toString()));

        tapAt(main.findViewById(R.id.messageNotify));
        // The bell leads to MessageCenterActivity.
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
