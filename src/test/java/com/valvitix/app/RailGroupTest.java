/*
 * Tests the group account's rail screens against the stub server. One test walks from receivers to
 * a receiver's orders, an order's batches, a batch's stations and a station's wagons, opening each
 * screen from the intent the one before it started. Another replaces two server routes to record
 * the startTime~endTime each list request carries after a period is picked. The last opens the
 * batch screen with the extras a web page sends and follows a batch to its completed wagons.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.TrainGroupEleInforActivity;
import com.valvitix.app.activity.TrainTransPiCiStationGroupActivity;
import com.valvitix.app.activity.TrainTransportStationChePiGroupActivity;
import com.valvitix.app.activity.TrainTransportStationPiCiChePiGroupActivity;
import com.valvitix.app.activity.TransPlanRainGroupActivity;
import com.valvitix.app.activity.TransPlanRainPiCiGroupActivity;
import com.valvitix.app.activity.TransPlanTrainBatchGroupNewActivity;
import com.valvitix.app.utils.DateTimeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Replies;

/** The group's rail view: by receiver down to a batch's wagons, and a web page's batches of a period. */
public class RailGroupTest extends ServerTestBase {

    /**
     * The station and wagon screens keep their list inside a pull-to-refresh view with its own ID;
     * this unwraps the inner ListView.
     */
    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static void clickRow(ListView list, int i) {
        // The position counts the list's header views, which come before the data rows, while the
        // id is the data index; with one header, row 0 is clicked at position 1.
        list.performItemClick(Lists.row(list, i), list.getHeaderViewsCount() + i, i);
    }

    @Test
    public void receiversLeadToTheirOrdersBatchesAndWagons() {
        signIn("group");
        TrainGroupEleInforActivity receivers = open(TrainGroupEleInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainGroupEleInforActivity.class));
        ListView receiverList = Lists.list(receivers);
        waitUntil(() -> Lists.rows(receiverList) == 1);

        // Clicking the only receiver starts the orders screen, which is opened from the started
        // intent.
        clickRow(receiverList, 0);
        TransPlanRainGroupActivity orders = open(TransPlanRainGroupActivity.class, shadowOf(receivers).getNextStartedActivity());
        ListView orderList = Lists.list(orders);
        waitUntil(() -> Lists.rows(orderList) == 1);
        assertTrue(Lists.text(orderList).contains("东山煤矿"));

        // Tapping the order row's total-train section leads to that order's batches.
        Lists.row(orderList, 0).findViewById(R.id.txtTotalTrainValue_Linear).performClick();
        TransPlanRainPiCiGroupActivity batches = open(TransPlanRainPiCiGroupActivity.class, shadowOf(orders).getNextStartedActivity());
        ListView batchList = Lists.list(batches);
        waitUntil(() -> Lists.rows(batchList) == 2);

        // Row 1's waiting section opens the stations for that batch.
        Lists.row(batchList, 1).findViewById(R.id.train_PiCi_Waying_Linear).performClick();
        TrainTransPiCiStationGroupActivity stations = open(TrainTransPiCiStationGroupActivity.class, shadowOf(batches).getNextStartedActivity());
        ListView stationList = list(stations, R.id.pullTrainTransportToRefreshListView);
        waitUntil(() -> Lists.rows(stationList) == 1);
        assertTrue(Lists.text(stationList).contains("太原北站"));

        clickRow(stationList, 0);
        TrainTransportStationChePiGroupActivity wagons = open(TrainTransportStationChePiGroupActivity.class, shadowOf(stations).getNextStartedActivity());
        TextView count = wagons.findViewById(R.id.train_TotalWagon_Txt);
        // The wagon count reaching 2 shows the reply has arrived, so the list can be read for the
        // wagon number.
        waitUntil(() -> "2".equals(count.getText().toString()));
        assertTrue(Lists.text(list(wagons, R.id.pullTrainStationToRefreshListView)).contains("C70-1500004"));
    }

    /** Records the period each request to the URL's path carries, and answers with a failure. */
    private List<String> periodsAskedOf(String url) {
        // The handler may add while the test polls the size, so a thread-safe list is used.
        List<String> periods = new CopyOnWriteArrayList<>();
        // Routes are registered by path, so BASE_URL is cut from the front of the full address.
        server.route(url.substring(Constants.BASE_URL.length()), request -> {
            periods.add(request.param("startTime") + "~" + request.param("endTime"));
            // Every request gets a failure reply; only the parameters it carried are checked.
            return Replies.fail("系统繁忙");
        });
        return periods;
    }

    @Test
    public void thePeriodPickedOnTheReceiversAndOnTheBatchesIsAskedFor() {
        signIn("group");
        // The current month's first day at midnight; each expected period after a pick starts with
        // it.
        String thisMonth = DateTimeUtil.getBenYueDateStart() + " 00:00:00~";
        List<String> receiverPeriods = periodsAskedOf(Constants.GETTRAINELECTINFOR);
        TrainGroupEleInforActivity receivers = open(TrainGroupEleInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainGroupEleInforActivity.class));
        // The first request comes from opening the screen, and the pick makes the second one.
        waitUntil(() -> receiverPeriods.size() == 1);
        receivers.findViewById(R.id.llTrainStatus).performClick();
        // Option 4 of the receivers' dropdown must ask for the whole current month, from its first
        // day 00:00:00 to its last day 23:59:59.
        Lists.pick(4);
        waitUntil(() -> receiverPeriods.size() == 2);
        assertEquals(thisMonth + DateTimeUtil.getBenYueDateEnd() + " 23:59:59", receiverPeriods.get(1));

        List<String> batchPeriods = periodsAskedOf(Constants.GETTRAINDISPATCHPICIDATA_NEW);
        TransPlanRainPiCiGroupActivity batches = open(TransPlanRainPiCiGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransPlanRainPiCiGroupActivity.class)
                        .putExtra("orderID", 11).putExtra("ReceiverID", 202));
        waitUntil(() -> batchPeriods.size() == 1);
        batches.findViewById(R.id.llDate).performClick();
        // On the batches screen, option 1 must ask for a period starting at this month's first
        // day; only the start is checked.
        Lists.pick(1);
        waitUntil(() -> batchPeriods.size() == 2);
        assertTrue(batchPeriods.get(1), batchPeriods.get(1).startsWith(thisMonth));
    }

    @Test
    public void batchesSentInAPeriodAndTheirCompletedWagons() {
        signIn("group");
        Intent fromWeb = new Intent(RuntimeEnvironment.getApplication(), TransPlanTrainBatchGroupNewActivity.class);
        fromWeb.putExtra("OrderId", 11);
        fromWeb.putExtra("ReceiverID", 202);
        fromWeb.putExtra("consignerName", "东山煤矿");
        // a date as a web page or the 自定义 dialog gives it, without leading zeros
        fromWeb.putExtra("starTime", "2024-5-1");
        fromWeb.putExtra("endTime", "2024-5-6");
        fromWeb.putExtra("electFlag", 2);
        TransPlanTrainBatchGroupNewActivity batches = open(TransPlanTrainBatchGroupNewActivity.class, fromWeb);
        ListView batchList = Lists.list(batches);
        waitUntil(() -> Lists.rows(batchList) == 1);
        String batch = Lists.text(batchList);
        // The single batch shows its number in brackets and a completion rate of 50.
        assertTrue(batch, batch.contains("(TL20240505)") && batch.contains("兑现率:50"));

        // The batch's sent section opens its stations; the second station then leads to the
        // completed wagons.
        Lists.row(batchList, 0).findViewById(R.id.train_PiCi_Send_Linear).performClick();
        TrainTransPiCiStationGroupActivity stations = open(TrainTransPiCiStationGroupActivity.class, shadowOf(batches).getNextStartedActivity());
        ListView stationList = list(stations, R.id.pullTrainTransportToRefreshListView);
        waitUntil(() -> Lists.rows(stationList) == 2);

        clickRow(stationList, 1);
        TrainTransportStationPiCiChePiGroupActivity done = open(TrainTransportStationPiCiChePiGroupActivity.class, shadowOf(stations).getNextStartedActivity());
        ListView wagonList = list(done, R.id.pullTrainStationToRefreshListView);
        waitUntil(() -> Lists.rows(wagonList) == 1);
        // Only the first line of the row text, the wagon number, is compared.
        assertEquals("C70-1500001", Lists.text(wagonList).trim().split("\n")[0]);
    }
}
