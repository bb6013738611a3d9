/*
 * Checks the album screens against a picture store registered as the device's media provider.
 * PictureStore answers every query with three pictures in two buckets, and each picture's file is
 * written as a small PNG on first use. The test re-reads the helper, opens the album grid and
 * finds the Camera cell. It opens that album from the started intent and taps its second picture.
 * It then passes that screen's result back to the album screen, which must return the picture's
 * path as the path extra.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.mireno.ImageLibray.ImageBucketActivity;
import com.mireno.ImageLibray.ImageChildActivity;
import com.mireno.ImageLibray.util.ImageAlbumHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The album screens: the media store's pictures by album, and the picked picture's path handed back. */
public class WaybillAlbumTest extends ServerTestBase {

    /** The device's media store of pictures: two in the album Camera, one in Screenshots. */
    public static class PictureStore extends ContentProvider {
        /**
         * Each row is id, file name, bucket id and bucket name; the bucket ids b1 and b2 give two
         * albums, with two pictures in the first.
         */
        static final String[][] PICTURES = {
                {"1", "camera-1.png", "b1", "Camera"},
                {"2", "camera-2.png", "b1", "Camera"},
                {"3", "screen-1.png", "b2", "Screenshots"}};

        /** The file of a picture, written as a small PNG the first time. */
        static String file(String name) {
            // The file lives in the app's cache dir, and the PNG is a blank 40 by 30 ARGB picture
            // written only when the file is absent, so repeated calls return the same path; a
            // write error fails the test.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return file.getAbsolutePath();
        }

        /** Registers the store as the device's media provider. */
        static void install() {
            // Registered under the media store authority, so the app's MediaStore queries reach
            // this class.
            Robolectric.buildContentProvider(PictureStore.class).create(MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, while the uri, selection, arguments and
            // order are ignored, so each query returns all three pictures in table order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] p : PICTURES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media._ID: row[i] = p[0]; break;
                        // DATA gets a real file path, so the screens can decode the picture from
                        // disk.
                        case MediaStore.Images.Media.DATA: row[i] = file(p[1]); break;
                        case MediaStore.Images.Media.BUCKET_ID: row[i] = p[2]; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = p[3]; break;
                        // Columns this table doesn't know are returned as null.
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts, deletes and updates change nothing, so the three pictures stay as listed.
         */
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

    @Test
    public void albumsListTheMediaStoreAndHandBackThePickedPicture() {
        PictureStore.install();
        // the helper keeps what it read once for the whole app: a screen opened before in this run read another store
        ImageAlbumHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ImageAlbumHelper.getInstance().getImagesBucketList(true);
        ImageBucketActivity albums = open(ImageBucketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageBucketActivity.class));
        GridView grid = albums.findViewById(R.id.gridview);
        // Two albums, one per bucket id among the three pictures.
        assertEquals(2, grid.getAdapter().getCount());
        // The album order is not fixed, so the Camera cell's index is found from cell 0's text.
        int camera = visibleText(grid.getAdapter().getView(0, null, grid)).contains("Camera") ? 0 : 1;
        assertEquals(true, visibleText(grid.getAdapter().getView(camera, null, grid)).contains("Camera"));

        grid.performItemClick(null, camera, camera);
        Intent toChild = shadowOf(albums).getNextStartedActivity();
        ImageChildActivity pictures = open(ImageChildActivity.class, toChild);
        GridView childGrid = pictures.findViewById(R.id.gridview);
        assertEquals("Camera", visibleText(pictures.findViewById(R.id.txtTitle)).trim());
        // Camera holds pictures 1 and 2.
        assertEquals(2, childGrid.getAdapter().getCount());

        // Tapping cell 1 returns at once with RESULT_OK; the album screen passes that on, so its
        // result carries the path of camera-2.png.
        childGrid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        // Results are not delivered between screens automatically here, so the album screen is
        // given the picture screen's result by hand.
        shadowOf(albums).receiveResult(toChild, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertEquals(PictureStore.file("camera-2.png"), shadowOf(albums).getResultIntent().getStringExtra("path"));
    }
}
