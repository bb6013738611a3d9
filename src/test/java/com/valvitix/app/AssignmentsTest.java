/*
 * These tests drive the carrier assignment screens against the test server's store and then check
 * the stored transAssignments records. assignmentsOn changes the seed: it dates TAId 11 and adds
 * TAId 12 for order 12 and 顺达车队 with a limit of 50, so the tests can control which rows fall on
 * which day. assignments reads back every record of one order, and the Lists helpers read and
 * click the list rows and the popups. TODAY is ISO yyyy-MM-dd, the date part that StartTime values
 * carry before T00:00:00.
 */
package com.valvitix.app;

import static com.valvitix.app.Lists.enter;
import static com.valvitix.app.Lists.list;
import static com.valvitix.app.Lists.pick;
import static com.valvitix.app.Lists.row;
import static com.valvitix.app.Lists.rows;
import static com.valvitix.app.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.AddTransAssignmentActivity;
import com.valvitix.app.activity.BatchAssignmentActivity;
import com.valvitix.app.activity.EditAssignmentActivity;
import com.valvitix.app.activity.SearchTransAssignmentsActivity;
import com.valvitix.app.activity.TransAssignmentListActivity;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Carrier assignments (承运分配): the day's list, add, edit one, edit an order's all, delete, search. */
public class AssignmentsTest extends ServerTestBase {

    private static final String TODAY = LocalDate.now().toString();

    private TransAssignmentListActivity openList() {
        signIn();
        return open(TransAssignmentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransAssignmentListActivity.class));
    }

    /** Moves the seeded assignment (5月电煤, 晋北煤运, 100 t) to the given day; adds one for 顺达车队 on day2. */
    private void assignmentsOn(String day, String day2) {
        // second is a deepCopy, so the fields set on it leave TAId 11 as it was after its
        // StartTime change.
        JsonObject first = server.getStore().find("transAssignments", "TAId", "11");
        first.addProperty("StartTime", day + "T00:00:00");
        JsonObject second = first.deepCopy();
        second.addProperty("TAId", 12);
        second.addProperty("OrderId", 12);
        second.addProperty("OrderName", "东山煤矿-河西电厂 6月电煤");
        second.addProperty("ShipperId", 203);
        second.addProperty("ShipperName", "顺达车队");
        second.addProperty("StartTime", day2 + "T00:00:00");
        second.addProperty("TALimit", 50);
        server.getStore().add("transAssignments", second);
    }

    private List<JsonObject> assignments(String orderId) {
        // Order ids are compared as strings, because getAsString gives "12" whether the store
        // keeps the id as a number or as text.
        return server.getStore().select("transAssignments", a -> orderId.equals(a.get("OrderId").getAsString()));
    }

    /** The value field of carrier row i of an add or batch edit screen. */
    private static EditText value(LinearLayout rows, int i) {
        // The value field is child 1 of each carrier row, so a change to the row layout breaks
        // this helper.
        return (EditText) ((LinearLayout) rows.getChildAt(i)).getChildAt(1);
    }

    @Test
    public void addingGivesTheOrdersCarriersTheirShareForTheDayAndTheListShowsIt() {
        TransAssignmentListActivity screen = openList();
        ListView list = list(screen);
        // With nothing assigned for today, the list starts empty and shows viewNoData.
        waitUntil(() -> screen.viewNoData.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnAdd).performClick();
        AddTransAssignmentActivity add = open(AddTransAssignmentActivity.class, shadowOf(screen).getNextStartedActivity());
        LinearLayout carriers = add.findViewById(R.id.llTransBussiness);
        // The add screen opens on the 6月电煤 order and fills one row for each of its two carriers;
        // the test waits for both.
        waitUntil(() -> carriers.getChildCount() == 2);
        String shown = visibleText(add.getWindow().getDecorView());
        assertTrue(shown, shown.contains("东山煤矿-河西电厂 6月电煤") && shown.contains("20000") && shown.contains(TODAY));
        assertTrue(shown, shown.contains("晋北煤运") && shown.contains("顺达车队"));

        // Only the first carrier gets a value. The save must store one record for order 12, for
        // shipper 101, so the empty second row is not saved.
        value(carriers, 0).setText("300");
        add.findViewById(R.id.btnRelease).performClick();
        waitUntil(() -> assignments("12").size() == 1);
        JsonObject saved = assignments("12").get(0);
        assertEquals(101, saved.get("ShipperId").getAsInt());
        assertEquals(300, saved.get("TALimit").getAsDouble(), 0);
        assertEquals(TODAY + "T00:00:00", saved.get("StartTime").getAsString());

        waitUntil(() -> rows(list) == 1);
        // 300 of the 20000 shown on the add screen is 1.5 percent, and the list row shows it as
        // 1%.
        assertTrue(text(list), text(list).contains("6月电煤") && text(list).contains("300T") && text(list).contains("1%"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void anOrderWithoutCarriersDropsTheRowsOfTheOrderPickedBefore() {
        // The July plan copies order 12's plan with new ids, which gives the order popup a second
        // order.
        JsonObject july = server.getStore().find("plans", "OrderID", "12").deepCopy();
        july.addProperty("PlanID", 3);
        july.addProperty("OrderID", 13);
        july.addProperty("OrderName", "东山煤矿-河西电厂 7月电煤");
        server.getStore().add("plans", july);
        signIn();
        AddTransAssignmentActivity add = open(AddTransAssignmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTransAssignmentActivity.class));
        LinearLayout carriers = add.findViewById(R.id.llTransBussiness);
        waitUntil(() -> carriers.getChildCount() == 2);
        value(carriers, 0).setText("300");

        add.findViewById(R.id.txtOrderName).performClick();
        // pick(1) chooses the second popup entry, the July order added above.
        pick(1);
        waitUntil(() -> add.findViewById(R.id.txtRemind).getVisibility() == View.VISIBLE);
        // Picking another order drops the earlier order's carrier rows, including the 300 typed,
        // so the save has nothing to send.
        assertEquals(0, carriers.getChildCount());
        add.findViewById(R.id.btnRelease).performClick();
        waitUntil(() -> "请填写承运量".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(assignments("13").isEmpty());
    }

    @Test
    public void addingIsRefusedWithoutAnOpenOrder() {
        for (JsonObject plan : server.getStore().select("plans", p -> true)) {
            // With Implementation set to 1 on every plan, the add screen has no order to offer.
            plan.addProperty("Implementation", 1);
        }
        TransAssignmentListActivity screen = openList();
        screen.findViewById(R.id.btnAdd).performClick();
        AddTransAssignmentActivity add = open(AddTransAssignmentActivity.class, shadowOf(screen).getNextStartedActivity());
        // The test waits for the loading dialog to close so that the taps below meet the screen
        // after the orders have loaded.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        add.findViewById(R.id.txtOrderName).performClick();
        assertEquals("订单列表为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btnRelease).performClick();
        assertEquals("订单名称不能为空", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the store as seeded, with one assignment.
        assertEquals(1, server.getStore().select("transAssignments", a -> true).size());
    }

    @Test
    public void editingAndDeletingOneCarriersShareChangeTheServer() {
        assignmentsOn(TODAY, TODAY);
        TransAssignmentListActivity screen = openList();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 2);
        // Row order is not fixed, so each order's row is found by its text.
        int may = Lists.indexOf(list, "5月电煤");
        LinearLayout areas = row(list, may).findViewById(R.id.llOrderAreaList);
        // Each order row lists one area row per carrier; the first of them holds the edit button
        // for 晋北煤运.
        areas.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        EditAssignmentActivity edit = open(EditAssignmentActivity.class, shadowOf(screen).getNextStartedActivity());
        String shown = visibleText(edit.getWindow().getDecorView());
        assertTrue(shown, shown.contains("晋北煤运") && shown.contains("30000") && shown.contains(TODAY));
        ((EditText) edit.findViewById(R.id.editValue)).setText("120");
        edit.findViewById(R.id.btnRelease).performClick();
        // The test waits for the server value and then for the list, since the list refreshes
        // after the save.
        waitUntil(() -> assignments("11").get(0).get("TALimit").getAsDouble() == 120);
        waitUntil(() -> text(list).contains("120T"));

        LinearLayout june = row(list, Lists.indexOf(list, "6月电煤")).findViewById(R.id.llOrderAreaList);
        june.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // Deleting asks first; the yes button of the confirm dialog sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> assignments("12").isEmpty());
        waitUntil(() -> rows(list) == 1);
        assertFalse(text(list).contains("顺达车队"));
    }

    @Test
    public void editingAnOrdersSharesSavesEachCarrierForTheChosenDay() {
        assignmentsOn(TODAY, TODAY);
        TransAssignmentListActivity screen = openList();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 2);
        row(list, Lists.indexOf(list, "5月电煤")).findViewById(R.id.btnEditParent).performClick();
        BatchAssignmentActivity batch = open(BatchAssignmentActivity.class, shadowOf(screen).getNextStartedActivity());
        LinearLayout carriers = batch.findViewById(R.id.llTransBussiness);
        // Order 11 has one assignment, so the batch screen shows one carrier row, filled with its
        // TALimit of 100.
        assertEquals(1, carriers.getChildCount());
        assertEquals("100", value(carriers, 0).getText().toString());
        // An emptied value is saved as 0. The list check also rules out 100T, because "100T"
        // contains "0T" as well.
        value(carriers, 0).setText("");
        batch.findViewById(R.id.btnRelease).performClick();
        waitUntil(() -> assignments("11").get(0).get("TALimit").getAsDouble() == 0);
        waitUntil(() -> text(list).contains("0T") && !text(list).contains("100T"));
    }

    @Test
    public void searchNarrowsByKeywordAndTheDatePopupByDay() {
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // The second assignment is moved to tomorrow, so today's list shows only 晋北煤运.
        assignmentsOn(TODAY, tomorrow);
        TransAssignmentListActivity screen = openList();
        ListView list = list(screen);
        waitUntil(() -> rows(list) == 1);
        assertTrue(text(list).contains("晋北煤运"));
        screen.findViewById(R.id.llDate).performClick();
        // pick(1) in the date popup moves the list to the day that holds only 顺达车队.
        pick(1);
        waitUntil(() -> text(list).contains("顺达车队"));
        assertEquals(1, rows(list));

        screen.findViewById(R.id.btnSearch).performClick();
        SearchTransAssignmentsActivity search = open(SearchTransAssignmentsActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView found = list(search);
        search.findViewById(R.id.llDate).performClick();
        // The search screen gets its day from pick(3) and then the keyword 5月, which must narrow
        // it to one row for 晋北煤运.
        pick(3);
        enter(search.findViewById(R.id.editKeyWord), "5月");
        waitUntil(() -> rows(found) == 1);
        Lists.assertSearchedOnOneLine(search.findViewById(R.id.editKeyWord), "5月", "recent_assignment_search");
        assertTrue(text(found).contains("晋北煤运"));
        assertFalse(text(found).contains("顺达车队"));
    }
}
