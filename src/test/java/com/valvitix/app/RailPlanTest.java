/*
 * Drives the rail plan screens in Robolectric against the per-test server that ServerTestBase
 * starts. Each test signs in and opens a screen with the extras its caller would pass. It then
 * turns the main looper until the server's rows show, and clicks a row's target view. The Intent
 * that click starts is captured and used to open the next screen. Data flows from the server's
 * store through each screen's list, and one test edits the store directly to change what a later
 * refresh returns.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.TrainTransPiCiStationActivity;
import com.valvitix.app.activity.TrainTransportStationChePiActivity;
import com.valvitix.app.activity.TrainTransportStationPiCiChePiActivity;
import com.valvitix.app.activity.TransPlanRainActivity;
import com.valvitix.app.activity.TransPlanRainPiCiActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.DataStore;

/** The rail plan: orders with wagons on the way, an order's batches, a batch's stations and wagons. */
public class RailPlanTest extends ServerTestBase {

    /** Opens the rail orders with wagons on the way, as the home page does, until the one order shows. */
    private TransPlanRainActivity ordersOnTheWay() {
        signIn();
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), TransPlanRainActivity.class);
        // Intent extras are looked up by their exact key, so the key's spelling must match the
        // activity's own, odd as it is.
        fromHome.putExtra("TrainDispStauts", 0);
        TransPlanRainActivity orders = open(TransPlanRainActivity.class, fromHome);
        // Waits rather than asserting at once because the rows depend on the server's reply, not
        // on setup alone.
        waitUntil(() -> Lists.rows(Lists.list(orders)) == 1);
        return orders;
    }

    @Test
    public void ordersOnTheWayLeadToBatchStationsAndWagons() {
        TransPlanRainActivity orders = ordersOnTheWay();
        ListView list = Lists.list(orders);
        String order = visibleText(Lists.row(list, 0));
        // The row's text joins every visible TextView in order, so contains checks each field
        // without depending on layout. The message argument prints that whole text when an
        // assertion fails.
        assertTrue(order, order.contains("发方：东山煤矿") && order.contains("完成率:25"));
        assertTrue(order, order.contains("累计批次：2,") && order.contains("2节") && order.contains("140T"));

        // The click goes to this inner view of the row, not to the list item, so it is that view's
        // listener that starts the next screen. getNextStartedActivity then hands its Intent,
        // extras included, to open.
        Lists.row(list, 0).findViewById(R.id.train_Disp_Waying_Linear).performClick();
        TransPlanRainPiCiActivity batches = open(TransPlanRainPiCiActivity.class, shadowOf(orders).getNextStartedActivity());
        ListView batchList = Lists.list(batches);
        waitUntil(() -> Lists.rows(batchList) == 1);
        assertTrue(Lists.text(batchList).contains("TL20240512"));

        Lists.row(batchList, 0).findViewById(R.id.train_PiCi_Waying_Linear).performClick();
        TrainTransPiCiStationActivity stations = open(TrainTransPiCiStationActivity.class, shadowOf(batches).getNextStartedActivity());
        // This list sits inside a PullToRefreshListView, and getRefreshableView gives the inner
        // ListView whose rows Lists counts.
        ListView stationList = ((PullToRefreshListView) stations.findViewById(R.id.pullTrainTransportToRefreshListView)).getRefreshableView();
        waitUntil(() -> Lists.rows(stationList) == 1);
        assertTrue(Lists.text(stationList).contains("太原北站"));

        // performItemClick counts positions with headers included, so passing getHeaderViewsCount
        // keeps the click on the first data row whatever headers the list carries.
        stationList.performItemClick(Lists.row(stationList, 0), stationList.getHeaderViewsCount(), 0);
        TrainTransportStationChePiActivity wagons = open(TrainTransportStationChePiActivity.class, shadowOf(stations).getNextStartedActivity());
        TextView tons = wagons.findViewById(R.id.train_TotalSendValue_Txt);
        // Waits on the tons total instead of the rows, relying on the same reply to fill the wagon
        // list that the next lines check without waiting.
        waitUntil(() -> "140.6".equals(tons.getText().toString()));
        ListView wagonList = ((PullToRefreshListView) wagons.findViewById(R.id.pullTrainStationToRefreshListView)).getRefreshableView();
        assertEquals(2, Lists.rows(wagonList));
        assertTrue(Lists.text(wagonList).contains("C70-1500003"));
    }

    @Test
    public void batchesWithFinishedWagonsListThem() {
        signIn();
        Intent fromOrders = new Intent(RuntimeEnvironment.getApplication(), TransPlanRainPiCiActivity.class);
        fromOrders.putExtra("consignerName", "东山煤矿");
        // The extras give the batch screen what it needs without the orders screen, and their
        // values must match a seeded order.
        fromOrders.putExtra("orderID", 11);
        fromOrders.putExtra("TrainPiCiStatus", 3);
        TransPlanRainPiCiActivity batches = open(TransPlanRainPiCiActivity.class, fromOrders);
        ListView batchList = Lists.list(batches);
        waitUntil(() -> Lists.rows(batchList) == 2);
        // Tapping the status filter and picking entry 2 narrows the two batches to the one
        // finished batch.
        batches.findViewById(R.id.llTrainStatus).performClick();
        Lists.pick(2);
        waitUntil(() -> Lists.rows(batchList) == 1);
        assertTrue(Lists.text(batchList).contains("TL20240505"));

        // train_PiCi_Leave_Linear is the row's other target, and it opens the finished-wagon
        // screen rather than the station list the first test reached.
        Lists.row(batchList, 0).findViewById(R.id.train_PiCi_Leave_Linear).performClick();
        TrainTransportStationPiCiChePiActivity done = open(TrainTransportStationPiCiChePiActivity.class, shadowOf(batches).getNextStartedActivity());
        TextView count = done.findViewById(R.id.train_TotalWagon_Txt);
        waitUntil(() -> "1".equals(count.getText().toString()));
        ListView wagonList = ((PullToRefreshListView) done.findViewById(R.id.pullTrainStationToRefreshListView)).getRefreshableView();
        // Only the first line is compared, so the row's first shown text must be the wagon number.
        // A change of field order in the row layout fails here.
        assertEquals("C70-1500001", Lists.text(wagonList).trim().split("\n")[0]);
    }

    @Test
    public void aRefreshWithNoOrdersLeftOnTheWayEmptiesTheList() {
        TransPlanRainActivity orders = ordersOnTheWay();
        ListView list = Lists.list(orders);

        // the wagons on the way arrive
        for (JsonObject wagon : server.getStore().select("wagons", w -> "在途".equals(DataStore.text(w, "State")))) {
            // The change is made only in the store, and the list keeps showing the old order until
            // the refresh below asks again.
            wagon.addProperty("State", "已到达");
        }
        // false pulls down for a refresh from the start, unlike the pull-ups in the transport
        // tests.
        Lists.pull((PullToRefreshListView) orders.findViewById(R.id.pullToRefreshListView), false);
        // Waits on the toast rather than on the row count, so a list that keeps the old row fails
        // the assertion instead of timing out.
        waitUntil(() -> "暂无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Lists.rows(list));
    }
}
