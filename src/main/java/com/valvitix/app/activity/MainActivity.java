/*
 * Runs the app's main screen: a three-page pager kept in step with a TabHost, a side menu, and the
 * startup checks. initData starts a user-info request, an update check and a permission request,
 * and every network reply comes back through onResponseSuccess, which picks a branch by request
 * tag. In the update flow, the update-check reply stores version_url and starts a worker thread
 * that reads the package size and posts to commonhandler, which shows the update prompt.
 * Confirming the prompt starts DownloadApkThread, which reports progress to mApkDownLoadingHandler
 * until that handler offers the install. These steps pass state through TXShareFileUtil keys such
 * as version_url, isforceupdate, PERMISSION, USER_ID and CORP_ID.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.MainTabsFragmentAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.ItmsH5ConfigBean;
import com.valvitix.app.bean.LoginResponseBean;
import com.valvitix.app.bean.PushMessageBean;
import com.valvitix.app.bean.UpdateAction;
import com.valvitix.app.bean.UpdateVersionBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.customer.AlertDialogAddDetails;
import com.valvitix.app.customer.InstallApkAlertDialog;
import com.valvitix.app.customer.UpdateAPKAlertDialog;
import com.valvitix.app.factory.CommonVerUpdateFactory;
import com.valvitix.app.factory.GetUserInfoFactory;
import com.valvitix.app.getui.DemoIntentService;
import com.valvitix.app.getui.DemoPushService;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.photoupload.SuggestionFeedBackActivity;
import com.valvitix.app.utils.NetWorkUtil;
import com.valvitix.app.view.residemenu.ResideMenu;
import com.igexin.sdk.PushManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXSysInfoUtils;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.view.TXScrollabeViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that a tab tap moves the pager and a pager change moves
 * the tab; the two callbacks feed each other through tabHost and viewPager.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener {
    /**
     * Static, and assigned again in initView whenever an instance builds its view, so it holds the
     * pager of the most recently created instance.
     */
    public static TXScrollabeViewPager viewPager;
    private PagerAdapter pageAdapter;
    private Button btnOpen, btnSearch, btnAdd;
    private TextView txtTitle;
    private RelativeLayout rlTitleBar;
    /**
     * Static like viewPager and found in initView before setUpMenu runs, because setUpMenu sets
     * this host's background.
     */
    public static TabHost tabHost;
    private ResideMenu resideMenu;


    /**
     * Read once when the instance is constructed, with the home title as fallback; a successful
     * GET_USER_INFO reply reads it again, and page 0 of the pager shows it as the title.
     */
    private String corpName = TXShareFileUtil.getInstance().getString(
            "CORP_NAME", "首页");
    /**
     * Read only at construction and used by the statistics entry of onClick; onTabChanged and
     * onPageSelected read PERMISSION again on each call instead, so a later change to that key
     * reaches them but not this field.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

    /**
     * Double-press-to-exit state for onKeyDown: mExitConfirm records that one back press was
     * already absorbed, and mLastTime holds the event time of the latest back press in uptime
     * milliseconds.
     */
    private boolean mExitConfirm = false;
    private long mLastTime = 0;
    /**
     * Values of Message.what for mApkDownLoadingHandler: DOWNLOAD carries progress for one chunk,
     * DOWNLOAD_FINISH ends the download.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Created at the end of initView; the download callbacks and both handlers call it without a
     * null check, so they rely on initView having run first.
     */
    private UpdateAPKAlertDialog updateAPKAlertDialog;
    /**
     * Built again on every DOWNLOAD_FINISH message, so each finished download gets a fresh install
     * prompt.
     */
    private InstallApkAlertDialog installApkAlertDialog;

    /**
     * Turns the message from the update-check thread into a dialog: what 0 is an optional update,
     * what 1 a forced one, arg1 the package size in bytes and obj the optional feature text. The
     * handler is built with the looper of the thread that constructs the activity, which is why
     * the worker thread posts here instead of showing the dialog itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler commonhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is 0 when the size request threw an exception and -1 when the server sent no
            // length; both values go to Constants.getFormatSize unchanged.
            double updateFileSize = (double) msg.arg1;
            String msgObj = (String) msg.obj;
            System.out.println("====是否需要强制更新====" + msg.what);
            // A new prompt per message; the listeners below capture it so they can dismiss this
            // prompt.
            final AlertDialogAddDetails upAlertDialogAddDetails = new AlertDialogAddDetails(
                    MainActivity.this, R.style.alert_dialog);
            switch (msg.what) {
                // Optional update: the prompt has both buttons, so the user can put the update
                // off.
                case 0:
                    upAlertDialogAddDetails.setMode(0);
                    upAlertDialogAddDetails.show();
                    // Back and outside taps are disabled, so the user can only leave the prompt
                    // through its buttons.
                    upAlertDialogAddDetails.setCancelable(false);
                    upAlertDialogAddDetails.setCanceledOnTouchOutside(false);
                    upAlertDialogAddDetails.setTitle("温馨提示");
                    // The feature text is added only when it is non-null and non-empty, and the
                    // formatted size is always appended.
                    if (msgObj != null && !msgObj.equals("")) {
                        upAlertDialogAddDetails.setMessage("有新版本更新啦..." + "\n" + (String) msgObj
                                + "\n安装包大小：" + Constants.getFormatSize(updateFileSize));
                    } else {
                        upAlertDialogAddDetails.setMessage("有新版本更新啦..." + "\n安装包大小："
                                + Constants.getFormatSize(updateFileSize));
                    }
                    // The left button only closes the prompt. The right button asks for storage
                    // permissions before it starts the download, because the package is written to
                    // storage.
                    upAlertDialogAddDetails.setAlertDialogListener("稍后再说",
                            "立即更新",
                            new AlertDialogAddDetails.DialogInterface() {
                                @Override
                                public void OnOkClickListener() {
                                    reqPermission(new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                    }, new OnPermissionListener() {
                                        @Override
                                        public void onGranted() {
                                            // In the optional case the prompt closes before the
                                            // network check, so an offline user sees only the
                                            // toast and has to wait for the next update check.
                                            upAlertDialogAddDetails.dismiss();
                                            if (NetWorkUtil.isOpenNetwork(MainActivity.this)) {
                                                // version_url was written by the
                                                // URL_GETAPPUPDATAFLAG branch, which stores either
                                                // an http-prefixed link or an empty string, so an
                                                // empty value ends up in the link-error toast.
                                                if ((TXShareFileUtil.getInstance().getString("version_url", "")
                                                        .startsWith("http")
                                                        && TXShareFileUtil.getInstance().getString("version_url",
                                                        "") != null)) {
                                                    String url = TXShareFileUtil
                                                            .getInstance()
                                                            .getString("version_url", "");
                                                    // The progress dialog is shown before the thread
                                                    // starts, so the first DOWNLOAD message already has
                                                    // a visible dialog to update.
                                                    updateAPKAlertDialog.show();
                                                    updateAPKAlertDialog
                                                            .setCancelable(false);
                                                    updateAPKAlertDialog
                                                            .setCanceledOnTouchOutside(false);
                                                    // Sets the total size text ending in "/"; DOWNLOAD
                                                    // messages later fill in the downloaded amount,
                                                    // progress bar and percentage.
                                                    updateAPKAlertDialog
                                                            .setUpdateApkSize(Constants
                                                                    .getFormatSize(updateFileSize) + "/");
                                                    // Each confirmation starts its own thread, and each
                                                    // thread writes to the same target file.
                                                    new DownloadApkThread(url).start();
                                                } else {
                                                    TXToastUtil
                                                            .getInstatnce()
                                                            .showMessage(
                                                                    "下载连接异常");
                                                }
                                            } else {
                                                TXToastUtil.getInstatnce()
                                                        .showMessage("网络已断开，请连接可用网络");
                                            }
                                        }

                                        @Override
                                        public void onDenied() {
                                            // The update prompt is not dismissed on denial, so the
                                            // user can press the update button again and get the
                                            // permission request once more.
                                            TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");
                                            updateAPKAlertDialog.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void OnCancelClickListener() {
                                    upAlertDialogAddDetails.dismiss();
                                }
                            });
                    break;
                // Forced update: the left label is null, and cancelling leaves this screen through
                // backPage.
                case 1:
                    upAlertDialogAddDetails.setMode(1);
                    upAlertDialogAddDetails.show();
                    upAlertDialogAddDetails.setCancelable(false);
                    upAlertDialogAddDetails.setCanceledOnTouchOutside(false);
                    upAlertDialogAddDetails.setTitle("温馨提示");
                    if (msgObj != null && !msgObj.equals("")) {
                        upAlertDialogAddDetails.setMessage(
                                "有新版本更新,请务必下载最新版本！" + "\n" + msgObj + "\n安装包大小："
                                        + Constants.getFormatSize(updateFileSize));
                    } else {
                        upAlertDialogAddDetails.setMessage("有新版本更新,请务必下载最新版本！"
                                + "\n安装包大小："
                                + Constants.getFormatSize(updateFileSize));
                    }
                    upAlertDialogAddDetails.setAlertDialogListener(null,
                            "立即更新",
                            new AlertDialogAddDetails.DialogInterface() {
                                @Override
                                public void OnOkClickListener() {
                                    // Same permission, network and link checks as the optional
                                    // case. The only difference is where the prompt gets
                                    // dismissed.
                                    reqPermission(new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                    }, new OnPermissionListener() {
                                        @Override
                                        public void onGranted() {
                                            if (NetWorkUtil.isOpenNetwork(MainActivity.this)) {
                                                // The forced prompt closes only once the network is
                                                // up, so an offline user keeps a prompt and can try
                                                // again after reconnecting.
                                                upAlertDialogAddDetails.dismiss();
                                                if (TXShareFileUtil.getInstance().getString("version_url", "")
                                                        .startsWith("http")
                                                        && TXShareFileUtil.getInstance().getString(
                                                        "version_url", "") != null) {
                                                    String url = TXShareFileUtil
                                                            .getInstance().getString(
                                                                    "version_url", "");
                                                    updateAPKAlertDialog.show();
                                                    updateAPKAlertDialog.setCancelable(false);
                                                    updateAPKAlertDialog.setCanceledOnTouchOutside(false);
                                                    updateAPKAlertDialog
                                                            .setUpdateApkSize(Constants
                                                                    .getFormatSize(updateFileSize) + "/");
                                                    new DownloadApkThread(url).start();
                                                } else {
                                                    TXToastUtil.getInstatnce()
                                                            .showMessage("下载连接异常");
                                                }

                                            } else {
                                                TXToastUtil.getInstatnce()
                                                        .showMessage("网络已断开，请连接可用网络");
                                            }
                                        }

                                        @Override
                                        public void onDenied() {
                                            TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");
                                            updateAPKAlertDialog.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void OnCancelClickListener() {
                                    upAlertDialogAddDetails.dismiss();
                                    // Cancelling a forced update closes the prompt and then calls
                                    // backPage, so the user does not stay on this screen with an
                                    // outdated version.
                                    backPage();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    //Apk更新进度条
    private Handler mApkDownLoadingHandler = new Handler() {
        // Receives DownloadApkThread's messages: arg1 is the percentage and arg2 the number of
        // bytes counted so far. It runs on the looper that built the activity, so it can touch the
        // dialogs.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int updateDownLoadingProgress = msg.arg1;
            // The byte count is turned into a double only because Constants.getFormatSize takes a
            // double; for example, arg2 = 1048576 is passed as 1048576.0.
            double updateDownLoadingSize = (double) msg.arg2;
            switch (msg.what) {
                // Each chunk read updates the size text, the progress bar and the percent label
                // together.
                case DOWNLOAD:
                    updateAPKAlertDialog.setUpdateApkLoadingSize(Constants.getFormatSize(updateDownLoadingSize));
                    updateAPKAlertDialog.setUpdateApkProgressSize(updateDownLoadingProgress);
                    updateAPKAlertDialog.setUpdateApkPointText(updateDownLoadingProgress + "%");
                    break;
                // The progress dialog is replaced by an install prompt that cannot be cancelled
                // from outside its buttons.
                case DOWNLOAD_FINISH:
                    updateAPKAlertDialog.dismiss();
                    installApkAlertDialog = new InstallApkAlertDialog(MainActivity.this, R.style.alert_dialog);
                    installApkAlertDialog.setMode(0);
                    installApkAlertDialog.show();
                    installApkAlertDialog.setCancelable(false);
                    installApkAlertDialog.setCanceledOnTouchOutside(false);
                    installApkAlertDialog.setTitle("安装提示");
                    installApkAlertDialog.setMessage("智运客户端下载完成");
                    installApkAlertDialog.setAlertDialogListener("取消",
                            "立即安裝",
                            new InstallApkAlertDialog.DialogInterface() {
                                @Override
                                public void OnOkClickListener() {
                                    // From API level 26 the app must hold the install-unknown-apps
                                    // permission before it can open the package, so the code
                                    // checks canRequestPackageInstalls first.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                                        if (hasInstallPermission) {
                                            Constants.installAPK(MainActivity.this);
                                        } else {
                                            // The prompt is not dismissed here, so after granting
                                            // the permission in settings the user can press
                                            // install again on the same prompt.
                                            toInstallPermissionSettingIntent();
                                        }
                                    } else {
                                        Constants.installAPK(MainActivity.this);
                                    }
                                }

                                @Override
                                public void OnCancelClickListener() {
                                    // isforceupdate was stored by the update-check thread from
                                    // ForceFlag; with value 1, cancelling the install finishes the
                                    // activity, and with any other value it only closes both
                                    // dialogs.
                                    if (TXShareFileUtil.getInstance().getInt("isforceupdate", 0) == 1) {
                                        finish();
                                    } else {
                                        updateAPKAlertDialog.dismiss();
                                        installApkAlertDialog.dismiss();
                                    }
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Gives BaseActivity the tab layout as this screen's content, inflated without a parent.
     */
    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_main_tabs,
                null);
    }

    /**
     * One click dispatcher for everything that lists this activity as listener. initView registers
     * only btnOpen, btnSearch and btnAdd; the other ids are matched here in the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpen:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.btnAdd:
                //跳转至新增运输任务界面
                startActivity(new Intent(this, AddTransManagerActivity.class));
                break;
            case R.id.btnSearch:
                Intent intentSearch = new Intent(MainActivity.this, SearchTransTaskActivity.class);
                // The search screen opens with preset Time and Status filter extras.
                intentSearch.putExtra("Time", "今天");
                intentSearch.putExtra("Status", "全部");
                startActivity(intentSearch);
                break;
            case R.id.llPersonalInfo:
                startActivity(new Intent(MainActivity.this,
                        PersonInfoActivity.class));
                // Sends what 0 to mMainHandler after one second; handleMessage below answers what
                // 0 by closing the side menu, so the menu closes after the new screen has started.
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.txtMap:
                //跳转至我的地图界面
                Intent myMapIntent = new Intent(MainActivity.this, WebviewActivity.class);
                myMapIntent.putExtra("title", "我的地图");
                myMapIntent.putExtra("webUrl", Constants.RENWUJIANKONG());
                startActivity(myMapIntent);
                break;
            case R.id.txtOrderManagerJianKong:
                //跳转至任务监控界面
                Intent renWuJianKongIntent = new Intent(MainActivity.this, WebviewActivity.class);
                renWuJianKongIntent.putExtra("title", "任务监控");
                renWuJianKongIntent.putExtra("webUrl", Constants.GETMYMAPURL());
                startActivity(renWuJianKongIntent);

                break;
            case R.id.txtInfo:
                // A PERMISSION string that contains "IsGroup" picks the group statistics screen;
                // any other value opens the single-company screen.
                if (authority.contains("IsGroup")) {
                    startActivity(new Intent(MainActivity.this,
                            CountGroupActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this,
                            CountActivity.class));
                }
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.txtOrderManager:
                startActivity(new Intent(MainActivity.this,
                        OrderManagerActivity.class));
                mMainHandler.sendEmptyMessageDelayed(0, 1000);

                break;
            case R.id.txtMyCar:
                startActivity(new Intent(MainActivity.this,
                        MyCarsActivity.class));
                mMainHandler.sendEmptyMessageDelayed(0, 1000);

                break;
            case R.id.txtCooperator:
                Intent intentPartners = new Intent(MainActivity.this,
                        PartnersActvity.class);
                // CORP_ID falls back to -1 before user info has been stored, and the value goes
                // out as a string, for example "-1" or "42".
                int cropID = TXShareFileUtil
                        .getInstance().getInt("CORP_ID", -1);
                intentPartners.putExtra("corptype", "全部");
                intentPartners.putExtra("corpID", cropID + "");
                intentPartners.putExtra("electFlag", 1);
                startActivity(intentPartners);
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.txtAbout:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.txtSetting:
                startActivity(new Intent(this, SettingActivity.class));
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.quickCommitSuggest:
                //跳转至客户意见反馈界面
                Intent intentFeedBack = new Intent(MainActivity.this, SuggestionFeedBackActivity.class);
                startActivity(intentFeedBack);
                break;

        }
    }

    /**
     * Handles the delayed what 0 messages from onClick by closing the side menu. It returns false,
     * which lets the Handler's own handleMessage run as well, as Handler.Callback defines.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                resideMenu.closeMenu();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * When the GETAPPH5CONFIGFLAG request fails, this calls the same Constants.globalDataSaveEmpty
     * that runs when a successful reply has no usable data.
     */
    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        if (evt.requestTag.equals("GETAPPH5CONFIGFLAG")) {
            Constants.globalDataSaveEmpty();
        }

    }

    /**
     * All request replies arrive here, told apart by tag. evt is cast to JSONObject and turned
     * back into a string so Gson can map it onto the bean for that tag.
     */
    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        hideLoading();
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GET_USER_INFO")) {
            // 获取用户信息
            System.out.println("====首页返回的用户信息数据====" + jsonObject.toString());
            LoginResponseBean loginResponse = new Gson().fromJson(
                    jsonObject.toString(), LoginResponseBean.class);

            // Status 1 means success. The profile fields are copied into TXShareFileUtil keys that
            // this class reads later: CORP_ID for partners, USER_ID for the update check and the
            // push alias, CORP_NAME for the title.
            if (loginResponse.Status == 1) {
                TXShareFileUtil.getInstance().putInt("CORP_ID", loginResponse.Data.CorpID);
                TXShareFileUtil.getInstance().putInt("SEX", loginResponse.Data.Sex);
                TXShareFileUtil.getInstance().putString("CORP_NAME", loginResponse.Data.CorpName);
                TXShareFileUtil.getInstance().putString("CORP_NIKE_NAME", loginResponse.Data.NickName);
                TXShareFileUtil.getInstance().putString("ACCOUT", loginResponse.Data.Account);
                TXShareFileUtil.getInstance().putString("USER_PIC", loginResponse.Data.UserPic);
                TXShareFileUtil.getInstance().putInt("USER_ID", loginResponse.Data.ID);
                // The side menu is refreshed right away, but txtTitle is not; the new corpName
                // only shows the next time page 0 is selected.
                resideMenu.refreashUserInfo();
                corpName = TXShareFileUtil.getInstance().getString(
                        "CORP_NAME", "首页");
            } else {
                TXToastUtil.getInstatnce().showMessage(loginResponse.Msg);
            }
        } else if (requestTag.equals("UPDATE_HEAD")) {
            // After a profile picture upload succeeds, user info is fetched again so the
            // GET_USER_INFO branch stores the new USER_PIC and refreshes the menu.
            System.out.println("====返回的上传头像的数据====" + jsonObject.toString());
            BaseBean carsResponseBean = new Gson().fromJson(
                    jsonObject.toString(), BaseBean.class);
            if (carsResponseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("上传成功");
                getUserInfo();
            } else {
                TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
            }
        } else if (requestTag.equals("URL_GETAPPUPDATAFLAG")) {
            // The update check reply: UpdateFlag 1 with an http-prefixed appLink stores the link
            // and starts the size check. Every other outcome of a Status 1 reply clears
            // version_url.
            UpdateVersionBean updateVersionBean = new Gson().fromJson(jsonObject.toString(), UpdateVersionBean.class);
            System.out.println("====公共版本更新返回的数据====" + jsonObject.toString());
            if (updateVersionBean != null) {
                if (updateVersionBean.Status == 1) {
                    final UpdateAction updateAction = updateVersionBean.Data;
                    if (updateAction != null) {
                        if (updateAction.UpdateFlag == 1) {
                            if (updateAction.appLink == null || updateAction.appLink.equals("") || !updateAction.appLink.startsWith("http")) {
                                TXShareFileUtil.getInstance().putString("version_url", "");
                            } else {
                                TXShareFileUtil.getInstance().putString("version_url", updateAction.appLink);
                                // The size request runs on a worker thread because network calls
                                // on the main thread are refused on Android; the result goes back
                                // through commonhandler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stays 0 if opening the connection or reading the length
                                        // throws, and the prompt is still posted with that size.
                                        int updateTotalSize = 0;
                                        try {
                                            URL url = new URL(updateAction.appLink);
                                            HttpURLConnection httpConnection = (HttpURLConnection) url
                                                    .openConnection();
                                            // Connect and read timeouts of 10 and 20 seconds bound
                                            // how long the prompt can be delayed when the link
                                            // does not respond.
                                            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                                            httpConnection.setConnectTimeout(10000);
                                            httpConnection.setReadTimeout(20000);
                                            // getContentLength makes the connection send its
                                            // request and returns -1 when the response has no
                                            // length header.
                                            updateTotalSize = httpConnection.getContentLength();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A fresh Message has what 0, so any ForceFlag other than
                                        // 1 ends up as the optional prompt; for example, ForceFlag
                                        // 2 sets nothing and the prompt stays optional.
                                        Message message = new Message();
                                        message.arg1 = updateTotalSize;
                                        // obj stays null when there is no feature text, and
                                        // commonhandler checks for null and empty before adding
                                        // it.
                                        if ((updateAction.newFeature == null)
                                                || (updateAction.newFeature.equals(""))) {
                                        } else {
                                            message.obj = updateAction.newFeature;
                                        }
                                        if (updateAction.ForceFlag == 1) {
                                            message.what = 1;
                                        } else if (updateAction.ForceFlag == 0) {
                                            message.what = 0;
                                        }
                                        commonhandler.sendMessage(message);
                                        // Stored after the message is sent; the install prompt's
                                        // cancel button reads this key once the download has
                                        // finished.
                                        TXShareFileUtil.getInstance().putInt("isforceupdate",
                                                updateAction.ForceFlag);
                                    }
                                }).start();
                            }
                        } else {
                            // No update available, so the link is cleared and a later download
                            // attempt finds no http link.
                            TXShareFileUtil.getInstance().putString("version_url", "");
                        }
                    } else {
                        TXShareFileUtil.getInstance().putString("version_url", "");
                    }
                } else if (updateVersionBean.Status == 0) {
                    // Status 0 shows the server's Msg when it has one, and always clears
                    // version_url. Statuses other than 0 and 1 leave the stored link unchanged.
                    if (updateVersionBean.Msg == null || updateVersionBean.Msg.equals("")) {

                    } else {
                        TXToastUtil.getInstatnce().showMessage(updateVersionBean.Msg);
                    }
                    TXShareFileUtil.getInstance().putString(
                            "version_url", "");
                }
            }

        } else if (requestTag.equals("GETAPPH5CONFIGFLAG")) {
            // Copies each web-page URL from the config into its own TXShareFileUtil key. A null or
            // empty field is stored as an empty string rather than left as it was, so readers
            // never see a value from an earlier reply.
            System.out.println("====首页返回的H5配置信息数据====" + jsonObject.toString());
            ItmsH5ConfigBean itmsH5ConfigBean = new Gson().fromJson(
                    jsonObject.toString(), ItmsH5ConfigBean.class);
            if (itmsH5ConfigBean.Status == 1) {
                if (itmsH5ConfigBean.Data != null) {
                    // A missing railConfig group clears both of its keys, just as empty fields
                    // inside the group would.
                    if (itmsH5ConfigBean.Data.railConfig != null) {
                        if (itmsH5ConfigBean.Data.railConfig.railManageUrl == null
                                || itmsH5ConfigBean.Data.railConfig.railManageUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL",
                                    itmsH5ConfigBean.Data.railConfig.railManageUrl);
                        }
                        if (itmsH5ConfigBean.Data.railConfig.railWagonTrack == null
                                || itmsH5ConfigBean.Data.railConfig.railWagonTrack.equals("")) {
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK",
                                    itmsH5ConfigBean.Data.railConfig.railWagonTrack);
                        }
                    } else {
                        TXShareFileUtil.getInstance().putString("RAILMANAGEURL", "");
                        TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", "");
                    }
                    // YXConfig fills three keys that do not share its field names: YXUrl goes to
                    // RAILPACTMANAGEURL, waybillUrl to JTBUYTRANSMANAGERURL, and YXDispAddUrl to
                    // KUAISUPAIDANHECAOGOUURL.
                    if (itmsH5ConfigBean.Data.YXConfig != null) {
                        if (itmsH5ConfigBean.Data.YXConfig.YXUrl == null
                                || itmsH5ConfigBean.Data.YXConfig.YXUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL",
                                    itmsH5ConfigBean.Data.YXConfig.YXUrl);
                        }
                        if (itmsH5ConfigBean.Data.YXConfig.waybillUrl == null
                                || itmsH5ConfigBean.Data.YXConfig.waybillUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL",
                                    itmsH5ConfigBean.Data.YXConfig.waybillUrl);
                        }
                        if (itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl == null
                                || itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL",
                                    itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl);
                        }
                    } else {
                        TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", "");
                        TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", "");
                        TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", "");
                    }

                    // JTConfig fills eight keys, the last through Constants.strIsNotEmpty with the
                    // branches swapped, and the result is the same as the explicit null-or-empty
                    // checks above.
                    if (itmsH5ConfigBean.Data.JTConfig != null) {
                        if (itmsH5ConfigBean.Data.JTConfig.JTElecUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTElecUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTElecUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTOrderUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTOrderUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTOrderUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTBatchUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTBatchUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTBatchUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl == null
                                || itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl);
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTHomePage == null
                                || itmsH5ConfigBean.Data.JTConfig.JTHomePage.equals("")) {
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL", "");
                        } else {
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTHomePage);
                        }
                        if (Constants.strIsNotEmpty(itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl)) {
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL",
                                    itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL", "");
                        }
                    } else {
                        // A missing JTConfig group clears its keys through
                        // Constants.globalJTDataSaveEmpty and not one by one.
                        Constants.globalJTDataSaveEmpty();
                    }
                } else {
                    // With no Data at all, or a status other than 1, everything is cleared through
                    // Constants.globalDataSaveEmpty, the same call used when the request fails.
                    Constants.globalDataSaveEmpty();
                }

            } else {
                Constants.globalDataSaveEmpty();
            }
        }
    }

    /**
     * Starts the user-info request, then the update check, then the permission request. The two
     * network replies come back later through onResponseSuccess, so the update prompt may appear
     * after the permission request has been shown.
     */
    @Override
    public void initData() {
        getUserInfo();
        getCommonUpdateVersion();
        getPermission();
    }

    /**
     * A tapped notification brings its PushMessageBean here when this activity is already running.
     * A "msgClick" string goes out on EventBus, then the incoming intent is reused with a new
     * target class, so its extras go along to the detail screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushMessageBean messageBean = (PushMessageBean) intent.getSerializableExtra("messageBean");
        if (messageBean != null) {
            System.out.println("====消息栏点击事件====");
            EventBus.getDefault().post("msgClick");
            switch (messageBean.MsgType) {
                case 9:
                    intent.putExtra("message", messageBean);
                    intent.setClass(this, SysMsgDetailX5Activity.class);
                    startActivity(intent);
                    break;
                // MsgType 10 opens the web page only when thisH5 is true and h5Url is not empty;
                // otherwise the tap does nothing beyond the EventBus post.
                case 10:
                    //跳转至H5详情界面
                    if (messageBean.thisH5 && messageBean.h5Url != null && !messageBean.h5Url.equals("")) {
                        intent.setClass(MainActivity.this, WebviewAndJsActivity.class);
                        intent.putExtra("webUrl", messageBean.h5Url);
                        startActivity(intent);
                    }
                    break;
                default:
                    intent.putExtra("message", messageBean);
                    intent.setClass(this, SysMsgDetailActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Wires the screen together. The push SDK is registered first, and the alias is bound to
     * USER_ID, which is "-1" when no user info has been stored yet.
     */
    @Override
    public void initView() {
        // 注册 SDK 服务
        PushManager.getInstance().initialize(this.getApplicationContext(),
                DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(
                this.getApplicationContext(), DemoIntentService.class);
        //设置别名
        PushManager.getInstance().bindAlias(this, TXShareFileUtil.getInstance().getInt("USER_ID", -1) + "");
        // The TabHost must be found before setUpMenu, because that method sets its background.
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        setUpMenu();
        viewPager = (TXScrollabeViewPager) findViewById(R.id.pager);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        System.out.println("====获得的公司名称====" + corpName);
        if (Constants.strIsNotEmpty(corpName)) {
            txtTitle.setText(corpName);
        } else {
            txtTitle.setText("首页");
        }
        btnOpen = (Button) findViewById(R.id.btnOpen);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        // Swiping is turned off, so the pager only moves through tab taps, via onTabChanged, and
        // through code.
        viewPager.setScrollble(false);
        pageAdapter = new MainTabsFragmentAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        // With three pages, an offscreen limit of 3 keeps every tab's fragment alive.
        viewPager.setOffscreenPageLimit(3);
        btnOpen.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        // Each tab id is its label, and onTabChanged compares the id against the third label. The
        // tabs are added in order, so tab index 0 to 2 matches pager positions 0 to 2.
        tabHost.addTab(tabHost
                .newTabSpec("首页")
                .setIndicator(
                        getLayoutInflater().inflate(R.layout.tab_home, null))
                .setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost
                .newTabSpec("计划")
                .setIndicator(
                        getLayoutInflater().inflate(R.layout.tab_plan, null))
                .setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost
                .newTabSpec("运输")
                .setIndicator(
                        getLayoutInflater().inflate(R.layout.tab_transport,
                                null)).setContent(android.R.id.tabcontent));
        tabHost.setCurrentTab(0);
        rlTitleBar.setVisibility(View.VISIBLE);

        // Created last, before any update reply can reach commonhandler, because the download
        // callbacks use this dialog.
        updateAPKAlertDialog = new UpdateAPKAlertDialog(this, R.style.alert_dialog);
    }

    /**
     * Attaches the side menu with right swiping disabled. theme is fixed at 0, so only the first
     * case runs: it stores "appversion" as "A" plus the version name and sets the tab host's
     * background image.
     */
    private void setUpMenu() {


        // attach to current activity;
        resideMenu = new ResideMenu(this, R.layout.residemenu_custom_left, R.layout.residemenu_custom_right);
        resideMenu.setUse3D(false);
        resideMenu.attachToActivity(this);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setScaleValue(0.6f);
        int theme = 0;
        switch (theme) {
            case 0:
                TXShareFileUtil.getInstance().putString("appversion", "A" + TXSysInfoUtils.getVersionName(this));
                tabHost.setBackgroundDrawable(getResources().getDrawable(R.drawable.start_pic_new));
                break;
            case 1:
                TXShareFileUtil.getInstance().putString("appversion", "AHN" + TXSysInfoUtils.getVersionName(this));
                tabHost.setBackgroundColor(getResources().getColor(R.color.stattitlecolor));
                resideMenu.setBackground(R.drawable.slid_bg_new);
                break;
        }

    }

    /**
     * Back presses need a double press: the first press, or any press more than 2000 ms after the
     * previous one, shows a toast and is consumed. A second press within 2000 ms falls through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Uptime in milliseconds. Presses at 5000 and 6500 differ by 1500, so the flag set
                // by the first press stays and the second press falls through; presses at 5000 and
                // 7500 differ by 2500, so the flag is reset and the toast shows again.
                long time = event.getEventTime();
                //双击间隔 2 s
                if (time - mLastTime > 2000) {
                    mExitConfirm = false;
                }
                // Updated on every back press, so each toast press starts a new two-second window.
                mLastTime = time;
                if (!mExitConfirm) {
                    Toast.makeText(getApplicationContext(),
                            "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitConfirm = true;
                    break;
                }
            }
            // 第二次按返回键时交给默认处理
            default: {
                // Any key other than back goes straight to the superclass, as does the second back
                // press.
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }

    /**
     * GET request whose reply comes back to onResponseSuccess under the GET_USER_INFO tag.
     */
    private void getUserInfo() {
        GetUserInfoFactory getUserInfoFactory = new GetUserInfoFactory();
        String address = getUserInfoFactory
                .getUrlWithQueryString(Constants.URL_GET_USER_INFO);
        ITmsManager.getInstance().makeGetRequest(address,
                getUserInfoFactory.create(), "GET_USER_INFO");
    }

    /**
     * Builds the update-check request from the current version name, platform, app name and
     * USER_ID, which is -1 when not yet stored. switch (0) always selects "TMSApp".
     */
    private void getCommonUpdateVersion() {
        CommonVerUpdateFactory commonVerUpdateFactory = new CommonVerUpdateFactory();
        commonVerUpdateFactory.setCurrentVer(TXSysInfoUtils.getVersionName(this));
        commonVerUpdateFactory.setPlatForm();
        switch (0) {
            case 0:
                commonVerUpdateFactory.setAppName("TMSApp");
                break;
            case 1:
                commonVerUpdateFactory.setAppName("TMSHNBFApp");
                break;
            default:
                break;
        }
        commonVerUpdateFactory.setuserID(TXShareFileUtil.getInstance().getInt("USER_ID", -1));
        commonVerUpdateFactory.setThirdVer();
        // The parameters from create() are added to the URL after "?" and also passed as the
        // request body, and create() is called once for each use.
        String address = commonVerUpdateFactory.getUrlWithQueryString(Constants.URL_CHECKFORUPDATE) + "?"
                + commonVerUpdateFactory.create().toString();
        // POST whose reply is handled by the URL_GETAPPUPDATAFLAG branch of onResponseSuccess.
        ITmsManager.getInstance().makePostRequest(address, commonVerUpdateFactory.create(), "URL_GETAPPUPDATAFLAG");
    }

    /**
     * apk下载线程
     */
    private class DownloadApkThread extends Thread {
        /**
         * URL captured from version_url when the user confirmed, so a later change to that key
         * does not affect a download already running.
         */
        private String updateUrl = "";

        private DownloadApkThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        /**
         * Streams the package to a fixed file in chunks of 1024 bytes and sends one progress
         * message per chunk to mApkDownLoadingHandler. When external storage is not mounted,
         * nothing is downloaded.
         */
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(updateUrl);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // Total length reported by the server; it is the divisor of the progress
                    // percentage.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(Constants.MSAVEITMSPATH);
                    // mkdir creates only the last path level, so the parent of
                    // Constants.MSAVEITMSPATH must already exist.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    System.out.println("apk的名称是====i-Tms.apk");
                    // Fixed file name, so each download replaces the file written by an earlier
                    // one.
                    File apkFile = new File(Constants.MSAVEITMSPATH, "i-Tms.apk");
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    int numread;
                    // read blocks until data arrives. Example of the percentage: with length
                    // 2048000 and count 512000 after 500 chunks, progress is 25. A read that
                    // returns no data sends DOWNLOAD_FINISH and ends the loop.
                    do {
                        numread = is.read(buf);
                        count += numread;
                        // 计算进度条的当前位置
                        int progress = (int) (((float) count / length) * 100);
                        Message message = new Message();
                        message.arg1 = progress;
                        message.arg2 = count;
                        if (numread <= 0) {
                            // 下载完成
                            message.what = DOWNLOAD_FINISH;
                            mApkDownLoadingHandler.sendMessage(message);
                            break;
                        } else {
                            message.what = DOWNLOAD;
                            mApkDownLoadingHandler.sendMessage(message);
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (true);
                    // Closes the streams on the normal path; finally also covers the failure paths
                    // and disconnects the connection.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                // URL and I/O failures both hand off to onDownloadFailed after printing the stack
                // trace.
                e.printStackTrace();
                onDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadFailed();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Posts to mApkDownLoadingHandler so the dialog is dismissed and the toast shown on the
         * handler's thread, not on the download thread.
         */
        private void onDownloadFailed() {
            mApkDownLoadingHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAPKAlertDialog.dismiss();
                    TXToastUtil.getInstatnce().showMessage("下载失败");
                }
            });
        }
    }


    /**
     * Empty implementations of hooks BaseActivity requires; handleAsynMsg reports every message as
     * unhandled.
     */
    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    /**
     * Reads PERMISSION on each change. The third tab needs "App.DispManage": without it only a
     * toast appears and the pager stays where it was, while the TabHost has already switched by
     * the time this listener runs.
     */
    @Override
    public void onTabChanged(String tabId) {
        String permission = TXShareFileUtil
                .getInstance().getString("PERMISSION", "");
        if (tabId.equals("运输")) {
            if (!permission.contains("App.DispManage")) {
                TXToastUtil.getInstatnce().showMessage("很抱歉，您无此权限！");
            } else {
                viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
            }
        } else {
            viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Sets the title bar for the page, then moves the TabHost to match. When the change came from
     * a tab tap, the TabHost already shows that index.
     */
    @Override
    public void onPageSelected(int position) {
        String permission = TXShareFileUtil
                .getInstance().getString("PERMISSION", "");
        System.out.println("====当前主账号名称====" + corpName);
        switch (position) {
            case 0:
                btnAdd.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                rlTitleBar.setVisibility(View.VISIBLE);
                if (Constants.strIsNotEmpty(corpName)) {
                    txtTitle.setText(corpName);
                } else {
                    txtTitle.setText("首页");
                }
                // Page 0 posts "refresh_chart" on EventBus each time it is selected, so
                // subscribers can refresh.
                EventBus.getDefault().post("refresh_chart");
                break;

            case 1:
                rlTitleBar.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                txtTitle.setText("工作台");
                break;
            case 2:
                // Add and search appear on page 2 only with "App.DispAdd"; pages 0 and 1 hide both
                // buttons again.
                if (permission.contains("App.DispAdd")) {
                    btnAdd.setVisibility(View.VISIBLE);
                    btnSearch.setVisibility(View.VISIBLE);
                }
                rlTitleBar.setVisibility(View.VISIBLE);
                txtTitle.setText("运输管理");
                break;
            default:
                break;
        }
        // Page 2 without "App.DispManage" gives the toast and the TabHost is not moved.
        if (position == 2 && !permission.contains("App.DispManage")) {
            TXToastUtil.getInstatnce().showMessage("很抱歉，您无此权限！");
        } else {
            tabHost.setCurrentTab(position);
        }

    }


    /**
     * EventBus strings: "open" opens the left menu and "refresh" fetches user info again; events
     * of other types only reach the superclass.
     */
    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        if (evt instanceof String) {
            if (((String) evt).equals("open")) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            } else if (((String) evt).equals("refresh")) {
                getUserInfo();
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled from outside its buttons, and only when
     * isNotificationEnabled reports false. "Settings" opens toNotificationSetting, and "Cancel"
     * shows a toast about missed messages.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getNotificationPermission() {
        boolean permission = isNotificationEnabled(getApplicationContext());
        if (!permission) {
            final AlertDialog permissDialog = new AlertDialog(
                    MainActivity.this, R.style.alert_dialog);
            permissDialog.setMode(0);
            permissDialog.show();
            permissDialog.setCancelable(false);
            permissDialog.setCanceledOnTouchOutside(false);
            permissDialog.setMessage("立即前往设置应用通知权限");
            permissDialog.setAlertDialogListener("取消",
                    "设置", new AlertDialog.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            permissDialog.dismiss();
                            toNotificationSetting(getApplicationContext());
                        }

                        @Override
                        public void OnCancelClickListener() {
                            permissDialog.dismiss();
                            TXToastUtil.getInstatnce().showMessage("不开启通知权限您将收不到消息");
                        }
                    });
        }
    }

    //检查权限
    private void getPermission() {
        // Asks for location and storage together at startup. Granting does nothing further here;
        // denying shows a toast and nothing else.
        reqPermission(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new OnPermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                TXToastUtil.getInstatnce().showMessage("请允许添加定位、存储权限");
            }
        });
    }


    /**
     * Opens the unknown-sources settings page for this package with request code 10. It is called
     * only from the API level 26 and higher install branch, which matches its API O requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10);
    }


}
