/*
 * Opens each photo screen directly with the extras its caller would give it, then checks the title
 * counter, the picked photos and what is sent back. Bimp.tempSelectBitmap is static state shared
 * by the gallery and the weight dialog. The gallery test therefore clears it first, and the camera
 * test waits for the send to empty it. The camera test registers a media-store provider and grants
 * camera and storage permissions before the capture starts. It then writes a JPEG to the output
 * Uri and delivers RESULT_OK as the camera would.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.valvitix.app.activity.DispatchOrderDetialsActivity;
import com.valvitix.app.hissuggestutils.ImagePagerActivity;
import com.valvitix.app.photopickup.presenter.PhotoPresenter;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.photopickup.view.PhotoPickupActivity;
import com.valvitix.app.photoupload.Bimp;
import com.valvitix.app.photoupload.GalleryActivity;
import com.valvitix.app.photoupload.ImageItem;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The photo viewers (the weight dialog's gallery, the picker's look mode, a feedback's pictures) and the weight dialog's camera. */
public class PhotoScreensTest extends ServerTestBase {

    /**
     * These screens use txtTitle as an "index/total" counter, e.g. "2/2" for the second of two
     * photos.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void galleryDeletesTheShownPhotoFromThePickedOnes() {
        // The list is static, so photos left over from another test would change the counts;
        // clearing it makes the two added here the only ones.
        Bimp.tempSelectBitmap.clear();
        for (String path : new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            item.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            Bimp.tempSelectBitmap.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        // The position goes in as a String and ID as an int; "1" selects the second photo, which
        // the title shows as "2/2".
        intent.putExtra("position", "1");
        intent.putExtra("ID", 1);
        GalleryActivity screen = open(GalleryActivity.class, intent);
        assertEquals("2/2", title(screen));
        // Deleting the shown second photo leaves only a.jpg, so the title drops to "1/1"; deleting
        // that one empties the list and finishes the screen.
        screen.findViewById(R.id.btnDelete).performClick();
        assertEquals("1/1", title(screen));
        assertEquals("/sdcard/a.jpg", Bimp.tempSelectBitmap.get(0).getImagePath());
        screen.findViewById(R.id.btnDelete).performClick();
        assertEquals(0, Bimp.tempSelectBitmap.size());
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void aPhotoTakenInTheWeightDialogFillsItsGridAndIsSentWithTheWeight() throws Exception {
        signIn();
        Robolectric.buildContentProvider(ScanAndInviteTest.MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as OrderManagerActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatchOrderDetialsActivity.class);
        intent.putExtra("DispatchSN", "PD20240510002");
        DispatchOrderDetialsActivity detail = open(DispatchOrderDetialsActivity.class, intent);
        TextView car = detail.findViewById(R.id.txtCarNub);
        // The car number is filled from the server's answer, so the test waits for it before
        // working the dialog.
        waitUntil(() -> car.getText().length() > 0);
        detail.findViewById(R.id.editSendTxt).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        GridView photos = entry.findViewById(R.id.noScrollgridview);
        // With nothing picked the grid has one cell, and a click on position 0 starts the capture.
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);

        // the camera writes its picture where the app told it to
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture goes to the path of the Uri the app put in EXTRA_OUTPUT, at 40 by 30 pixels,
        // so the width of 40 checked below shows this file is the one read back.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("1", ((TextView) entry.findViewById(R.id.selectImgNum)).getText().toString());
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals(40, Bimp.tempSelectBitmap.get(0).getBitmap().getWidth());

        ((TextView) entry.findViewById(R.id.editSendValue)).setText("33.0");
        entry.findViewById(R.id.btn_yes).performClick();
        // the answer empties the dialog's photos
        waitUntil(() -> Bimp.tempSelectBitmap.isEmpty());
        assertNotNull(server.getStore().find("files", "DispatchSN", "PD20240510002"));
    }

    @Test
    public void pickerLookModeGivesBackWhatIsLeftAfterADelete() {
        ArrayList<MediaUtils.ImageProperty> chosen = new ArrayList<MediaUtils.ImageProperty>();
        chosen.add(new MediaUtils.ImageProperty("1", "a.jpg", "10", "0", "Camera", "/sdcard/a.jpg", 0));
        chosen.add(new MediaUtils.ImageProperty("2", "b.jpg", "10", "0", "Camera", "/sdcard/b.jpg", 0));
        // as PhotoPresenter starts it for a tap on the second photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickupActivity.class);
        // The picked photos, the maximum count and the tapped index go in under PhotoPresenter's
        // keys; index 1 opens the second photo, shown as "2/2".
        intent.putExtra(PhotoPresenter.EXTRA_SELECTED_IMG_PROS, chosen);
        intent.putExtra(PhotoPresenter.EXTRA_MAX_COUNT, 3);
        intent.putExtra(PhotoPresenter.EXTRA_LOOK_INDEX, 1);
        PhotoPickupActivity screen = open(PhotoPickupActivity.class, intent);
        assertEquals("2/2", title(screen));
        screen.findViewById(R.id.btnDelete).performClick();
        assertEquals("1/1", title(screen));
        // Back returns RESULT_OK with the remaining photos, read back through getSelectedImgPros;
        // after the delete only a.jpg remains.
        screen.findViewById(R.id.btnBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<MediaUtils.ImageProperty> left = PhotoPickupActivity.getSelectedImgPros(shadowOf(screen).getResultIntent());
        assertEquals(1, left.size());
        assertEquals("/sdcard/a.jpg", left.get(0).fullPath);
    }

    @Test
    public void imagePagerShowsTheTappedPictureOfAFeedbackAndCountsThePages() {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            // Three pictures on the stub server's port; the index extra of 1 starts the pager on
            // the second, so the title reads "2/3", and page 2 reads "3/3".
            urls.add("http://localhost:" + server.getPort() + "/upload/feedback/" + i + ".jpg");
        }
        // as HisSuggestRecordAdapter starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", 1);
        ImagePagerActivity screen = open(ImagePagerActivity.class, intent);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title(screen));
        pager.setCurrentItem(2);
        assertEquals("3/3", title(screen));
    }
}
