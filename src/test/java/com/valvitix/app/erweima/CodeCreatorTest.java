package com.valvitix.app.erweima;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.erweima.decoding.CodeCreator;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The waybill's QR code, drawn with the app's logo over its middle, still reads back as its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // so that the logo is really drawn over the code
public class CodeCreatorTest {

    @Test
    public void codeWithTheLogoReadsBackAsItsText() throws Exception {
        // built as TransportBillQRCodeActivity builds it; the order number is not URL-encoded
        String text = Constants.WX_URL + "?osn=运单SN1&cid=7&action=grap";
        Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.qr_icon);
        Bitmap code = CodeCreator.createQRCode(text, 256, 256, logo);

        int[] pixels = new int[256 * 256];
        code.getPixels(pixels, 0, 256, 0, 0, 256, 256);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(256, 256, pixels)));
        assertEquals(text, new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }
}
