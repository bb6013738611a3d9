/*
 * Checks the transport tab of MainActivity: today's car counts and weights by state, switching
 * between the two sides, and a tap on a state tile. Each test finds the TransPortFragment among
 * the fragments and reads its views. It dates dispatches to today before sign-in, so that only
 * those cars count.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.SearchTransTaskActivity;
import com.valvitix.app.fragment.TransPortFragment;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The transport tab: today's cars by state, for the power plant's and the mine's side. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so that the state tiles have their real sizes
public class StatisticsTransportTest extends ServerTestBase {

    @Test
    public void todaysCarsByStateForEachSide() {
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now() + " 09:00:00");
        signIn();
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View tab = null;
        // The loop keeps the view of the last TransPortFragment found; if there is none, tab stays
        // null and the next findViewById throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof TransPortFragment ? f.getView() : tab;
        }
        TextView all = tab.findViewById(R.id.allCarValue);
        TextView onTheWay = tab.findViewById(R.id.transportingCarNumber);
        waitUntil(() -> "2".equals(all.getText().toString()));
        assertEquals("1", onTheWay.getText().toString());
        // The total weight of today's cars is shown in 吨.
        assertEquals("63吨", ((TextView) tab.findViewById(R.id.allDunValue)).getText().toString());
        ListView orders = ((PullToRefreshListView) tab.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertEquals(3, orders.getAdapter().getCount());

        tab.findViewById(R.id.llRoles).performClick();
        // The side list lives in the latest popup window recorded on the application's shadow.
        ListView sides = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popuWindowsLv);
        // Position 1 picks the second side.
        sides.performItemClick(null, 1, 0);
        // Right after the pick the list has 2 rows, checked without a wait; once the reply is in
        // it has 3 again.
        assertEquals(2, orders.getAdapter().getCount());
        waitUntil(() -> orders.getAdapter().getCount() == 3);
        // The car count stays 2 on the other side.
        assertEquals("2", all.getText().toString());
    }

    @Test
    public void aTapOnAStateTileOpensThatStatesDispatches() {
        // Only dispatch 2 is dated today, so one car is on the way.
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now() + " 09:00:00");
        signIn();
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity.tabHost.setCurrentTab(2); // Robolectric lays the tab labels over the window, not in its TabWidget
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof TransPortFragment ? f.getView() : tab;
        }
        TextView onTheWay = tab.findViewById(R.id.transportingCarNumber);
        waitUntil(() -> "1".equals(onTheWay.getText().toString()));
        View tile = tab.findViewById(R.id.linearTransYun);
        // The tile reads its state, its car count and its weight, one per line.
        assertEquals("运输中\n1\n31.8\n", visibleText(tile));

        tapAt(tile);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchTransTaskActivity.class.getName(), list.getComponent().getClassName());
        // The extras carry the tile's state label and the period 今天 to the search screen.
        assertEquals("运输中", list.getStringExtra("Status"));
        assertEquals("今天", list.getStringExtra("Time"));
    }
}
