/*
 * Checks the group account's statistics. CountGroupActivity shows the totals and per-company plan
 * and completion for a range. TransportAllStaticsActivity shows today's cards for road (2) and
 * rail (3) and leads on to a receiver's orders. Each test first dates the stored plans, dispatches
 * or wagons to today, because the screens count only the chosen range. Sign-in happens inside the
 * test or in openCard.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.CountGroupActivity;
import com.valvitix.app.activity.TransPlanAllDispatchActivity;
import com.valvitix.app.activity.TransportAllStaticsActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The group's statistics: the range's weights and each company's plan and completion; today's
 * transport by receiver and by order, road and rail.
 */
public class StatisticsGroupTest extends ServerTestBase {

    @Test
    public void eachCompanyShowsItsPlanAndCompletionOfTheRange() {
        JsonObject plan = server.getStore().find("plans", "PlanID", "1");
        // Plan 1 starts and ends today, so today's range holds its whole plan of 30000T.
        plan.addProperty("StartTime", LocalDate.now().toString());
        plan.addProperty("EndTime", LocalDate.now().toString());
        JsonObject done = server.getStore().find("dispatches", "DId", "1");
        // Dispatch 1 is sent and completed today, which gives the 32T of completion.
        done.addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        done.addProperty("CompleteTimeStr", LocalDate.now() + " 15:20:00");
        signIn("group");

        CountGroupActivity count = open(CountGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), CountGroupActivity.class));
        TextView planned = count.findViewById(R.id.txtValueOne);
        ListView companies = count.findViewById(R.id.indentListView);
        waitUntil(() -> "30000T".equals(planned.getText().toString()) && companies.getAdapter() != null
                && companies.getAdapter().getCount() == 2);
        assertEquals("32T", ((TextView) count.findViewById(R.id.txtValueFour)).getText().toString());
        String row = visibleText(companies.getAdapter().getView(1, null, companies));
        // Row 1 is the second company; its rate is 32 / 30000 = 0.1067%, shown rounded as 0.11%.
        assertTrue(row, row.contains("河西电厂\n30000T\n32T\n0.11%"));

        count.findViewById(R.id.rbtnYestoday).performClick();
        // Yesterday no plan falls in range, so the planned total drops to 0T.
        waitUntil(() -> "0T".equals(planned.getText().toString()));
    }

    /** Opens the group home's card of a way (2 汽运, 3 铁运) as HomeGroupFragment does. */
    private TransportAllStaticsActivity openCard(int transportType) {
        // Sign-in happens here, so a caller must change the store before calling.
        signIn("group");
        Intent card = new Intent(RuntimeEnvironment.getApplication(), TransportAllStaticsActivity.class);
        card.putExtra("transportType", transportType);
        TransportAllStaticsActivity receivers = open(TransportAllStaticsActivity.class, card);
        // The card is returned only once its list shows exactly one receiver row.
        waitUntil(() -> Lists.rows(Lists.list(receivers)) == 1);
        return receivers;
    }

    @Test
    public void todaysRoadRowsShowTheHeatCarsAndRateOfTheirDispatches() {
        // Both dispatches are dated today, so the road card counts two cars.
        for (String id : new String[] {"1", "2"}) {
            server.getStore().find("dispatches", "DId", id).addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        }
        // Plan 1's TPValue is set to 100, and the completion rate checked below is measured
        // against it.
        server.getStore().find("plans", "PlanID", "1").addProperty("TPValue", 100);
        TransportAllStaticsActivity receivers = openCard(2);
        ListView list = Lists.list(receivers);
        String receiver = Lists.text(list);
        assertTrue(receiver, receiver.contains("河西电厂") && receiver.contains("5200kcal"));

        // The first data row sits after the list's header views, so its position is
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The orders screen is opened with the intent the receiver row started.
        TransPlanAllDispatchActivity orders = open(TransPlanAllDispatchActivity.class, shadowOf(receivers).getNextStartedActivity());
        waitUntil(() -> Lists.rows(Lists.list(orders)) == 1);
        String order = Lists.text(Lists.list(orders));
        // The one order row shows two cars, 64t in all, and the completion rate.
        assertTrue(order, order.contains("2车|64t") && order.contains("完成率:32%"));
    }

    @Test
    public void theRailCardShowsTheWagonsSentToday() {
        for (String id : new String[] {"1", "2", "3", "4"}) {
            // All four wagons are dated today, so the rail card counts every one of them.
            server.getStore().find("wagons", "CarriageID", id).addProperty("SendTime", LocalDate.now() + " 08:00:00");
        }
        TransportAllStaticsActivity receivers = openCard(3);
        assertTrue(Lists.text(Lists.list(receivers)).contains("河西电厂"));
        assertEquals("280.6", ((TextView) receivers.findViewById(R.id.loadCarNumberTotal)).getText().toString());
        assertEquals("70.2", ((TextView) receivers.findViewById(R.id.finishedCarNumberTotal)).getText().toString());
    }
}
