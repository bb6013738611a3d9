/*
 * Opens the waybill QR screen with the extras an order carries and checks what it shows and what
 * it does. It lets the main looper run so the screen can fill in. It then checks the title and
 * product line and reads the QR image back to text. Last, it clicks save and then share, and reads
 * the latest toast after each click.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitix.app.activity.TransportBillQRCodeActivity;
import com.valvitix.app.erweima.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A transport order's waybill code: what it says, saving it and sharing it. */
public class WaybillQRCodeTest extends ServerTestBase {

    @Test
    public void theCodeCarriesTheOrderAndIsSavedAndShared() {
        // Storage permissions are granted up front so that the save click can write the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        // as TransportDispatchActivity opens it for an order running today
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransportBillQRCodeActivity.class);
        // The extras are put here under the same keys that the screen reads.
        intent.putExtra("TransportOrderID", 31);
        intent.putExtra("TransportName", "东山煤矿-河西电厂");
        intent.putExtra("shipperName", "晋北煤运");
        intent.putExtra("recName", "河西电厂");
        intent.putExtra("conName", "东山煤矿");
        intent.putExtra("ProductName", "原煤");
        intent.putExtra("ProductKeyValue", "热值5500");
        intent.putExtra("OrderSN", "TO20240510001");
        intent.putExtra("ShipperID", "101");
        TransportBillQRCodeActivity screen = open(TransportBillQRCodeActivity.class, intent);
        // Runs the work posted to the main thread, so the text views and the QR bitmap are set
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("东山煤矿-河西电厂", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // The product line is a fixed label followed by ProductKeyValue.
        assertEquals("物品参数:    热值5500", ((TextView) screen.findViewById(R.id.product_value_txt)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        // The decoded text is WX_URL with OrderSN as osn and ShipperID as cid, so it must end
        // "?osn=TO20240510001&cid=101&action=grap".
        assertEquals(Constants.WX_URL + "?osn=TO20240510001&cid=101&action=grap", MipcaActivityCapture.decode(code));

        screen.findViewById(R.id.down_local).performClick();
        // The toast is read straight after the click, so the save must show it during
        // performClick.
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.share_wx).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
