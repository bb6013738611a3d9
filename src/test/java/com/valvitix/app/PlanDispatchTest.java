package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valvitix.app.activity.AddPlanTransportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Dispatching from a plan: the executing transport order with what it sent and has left, its cars
 * found by pinyin, and a car sent with its driver over the xUtils post to the saved server.
 */
public class PlanDispatchTest extends ServerTestBase {

    private static ListAdapter cars(AddPlanTransportActivity screen) {
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.adddispatchCarGridView)).getRefreshableView();
        return grid.getAdapter();
    }

    /** Taps the only car the filter leaves. */
    private static AlertDialog tapCar(AddPlanTransportActivity screen, String typed) {
        ((EditText) screen.findViewById(R.id.filter_AddDispatchCar)).setText(typed);
        assertEquals(1, cars(screen).getCount());
        cars(screen).getView(0, null, new GridView(screen)).findViewById(R.id.addDispatchCarItem).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sendsACarWithItsDriver() {
        signIn();
        // the xUtils stand-in sends a car number in the query unencoded, so the car sent has a plain one
        JsonObject plain = server.getStore().find("cars", "id", "3").deepCopy();
        plain.addProperty("id", 5);
        plain.addProperty("car_num", "WJ01234");
        server.getStore().add("cars", plain);
        AddPlanTransportActivity screen = open(AddPlanTransportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPlanTransportActivity.class));
        waitUntil(() -> cars(screen).getCount() == 4);
        String shown = visibleText(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("5月电煤汽运"));
        assertTrue(shown, shown.contains("64.30吨/3车") && shown.contains("2935.70吨/92车"));

        ((EditText) screen.findViewById(R.id.filter_AddDispatchCar)).setText("jinA");
        assertEquals(2, cars(screen).getCount());
        AlertDialog drivers = tapCar(screen, "WJ");
        ListView list = drivers.findViewById(R.id.adddispatchDriverListView);
        list.performItemClick(null, 0, 0);
        drivers.findViewById(R.id.sureSelectDriver).performClick();
        waitUntil(() -> server.getStore().find("dispatches", "car_num", "WJ01234") != null);
        JsonObject sent = server.getStore().find("dispatches", "car_num", "WJ01234");
        assertEquals(3, sent.get("DriverID").getAsInt());
        assertEquals("东山煤矿一号仓", sent.get("ConsignerAreaName").getAsString());
        waitUntil(() -> visibleText(screen.getWindow().getDecorView()).contains("64.30吨/4车")
                && cars(screen).getCount() == 4);

        // the car is now on the road: a second dispatch, here without choosing its driver, is refused
        ((EditText) screen.findViewById(R.id.filter_AddDispatchCar)).setText("");
        drivers = tapCar(screen, "WJ");
        drivers.findViewById(R.id.jumpSelectDriver).performClick();
        waitUntil(() -> "车辆WJ01234有未完成的派车单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.getStore().list("dispatches").size());
    }
}
