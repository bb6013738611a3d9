/*
 * Drives CarSelectActivity against the test server whose store is held in server. Each test signs
 * in and opens the screen through openScreen. It then polls the inner list reached through cars,
 * because rows arrive in an asynchronous answer. Store rows are changed either before the screen
 * opens or before a pull-down, so the next answer sees the change. An empty answer shows only as
 * the toast 目前暂无空闲车辆, which the tests wait for.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.CarSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing among the company's free cars. No screen of the app starts CarSelectActivity: it is
 * opened with the extras it reads (the consign area, assignment, plan, consigner and receiver).
 */
public class CarSelectTest extends ServerTestBase {

    /**
     * Every test here opens the screen through this one intent, so the area, assignment, plan,
     * consigner and receiver ids are the same in each, all given as int extras.
     */
    private static CarSelectActivity openScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class);
        intent.putExtra("conOrderSendAreaID", 11);
        intent.putExtra("TAID", 11);
        intent.putExtra("FPID", 1);
        intent.putExtra("ConsignerId", 201);
        intent.putExtra("ReceiverId", 202);
        return open(CarSelectActivity.class, intent);
    }

    /**
     * The id names the pull-to-refresh wrapper; rows, text and clicks go to the inner ListView
     * that getRefreshableView returns.
     */
    private static ListView cars(CarSelectActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.selectCarfListView)).getRefreshableView();
    }

    @Test
    public void listsTheFreeCarsAndFiltersThemAsTyped() {
        signIn();
        // deepCopy gives a separate row, so giving it id 5 and plate 蒙B56789 adds a second free
        // car and leaves car 1 as it was.
        JsonObject free = server.getStore().find("cars", "id", "1").deepCopy();
        free.addProperty("id", 5);
        free.addProperty("car_num", "蒙B56789");
        server.getStore().add("cars", free);
        CarSelectActivity screen = openScreen();
        ListView list = cars(screen);
        // Polled rather than read at once: the list is empty until the answer is in.
        waitUntil(() -> Lists.rows(list) == 2);
        // 晋A23456 and 晋C34567 are on the road, 晋K45678 serves no company
        assertEquals("晋A12345\n蒙B56789\n", Lists.text(list));

        EditText search = screen.findViewById(R.id.filter_editdepartandstaff);
        // The Latin "jin" still keeps 晋A12345, so the filter does not compare only the literal
        // characters of the plate, while "B5" matches part of 蒙B56789.
        search.setText("jin");
        assertEquals("晋A12345\n", Lists.text(list));
        search.setText("B5");
        assertEquals("蒙B56789\n", Lists.text(list));
        // An empty filter brings both rows back.
        search.setText("");
        assertEquals(2, Lists.rows(list));

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saysSoWhenNoCarIsFree() {
        signIn();
        // DStatus 2 on the dispatch of 晋A12345, set before the screen opens, takes that car out of
        // the free ones, so the first answer is already empty.
        server.getStore().find("dispatches", "car_num", "晋A12345").addProperty("DStatus", 2);
        CarSelectActivity screen = openScreen();
        // The wait is on the toast text because the list itself only stays empty and gives no
        // other sign that the answer came.
        waitUntil(() -> "目前暂无空闲车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Lists.text(cars(screen)));
    }

    @Test
    public void aPullDownWhenNoCarIsFreeAnyMoreEmptiesTheList() {
        signIn();
        CarSelectActivity screen = openScreen();
        ListView list = cars(screen);
        waitUntil(() -> Lists.rows(list) == 1);
        // Changed after the first load, so only the pull-down's answer sees it.
        server.getStore().find("dispatches", "car_num", "晋A12345").addProperty("DStatus", 2);
        // false asks for a pull-down, the refresh direction; the other tests pass true for a
        // pull-up.
        Lists.pull(screen.findViewById(R.id.selectCarfListView), false);
        waitUntil(() -> "目前暂无空闲车辆".equals(ShadowToast.getTextOfLatestToast()));
        // The one row from the first load must be removed, not kept beside the toast.
        assertEquals(0, Lists.rows(list));
    }
}
