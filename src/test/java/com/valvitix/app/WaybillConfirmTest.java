/*
 * Checks three waybill steps. A number is typed for lookup, with an empty number refused. The
 * receiving and loading confirmations are submitted with photos. Weights and a photo are sent
 * through the form upload. The receiving test picks a photo from the picture store of the album
 * test. The loading test installs a Picasso whose downloads always fail. It then fails the
 * screen's three pending downloads itself on the main thread. After each test the static Picasso
 * singleton is cleared, so no later test gets the failing one. The upload test checks the store's
 * dispatch weights and statuses, the photo bytes and an unknown waybill's Status 0.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXShareFileUtil;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.valvitix.app.activity.LoadingAffirmActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.ReceivingConfirmActivity;
import com.valvitix.app.activity.ShouDongInputNumberActivity;
import com.valvitix.app.photopickup.view.PhotoPickupActivity;
import com.valvitix.app.photopickup.widget.SimpleGrid;
import com.valvitix.app.photoupload.BitmapTemp;
import com.valvitix.app.utils.NetLogic;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The waybill lookup by a typed number, the receiving confirmation with photos, and the weights sent with photos. */
public class WaybillConfirmTest extends ServerTestBase {

    @Test
    public void aTypedNumberOpensTheLoadingConfirmationAndNoNumberNothing() {
        ShouDongInputNumberActivity lookup = open(ShouDongInputNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShouDongInputNumberActivity.class));
        // With no number typed, no screen starts and the empty-number toast shows.
        lookup.findViewById(R.id.inputNumberSendOk).performClick();
        assertNull(shadowOf(lookup).getNextStartedActivity());
        assertEquals("运单编号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) lookup.findViewById(R.id.dispatchEdit)).setText(" PD20240510003 ");
        lookup.findViewById(R.id.inputNumberSendOk).performClick();
        Intent confirm = shadowOf(lookup).getNextStartedActivity();
        assertEquals(LoadingAffirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("PD20240510003", confirm.getStringExtra("result"));
    }

    @Test
    public void theReceivingConfirmationTakesPickedPhotosAndGoesHome() {
        // The picker lists pictures from the media store, so the picture store must be registered
        // before the screen opens.
        WaybillAlbumTest.PictureStore.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceivingConfirmActivity.class);
        intent.putExtra("result", "PD20240510002");
        ReceivingConfirmActivity confirm = open(ReceivingConfirmActivity.class, intent);
        TextView count = confirm.findViewById(R.id.layout_manualreceive_tv_photocount);
        SimpleGrid photos = confirm.findViewById(R.id.layout_manualreceive_gv_photo);
        assertEquals("(0/3):", count.getText().toString());

        // In an empty grid child 0 is the add cell, and tapping it starts the photo picker.
        photos.getChildAt(0).performClick();
        Intent toPicker = shadowOf(confirm).getNextStartedActivity();
        PhotoPickupActivity picker = open(PhotoPickupActivity.class, toPicker);
        GridView pictures = picker.findViewById(R.id.gridPhotos);
        assertEquals(3, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 2, 2);
        picker.findViewById(R.id.btnRelease).performClick();
        // The picker's result is delivered to the confirmation screen by hand.
        shadowOf(confirm).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("(1/3):", count.getText().toString());
        // Two children: the picked photo and the add cell, which stays while slots remain.
        assertEquals(2, photos.getChildCount());

        confirm.findViewById(R.id.layout_Manualreceive_Btn_Submit).performClick();
        // Submit puts the photo in BitmapTemp's static list and writes it to a non-empty file
        // before the success dialog shows.
        assertEquals(1, BitmapTemp.tempSelectCommitBitmap.size());
        assertTrue(new File(BitmapTemp.tempSelectCommitBitmap.get(0).getImagePath()).length() > 0);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The success button starts the main screen and finishes this one.
        done.findViewById(R.id.commitSuccessBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    /**
     * LoadingAffirmActivity has Picasso fetch fixed internet addresses: refused here, as on a device offline. Picasso's
     * singleton is static, and one an earlier test left has its threads stopped: each test sets its own.
     */
    static void noInternetForPicasso() throws Exception {
        // Picasso accepts a singleton only while none is set, so the static field is cleared
        // first.
        forget();
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                // Every download fails with an IOException that names the address.
                throw new IOException("no internet here: " + uri);
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    private static void forget() throws Exception {
        // The private static singleton field is cleared by reflection, so the next Picasso.with
        // builds a new default instance.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** No later test gets the refusing Picasso. */
    @After
    public void forgetPicasso() throws Exception {
        // Runs after each test, so a later test never gets the refusing Picasso.
        forget();
    }

    @Test
    public void theLoadingConfirmationShowsItsThreeFetchedPhotosAndGoesHome() throws Exception {
        noInternetForPicasso();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingAffirmActivity.class);
        intent.putExtra("result", "PD20240510003");
        LoadingAffirmActivity confirm = open(LoadingAffirmActivity.class, intent);
        SimpleGrid photos = confirm.findViewById(R.id.layout_manualsend_gv_photo);
        TextView count = confirm.findViewById(R.id.layout_manualsend_tv_photocount);
        // offline, each of the screen's three downloads fails as Picasso reports it, with the error picture; they are
        // reported here, on the main thread, so that no timing of Picasso's own threads decides the test
        Picasso picasso = Picasso.with(confirm);
        // Picasso's private targetToAction map holds each pending Target, and three keys mean the
        // screen asked for three photos.
        Field targets = Picasso.class.getDeclaredField("targetToAction");
        targets.setAccessible(true);
        // The keys are copied first, since cancelRequest removes entries from the map while the
        // loop runs.
        List<Object> downloads = new ArrayList<Object>(((Map<Object, ?>) targets.get(picasso)).keySet());
        assertEquals(3, downloads.size());
        for (Object download : downloads) {
            // Cancelling first keeps Picasso's own failure for the same target from arriving
            // later, after the test has moved on.
            picasso.cancelRequest((Target) download);
            ((Target) download).onBitmapFailed(confirm.getDrawable(R.drawable.ic_pig_rect));
        }
        // three fill the grid, with no add cell
        assertEquals(3, photos.getChildCount());
        // Three photos fill all three slots, so the count reads 3/3.
        assertEquals("(3/3):", count.getText().toString());

        confirm.findViewById(R.id.layout_Manualsend_Btn_Submit).performClick();
        // All three error pictures are saved for the upload, and the third's file is not empty.
        assertEquals(3, BitmapTemp.tempSelectCommitBitmap.size());
        assertTrue(new File(BitmapTemp.tempSelectCommitBitmap.get(2).getImagePath()).length() > 0);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.commitSuccessBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    private String send(String url, List<String> files, Map<String, Object> fields) {
        // The user id comes from shared preferences as text, "-1" when none is stored, and the
        // token defaults to empty; signIn must have run for real values.
        return NetLogic.submitFormAndFile(url, files, fields, TXShareFileUtil.getInstance().getInt("USER_ID", -1) + "",
                TXShareFileUtil.getInstance().getString("TOKEN", ""), "1.0");
    }

    @Test
    public void photosAndWeightsSentReachTheDispatchAndAnUnknownWaybillFails() throws Exception {
        signIn();
        // The picture store's file is used only as a real PNG on disk; no provider needs to be
        // registered for this.
        String photo = WaybillAlbumTest.PictureStore.file("screen-1.png");
        // the fields as the waybill detail's weight dialog sends them
        Map<String, Object> received = new HashMap<String, Object>();
        received.put("dispatchSN", "PD20240510002");
        received.put("receiveGross", 31.6);
        received.put("receiveTareWeight", 12.0);
        received.put("deductWeight", 0.2);
        received.put("deductReason", "含水");
        // Success is read from the raw reply text, where Status 1 means accepted and Status 0
        // refused.
        assertTrue(send(Constants.URL_UPDATERECEIVEGROSSBYID, Arrays.asList(photo), received).contains("\"Status\":1"));
        JsonObject dispatch = server.getStore().find("dispatches", "DispatchSN", "PD20240510002");
        assertEquals(31.6, dispatch.get("ReceiveGross").getAsDouble(), 0.001);
        // Receiving weights move the dispatch to DStatus 6, while the loaded weights below move
        // theirs to DStatus 3.
        assertEquals(6, dispatch.get("DStatus").getAsInt());
        JsonObject file = server.getStore().find("files", "DispatchSN", "PD20240510002");
        // The server keeps the photo base64-encoded in a files record, and it must match the file
        // on disk byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(photo).toPath()),
                Base64.getDecoder().decode(file.get("data").getAsString())));

        Map<String, Object> loaded = new HashMap<String, Object>();
        loaded.put("dispatchSN", "PD20240510003");
        loaded.put("sendGross", 33.0);
        loaded.put("sendTare", 12.5);
        // An empty file list sends only the weight fields.
        assertTrue(send(Constants.URL_UPDATESENDGROSSBYID, Arrays.<String>asList(), loaded).contains("\"Status\":1"));
        dispatch = server.getStore().find("dispatches", "DispatchSN", "PD20240510003");
        assertEquals(33.0, dispatch.get("SendGross").getAsDouble(), 0.001);
        assertEquals(3, dispatch.get("DStatus").getAsInt());

        // The same fields with an unknown waybill number must be refused with Status 0.
        loaded.put("dispatchSN", "PD-UNKNOWN");
        assertTrue(send(Constants.URL_UPDATESENDGROSSBYID, Arrays.<String>asList(), loaded).contains("\"Status\":0"));
    }
}
