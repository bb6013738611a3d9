/*
 * Tests the transport plan list against plans seeded around today. seedToday stretches plan 1 from
 * ten days back to twenty days ahead. It adds day plan 3 of today at 1000 T, split 600/400 between
 * transport order 1 and a copy for a second carrier. The other plan tests reuse seedToday, rows,
 * row and pick. The tests switch between day and parent plans through the filter pop-up. They
 * drive paging and failures by calling the pull handlers directly and pointing the saved server
 * address at a port that answers nothing.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.SplitPlanActivity;
import com.valvitix.app.activity.TransportPlanActivity;
import com.valvitix.app.bean.GetPlansResponseBean;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DataStore;

/**
 * The plan list: today's day plans with what their carriers sent, the carriers' dialog, the switch
 * to the parent plans and the split of a parent plan into a day plan.
 */
public class PlanListTest extends ServerTestBase {

    /**
     * ISO yyyy-MM-dd text of the day the class loads, used with "T00:00:00" appended as the day
     * plan's start and end.
     */
    static final String TODAY = LocalDate.now().toString();

    /** Plan 1 runs around today; day plan 3 of today has two carriers, one of them has sent 64.3 T. */
    static void seedToday(DataStore store) {
        JsonObject parent = store.find("plans", "PlanID", "1");
        parent.addProperty("StartTime", LocalDate.now().minusDays(10) + "T00:00:00");
        parent.addProperty("EndTime", LocalDate.now().plusDays(20) + "T00:00:00");
        // The deep copy keeps the parent's other fields, such as its order; the day plan then
        // differs in id, parent link, PlanType 2, TPValue 1000 and today's dates.
        JsonObject day = parent.deepCopy();
        day.addProperty("PlanID", 3);
        day.addProperty("ParentPlanID", 1);
        day.addProperty("PlanType", 2);
        day.addProperty("TPValue", 1000);
        day.addProperty("StartTime", TODAY + "T00:00:00");
        day.addProperty("EndTime", TODAY + "T00:00:00");
        store.add("plans", day);
        // Transport order 1 is moved onto day plan 3 with 600, and the copy gets 400 for carrier
        // 203, so the shares add up to the day plan's 1000.
        JsonObject first = store.find("transportOrders", "TAId", "1");
        first.addProperty("PlanID", 3);
        first.addProperty("Number", 600);
        // The copy is taken after the edits above, so it inherits PlanID 3 and only its id, order
        // id, carrier and amount are changed.
        JsonObject second = first.deepCopy();
        second.addProperty("TAId", 3);
        second.addProperty("TransOrderID", 33);
        second.addProperty("ShipperID", "203");
        second.addProperty("shipperName", "顺达车队");
        second.addProperty("Number", 400);
        store.add("transportOrders", second);
    }

    static ListAdapter rows(Activity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // A list with headers wraps its adapter in a HeaderViewListAdapter; unwrapping gives
        // counts and positions of data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(Activity screen, int i) {
        // Builds a fresh view for row i with a throwaway ListView as parent, so the text reflects
        // the adapter's current data.
        return rows(screen).getView(i, null, new ListView(screen));
    }

    /** Opens the list as the work bench does, once its first page is shown. */
    private TransportPlanActivity openList() {
        signIn();
        seedToday(server.getStore());
        TransportPlanActivity screen = open(TransportPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransportPlanActivity.class));
        // Waiting for the one seeded row makes sure the first page has arrived before any test
        // acts on the list.
        waitUntil(() -> rows(screen).getCount() == 1);
        return screen;
    }

    /** Picks an entry of the filter pop-up that a click on the bar opens. */
    static void pick(Activity screen, int bar, int entry) {
        screen.findViewById(bar).performClick();
        // The latest pop-up window of the application is the one the bar click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = pop.getContentView().findViewById(R.id.popuWindowsLv);
        entries.performItemClick(null, entry, entry);
    }

    @Test
    public void showsTodaysDayPlansWithTheirCarriers() {
        TransportPlanActivity screen = openList();
        View row = row(screen, 0);
        String shown = visibleText(row);
        assertTrue(shown, shown.contains("订单：东山煤矿-河西电厂 5月电煤"));
        assertTrue(shown, shown.contains("已发量：64.30T"));
        // 1000 T planned minus 64.30 T sent leaves 935.70 T.
        assertTrue(shown, shown.contains("剩余量：935.70T"));
        assertTrue(shown, shown.contains("承运方：晋北煤运等（2）"));
        // a day plan has no 更多 and none of the parent plan's operations
        assertFalse(shown, shown.contains("更多") || shown.contains("拆分计划") || shown.contains("编辑计划"));

        row.findViewById(R.id.acceptOfConsignment).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String dialog = visibleText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("顺达车队") && dialog.contains("64.30T"));
        // The shares 600 + 400 make the plan's 1000 T, which is 100%.
        assertTrue(dialog, dialog.contains("1000T") && dialog.contains("100%"));

        // 总计划: the parent plan counts what its day plan sent
        pick(screen, R.id.llPlanTypes, 1);
        // The parent's 30000 T less the same 64.30 T leaves 29935.70 T.
        waitUntil(() -> rows(screen).getCount() == 1 && visibleText(row(screen, 0)).contains("剩余量：29935.70T"));
    }

    @Test
    public void clearsACarriersShareFromTheDialog() {
        TransportPlanActivity screen = openList();
        row(screen, 0).findViewById(R.id.acceptOfConsignment).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView shares = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.acceptAlertDialogList);
        // Row 1 of the dialog's list is the second carrier's share, the 400 T one.
        View share = shares.getAdapter().getView(1, null, shares);
        assertEquals(View.VISIBLE, share.findViewById(R.id.btnAlertDialogDeleteLayout).getVisibility());
        share.findViewById(R.id.btnAlertDialogDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Clearing sets that share's Number to 0 in the store, and exactly one transAssignments
        // record remains.
        waitUntil(() -> server.getStore().find("transportOrders", "TAId", "3").get("Number").getAsDouble() == 0);
        assertEquals(1, server.getStore().select("transAssignments", a -> true).size());

        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(screen, 0).findViewById(R.id.acceptOfConsignment).performClick();
        // getLatestAlertDialog is already non-null, so the wait compares against the dialog
        // captured before to see the new one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        String dialog = visibleText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // Only the 600 T share still counts, 60% of the 1000 T plan.
        assertTrue(dialog, dialog.contains("顺达车队") && dialog.contains("600T") && dialog.contains("60%"));
        // a cleared share comes back with TAId 0, which the dialog does not delete again
        shares = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.acceptAlertDialogList);
        shares.getAdapter().getView(1, null, shares).findViewById(R.id.btnAlertDialogDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // This refusal is asserted without waiting, since it shows as soon as the confirm is
        // clicked.
        assertEquals("此承运分配已清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splitsAParentPlanIntoADayPlan() {
        TransportPlanActivity list = openList();
        pick(list, R.id.llPlanTypes, 1);
        waitUntil(() -> visibleText(row(list, 0)).contains("计划量：30000T"));
        // the parent plan's 更多 opens its operations
        String parent = visibleText(row(list, 0));
        // Before 更多 is tapped, the parent row hides its operations.
        assertTrue(parent, parent.contains("更多") && !parent.contains("拆分计划"));
        row(list, 0).findViewById(R.id.imgMore).performClick();
        String opened = visibleText(row(list, 0));
        assertTrue(opened, opened.contains("拆分计划") && opened.contains("编辑计划"));
        row(list, 0).findViewById(R.id.txtAnalysis).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        SplitPlanActivity split = open(SplitPlanActivity.class, next);

        split.findViewById(R.id.btnRelease).performClick();
        assertEquals("计划量不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) split.findViewById(R.id.editPlanValue)).setText("40000");
        split.findViewById(R.id.btnRelease).performClick();
        // 40000 exceeds the parent's 30000 T, and the refusal arrives after the request, hence the
        // wait.
        waitUntil(() -> "计划量超出订单剩余量".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) split.findViewById(R.id.editPlanValue)).setText("500");
        split.findViewById(R.id.btnRelease).performClick();
        waitUntil(split::isFinishing);
        // The new day plan is told apart from day plan 3 by its parent id 1 together with its
        // TPValue of 500.
        List<JsonObject> days = server.getStore().select("plans", p -> "1".equals(DataStore.text(p, "ParentPlanID"))
                && p.get("TPValue").getAsDouble() == 500);
        assertEquals(1, days.size());
        // The split day plan starts tomorrow, as ISO date text.
        assertEquals(LocalDate.now().plusDays(1).toString(), DataStore.text(days.get(0), "StartTime"));
    }

    @Test
    public void aZeroOrBrokenSplitAmountIsRefused() {
        signIn();
        seedToday(server.getStore());
        GetPlansResponseBean plans = new Gson().fromJson("{\"Status\":1,\"Data\":["
                + server.getStore().find("plans", "PlanID", "1") + "]}", GetPlansResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitPlanActivity.class);
        intent.putExtra("plan", plans.Data.get(0));
        SplitPlanActivity split = open(SplitPlanActivity.class, intent);
        EditText value = split.findViewById(R.id.editPlanValue);
        // "00" counts as zero, so it hits the zero check rather than the empty one; "500.5" then
        // fails the whole-number check.
        value.setText("00");
        split.findViewById(R.id.btnRelease).performClick();
        assertEquals("计划量不能为0，请重新设置计划量！", ShadowToast.getTextOfLatestToast());
        value.setText("500.5");
        split.findViewById(R.id.btnRelease).performClick();
        assertEquals("请输入正确的计划量", ShadowToast.getTextOfLatestToast());
        assertFalse(split.isFinishing());
        // Only day plan 3 still has parent 1, so neither refused amount created a plan.
        assertEquals(1, server.getStore().select("plans", p -> "1".equals(DataStore.text(p, "ParentPlanID"))).size());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        TransportPlanActivity screen = openList();
        // Twenty copies make 21 of today's day plans, enough for three pages of ten.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = server.getStore().find("plans", "PlanID", "3").deepCopy();
            copy.addProperty("PlanID", 10 + i);
            server.getStore().add("plans", copy);
        }
        PullToRefreshListView pull = screen.findViewById(R.id.pullToRefreshListView);
        View reload = screen.findViewById(R.id.btnReLoad);
        // The saved address is kept so it can be restored after each failed request.
        String address = TXShareFileUtil.getInstance().getString(Constants.SERVICEURL, "");
        screen.onPullDownToRefresh(pull);
        waitUntil(() -> rows(screen).getCount() == 10);
        // the second page fails (nothing listens there), then a pull-up or a reload asks for it again
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:1");
        screen.onPullUpToRefresh(pull);
        waitUntil(reload::isShown);
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, address);
        screen.onPullUpToRefresh(pull);
        // The retried pull-up brings the second page, 10 + 10 = 20 rows.
        waitUntil(() -> rows(screen).getCount() != 10);
        assertEquals(20, rows(screen).getCount());
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:1");
        screen.onPullUpToRefresh(pull);
        waitUntil(reload::isShown);
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, address);
        // After the third page fails, the reload button asks for it again and its single plan
        // makes 21.
        reload.performClick();
        waitUntil(() -> rows(screen).getCount() != 20);
        assertEquals(21, rows(screen).getCount());
    }

    @Test
    public void pagesByTenAndFiltersByDay() {
        TransportPlanActivity screen = openList();
        // Ten copies make 11 of today's day plans, one more than a page of ten.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.getStore().find("plans", "PlanID", "3").deepCopy();
            copy.addProperty("PlanID", 10 + i);
            server.getStore().add("plans", copy);
        }
        PullToRefreshListView pull = screen.findViewById(R.id.pullToRefreshListView);
        screen.onPullDownToRefresh(pull);
        waitUntil(() -> rows(screen).getCount() == 10);
        screen.onPullUpToRefresh(pull);
        // The pull-up loads the second page, which holds only the eleventh plan.
        waitUntil(() -> rows(screen).getCount() == 11);

        // 明天: none of today's day plans
        pick(screen, R.id.llDate, 1);
        waitUntil(() -> rows(screen).getCount() == 0);
    }
}
