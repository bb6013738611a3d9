/*
 * Works the batch split from the choice of executing parent plans to the day plans the server
 * stores. The select screen lists only plans being carried out and refuses a split with nothing
 * chosen. It passes the chosen plans to the batch screen through the intent it starts. Each row's
 * value, areas, vehicle standards and remark are set through their own dialogs before release, and
 * the stored day plan is then checked field by field. The second test builds the plan list extra
 * itself from the store's plan 1, parsed into the server's response bean.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvitix.app.activity.SelectSplitPlansActivity;
import com.valvitix.app.activity.SplitBatchPlansActivity;
import com.valvitix.app.bean.GetPlansResponseBean;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DataStore;

/**
 * The batch split: the executing parent plans are chosen and each released as a day plan of tomorrow, with the
 * value, areas, vehicle standards and remark set on its row.
 */
public class PlanBatchSplitTest extends ServerTestBase {

    @Test
    public void releasesTheChosenPlansAsDayPlans() {
        signIn();
        SelectSplitPlansActivity select = open(SelectSplitPlansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectSplitPlansActivity.class));
        // plan 2 is not being carried out
        waitUntil(() -> PlanListTest.rows(select).getCount() == 1);
        select.findViewById(R.id.llSplit).performClick();
        // A split with no plan chosen is refused with this toast and starts nothing.
        assertEquals("请选择计划", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.btnSelectAll).performClick();
        select.findViewById(R.id.llSplit).performClick();
        SplitBatchPlansActivity batch = open(SplitBatchPlansActivity.class, shadowOf(select).getNextStartedActivity());

        // Release is refused while the row's plan value is still 0.
        batch.findViewById(R.id.btnRelease).performClick();
        assertEquals("计划量不能为0，请重新设置计划量！", ShadowToast.getTextOfLatestToast());
        PlanListTest.row(batch, 0).findViewById(R.id.txtPlanValue).performClick();
        Dialog value = ShadowDialog.getLatestDialog();
        ((EditText) value.findViewById(R.id.editContent)).setText("800");
        value.findViewById(R.id.btn_yes).performClick();
        // the row's areas, vehicle standards (国IV and 国V come chosen) and remark, each in its dialog
        View row = PlanListTest.row(batch, 0);
        row.findViewById(R.id.sendAreaPiLiangText).performClick();
        PlanSplitDialogsTest.choose(ShadowDialog.getLatestDialog(), 0);
        row.findViewById(R.id.receiveAreaPiLiangText).performClick();
        PlanSplitDialogsTest.choose(ShadowDialog.getLatestDialog(), 1);
        row.findViewById(R.id.vehicleStandardText).performClick();
        PlanSplitDialogsTest.choose(ShadowDialog.getLatestDialog(), 1);
        row.findViewById(R.id.batchRemarkValue).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.editContent)).setText("夜间装车");
        remark.findViewById(R.id.btn_yes).performClick();
        String shown = visibleText(PlanListTest.row(batch, 0));
        assertTrue(shown, shown.contains("东山煤矿三号仓") && shown.contains("河西电厂煤场") && shown.contains("国V")
                && !shown.contains("国IV") && shown.contains("夜间装车"));
        // The flag is reset to 0 so that the 1 read after the release can only come from this
        // release.
        Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;
        batch.findViewById(R.id.btnRelease).performClick();
        waitUntil(batch::isFinishing);
        assertEquals(1, Constants.PILIANGFENCHAISAVEREFRESHLIST);
        // Day plans are found by ParentPlanID "1"; exactly one must exist, the one this release
        // created.
        List<JsonObject> days = server.getStore().select("plans", p -> "1".equals(DataStore.text(p, "ParentPlanID")));
        assertEquals(1, days.size());
        assertEquals(800, days.get(0).get("TPValue").getAsInt());
        // The day plan starts tomorrow as ISO date text, and each chosen area comes back as a
        // one-element list with its id, 13 and 21.
        assertEquals(LocalDate.now().plusDays(1).toString(), DataStore.text(days.get(0), "StartTime"));
        assertEquals("[{\"OrderAreaID\":13,\"AreaName\":\"东山煤矿三号仓\"}]", days.get(0).get("ConsignAreaList").toString());
        assertEquals("[{\"OrderAreaID\":21,\"AreaName\":\"河西电厂煤场\"}]", days.get(0).get("RcvAreaList").toString());
        assertEquals("5", DataStore.text(days.get(0), "AvailableStandard"));
        assertEquals("夜间装车", DataStore.text(days.get(0), "Remark"));
    }

    @Test
    public void aValueThatIsNotANumberIsRefused() {
        signIn();
        GetPlansResponseBean plans = new Gson().fromJson("{\"Status\":1,\"Data\":["
                + server.getStore().find("plans", "PlanID", "1") + "]}", GetPlansResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitBatchPlansActivity.class);
        // The bean's list is copied into an ArrayList and put in the intent the way the select
        // screen hands it over.
        intent.putExtra("planList", new ArrayList<>(plans.Data));
        SplitBatchPlansActivity batch = open(SplitBatchPlansActivity.class, intent);
        PlanListTest.row(batch, 0).findViewById(R.id.txtPlanValue).performClick();
        Dialog value = ShadowDialog.getLatestDialog();
        ((EditText) value.findViewById(R.id.editContent)).setText("-");
        value.findViewById(R.id.btn_yes).performClick();
        assertEquals("计划量格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
