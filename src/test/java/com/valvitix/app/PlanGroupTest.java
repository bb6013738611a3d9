/*
 * Signs in as the group account and checks the per-receiver summary and one receiver's plans.
 * signInGroup writes the login values into TXShareFileUtil directly and puts the same token on the
 * stored user. The plan-type filter switches the summary from today's day plan to the parent plan.
 * A row click opens the child screen for receiver 202.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.TransportPlanChildActivity;
import com.valvitix.app.activity.TransportPlanGroupActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.DataStore;

/** A group's plan list: one row a receiver of its companies, summed, leading to that receiver's plans. */
public class PlanGroupTest extends ServerTestBase {

    /** Saves the group account's login as the login screen does, with today's day plan seeded. */
    static void signInGroup(DataStore store) {
        JsonObject group = store.find("users", "Account", "group");
        // The same token goes on the stored user and into the saved TOKEN, so the two match.
        group.addProperty("Token", "test-token");
        TXShareFileUtil.getInstance().putInt("USER_ID", group.get("ID").getAsInt());
        TXShareFileUtil.getInstance().putInt("CORP_ID", group.get("CorpID").getAsInt());
        TXShareFileUtil.getInstance().putString("TOKEN", "test-token");
        // The permissions are saved as the JSON text of the user's UserResource.
        TXShareFileUtil.getInstance().putString("PERMISSION", group.get("UserResource").toString());
        PlanListTest.seedToday(store);
    }

    @Test
    public void sumsThePlansOfEachReceiver() {
        signInGroup(server.getStore());
        TransportPlanGroupActivity screen = open(TransportPlanGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransportPlanGroupActivity.class));
        waitUntil(() -> PlanListTest.rows(screen).getCount() == 1);
        String shown = visibleText(PlanListTest.row(screen, 0));
        // 64.3 T sent of the day plan's 1000 T is 6.43%, shown as 6.4%.
        assertTrue(shown, shown.contains("收方：河西电厂") && shown.contains("计划量：1000T") && shown.contains("兑现率:6.4%"));

        // 总计划: the parent plan counts what its day plan sent
        PlanListTest.pick(screen, R.id.llPlanTypes, 0);
        waitUntil(() -> visibleText(PlanListTest.row(screen, 0)).contains("计划量：30000T"));
        // Against the parent's 30000 T the same 64.3 T is about 0.21%, shown as 0.2%.
        assertTrue(visibleText(PlanListTest.row(screen, 0)).contains("兑现率:0.2%"));

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Position 1 is used because the list's header row takes position 0.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransportPlanChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, next.getIntExtra("receiveID", -1));
    }

    @Test
    public void showsAReceiversPlansOfTheGroupsCompanies() {
        // Here the base class's signIn is used with the group account, and today's plans are
        // seeded separately.
        signIn("group");
        PlanListTest.seedToday(server.getStore());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransportPlanChildActivity.class);
        intent.putExtra("receiveID", 202);
        TransportPlanChildActivity screen = open(TransportPlanChildActivity.class, intent);
        waitUntil(() -> PlanListTest.rows(screen).getCount() == 1);
        String shown = visibleText(PlanListTest.row(screen, 0));
        assertTrue(shown, shown.contains("东山煤矿-河西电厂 5月电煤") && shown.contains("64.30T"));
        assertTrue(shown, shown.contains("兑现率:6.4%") && shown.contains("实收量：32.10T"));
    }
}
