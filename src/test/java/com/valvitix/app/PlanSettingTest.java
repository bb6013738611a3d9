/*
 * Tests plan 1's setting screen and the child plan search against the stub server's store. Each
 * setting test opens the screen through openPlan, edits fields and clicks a button, confirming the
 * dialog where one appears. It then checks the toast, whether the screen finished and the records
 * in the store. Refused input must leave the store at its seed values, such as the carrier share
 * of 3000 and plan 2's amount of 20000. The Constants refresh flags are reset to 0 before an
 * action, so a value of 1 afterwards shows that the screen set them.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.android.util.TXDateUtil;
import com.valvitix.app.activity.EditTotalPlanActivity;
import com.valvitix.app.activity.PlanSettingActivity;
import com.valvitix.app.activity.SearchPlanChildActvity;
import com.valvitix.app.bean.GetPlansResponseBean;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The plan setting screen (carriers' shares, order-taking times, delete), and the child plan
 * search whose row leads to the edit of a plan's amount.
 */
public class PlanSettingTest extends ServerTestBase {

    /** Opens plan 1 as the plan lists do, once its carriers are shown. */
    private PlanSettingActivity openPlan() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanSettingActivity.class);
        intent.putExtra("PlanID", 1);
        PlanSettingActivity screen = open(PlanSettingActivity.class, intent);
        LinearLayout carriers = screen.findViewById(R.id.llCarriers);
        // Waiting for the one carrier row means the server's reply has been drawn, so the tests
        // can then edit the share field and read the totals.
        waitUntil(() -> carriers.getChildCount() == 1);
        return screen;
    }

    /**
     * Looks up the transport order record with TAId 1, the carrier share this screen edits; the
     * delete test expects it to be gone afterwards.
     */
    private JsonObject share() {
        return server.getStore().find("transportOrders", "TAId", "1");
    }

    @Test
    public void savesTheCarriersShares() {
        PlanSettingActivity screen = openPlan();
        String shown = visibleText(screen.getWindow().getDecorView());
        // the carrier has carried 32.5 + 31.8 tons in the seed's dispatches
        assertTrue(shown, shown.contains("晋北煤运（已运64.30T）"));
        // The plan amount of 30000 and the 3000 already shared out come from the seed.
        assertTrue(shown, shown.contains("计划量：30000T    已分配：3000T"));

        ((EditText) screen.findViewById(R.id.editCarrierValue)).setText("5000");
        // Reset to 0 so that the later check for 1 can only pass if the release set the flag.
        Constants.YESORNOREFERASHPLANLIST = 0;
        screen.findViewById(R.id.btnRelease).performClick();
        // The screen finishing marks the save as done; only then is the store read.
        waitUntil(screen::isFinishing);
        assertEquals(5000, share().get("Number").getAsInt());
        assertEquals(1, Constants.YESORNOREFERASHPLANLIST);
    }

    @Test
    public void sharesOverThePlanAreRefused() {
        PlanSettingActivity screen = openPlan();
        ((EditText) screen.findViewById(R.id.editCarrierValue)).setText("30001");
        screen.findViewById(R.id.btnRelease).performClick();
        // 30001 is one ton over the plan's 30000, so the total is refused with this toast, and the
        // stored share stays at 3000.
        waitUntil(() -> "分配量合计超过计划量".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(3000, share().get("Number").getAsInt());
    }

    @Test
    public void aShareThatIsNotANumberIsRefused() {
        PlanSettingActivity screen = openPlan();
        ((EditText) screen.findViewById(R.id.editCarrierValue)).setText(".");
        screen.findViewById(R.id.btnRelease).performClick();
        // The toast is checked without waiting, so the format check runs synchronously inside the
        // click.
        assertEquals("承运分配量格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(3000, share().get("Number").getAsInt());
    }

    @Test
    public void setsTheOrderTakingTimesAfterTheyAreConfirmed() {
        PlanSettingActivity screen = openPlan();
        ((EditText) screen.findViewById(R.id.editStartTime)).setText("2024-05-01 06:00:00");
        ((EditText) screen.findViewById(R.id.editEndTime)).setText("2024-05-01 18:00:00");
        screen.findViewById(R.id.btnSetTime).performClick();
        // The time change goes through a confirm dialog, and its yes button is what sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject plan = server.getStore().find("plans", "PlanID", "1");
        assertEquals("2024-05-01 06:00:00", plan.get("PreOrderStartTime").getAsString());
        assertEquals("2024-05-01 18:00:00", plan.get("PreOrderEndTime").getAsString());

        // an end before the start is refused and changes nothing
        ((EditText) screen.findViewById(R.id.editEndTime)).setText("2024-05-01 05:00:00");
        screen.findViewById(R.id.btnSetTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "接单开始时间不能晚于结束时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2024-05-01 18:00:00", plan.get("PreOrderEndTime").getAsString());
    }

    @Test
    public void deletesThePlanAfterItIsConfirmed() {
        PlanSettingActivity screen = openPlan();
        Constants.YESORNOREFERASHPLANDELETE = 0;
        // Deleting also asks for confirmation; the latest dialog is that confirm.
        screen.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        waitUntil(screen::isFinishing);
        // After the delete, the store holds neither the plan nor its carrier share.
        assertNull(server.getStore().find("plans", "PlanID", "1"));
        assertNull(share());
        assertEquals(1, Constants.YESORNOREFERASHPLANDELETE);
    }

    @Test
    public void searchFindsTodaysPlanByKeywordAndItsEditSavesTheAmount() {
        signIn();
        String today = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
        // deepCopy leaves plan 2 itself unchanged while the copy becomes plan 3, dated today with
        // 电煤 in its order name, so the search has exactly one match.
        JsonObject current = server.getStore().find("plans", "PlanID", "2").deepCopy();
        current.addProperty("PlanID", 3);
        current.addProperty("OrderName", "东山煤矿-河西电厂 本月电煤");
        current.addProperty("StartTime", today);
        current.addProperty("EndTime", today);
        server.getStore().add("plans", current);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlanChildActvity.class);
        intent.putExtra("receiveID", 202);
        SearchPlanChildActvity search = open(SearchPlanChildActvity.class, intent);
        EditText keyWord = search.findViewById(R.id.editKeyWord);
        keyWord.setText("电煤");
        keyWord.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // today's range keeps out the seed's plans of 2024
        ListAdapter plans = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> plans.getCount() == 1);
        // The search also leaves one entry in the recent-search list.
        assertEquals(1, ((ListView) search.findViewById(R.id.listRecentSearch)).getAdapter().getCount());

        // Builds row 0's view straight from the adapter and clicks its edit link; the intent that
        // this starts is then opened as the edit screen.
        View row = plans.getView(0, null, list);
        row.findViewById(R.id.txtEdit).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        EditTotalPlanActivity edit = open(EditTotalPlanActivity.class, next);
        ((EditText) edit.findViewById(R.id.editPlanValue)).setText("25000");
        ((EditText) edit.findViewById(R.id.editRemark)).setText("加 量");
        edit.findViewById(R.id.btnRelease).performClick();
        waitUntil(edit::isFinishing);
        // current is the object that was added to the store, so its fields show what the save
        // wrote: 25000 and the remark, space included.
        assertEquals(25000, current.get("TPValue").getAsInt());
        assertEquals("加 量", current.get("Remark").getAsString());
    }

    @Test
    public void anAmountThatIsNotANumberIsRefused() {
        signIn();
        // Wraps plan 2's stored JSON in a Status/Data reply and parses it with Gson into the
        // response bean, so the plan extra has the bean type the edit screen takes.
        GetPlansResponseBean plans = new Gson().fromJson("{\"Status\":1,\"Data\":["
                + server.getStore().find("plans", "PlanID", "2") + "]}", GetPlansResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTotalPlanActivity.class);
        intent.putExtra("plan", plans.Data.get(0));
        EditTotalPlanActivity edit = open(EditTotalPlanActivity.class, intent);

        ((EditText) edit.findViewById(R.id.editPlanValue)).setText(".");
        edit.findViewById(R.id.btnRelease).performClick();
        // The check runs without waiting, and plan 2 must still hold its 20000.
        assertEquals("请输入正确的计划量", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(20000, server.getStore().find("plans", "PlanID", "2").get("TPValue").getAsInt());
    }
}
