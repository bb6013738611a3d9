/*
 * Covers the transport screens that group wagons by station: the on-the-way and arrived totals,
 * the station list's paging, and each station's wagon list. Tests seed or edit the server's wagon
 * records, open a screen, wait on the main looper for its counts or rows, and click through with
 * the captured Intent. openTwoPagesOnTheWay adds 22 stations so the list needs a second page. The
 * pull-up tests load that page, retry it after a failed pull, and check it again after coming back
 * from a station.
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
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.TrainTransportStationActivity;
import com.valvitix.app.activity.TrainTransportStationfinishActivity;
import com.valvitix.app.activity.TrainTransportfinishActivity;
import com.valvitix.app.activity.TrainTransportingActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Wagons on the way and arrived, by station, and the wagons standing at a station. */
public class RailTransportTest extends ServerTestBase {

    private static ListView stations(android.app.Activity screen) {
        // The on-the-way and arrived screens both keep their stations under this id, and the
        // wrapper's inner ListView holds the rows.
        return ((PullToRefreshListView) screen.findViewById(R.id.pullTrainTransportToRefreshListView)).getRefreshableView();
    }

    private static ListView wagons(android.app.Activity screen) {
        // The station wagon screens use a different id for their list.
        return ((PullToRefreshListView) screen.findViewById(R.id.pullTrainStationToRefreshListView)).getRefreshableView();
    }

    @Test
    public void wagonsOnTheWayByStation() {
        signIn();
        TrainTransportingActivity onTheWay = open(TrainTransportingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainTransportingActivity.class));
        TextView wagonCount = onTheWay.findViewById(R.id.trainTransportingWagon);
        // Waits on the wagon count, then reads the station count and list at once, relying on one
        // reply to fill all three. Two wagons at a single station give 2 and 1.
        waitUntil(() -> "2".equals(wagonCount.getText().toString()));
        assertEquals("1", ((TextView) onTheWay.findViewById(R.id.trainTransportingStationNum)).getText().toString());
        ListView list = stations(onTheWay);
        assertTrue(Lists.text(list).contains("太原北站"));

        list.performItemClick(Lists.row(list, 0), list.getHeaderViewsCount(), 0);
        TrainTransportStationActivity station = open(TrainTransportStationActivity.class, shadowOf(onTheWay).getNextStartedActivity());
        TextView tons = station.findViewById(R.id.train_TotalSendValue_Txt);
        waitUntil(() -> "140.6".equals(tons.getText().toString()));
        String shown = Lists.text(wagons(station));
        assertTrue(shown, shown.contains("C70-1500003") && shown.contains("C70-1500004"));
    }

    @Test
    public void pullingUpLoadsTheNextStations() {
        TrainTransportingActivity onTheWay = openTwoPagesOnTheWay();
        ListView list = stations(onTheWay);

        // true pulls up, asking for the page after the 20 rows already shown.
        Lists.pull((PullToRefreshListView) onTheWay.findViewById(R.id.pullTrainTransportToRefreshListView), true);
        waitUntil(() -> Lists.rows(list) > 20);
        // The seeded station plus the 22 added ones make 23, so the second page must add exactly
        // the last 3 without repeating any.
        assertEquals(23, Lists.rows(list));
        // 站21 carries the highest added index, and the test expects it among the rows after the
        // pull.
        assertTrue(Lists.text(list).contains("站21"));
    }

    @Test
    public void arrivedWagonsFollowTheServersStates() {
        // Edits made before signIn and open shape the first fetch. The assertions below expect
        // wagon 3 to join the other arrived wagon at 河西站, giving 2 wagons but still 1 station row.
        JsonObject wagon = server.getStore().find("wagons", "CarriageID", "3");
        wagon.addProperty("State", "已到达");
        wagon.addProperty("StationName", "河西站");
        signIn();
        TrainTransportfinishActivity arrived = open(TrainTransportfinishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainTransportfinishActivity.class));
        TextView wagonCount = arrived.findViewById(R.id.trainTransportingWagon);
        waitUntil(() -> "2".equals(wagonCount.getText().toString()));
        ListView list = stations(arrived);
        assertEquals(1, Lists.rows(list));

        list.performItemClick(Lists.row(list, 0), list.getHeaderViewsCount(), 0);
        TrainTransportStationfinishActivity station = open(TrainTransportStationfinishActivity.class, shadowOf(arrived).getNextStartedActivity());
        // The title is checked before any wait, so it must be set while the screen opens, unlike
        // the wagon rows.
        assertEquals("河西站", ((TextView) station.findViewById(R.id.txtTitle)).getText().toString());
        ListView wagonList = wagons(station);
        waitUntil(() -> Lists.rows(wagonList) == 2);
        String shown = Lists.text(wagonList);
        assertTrue(shown, shown.contains("C70-1500002") && shown.contains("C70-1500003"));
    }

    /** The stations on the way, once their first page shows, with wagons at 22 more stations to fill two pages. */
    private TrainTransportingActivity openTwoPagesOnTheWay() {
        // 22 stations on top of the seeded one give 23, more than the 20 rows of a first page.
        for (int i = 0; i < 22; i++) {
            JsonObject wagon = new JsonObject();
            // IDs start at 100, clear of low seeded IDs such as the 3 edited in another test.
            wagon.addProperty("CarriageID", 100 + i);
            wagon.addProperty("RailBtachId", 2);
            wagon.addProperty("CarriageNo", "C64-" + i);
            wagon.addProperty("CarriageSendWeight", 60);
            // Each added wagon gets a station name of its own, so each makes its own station row.
            wagon.addProperty("StationName", "站" + i);
            wagon.addProperty("State", "在途");
            server.getStore().add("wagons", wagon);
        }
        signIn();
        TrainTransportingActivity onTheWay = open(TrainTransportingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainTransportingActivity.class));
        // Waits for exactly the 20 rows of the first page before any pull, so later counts measure
        // only what a pull adds.
        waitUntil(() -> Lists.rows(stations(onTheWay)) == 20);
        return onTheWay;
    }

    @Test
    public void aPullUpThatFailedLoadsTheSameStationsWhenPulledAgain() {
        TrainTransportingActivity onTheWay = openTwoPagesOnTheWay();
        PullToRefreshListView pull = onTheWay.findViewById(R.id.pullTrainTransportToRefreshListView);
        ListView list = stations(onTheWay);

        // the server can't be reached for a moment
        String address = TXShareFileUtil.getInstance().getString(Constants.SERVICEURL, "");
        // With nothing listening on port 1, the next pull fails. This only works if the app reads
        // the saved address for each request.
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:1");
        Lists.pull(pull, true);
        waitUntil(() -> "获取数据异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The address is restored only after the error toast, once the failed request has ended.
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, address);

        Lists.pull(pull, true);
        // Also stops on the no-data toast, so a retry that gets nothing fails at the count below
        // instead of timing out.
        waitUntil(() -> Lists.rows(list) > 20 || "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
        // 23 rows means the failed pull did not move the paging on, and the retry fetched the same
        // second page.
        assertEquals(23, Lists.rows(list));
        assertTrue(Lists.text(list).contains("站21"));
    }

    @Test
    public void comingBackFromAStationAfterPullingUpShowsEachStationOnce() {
        TrainTransportingActivity onTheWay = openTwoPagesOnTheWay();
        ListView list = stations(onTheWay);
        Lists.pull((PullToRefreshListView) onTheWay.findViewById(R.id.pullTrainTransportToRefreshListView), true);
        waitUntil(() -> Lists.rows(list) == 23);

        list.performItemClick(Lists.row(list, 0), list.getHeaderViewsCount(), 0);
        TrainTransportStationActivity station = open(TrainTransportStationActivity.class, shadowOf(onTheWay).getNextStartedActivity());
        // The list is expected to reload when this screen closes, which is why the next wait looks
        // for any count other than 23.
        station.findViewById(R.id.btnBack).performClick();
        waitUntil(() -> Lists.rows(list) != 23);
        // Rows are compared by their whole shown text, so two rows for one station count once in
        // the set.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < Lists.rows(list); i++) {
            shown.add(visibleText(Lists.row(list, i)));
        }
        // Equal sizes mean no row repeats, whereas a reload that added the first page to the kept
        // rows would give duplicates.
        assertEquals(Lists.rows(list), shown.size());
    }
}
