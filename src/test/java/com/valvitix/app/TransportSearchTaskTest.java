/*
 * Checks the order manager's search. Dispatches 3 and 2 are moved to today, and the list's first
 * answer is awaited before the search screen opens. A keyword that matches nothing is entered
 * before one that matches dispatch PD20240510003. The test opens that dispatch's detail and taps
 * follow until the text turns to the followed color and the store has IsFocus 1. Back must return
 * RESULT_OK with isFocus 1.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitix.app.activity.DispatchOrderDetialsActivity;
import com.valvitix.app.activity.OrderManagerActivity;
import com.valvitix.app.activity.SearchTransTaskActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The order manager's search: this year's dispatches waiting to load, by car or number. */
public class TransportSearchTaskTest extends ServerTestBase {

    @Test
    public void aKeywordFindsTheDispatchWhoseFollowingGoesBackToTheList() {
        // Dates are taken from the run day, so both dispatches fall within this year whenever the
        // test runs.
        server.getStore().find("dispatches", "DId", "3").addProperty("DispatchTime", LocalDate.now() + " 10:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now() + " 09:00:00");
        signIn();
        OrderManagerActivity orders = open(OrderManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        // the search handles the list's answers too (same tag): the list's first one comes before the search opens
        waitUntil(() -> Lists.rows(Lists.list(orders)) > 0);
        orders.findViewById(R.id.btnSearch).performClick();
        SearchTransTaskActivity search = open(SearchTransTaskActivity.class, shadowOf(orders).getNextStartedActivity());
        ListView list = Lists.list(search);
        waitUntil(() -> Lists.rows(list) == 1);

        EditText keyword = search.findViewById(R.id.editKeyWord);
        // the search is sent on Enter's key down: its answer comes before the next keyword
        Answers searches = Answers.of("GET_DISPATCH_LIST");
        Lists.enter(keyword, "晋A");
        // Waiting for both the first answer and an empty list keeps the second keyword's answer
        // from being confused with the first's.
        waitUntil(() -> searches.count() == 1 && Lists.rows(list) == 0);
        Lists.enter(keyword, "晋C");
        // The second keyword matches the car of dispatch PD20240510003, which is the one row
        // expected.
        waitUntil(() -> Lists.rows(list) == 1);
        assertTrue(Lists.text(list).contains("PD20240510003"));

        // Item positions include the header rows, so the header count is the position of the first
        // dispatch.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DispatchOrderDetialsActivity detail = open(DispatchOrderDetialsActivity.class, shadowOf(search).getNextStartedActivity());
        TextView car = detail.findViewById(R.id.txtCarNub);
        waitUntil(() -> car.getText().toString().startsWith("车牌号：晋C34567"));
        TextView follow = detail.findViewById(R.id.txtStatus);
        follow.performClick();
        // The text color 0xFFFE5757 is the cue that the follow request came back; the store then
        // shows IsFocus 1 for dispatch 3.
        waitUntil(() -> follow.getCurrentTextColor() == 0xFFFE5757);
        assertEquals(1, server.getStore().find("dispatches", "DId", "3").get("IsFocus").getAsInt());
        // Back hands the follow state to the caller as the isFocus extra with RESULT_OK.
        detail.findViewById(R.id.btnBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("isFocus", 0));
    }
}
