/*
 * Checks the settings screen and the screens it leads to against the per-test server. A @Before
 * step signs in and grants and mounts external storage for every test. Most checks click a
 * settings item and inspect what follows: the Intent it starts, the dialog it raises, the saved
 * login values, or the server's store. The update test adds a newer release to the store between
 * two checks, and the feedback test reads back what the screen sent.
 */
package com.valvitix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.AboutActivity;
import com.valvitix.app.activity.ChangePasswordActivity;
import com.valvitix.app.activity.FeedBackActivity;
import com.valvitix.app.activity.InviteRegistActivity;
import com.valvitix.app.activity.LoginActivity;
import com.valvitix.app.activity.SettingActivity;
import com.valvitix.app.activity.WebviewActivity;
import com.valvitix.app.customer.InstallApkAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the side menu opens it: update check, cache, log out and its items. */
public class SettingsTest extends ServerTestBase {

    @Before
    public void signInWithStorage() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage must report mounted as well as permitted for the cache and download steps below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static SettingActivity openSettings() {
        return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @Test
    public void logOutReturnsToLoginAndClearsTheSavedLogin() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.txtLogOutSetting).performClick();
        // The log-out item only raises a confirm dialog, and its yes button does the work.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With CLEAR_TASK set, going back from login cannot return to the signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // The defaults 0 and x differ from the expected values, so these checks fail if the keys
        // were removed rather than overwritten with -1 and empty strings.
        assertEquals(-1, TXShareFileUtil.getInstance().getInt("USER_ID", 0));
        assertEquals(-1, TXShareFileUtil.getInstance().getInt("CORP_ID", 0));
        assertEquals("", TXShareFileUtil.getInstance().getString("TOKEN", "x"));
        assertEquals("", TXShareFileUtil.getInstance().getString("PERMISSION", "x"));
    }

    @Test
    public void clearCacheEmptiesIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        // 3072 bytes are 3 KB, shown as 3.00KB with two decimals.
        Files.write(cached.toPath(), new byte[3072]);
        SettingActivity settings = openSettings();
        TextView tip = settings.findViewById(R.id.txtCacheTip);
        // The size is read while the screen is created, so the file must exist before
        // openSettings.
        assertEquals("3.00KB", tip.getText().toString());

        settings.findViewById(R.id.rlCleanCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(cached.exists());
        // An empty cache is shown in bytes with one decimal, a different format from the KB one.
        assertEquals("0.0Byte", tip.getText().toString());

        // an empty cache is not offered for clearing again
        Dialog confirm = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.rlCleanCache).performClick();
        // The same dialog still being the latest proves the second click raised none.
        assertEquals(confirm, ShadowDialog.getLatestDialog());
        assertEquals("目前应用没有缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateFindsANewerReleaseThenDownloadsIt() throws Exception {
        SettingActivity settings = openSettings();
        TextView status = settings.findViewById(R.id.txtStatus);
        settings.findViewById(R.id.txtCheckVersion).performClick();
        waitUntil(() -> "目前已是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));
        // Against the seeded release alone no update is found, so no download address is saved.
        assertEquals("", TXShareFileUtil.getInstance().getString("version_url", ""));

        // deepCopy keeps the seeded release untouched while the copy keeps all its other fields,
        // download path included.
        JsonObject release = server.getStore().list("appVersions").get(0).getAsJsonObject().deepCopy();
        // 1.1 is above the Version 1.0 the about screen shows for the app.
        release.addProperty("version", "1.1");
        server.getStore().add("appVersions", release);
        settings.findViewById(R.id.txtCheckVersion).performClick();
        waitUntil(() -> status.getText().toString().equals("有新版本，点击下载更新"));
        String link = TXShareFileUtil.getInstance().getString("version_url", "");
        // The saved link is the server's own address plus the package path.
        assertEquals("http://localhost:" + server.getPort() + "/download/TMSApp.apk", link);

        // the second tap downloads the package and offers to install it
        settings.findViewById(R.id.txtCheckVersion).performClick();
        // The install dialog appears only after the download, so waiting on it also waits for the
        // file.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InstallApkAlertDialog);
        // The store holds the package Base64 encoded, and the decoded bytes must match the saved
        // i-Tms.apk byte for byte.
        byte[] served = Base64.getDecoder().decode(
                server.getStore().find("files", "path", "/download/TMSApp.apk").get("data").getAsString());
        assertArrayEquals(served, Files.readAllBytes(new File(Constants.MSAVEITMSPATH, "i-Tms.apk").toPath()));
    }

    @Test
    public void eachItemOpensItsScreen() {
        SettingActivity settings = openSettings();
        // Items and screens pair by index, so both arrays must keep the same order.
        int[] items = {R.id.txtUpdaePassword, R.id.txtFeedback, R.id.txtAboutSetting, R.id.txtInviteRegisted};
        Class<?>[] screens = {ChangePasswordActivity.class, FeedBackActivity.class, AboutActivity.class,
                InviteRegistActivity.class};
        for (int i = 0; i < items.length; i++) {
            settings.findViewById(items[i]).performClick();
            // Each click starts one Intent, and getNextStartedActivity takes it off the queue
            // before the next click.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void feedbackIsSentAndTheServerHoldsIt() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.txtFeedback).performClick();
        FeedBackActivity feedback = open(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity());
        TextView text = feedback.findViewById(R.id.editFeedback);
        TextView mobile = feedback.findViewById(R.id.editMobile);

        // both fields are required
        text.setText("派车后司机收不到通知");
        // Only the mobile field is empty, so the toast names it and nothing reaches the server.
        feedback.findViewById(R.id.btnRelease).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getStore().list("feedbacks").size());

        mobile.setText("13800000001");
        feedback.findViewById(R.id.btnRelease).performClick();
        // Success closes the screen, so waiting on isFinishing also waits for the server's reply.
        waitUntil(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JsonObject held = server.getStore().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("派车后司机收不到通知", held.get("msg").getAsString());
        assertEquals("13800000001", held.get("moblieNum").getAsString());
        // UserID must be the USER_ID that signIn saved, 1001 for the seeded dispatcher.
        assertEquals(1001, held.get("UserID").getAsInt());
    }

    @Test
    public void aboutShowsTheVersionOneSectionAtATimeAndTheTerms() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.txtAboutSetting).performClick();
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        View soft = about.findViewById(R.id.rlSoftIntroductionContent);
        View technical = about.findViewById(R.id.llTechnicalSupportContent);

        about.findViewById(R.id.rlSoftIntroduction).performClick();
        assertEquals(View.VISIBLE, soft.getVisibility());
        // Opening technical support hides the software section, and tapping an open section again
        // closes it, so at most one shows.
        about.findViewById(R.id.rlTechnicalSupport).performClick();
        assertEquals(View.VISIBLE, technical.getVisibility());
        assertEquals(View.GONE, soft.getVisibility());
        about.findViewById(R.id.rlTechnicalSupport).performClick();
        assertEquals(View.GONE, technical.getVisibility());

        about.findViewById(R.id.terms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms open in the web page screen with this title extra.
        assertEquals("用户协议及隐私政策", terms.getStringExtra("title"));
    }
}
