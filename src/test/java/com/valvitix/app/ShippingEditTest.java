/*
 * Checks that editing one transport entry of an order and saving it writes the chosen carrier and
 * plan number into the server's store. The test builds the order from stored relation record 41
 * and wraps it in the shape of an order-list reply (Status 1, one order in Data). Gson then turns
 * it into the bean, so the activity gets the same three extras the order list would pass. After
 * the carrier is picked in a dialog and the save button is clicked, the assertions read the stored
 * record `rel` itself, not a copy.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvitix.app.activity.EditOrderShippingActivity;
import com.valvitix.app.bean.GetOrdersResponseBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The edit of an order's transport entry: another carrier and plan number are saved. */
public class ShippingEditTest extends ServerTestBase {

    @Test
    public void savesTheChosenCarrierAndPlanNumber() {
        signIn();
        // the order as the order list reads it from the server, with its entry 41
        JsonObject rel = server.getStore().find("transRels", "TRID", "41");
        // Both the order and its nested entry are deep copies, so adding TRList below changes
        // neither the stored record nor the copy inside the list.
        JsonObject order = rel.deepCopy();
        JsonArray entries = new JsonArray();
        entries.add(rel.deepCopy());
        order.add("TRList", entries);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.add("Data", new JsonArray());
        reply.getAsJsonArray("Data").add(order);
        // Data holds only the order added above, so get(0) is that order.
        GetOrdersResponseBean.Orders orders = new Gson().fromJson(reply, GetOrdersResponseBean.class).Data.get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOrderShippingActivity.class);
        intent.putExtra("trans_order", orders.TRList.get(0));
        intent.putExtra("ConOrderAreaList", orders.ConOrderAreaList);
        intent.putExtra("RcvOrderAreaList", orders.RcvOrderAreaList);
        EditOrderShippingActivity screen = open(EditOrderShippingActivity.class, intent);
        TextView carrier = screen.findViewById(R.id.txtBussinessName);
        // Before any edit, the carrier shown is the one held in record 41.
        assertEquals("晋北煤运", carrier.getText().toString());

        // the carriers: the company itself and its partner 顺达车队
        waitUntil(() -> {
            // The click sits inside the condition, so it is repeated until some alert dialog
            // exists; a click made before the carrier choices are ready does not stall the test.
            carrier.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Index 1 is the second choice, the partner 顺达车队; index 0 would be the company itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("顺达车队", carrier.getText().toString());
        ((EditText) screen.findViewById(R.id.editPlanNub)).setText("JH2024050102");
        screen.findViewById(R.id.btnRelease).performClick();
        // Saving is complete once the screen finishes, so the store is read only after that.
        waitUntil(screen::isFinishing);
        // 203 is the partner's id, as the saved entry must carry it.
        assertEquals(203, rel.get("ShipperId").getAsInt());
        assertEquals("顺达车队", rel.get("ShipperName").getAsString());
        assertEquals("JH2024050102", rel.get("PlanNo").getAsString());
    }
}
