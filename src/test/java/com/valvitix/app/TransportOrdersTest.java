/*
 * Checks the transport orders list, the order detail, deletion and both search screens against the
 * server. allOrders signs in and opens the list. It waits for today's first answer, switches to
 * all dates and waits for two rows. Each list test builds on that and saves the screen in the
 * orders field, so it can read the intents the screen starts. searchJuneOrders types an
 * order-number prefix on the newer search screen and fires the keyboard search action. One search
 * test replaces the list route with a fixed answer. The last test only checks that each field of
 * the older search screen starts the place choice.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.SearchOrEditRecAndSendAreaActivity;
import com.valvitix.app.activity.SearchOrEditRecAndSendAreaNewActivity;
import com.valvitix.app.activity.SelectReceiverAndSendAreaActivity;
import com.valvitix.app.activity.TransportDispatchActivity;
import com.valvitix.app.activity.TransportDispatchDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Replies;

/**
 * The company's transport orders by date or by number: one in full, and one still waiting and
 * without dispatches deleted.
 */
public class TransportOrdersTest extends ServerTestBase {

    /**
     * Set by allOrders; the tests read the screens it starts from here, so allOrders must run
     * before them.
     */
    private TransportDispatchActivity orders;

    /** Opens the transport orders as the plan tab does and shows all dates. */
    private ListView allOrders() {
        signIn();
        // the first answer (today's orders) comes before the dates are changed: a late one would replace the list
        Answers pages = Answers.of("URL_GETTRANSPORTORDERLISTWITHPAGELIST");
        orders = open(TransportDispatchActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransportDispatchActivity.class));
        waitUntil(() -> pages.count() == 1);
        orders.findViewById(R.id.llTransDate).performClick();
        Lists.pick(4);
        // The pull-to-refresh widget wraps the real ListView, and rows are counted and found on
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pullToRefreshListViews)).getRefreshableView();
        // Two rows mean the all-dates answer has replaced today's list.
        waitUntil(() -> Lists.rows(list) == 2);
        return list;
    }

    @Test
    public void anOrderShowsWhatItsFinishedDispatchesCarried() {
        ListView list = allOrders();
        // The details link sits inside the row's own view, so it is clicked there instead of
        // through an item click on the list.
        Lists.row(list, Lists.indexOf(list, "YD20240501001")).findViewById(R.id.transportDispatchDetailsText).performClick();
        TransportDispatchDetailsActivity detail = open(TransportDispatchDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        TextView done = detail.findViewById(R.id.jinDuText);
        waitUntil(() -> done.getText().length() > 0);
        // The tons done show with a trailing slash, and the remainder is read from its own field:
        // 32.50 done plus 2967.50 left makes 3000 tons in all.
        assertEquals("32.50吨/", done.getText().toString());
        assertEquals("2967.50吨", ((TextView) detail.findViewById(R.id.yuLiangText)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.dispatchNumber)).getText().toString());
    }

    @Test
    public void anOrderWithoutDispatchesIsDeletedFromAllDates() {
        // The status is set before the list loads, so order 32 is listed with status 1, the state
        // in which this test deletes it.
        server.getStore().find("transportOrders", "TransOrderID", "32").addProperty("OrderStatus", 1);
        ListView list = allOrders();
        assertTrue(Lists.text(list).contains("YD20240601001"));

        Lists.row(list, Lists.indexOf(list, "YD20240601001")).findViewById(R.id.dispatchDeleteText).performClick();
        // Delete first asks in a dialog, and only its yes button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The row count drops to one only after the server answers, and the store no longer holds
        // order 32.
        waitUntil(() -> Lists.rows(list) == 1);
        assertNull(server.getStore().find("transportOrders", "TransOrderID", "32"));
        assertEquals(-1, Lists.indexOf(list, "YD20240601001"));
    }

    @Test
    public void aRailOrderIsListedBeforeAWayIsChosen() {
        // Order 32 gets transport type 3 before the list is fetched and must still be listed with
        // all dates shown.
        server.getStore().find("transportOrders", "TransOrderID", "32").addProperty("TransportType", 3);
        assertTrue(Lists.text(allOrders()).contains("YD20240601001"));
    }

    @Test
    public void theSearchFindsAnOrderByItsNumber() {
        allOrders();
        orders.findViewById(R.id.btnSearch).performClick();
        ListView found = searchJuneOrders(open(SearchOrEditRecAndSendAreaNewActivity.class,
                shadowOf(orders).getNextStartedActivity()));
        assertTrue(Lists.text(found).contains("YD20240601001"));
    }

    @Test
    public void theSearchShowsAWaitingOrderWithoutAnEndTime() {
        signIn();
        // A deep copy, so the store's own order 32 is left unchanged while the altered copy serves
        // as the search answer.
        JsonObject order = server.getStore().find("transportOrders", "TransOrderID", "32").deepCopy();
        order.addProperty("OrderStatus", 1);
        order.addProperty("StartTime", "2024-06-01T00:00:00");
        // Without EndTime the screen must still list the order, showing only its start time.
        order.remove("EndTime");
        JsonArray found = new JsonArray();
        found.add(order);
        // The route is the list URL with the base URL cut off, and it answers every request with
        // the one altered order, whatever the search text.
        server.route(Constants.GETTRANSPORTORDERLISTWITHPAGE.substring(Constants.BASE_URL.length()), request -> Replies.ok(found));
        ListView list = searchJuneOrders(open(SearchOrEditRecAndSendAreaNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchOrEditRecAndSendAreaNewActivity.class)));
        assertTrue(Lists.text(list).contains("YD20240601001"));
    }

    /** Searches the order number YD202406 on the search screen until it lists one order. */
    private static ListView searchJuneOrders(SearchOrEditRecAndSendAreaNewActivity search) {
        TextView number = search.findViewById(R.id.filter_editsearch);
        number.setText("YD202406");
        // The search runs from the keyboard's search action on the field, not from a button.
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.pullToRefreshListViewSearch)).getRefreshableView();
        // The prefix YD202406 matches YD20240601001 but not YD20240501001, so one row is expected.
        waitUntil(() -> Lists.rows(found) == 1);
        return found;
    }

    /** The older search screen, which nothing opens any more: each of its fields opens the place choice. */
    @Test
    public void theOlderSearchOpensThePlaceChoiceFromEachField() {
        signIn();
        SearchOrEditRecAndSendAreaActivity search = open(SearchOrEditRecAndSendAreaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchOrEditRecAndSendAreaActivity.class));
        // The six fields are the send and receive area, side and time; getNextStartedActivity
        // takes each start off the queue, so every loop pass sees only its own tap's intent.
        for (int field : new int[] {R.id.searchSendAreaText, R.id.searchSendFangText, R.id.searchSendTimeText,
                R.id.searchRecAreaText, R.id.searchRecFangText, R.id.searchRecTimeText}) {
            search.findViewById(field).performClick();
            assertEquals(SelectReceiverAndSendAreaActivity.class.getName(),
                    shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
        // The back button only finishes the screen.
        search.findViewById(R.id.btnBack).performClick();
        assertTrue(search.isFinishing());
    }
}
