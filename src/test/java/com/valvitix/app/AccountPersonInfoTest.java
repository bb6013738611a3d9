/*
 * Each test signs in, opens MainActivity, waits for the menu to show the nick name and then opens
 * PersonInfoActivity through the menu item. A screen started for a result is opened with
 * openForResult, which only peeks at the queued request. returnResult later takes that same
 * request off the queue and delivers the finished screen's code and Intent. For this reason each
 * openForResult is matched by one returnResult, innermost screen first. The tests cover a nick
 * name edit reaching the server and the menu, a head picture picked from the album, cropped and
 * uploaded, and an upload answered with HTML, which must still close its loading dialog.
 */
package com.valvitix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mireno.ImageLibray.CropImageActivity;
import com.mireno.ImageLibray.ImageBucketActivity;
import com.mireno.ImageLibray.ImageChildActivity;
import com.google.gson.JsonObject;
import com.mireno.ImageLibray.util.ImageAlbumHelper;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.PersonInfoActivity;
import com.valvitix.app.activity.UpdateUserInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The person info screen as the side menu opens it: the nick name edit and the head picture. */
public class AccountPersonInfoTest extends ServerTestBase {

    /**
     * main is kept past setup so the nick name test can check the side menu after the edit.
     */
    private MainActivity main;
    private PersonInfoActivity person;

    @Before
    public void openFromTheMenu() {
        signIn();
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView nick = main.findViewById(R.id.txtMenuNickName);
        waitUntil(() -> nick.getText().toString().equals("王调度"));
        main.findViewById(R.id.llPersonalInfo).performClick();
        person = open(PersonInfoActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the screen that the activity started for a result, with the Intent it built. */
    private static <T extends Activity> T openForResult(Activity from, Class<T> screen) {
        // peekNextStartedActivityForResult leaves the request queued for returnResult. The class
        // check fails early if the tap started some other screen.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void returnResult(Activity from, Activity finished) {
        // The result is read only from a screen that has finished. receiveResult uses the
        // request's Intent to find its request code and calls the starting screen's
        // onActivityResult.
        assertTrue(finished.isFinishing());
        ShadowActivity done = shadowOf(finished);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void nickNameEditReachesTheServerAndTheMenuShowsIt() {
        assertEquals("王调度", ((TextView) person.findViewById(R.id.txtName)).getText().toString());
        person.findViewById(R.id.rlModifyName).performClick();
        UpdateUserInfoActivity edit = openForResult(person, UpdateUserInfoActivity.class);
        EditText content = edit.findViewById(R.id.editContent);
        assertEquals("王调度", content.getText().toString());

        // an empty name is refused before anything is sent
        content.setText(" ");
        edit.findViewById(R.id.btnRelease).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        content.setText("王师傅");
        edit.findViewById(R.id.btnRelease).performClick();
        // The edit screen finishes only after the server answers, so the test waits before it
        // checks the stored NickName.
        waitUntil(edit::isFinishing);
        assertEquals("王师傅", server.getStore().find("users", "Account", "dispatcher").get("NickName").getAsString());
        // Delivering the result updates the person screen at once, but the menu's nick name
        // changes later, so the test waits for it.
        returnResult(person, edit);
        assertEquals("王师傅", ((TextView) person.findViewById(R.id.txtName)).getText().toString());
        TextView menuNick = main.findViewById(R.id.txtMenuNickName);
        waitUntil(() -> menuNick.getText().toString().equals("王师傅"));
    }

    @Test
    public void headPictureIsPickedFromTheAlbumCroppedAndUploaded() throws Exception {
        // The camera and storage permissions let the head picture dialog go on to the album or the
        // camera without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_0001.jpg");
        // A 300 by 200 blue JPEG is written to the app's external files directory to serve as the
        // device's only photo.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering the provider under the MediaStore authority makes the album's queries answer
        // with the single row of OnePhotoMediaStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OnePhotoMediaStore(photo));
        // the album keeps what it read for the life of the process, which outlasts a test here
        ImageAlbumHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ImageAlbumHelper.getInstance().getImagesBucketList(true);

        person.findViewById(R.id.rlModifyHeadImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseAlbum).performClick();
        ImageBucketActivity album = openForResult(person, ImageBucketActivity.class);
        GridView buckets = album.findViewById(R.id.gridview);
        // Position 0 is the only bucket, built from the provider's one row.
        buckets.performItemClick(null, 0, 0);
        ImageChildActivity pictures = openForResult(album, ImageChildActivity.class);
        assertEquals("Camera", ((TextView) pictures.findViewById(R.id.txtTitle)).getText().toString());
        GridView grid = pictures.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        // Results travel back in the reverse order of the starts: from the picture grid to the
        // album, then from the album to the person screen, which then starts the crop.
        returnResult(album, pictures);
        returnResult(person, album);

        CropImageActivity crop = openForResult(person, CropImageActivity.class);
        // The crop screen must receive the path of the picked photo file itself.
        assertEquals(photo.getPath(), crop.getIntent().getStringExtra("path"));
        crop.findViewById(R.id.btnRelease).performClick();
        returnResult(person, crop);

        waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String pic = server.getStore().find("users", "Account", "dispatcher").get("UserPic").getAsString();
        // The stored UserPic must be a URL on this server's upload path. The test fetches it and
        // compares the bytes with the cropped file.
        assertTrue(pic, pic.startsWith("http://localhost:" + server.getPort() + "/upload/head/1001-"));
        // The cropped file's path comes from the crop screen's result Intent, which is not the
        // original photo's path.
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
        byte[] served;
        try (java.io.InputStream in = new URL(pic).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), served);
    }

    @Test
    public void anUploadAnsweredWithAPageInPlaceOfJsonEndsItsLoading() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera path needs external storage mounted before the camera Intent is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        person.findViewById(R.id.rlModifyHeadImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseCamera).performClick();
        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        // The camera Intent's EXTRA_OUTPUT names the file the app reads back, so the test writes
        // the photo there itself, as a camera app would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directories of that file may not exist yet, so they are made before it is
        // written.
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data Intent is what a camera returns after saving to EXTRA_OUTPUT; the
        // app goes on to crop that file.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        CropImageActivity crop = openForResult(person, CropImageActivity.class);

        // a portal in front of the server answers the upload with a page of its own
        JsonObject page = new JsonObject();
        // The files store answers this upload path under /portal with an HTML body of its own and
        // no JSON.
        page.addProperty("path", "/portal/api/TMSApp/AuthUser/ImgUpload");
        page.addProperty("type", "text/html; charset=utf-8");
        page.addProperty("data", Base64.getEncoder().encodeToString(
                "<html><body>请先登录网络</body></html>".getBytes(StandardCharsets.UTF_8)));
        server.getStore().add("files", page);
        // SERVICEURL is switched only after the crop screen has opened, so only the upload goes
        // through the /portal prefix.
        TXShareFileUtil.getInstance().putString(Constants.SERVICEURL, "http://localhost:" + server.getPort() + "/portal");
        crop.findViewById(R.id.btnRelease).performClick();
        returnResult(person, crop);
        // The loading dialog shows right after the crop result is delivered, and it must close
        // once the HTML answer has been handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The media store of a device holding one photo in its "Camera" album. */
    private static class OnePhotoMediaStore extends ContentProvider {
        /**
         * photo is the file whose path every query returns.
         */
        private final File photo;

        OnePhotoMediaStore(File photo) {
            this.photo = photo;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"1", photo.getPath(), "11", "Camera"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready. The other methods do nothing and return
            // null or 0.
            return true;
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
}
