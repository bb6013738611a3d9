/*
 * Drives the add-transport screen against the server and checks what reaches the server's store.
 * The first test waits for the loaded shipping to fill the order, send area and available tons. It
 * then starts the car choice, picks a car there and passes the result back by hand, and releases
 * with a remark. It ends by reading the new dispatch back from the store. The second test sets
 * plan 12's Implementation to 1 before sign-in and picks another shipping whose details fail. The
 * send area must then stay empty and release must be refused.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.AddTransManagerActivity;
import com.valvitix.app.activity.SelectCarsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A new transport from the main screen: the company's shipping being carried out, a car picked. */
public class TransportAddManagerTest extends ServerTestBase {

    @Test
    public void aPickedCarIsSentOnTheShippingBeingCarriedOut() {
        signIn();
        AddTransManagerActivity add = open(AddTransManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTransManagerActivity.class));
        TextView cars = add.findViewById(R.id.txtEnableCars);
        // The available-cars text fills once the shipping has loaded, so the three fields checked
        // next are read only after this wait.
        waitUntil(() -> cars.getText().length() > 0);
        assertEquals("东山煤矿-河西电厂 5月电煤", ((TextView) add.findViewById(R.id.txtOrder)).getText().toString());
        assertEquals("东山煤矿一号仓", ((TextView) add.findViewById(R.id.txtSendArea)).getText().toString());
        assertEquals("2935.7T", ((TextView) add.findViewById(R.id.txtEnableValue)).getText().toString());

        add.findViewById(R.id.txtCar).performClick();
        // The car choice is started for a result, so the test opens it from the recorded intent
        // and later delivers its result to this screen with receiveResult.
        ShadowActivity.IntentForResult toCars = shadowOf(add).getNextStartedActivityForResult();
        SelectCarsActivity select = open(SelectCarsActivity.class, toCars.intent);
        ListView list = Lists.list(select);
        waitUntil(() -> Lists.indexOf(list, "晋A12345") >= 0);
        // Item positions include the list's header rows, so the header count is added to the row
        // index of the car.
        list.performItemClick(null, list.getHeaderViewsCount() + Lists.indexOf(list, "晋A12345"), 0);
        shadowOf(add).receiveResult(toCars.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        ((TextView) add.findViewById(R.id.editRemark)).setText("夜班");
        add.findViewById(R.id.btnRelease).performClick();
        // Release finishes the screen once the server accepts it; only then is the created
        // dispatch read back from the store as DId 4.
        waitUntil(add::isFinishing);
        JsonObject dispatch = server.getStore().find("dispatches", "DId", "4");
        assertEquals("晋A12345", dispatch.get("car_num").getAsString());
        assertEquals("张师傅", dispatch.get("driver_name").getAsString());
        assertEquals("夜班", dispatch.get("Remark").getAsString());
    }

    @Test
    public void aShippingWhoseDetailsFailKeepsNoAreasOfTheShippingPickedBefore() {
        // The store is changed before sign-in and before the screen opens, so the screen's first
        // requests already see plan 12 with Implementation 1.
        server.getStore().find("plans", "OrderID", "12").addProperty("Implementation", 1);
        signIn();
        AddTransManagerActivity add = open(AddTransManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTransManagerActivity.class).putExtra("car_number", "晋A12345"));
        TextView sendArea = add.findViewById(R.id.txtSendArea);
        waitUntil(() -> sendArea.getText().length() > 0);

        add.findViewById(R.id.txtOrder).performClick();
        Lists.pick(1);
        // The toast shows that the second shipping's details failed; the send area filled by the
        // first shipping must now be empty.
        waitUntil(() -> "该订单没有执行中的运输订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", sendArea.getText().toString());
        // With the send area empty, release stops at its empty-send-area toast and the screen
        // stays open.
        add.findViewById(R.id.btnRelease).performClick();
        assertEquals("发货地不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
