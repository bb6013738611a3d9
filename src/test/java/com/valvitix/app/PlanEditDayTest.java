/*
 * Opens day plan 3 in the edit screen, passing the plan as parsed from the store, and saves
 * amounts through the release button. An empty amount and a non-integer are refused at once. An
 * amount above what the parent plan has left is refused only after a round trip, hence the wait.
 * Only a valid amount finishes the screen and changes TPValue in the store.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.activity.EditDayPlanActivity;
import com.valvitix.app.bean.GetPlansResponseBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The edit of a day plan's amount, which may not exceed what its parent plan has left to release. */
public class PlanEditDayTest extends ServerTestBase {

    @Test
    public void changesTheAmountOfADayPlan() {
        EditDayPlanActivity screen = openPlan3();

        screen.findViewById(R.id.btnRelease).performClick();
        assertEquals("计划量不能为空", ShadowToast.getTextOfLatestToast());
        TextView value = screen.findViewById(R.id.editPlanValue);
        value.setText("30001");
        screen.findViewById(R.id.btnRelease).performClick();
        // This refusal arrives after the request, so the test waits for the toast instead of
        // asserting it at once.
        waitUntil(() -> "计划量超出订单剩余量".equals(ShadowToast.getTextOfLatestToast()));

        value.setText("1200");
        screen.findViewById(R.id.btnRelease).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(1200, server.getStore().find("plans", "PlanID", "3").get("TPValue").getAsInt());
    }

    @Test
    public void anAmountThatIsNotAWholeNumberIsRefused() {
        EditDayPlanActivity screen = openPlan3();

        ((TextView) screen.findViewById(R.id.editPlanValue)).setText("1200.5");
        screen.findViewById(R.id.btnRelease).performClick();
        assertEquals("请输入正确的计划量", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused 1200.5 leaves plan 3 at the 1000 that seedToday gave it.
        assertEquals(1000, server.getStore().find("plans", "PlanID", "3").get("TPValue").getAsInt());
    }

    /** Today's day plan 3 in the edit screen, as the plan list hands it over. */
    private EditDayPlanActivity openPlan3() {
        signIn();
        PlanListTest.seedToday(server.getStore());
        GetPlansResponseBean plans = new Gson().fromJson("{\"Status\":1,\"Data\":["
                + server.getStore().find("plans", "PlanID", "3") + "]}", GetPlansResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDayPlanActivity.class);
        intent.putExtra("plan", plans.Data.get(0));
        return open(EditDayPlanActivity.class, intent);
    }
}
