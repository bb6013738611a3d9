/*
 * Exercises the waybill code scanner end to end without a camera. A registered provider answers
 * the media store call that the capture request makes. photograph writes a QR image to the file
 * the scanner asked for, and the scanner's result is passed back to the lookup screen by hand.
 * Other tests decode the invitation screen's QR bitmap with the scanner's own decode, and check
 * that the web page screen loads the given address with JavaScript on and opens followed links in
 * the same WebView.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.InviteRegistActivity;
import com.valvitix.app.activity.InviteRegistGroupActivity;
import com.valvitix.app.activity.ReceivingConfirmActivity;
import com.valvitix.app.activity.ShouDongInputNumberActivity;
import com.valvitix.app.activity.WebviewActivity;
import com.valvitix.app.erweima.MipcaActivityCapture;
import com.valvitix.app.erweima.decoding.CodeCreator;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The scanner that reads a waybill's code for the waybill lookup, the invitation code, and the web page screen. */
public class ScanAndInviteTest extends ServerTestBase {

    /**
     * The device's media store, as far as a camera request of an app built for Android 9 needs it:
     * Android turns the photo's file address into the media store's, which here is the file's own.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method with the file at the path given as arg, as a file Uri under
            // EXTRA_STREAM, so the address handed back is the file's own.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // A provider reports itself loaded by returning true here, and the remaining
            // operations below do nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Takes the camera's place: writes a photo of the code where the scanner asked for it. */
    private static void photograph(Intent capture, String text) throws Exception {
        // The scanner names the target file in EXTRA_OUTPUT, and writing there is what a camera
        // does before returning RESULT_OK.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The code is drawn by the app's own CodeCreator at the same 300 by 300 size as the blank
        // photo. PNG keeps the pixels exact for the decoder.
        Bitmap code = CodeCreator.createQRCode(text, 300, 300, null);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aScannedWaybillNumberOpensTheReceivingConfirmation() throws Exception {
        signIn();
        // Registers the provider under the media store's authority, so media store calls made for
        // the capture reach it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // Granted in advance, so no permission request stands between the click and the capture
        // Intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ShouDongInputNumberActivity lookup = open(ShouDongInputNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShouDongInputNumberActivity.class));
        lookup.findViewById(R.id.erWeiMaSaoMiao).performClick();
        // Kept for later, because receiveResult needs the Intent that started the scanner.
        Intent toScanner = shadowOf(lookup).getNextStartedActivity();
        MipcaActivityCapture scanner = open(MipcaActivityCapture.class, toScanner);

        // a photo without a code is asked for again
        scanner.findViewById(R.id.btnTakePhoto).performClick();
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // A new ARGB bitmap has all pixels zero, fully transparent, so it holds no code to
            // read.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        // A failed read leaves the scanner open, so the same screen takes the second photo.
        assertEquals("未识别到二维码，请重新拍照", ShadowToast.getTextOfLatestToast());

        scanner.findViewById(R.id.btnTakePhoto).performClick();
        capture = shadowOf(scanner).getNextStartedActivity();
        photograph(capture, "PD20240510002");
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        // A readable code ends the scanner with RESULT_OK, and its result Intent carries the
        // number.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Robolectric does not deliver results between activities by itself, so the scanner's
        // result is handed to the lookup screen together with the original request.
        shadowOf(lookup).receiveResult(toScanner, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The number only fills the edit field, and pressing the confirm button is what starts the
        // next screen.
        assertEquals("PD20240510002", ((EditText) lookup.findViewById(R.id.dispatchEdit)).getText().toString());
        lookup.findViewById(R.id.inputNumberReceiveOk).performClick();
        Intent confirm = shadowOf(lookup).getNextStartedActivity();
        assertEquals(ReceivingConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirmation screen gets the number under the extra key result.
        assertEquals("PD20240510002", confirm.getStringExtra("result"));
    }

    @Test
    public void theInvitationCodeCarriesTheCompany() {
        signIn();
        // Saved before the screen opens because the name is asserted right after setup, so it must
        // be read while the screen is created.
        TXShareFileUtil.getInstance().putString("CORP_NAME", "晋北煤运物流有限公司");
        InviteRegistActivity screen = open(InviteRegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteRegistActivity.class));
        assertEquals("晋北煤运物流有限公司", ((TextView) screen.findViewById(R.id.txtCorpName)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgQrCode)).getDrawable()).getBitmap();
        // decode reads the drawn bitmap back, so the check covers the image itself rather than a
        // string the screen kept.
        assertEquals(Constants.WX_URL + "?cid=101", MipcaActivityCapture.decode(code));

        InviteRegistGroupActivity group = open(InviteRegistGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteRegistGroupActivity.class));
        // The group variant is checked only for its title.
        assertEquals("集团邀请注册", ((TextView) group.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void webPageOpensTheGivenAddressUnderItsTitleAndKeepsLinksInside() {
        // An address on the test server's port, and only what reaches the WebView is checked.
        String page = "http://localhost:" + server.getPort() + "/h5/jt/plan";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("title", "计划模块");
        intent.putExtra("webUrl", page);
        WebviewActivity screen = open(WebviewActivity.class, intent);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("计划模块", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // The screen loads the webUrl extra unchanged.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Calls the client as a link tap would. The next assertion shows the client loads the
        // target in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "/detail");
        assertEquals(page + "/detail", shadowOf(web).getLastLoadedUrl());
    }
}
