/*
 * Checks quick dispatch, opened from the order manager's add button against the server.
 * openWithCars opens the screen, keeps it in the quick field and waits for three cars in the grid.
 * Tapping a car shows a driver dialog, and sendFirstCarWithItsDriver picks the first driver and
 * confirms. The first test then expects a fourth dispatch in the store. The last test blanks the
 * driver's bank data first. It expects a prompt and then the driver form, which saves the card
 * number without dispatching. Another test shows the driver form in edit mode directly.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valvitix.app.activity.AddTransportActivity;
import com.valvitix.app.activity.OrderManagerActivity;
import com.valvitix.app.customer.AlertDialogAddDriverInfo;
import com.valvitix.app.customer.InstallApkAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The quick dispatch from the order manager: an order, its areas, a car and its driver sent, or
 * the driver's missing bank data completed first.
 */
public class TransportQuickDispatchTest extends ServerTestBase {

    /**
     * Set by openWithCars; the tests and the dialog helper read views from this screen.
     */
    private AddTransportActivity quick;

    /** Picks the first driver in the tapped car's driver dialog and sends the car. */
    private void sendFirstCarWithItsDriver() {
        // The driver dialog is the latest dialog shown after a car tap; item 0 is its first
        // driver, and the sure button sends the car with that driver.
        Dialog drivers = ShadowDialog.getLatestDialog();
        ListView driverList = drivers.findViewById(R.id.adddispatchDriverListView);
        driverList.performItemClick(null, 0, 0);
        drivers.findViewById(R.id.sureSelectDriver).performClick();
    }

    /** Opens the quick dispatch from the order manager until its cars show. */
    private GridView openWithCars() {
        signIn();
        OrderManagerActivity orders = open(OrderManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        orders.findViewById(R.id.btnAdd).performClick();
        quick = open(AddTransportActivity.class, shadowOf(orders).getNextStartedActivity());
        GridView cars = ((PullToRefreshGridView) quick.findViewById(R.id.adddispatchCarGridView)).getRefreshableView();
        // The adapter is null until the cars arrive, so it is checked before its count; three is
        // the number of cars the screen must list.
        waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 3);
        return cars;
    }

    @Test
    public void aCarWithItsDriverIsSentToTheOrderBeingCarriedOut() {
        GridView cars = openWithCars();
        TextView sent = quick.findViewById(R.id.hasAddDispatchValue);
        assertEquals("5月电煤汽运", ((TextView) quick.findViewById(R.id.addDispatchName)).getText().toString());
        assertEquals("东山煤矿一号仓", ((TextView) quick.findViewById(R.id.addDispatchSendAreaName)).getText().toString());
        // The sent line ends in the car count, 3 before this test's dispatch.
        assertTrue(sent.getText().toString().endsWith("吨/3车"));

        // Building row 0's view from the adapter lets the car item's click fire without laying out
        // the grid.
        TextView car = cars.getAdapter().getView(0, null, cars).findViewById(R.id.addDispatchCarItem);
        assertEquals("晋A12345", car.getText().toString());
        car.performClick();
        sendFirstCarWithItsDriver();

        // The count moving from 3 to 4 cars shows the server took the dispatch; the store then
        // holds it as DId 4 with car, driver and receiver area.
        waitUntil(() -> sent.getText().toString().endsWith("吨/4车"));
        JsonObject dispatch = server.getStore().find("dispatches", "DId", "4");
        assertEquals("晋A12345", dispatch.get("car_num").getAsString());
        assertEquals("张师傅", dispatch.get("driver_name").getAsString());
        assertEquals("河西电厂煤场", dispatch.get("ReceiverAreaName").getAsString());
    }

    @Test
    public void theDriverFormOpensWithItsEditPart() {
        openWithCars();
        // The form is built straight on the quick screen; MODE_EDIT must be set before show for
        // its edit part to be visible.
        AlertDialogAddDriverInfo form = new AlertDialogAddDriverInfo(quick, R.style.alert_dialog);
        form.setMode(AlertDialogAddDriverInfo.MODE_EDIT);
        form.show();
        assertEquals(View.VISIBLE, form.llEdit.getVisibility());
    }

    @Test
    public void aDriverWithoutBankDataIsCompletedBeforeBeingSent() {
        // The driver record is changed in place in the store, so the server returns it without
        // account data, and the same object is read later for the saved card number.
        JsonObject driver = server.getStore().find("drivers", "Id", "1");
        driver.addProperty("Account", "");
        driver.addProperty("AccountHolderIDCardNumber", "");
        GridView cars = openWithCars();
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.addDispatchCarItem).performClick();
        sendFirstCarWithItsDriver();

        // With bank data missing, sending shows a prompt dialog instead of a dispatch, and its yes
        // button opens the driver form.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InstallApkAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_install_apk).performClick();
        // The form is looked up among all shown dialogs by its type, not as the latest dialog.
        AlertDialogAddDriverInfo form = (AlertDialogAddDriverInfo) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialogAddDriverInfo).findFirst().get();
        // The form is filled from the server, so the test waits for the driver's name before
        // reading the phone and typing a card number.
        waitUntil(() -> "张师傅".equals(form.dialog_bank_name_Tex.getText().toString()));
        assertEquals("13700000001", form.dialog_driver_phone_number_Txt.getText().toString());
        form.dialog_bank_card_number_Tex.setText("6222020200000000011");
        form.findViewById(R.id.btn_confirm).performClick();

        // Confirming stores the card number on driver 1, and no dispatch 4 exists: completing the
        // form does not also send the car.
        waitUntil(() -> "6222020200000000011".equals(driver.get("Account").getAsString()));
        assertNull(server.getStore().find("dispatches", "DId", "4"));
    }
}
