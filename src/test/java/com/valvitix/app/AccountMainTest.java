/*
 * These tests sign in, open MainActivity against the test server's store and check three things.
 * The first is the side menu: the user's names, and the screen each item starts. The second is the
 * tabs: the pager page, the title and the add and search buttons each tab shows, and the
 * permission check on the transport tab. The third is the update offer, built from a release
 * record that newerRelease copies and the test adds to the store before openMain. The offer is
 * then accepted, and the package is either downloaded and handed to install or fails with a toast.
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
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.activity.AboutActivity;
import com.valvitix.app.activity.AddTransManagerActivity;
import com.valvitix.app.activity.CountActivity;
import com.valvitix.app.activity.MainActivity;
import com.valvitix.app.activity.MyCarsActivity;
import com.valvitix.app.activity.OrderManagerActivity;
import com.valvitix.app.activity.PartnersActvity;
import com.valvitix.app.activity.PersonInfoActivity;
import com.valvitix.app.activity.SearchTransTaskActivity;
import com.valvitix.app.activity.SettingActivity;
import com.valvitix.app.activity.WebviewActivity;
import com.valvitix.app.customer.AlertDialogAddDetails;
import com.valvitix.app.customer.InstallApkAlertDialog;
import com.valvitix.app.customer.UpdateAPKAlertDialog;
import com.valvitix.app.photoupload.SuggestionFeedBackActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the login opens it: the side menu and the version check. */
public class AccountMainTest extends ServerTestBase {

    /**
     * signIn must come first so that MainActivity opens as the seeded user, whose nick name and
     * company the menu then shows.
     */
    private MainActivity openMain() {
        signIn();
        return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Release 1.2, a copy of the one on the server, for a device whose storage can be written. */
    private JsonObject newerRelease() {
        // Storage permissions and mounted external storage let the download write the package;
        // without them the download tests could not reach the install dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // deepCopy leaves the seeded record as it is, so the store holds both the original and the
        // 1.2 copy once a test adds it.
        JsonObject release = server.getStore().list("appVersions").get(0).getAsJsonObject().deepCopy();
        release.addProperty("version", "1.2");
        return release;
    }

    @Test
    public void sideMenuShowsTheUserAndEachItemOpensItsScreen() {
        MainActivity main = openMain();
        TextView nick = main.findViewById(R.id.txtMenuNickName);
        // The nick name comes from a server answer after the screen opens, so the test waits for
        // it before it reads the menu.
        waitUntil(() -> nick.getText().toString().equals("王调度"));
        assertEquals("晋北煤运物流有限公司", ((TextView) main.findViewById(R.id.txtMenuCorpName)).getText().toString());

        // items and screens are parallel arrays: a click on items[i] must start screens[i]. Two
        // items, the map and the monitoring entry, both start WebviewActivity. A new item needs
        // its screen at the same index.
        int[] items = {R.id.llPersonalInfo, R.id.txtMap, R.id.txtOrderManagerJianKong, R.id.txtInfo,
                R.id.txtOrderManager, R.id.txtMyCar, R.id.txtCooperator, R.id.txtAbout, R.id.txtSetting,
                R.id.quickCommitSuggest};
        Class<?>[] screens = {PersonInfoActivity.class, WebviewActivity.class, WebviewActivity.class,
                CountActivity.class, OrderManagerActivity.class, MyCarsActivity.class, PartnersActvity.class,
                AboutActivity.class, SettingActivity.class, SuggestionFeedBackActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // getNextStartedActivity takes the Intent off the queue, so each click's started
            // screen is read before the next click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the partners item is checked for an extra: it must pass the user's corpID,
            // "101".
            if (items[i] == R.id.txtCooperator) {
                assertEquals("101", next.getStringExtra("corpID"));
            }
        }
    }

    @Test
    public void theTabsShowTheirPagesAndTransportNeedsItsRight() {
        MainActivity main = openMain();
        // Robolectric keeps the tabs out of the widget: setCurrentTab is what a tap on a tab does
        TextView title = main.findViewById(R.id.txtTitle);
        MainActivity.tabHost.setCurrentTab(1);
        // tabHost and viewPager are static fields of MainActivity, so they are read off the class
        // and not the instance.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals("工作台", title.getText().toString());
        View add = main.findViewById(R.id.btnAdd);
        View search = main.findViewById(R.id.btnSearch);
        // On the 工作台 tab the add button is hidden; it appears only on the transport tab.
        assertEquals(View.GONE, add.getVisibility());
        MainActivity.tabHost.setCurrentTab(2);
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertEquals("运输管理", title.getText().toString());
        // 新增 and 搜索 belong to the transport page, for a user with the right to add
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(AddTransManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Dispatch DId 3 gets today's date with a 10:00:00 time so that the search screen opened
        // next finds exactly one row.
        server.getStore().find("dispatches", "DId", "3").addProperty("DispatchTime", LocalDate.now() + " 10:00:00");
        search.performClick();
        // The search screen is opened from the Intent that the search button started, so it runs
        // as a tap would run it.
        SearchTransTaskActivity found = open(SearchTransTaskActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil(() -> Lists.rows(Lists.list(found)) == 1);
        MainActivity.tabHost.setCurrentTab(0);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        // Back on the first tab, the transport-only search button is hidden again.
        assertEquals(View.GONE, search.getVisibility());

        // a user without the dispatch right stays where he is
        TXShareFileUtil.getInstance().putString("PERMISSION", "{\"App.FPlan.FPlanAdd\":\"新增计划\"}");
        // With a PERMISSION value that holds only a plan-add right, the switch to tab 2 is
        // refused: the pager stays on page 0 and a toast says why.
        MainActivity.tabHost.setCurrentTab(2);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals("很抱歉，您无此权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        JsonObject release = newerRelease();
        // The newFeature text is printed in the offer after the header line and before the package
        // size; only the start of the message is compared.
        release.addProperty("newFeature", "运单可按车号搜索");
        server.getStore().add("appVersions", release);
        MainActivity main = openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogAddDetails);
        Dialog offer = ShadowDialog.getLatestDialog();
        String message = ((TextView) offer.findViewById(R.id.tv_message)).getText().toString();
        assertTrue(message, message.startsWith("有新版本更新啦...\n运单可按车号搜索\n安装包大小：22.0Byte"));

        // Accepting the offer starts the download; the install dialog appearing marks its end.
        offer.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InstallApkAlertDialog);
        // The files store keeps the package base64-encoded. The decoded bytes must equal the saved
        // i-Tms.apk under Constants.MSAVEITMSPATH byte for byte.
        byte[] served = Base64.getDecoder().decode(
                server.getStore().find("files", "path", "/download/TMSApp.apk").get("data").getAsString());
        assertArrayEquals(served, Files.readAllBytes(new File(Constants.MSAVEITMSPATH, "i-Tms.apk").toPath()));

        // without leave to install packages, install asks the system for it
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_install_apk).performClick();
        // The test app has no leave to install packages, so the install button starts the system
        // settings screen for that leave.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() {
        JsonObject release = newerRelease();
        // the package is not on the server
        release.addProperty("appLink", "/download/TMSApp-1.2.apk");
        // The record is added before openMain, since the offer is expected to appear once the
        // screen has opened.
        server.getStore().add("appVersions", release);
        openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogAddDetails);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the latest dialog is still the download progress dialog, now closed,
        // and no install dialog follows it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateAPKAlertDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
