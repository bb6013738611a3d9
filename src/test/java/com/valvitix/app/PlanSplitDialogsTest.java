/*
 * Follows a transport plan from the plan list into the split screen, changes the send and receive
 * areas through the address dialog, and releases a day plan of 500 tons. The day plan in the
 * store, found by parent plan ID 1 and its amount, must list only the areas left chosen. The
 * choose helper does the taps on the dialog for each step.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.SplitPlanActivity;
import com.valvitix.app.activity.TransportPlanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DataStore;

/** The split of a parent plan: the send and receive areas chosen in the address dialog go with the day plan. */
public class PlanSplitDialogsTest extends ServerTestBase {

    /** Taps the dialog's rows in turn and presses 确定. */
    static void choose(Dialog dialog, int... rows) {
        ListView list = dialog.findViewById(R.id.sendRecAddrListView);
        for (int row : rows) {
            // Each click flips a row's choice: with both rows chosen, clicking row 0 leaves only
            // row 1. The position also serves as the id.
            list.performItemClick(null, row, row);
        }
        // When nothing is chosen, pressing 确定 is refused and the dialog stays open, so choose can
        // be called on the same dialog again.
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void releasesTheAreasChosenInTheDialog() {
        signIn();
        PlanListTest.seedToday(server.getStore());
        TransportPlanActivity list = open(TransportPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransportPlanActivity.class));
        waitUntil(() -> PlanListTest.rows(list).getCount() == 1);
        // Picks entry 1 of the plan type bar, after which the row must show the 30000-ton plan.
        PlanListTest.pick(list, R.id.llPlanTypes, 1);
        waitUntil(() -> visibleText(PlanListTest.row(list, 0)).contains("计划量：30000T"));
        PlanListTest.row(list, 0).findViewById(R.id.txtAnalysis).performClick();
        // The analysis link starts the split screen, which is opened from the intent it started.
        SplitPlanActivity split = open(SplitPlanActivity.class, shadowOf(list).getNextStartedActivity());
        TextView send = split.findViewById(R.id.sendAreaText);
        TextView receive = split.findViewById(R.id.receiveAreaText);
        assertEquals("东山煤矿一号仓,东山煤矿三号仓", send.getText().toString());

        // both areas come chosen: the first is dropped
        send.performClick();
        choose(ShadowDialog.getLatestDialog(), 0);
        assertEquals("东山煤矿三号仓", send.getText().toString());
        // none chosen is refused and the dialog stays
        receive.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, 0, 1);
        assertEquals("发收货地为必选项！", ShadowToast.getTextOfLatestToast());
        // Same dialog: after both rows were cleared, clicking row 1 leaves just the second receive
        // area.
        choose(dialog, 1);
        assertEquals("河西电厂二号煤场", receive.getText().toString());

        ((EditText) split.findViewById(R.id.editPlanValue)).setText("500");
        split.findViewById(R.id.btnRelease).performClick();
        waitUntil(split::isFinishing);
        // The day plan is found by its parent ID 1 and the 500 just entered, and its area lists
        // are compared as JSON text, keeping only the chosen areas 13 and 22.
        JsonObject day = server.getStore().select("plans", p -> "1".equals(DataStore.text(p, "ParentPlanID"))
                && p.get("TPValue").getAsDouble() == 500).get(0);
        assertEquals("[{\"OrderAreaID\":13,\"AreaName\":\"东山煤矿三号仓\"}]", day.get("ConsignAreaList").toString());
        assertEquals("[{\"OrderAreaID\":22,\"AreaName\":\"河西电厂二号煤场\"}]", day.get("RcvAreaList").toString());
    }
}
