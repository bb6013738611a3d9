/*
 * Signs in as the group account and opens DispatchOrderDetialsNewActivity for PD20240510002 with
 * receiver 202. It waits for the status text and btnEleOrder, checks the details, then follows
 * btnEleOrder into EleOrderDetialsNewActivity. The group sees the status, the driver and the
 * waybill header, while txtCancle and btnReleseOrder stay gone.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvitix.app.activity.DispatchOrderDetialsNewActivity;
import com.valvitix.app.activity.EleOrderDetialsNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The group's view of a dispatch to one of its receivers: it may look at the waybill on the car's
 * device, not release to it.
 */
public class DispatchGroupDetailsTest extends ServerTestBase {

    @Test
    public void theGroupSeesTheWaybillOnTheDeviceButReleasesNothing() {
        signIn("group");
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), DispatchOrderDetialsNewActivity.class);
        fromList.putExtra("DispatchSN", "PD20240510002");
        // The receiver whose dispatch the group looks at, passed beside the dispatch number.
        fromList.putExtra("ReceiverID", 202);
        DispatchOrderDetialsNewActivity detail = open(DispatchOrderDetialsNewActivity.class, fromList);
        View eleOrder = detail.findViewById(R.id.btnEleOrder);
        // the button shows before the details come
        TextView status = detail.findViewById(R.id.txtTransStatus);
        waitUntil(() -> status.getText().length() > 0 && eleOrder.getVisibility() == View.VISIBLE);
        assertEquals("运输中", status.getText().toString());
        String shown = visibleText(detail.getWindow().getDecorView());
        // No field may read null once the details are filled.
        assertFalse(shown, shown.contains("null"));
        assertTrue(shown, shown.contains("司机：刘师傅"));
        assertEquals(View.GONE, detail.findViewById(R.id.txtCancle).getVisibility());

        eleOrder.performClick();
        EleOrderDetialsNewActivity device = open(EleOrderDetialsNewActivity.class, shadowOf(detail).getNextStartedActivity());
        TextView number = device.findViewById(R.id.txtOrderName);
        // The waybill number filling is the sign that the device screen's answer came.
        waitUntil(() -> number.getText().toString().equals("运单编号：PD20240510002"));
        assertEquals("承运商：晋北煤运", ((TextView) device.findViewById(R.id.txtTransBussiness)).getText().toString());
        // Gone, so the group cannot release a weight from here.
        assertEquals(View.GONE, device.findViewById(R.id.btnReleseOrder).getVisibility());
    }
}
