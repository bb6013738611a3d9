/*
 * Tests releasing a corrected sent weight from the electronic waybill screen of dispatch 2.
 * openTheDevice signs in and opens the dispatch detail by its DispatchSN. It waits for both the
 * details and btnEleOrder, taps the button, and returns the started waybill screen once its weight
 * shows 31.80. A numeric weight with a reason is stored on the dispatch as ElecSendWeight and
 * ElecSendReason, and the screen finishes. A weight with a unit attached is refused by a toast and
 * nothing is stored.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvitix.app.activity.DispatchOrderDetialsActivity;
import com.valvitix.app.activity.EleOrderDetialsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The electronic waybill on a car's device, and a corrected sent weight released to it. */
public class DispatchElecOrderTest extends ServerTestBase {

    @Test
    public void aCorrectedSentWeightIsReleasedToTheCarsDevice() {
        EleOrderDetialsActivity device = openTheDevice();
        TextView weight = device.findViewById(R.id.editReleaseValue);
        assertTrue(visibleText(device.getWindow().getDecorView()).contains("车牌号：晋A23456"));
        // The field starts at 31.80; 32.4 replaces it.
        weight.setText("32.4");
        ((TextView) device.findViewById(R.id.editReason)).setText("复磅");
        device.findViewById(R.id.btnReleseOrder).performClick();

        // The screen finishing is the sign the release answer came, so the store is read only
        // after.
        waitUntil(device::isFinishing);
        JsonObject dispatch = server.getStore().find("dispatches", "DId", "2");
        assertEquals(32.4, dispatch.get("ElecSendWeight").getAsDouble(), 0.001);
        assertEquals("复磅", dispatch.get("ElecSendReason").getAsString());
    }

    @Test
    public void aSentWeightThatIsNoNumberIsRefusedAndNothingIsReleased() {
        EleOrderDetialsActivity device = openTheDevice();
        TextView weight = device.findViewById(R.id.editReleaseValue);
        // The trailing 吨 alone is enough for the value to be refused.
        weight.setText("32.4吨");
        device.findViewById(R.id.btnReleseOrder).performClick();

        assertEquals("矿发量格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(device.isFinishing());
        // No ElecSendWeight property at all: nothing was written to the dispatch.
        assertFalse(server.getStore().find("dispatches", "DId", "2").has("ElecSendWeight"));
    }

    /** Dispatch 2's detail, then its device screen, once the sent weight shows there. */
    private EleOrderDetialsActivity openTheDevice() {
        signIn();
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), DispatchOrderDetialsActivity.class);
        fromList.putExtra("DispatchSN", "PD20240510002");
        // Opened with only DispatchSN, the one extra this detail screen is given here.
        DispatchOrderDetialsActivity detail = open(DispatchOrderDetialsActivity.class, fromList);
        View eleOrder = detail.findViewById(R.id.btnEleOrder);
        // the button shows before the details come, and the device screen is handed those details
        TextView car = detail.findViewById(R.id.txtCarNub);
        waitUntil(() -> car.getText().length() > 0 && eleOrder.getVisibility() == View.VISIBLE);
        eleOrder.performClick();
        EleOrderDetialsActivity device = open(EleOrderDetialsActivity.class, shadowOf(detail).getNextStartedActivity());
        TextView weight = device.findViewById(R.id.editReleaseValue);
        // The prefilled 31.80 shows that the details handed over have been read.
        waitUntil(() -> weight.getText().toString().equals("31.80"));
        return device;
    }
}
