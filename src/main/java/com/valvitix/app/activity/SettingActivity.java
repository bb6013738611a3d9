/*
 * Runs the settings screen, which handles password, feedback, about and invite navigation, cache
 * clearing, logout, and the app update check and download. A tap on the version row takes one of
 * two paths. If a download link was stored earlier, a worker thread reads the file size, then
 * DownloadApkThread streams the file and sends progress to mApkDownLoadingHandler, which ends with
 * an install prompt. Otherwise the server is queried, and onResponseSuccess stores the link and
 * force flag for the next tap. The stored preference "version_url" is the shared state that links
 * initView, onClick, onResponseSuccess and logout.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.UpdateAction;
import com.valvitix.app.bean.UpdateVersionBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.customer.InstallApkAlertDialog;
import com.valvitix.app.customer.UpdateAPKAlertDialog;
import com.valvitix.app.factory.CommonVerUpdateFactory;
import com.valvitix.app.getui.DemoIntentService;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.manager.DataCleanManager;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.igexin.sdk.PushManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXSysInfoUtils;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * txtStatus shows either the current version with a check hint or a new-version notice,
     * depending on the stored "version_url".
     */
    private TextView btnBack, txtTitle, txtCacheTip,txtStatus;
    private Button txtLogOutSetting;
    /**
     * Message.what codes sent by DownloadApkThread and switched on by mApkDownLoadingHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Progress dialog created once in initView and reused by calculateHandler, the download
     * handler and onDownloadFailed, so initView must run before any update path.
     */
    private UpdateAPKAlertDialog updateAPKAlertDialog;
    private InstallApkAlertDialog installApkAlertDialog;


    /**
     * Receives the probe thread's result on the main thread, since the handler is created with the
     * activity. It hides the loading view, opens the non-cancellable progress dialog with the
     * total size, then starts the real download.
     */
    private Handler calculateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            // arg1 is the probed Content-Length: 0 if the probe threw, or -1 if the server sent no
            // length. For example, 5242880 bytes is widened to double before formatting.
            double updateFileSize = msg.arg1;
            String downloadUrl = (String) msg.obj;

            updateAPKAlertDialog.show();
            updateAPKAlertDialog.setCancelable(false);
            updateAPKAlertDialog.setCanceledOnTouchOutside(false);
            // The total size is shown followed by a slash, and the downloaded amount is set
            // separately as progress arrives.
            updateAPKAlertDialog.setUpdateApkSize(Constants.getFormatSize(updateFileSize) + "/");

            new DownloadApkThread(downloadUrl).start();

        }
    };


    @Override
    public View inflateContentView() {
        return LayoutInflater.from(SettingActivity.this).inflate(R.layout.activity_setting, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtCacheTip = (TextView) findViewById(R.id.txtCacheTip);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtLogOutSetting = (Button) findViewById(R.id.txtLogOutSetting);


        //updePassword密码修改
        findViewById(R.id.txtUpdaePassword).setOnClickListener(this);
        //清除缓存
        findViewById(R.id.rlCleanCache).setOnClickListener(this);
        //异常反馈
        findViewById(R.id.txtFeedback).setOnClickListener(this);
        //版本检查
        findViewById(R.id.txtCheckVersion).setOnClickListener(this);
        //关于
        findViewById(R.id.txtAboutSetting).setOnClickListener(this);
        //邀请注册
        findViewById(R.id.txtInviteRegisted).setOnClickListener(this);


        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        txtTitle.setText("软件设置");
        txtLogOutSetting.setOnClickListener(this);

        // A stored link starting with "http" means an earlier check found an update, so the row
        // offers download instead of a check. Logout clears this value.
        if (TXShareFileUtil.getInstance().getString("version_url", "").startsWith("http")) {
            txtStatus.setText("有新版本，点击下载更新");
        } else {
            txtStatus.setText("v" + TXSysInfoUtils.getVersionName(this) + "\n" + "点击检测新版本");
            txtStatus.setTextColor(getResources().getColor(R.color.gray));
        }

        updateAPKAlertDialog = new UpdateAPKAlertDialog(this, R.style.alert_dialog);

        // Asks for storage permission up front. A denial only shows a toast; the cache and update
        // actions ask again before they run.
        getPermission();
    }

    @Override
    public void initData() {

    }

    private void getPermission() {
        reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

                TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;

            case R.id.txtInviteRegisted:
                // 0: 普通注册, 1: 集团注册
                switch (0) {
                    case 0:
                        startActivity(new Intent(SettingActivity.this, InviteRegistActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(SettingActivity.this, InviteRegistGroupActivity.class));

                        break;
                }


                break;


            case R.id.txtUpdaePassword:
                startActivity(new Intent(SettingActivity.this, ChangePasswordActivity.class));
                break;

            case R.id.rlCleanCache://清除缓存

                reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
                    @Override
                    public void onGranted() {


                        try {
                            // The confirm dialog is skipped only when the label reads exactly
                            // "0.0Byte". Any other text, including an empty label, opens the
                            // dialog.
                            if (!TextUtils.isEmpty(txtCacheTip.getText().toString()) &&
                                    txtCacheTip.getText().toString().equals("0.0Byte")) {
                                TXToastUtil.getInstatnce().showMessage("目前应用没有缓存");
                            } else {

                                final AlertDialog emptyDialog = new AlertDialog(SettingActivity.this, R.style.alert_dialog);
                                emptyDialog.setMode(0);
                                emptyDialog.show();
                                emptyDialog.setMessage("您确定要清除缓存？");
                                emptyDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
                                    @Override
                                    public void OnOkClickListener() {
                                        emptyDialog.dismiss();
                                        try {
                                            // Clears the app's own cache and then the custom
                                            // directory. The label is re-read afterwards so it
                                            // shows whatever size remains.
                                            DataCleanManager.clearAllCache(SettingActivity.this);
                                            DataCleanManager.cleanCustomCache(Constants.CACHE_DIR);

                                            TXToastUtil.getInstatnce().showMessage("清除成功");

                                            // If either clear throws, this line and the success
                                            // toast are skipped, and the old size stays on screen.
                                            txtCacheTip.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    }

                                    @Override
                                    public void OnCancelClickListener() {
                                        emptyDialog.dismiss();
                                    }
                                });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onDenied() {

                        TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");

                    }
                });

                break;
            case R.id.txtCheckVersion:

                // This branch downloads the stored link directly, without asking the server again;
                // the else branch asks the server and may store a link for the next tap.
                if (TXShareFileUtil.getInstance().getString("version_url", "") != null && TXShareFileUtil.getInstance().getString("version_url", "").startsWith("http")) {
                    // Captured as final so the probe thread's Runnable can use it.
                    final String downLoadingUrl = TXShareFileUtil.getInstance().getString("version_url", "");

                    reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
                        @Override
                        public void onGranted() {

                            // The loading view is hidden by calculateHandler once the probe
                            // message arrives.
                            showLoading();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Starts at 0 so a failure to connect or read headers still
                                    // sends a message, and the download is attempted anyway.
                                    int updateTotalSize = 0;
                                    try {
                                        URL url = new URL(downLoadingUrl);
                                        URLConnection urlConnection = url.openConnection();
                                        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                                        httpURLConnection.setRequestProperty("User-Agent", "PacificHttpClient");
                                        // A 10-second connect and 20-second read limit bound how
                                        // long the loading view can stay up while probing.
                                        httpURLConnection.setConnectTimeout(10 * 1000);
                                        httpURLConnection.setReadTimeout(20 * 1000);
                                        // Reading the length makes the request and returns the
                                        // header value, or -1 when the server gives none.
                                        updateTotalSize = httpURLConnection.getContentLength();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // what is left at its default because calculateHandler ignores
                                    // it and reads only arg1 and obj.
                                    Message message = new Message();
                                    message.arg1 = updateTotalSize;
                                    message.obj = downLoadingUrl;

                                    calculateHandler.sendMessage(message);

                                }
                            }).start();
                        }

                        @Override
                        public void onDenied() {
                            TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");
                        }
                    });


                } else {

                    // The loading view is hidden in onResponseSuccess or onResponseFailed when the
                    // tagged reply comes back.
                    showLoading();
                    getCommonUpdateVersion(); //获取公共版本更新接口

                }


                break;
            case R.id.txtFeedback:
                //异常反馈
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.txtAboutSetting:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.txtLogOutSetting:

                final AlertDialog exitDialog = new AlertDialog(this, R.style.alert_dialog);
                exitDialog.setMode(0);
                exitDialog.show();
                exitDialog.setMessage("您确定要退出吗？");
                exitDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {

                    @Override
                    public void OnOkClickListener() {
                        exitDialog.dismiss();


                        // The alias is built from USER_ID before USER_ID is reset below, so the
                        // binding made at login is removed. It is "-1" if no user id was stored.
                        String alias = "" + TXShareFileUtil.getInstance().getInt("USER_ID", -1);
                        //解绑推送别名
                        boolean boo = PushManager.getInstance().unBindAlias(SettingActivity.this, alias, true);
                        System.out.println("====封装解绑成功了吗？====" + boo + "===alias=====" + alias);

                        //清空数据
                        TXShareFileUtil.getInstance().putInt("CORP_ID", -1);
                        TXShareFileUtil.getInstance().putInt("SEX", -1);
                        TXShareFileUtil.getInstance().putString("CORP_NAME", "");
                        TXShareFileUtil.getInstance().putString("CORP_NIKE_NAME", "");
                        TXShareFileUtil.getInstance().putString("ACCOUT", "");
                        TXShareFileUtil.getInstance().putInt("USER_ID", -1);
                        TXShareFileUtil.getInstance().putString("TOKEN", "");
                        TXShareFileUtil.getInstance().putString("PHONE", "");
                        // Clearing "version_url" makes the next settings screen show the check
                        // hint instead of the download notice.
                        TXShareFileUtil.getInstance().putString("version_url", "");
                        TXShareFileUtil.getInstance().putString("PERMISSION", "");

                        // Clears in-memory session data and the notifications shown by the push
                        // service, so nothing from the old session stays visible.
                        Constants.globalDataSaveEmpty();

                        DemoIntentService.cancelAllNotification();


                        backPage();
                        MobclickAgent.onProfileSignOff();
                        Intent intentLoginOut = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from
                        // the login screen cannot return to a logged-in screen.
                        intentLoginOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentLoginOut);
                    }

                    @Override
                    public void OnCancelClickListener() {
                        exitDialog.dismiss();
                    }
                });

                break;

        }
    }

    //   获取公共版本更新接口
    private void getCommonUpdateVersion() {
        // Builds the request from the current version name, platform, app name, user id and
        // third-party version. The same parameters go both in the query string and in the POST
        // body.
        CommonVerUpdateFactory commonVerUpdateFactory = new CommonVerUpdateFactory();
        commonVerUpdateFactory.setCurrentVer(TXSysInfoUtils.getVersionName(this));
        commonVerUpdateFactory.setPlatForm();


        // Constant selector: only the "TMSApp" name is sent.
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


        String address = commonVerUpdateFactory.getUrlWithQueryString(Constants.URL_CHECKFORUPDATE) + "?" + commonVerUpdateFactory.create().toString();
        // The tag "URL_GETAPPUPDATAFLAG" is how onResponseSuccess and onResponseFailed recognise
        // this reply.
        ITmsManager.getInstance().makePostRequest(address, commonVerUpdateFactory.create(), "URL_GETAPPUPDATAFLAG");
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }


    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Replies with other tags are ignored here. Note that the loading view is hidden only for
        // this tag.
        if (requestTag.equals("URL_GETAPPUPDATAFLAG")) { //公共版本更新接口
            hideLoading();

            JSONObject jsonObject = (JSONObject) evt;

            Gson gson = new Gson();
            UpdateVersionBean updateVersionBean = gson.fromJson(jsonObject.toString(),
                    UpdateVersionBean.class);
            System.out.println("====公共版本更新返回的数据====" + jsonObject.toString());
            if (updateVersionBean != null) {
                // Status 1 carries Data. Status 0 may carry a message for the user. Any other
                // status produces no feedback.
                if (updateVersionBean.Status == 1) {
                    UpdateAction updateAction = updateVersionBean.Data;
                    if (updateAction != null) {
                        //如果是有升级才下载
                        if (updateAction.UpdateFlag == 1) {

                            // Only http links are stored, which matches the startsWith("http")
                            // tests in initView and onClick. A non-http link gives no feedback.
                            if (updateAction.appLink.startsWith("http")) {
                                TXShareFileUtil.getInstance().putString("version_url", updateAction.appLink);

                                TXToastUtil.getInstatnce().showMessage("有新版本更新啦！");
                                txtStatus.setText("有新版本，点击下载更新");
                                txtStatus.setTextColor(getResources().getColor(R.color.red));

                                TXShareFileUtil.getInstance().putString("version_url", updateAction.appLink);

                                // ForceFlag is stored under "isforceupdate", which the install
                                // dialog's cancel button reads to decide whether to close this
                                // screen.
                                TXShareFileUtil.getInstance().putInt("isforceupdate", updateAction.ForceFlag);
                            }
                        } else if (updateAction.UpdateFlag == 0) {
                            TXToastUtil.getInstatnce().showMessage("目前已是最新版本，无需更新");
                        }
                    }
                } else if (updateVersionBean.Status == 0) {
                    // A null or empty message shows nothing.
                    if (updateVersionBean.Msg != null && !updateVersionBean.Msg.equals("")) {
                        TXToastUtil.getInstatnce().showMessage(updateVersionBean.Msg);
                    }
                }

            }
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        // Hides loading for any failed request, but the retry toast appears only for the update
        // check.
        hideLoading();
        if (evt.requestTag.equals("URL_GETAPPUPDATAFLAG")) {
            TXToastUtil.getInstatnce().showMessage("获取版本信息失败，请点击重试！");
        }
    }

    @Override
    public void updateView() {

        try {
            // Recomputes the cache size for the label. On failure the previous text stays.
            txtCacheTip.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Streams the file at updateUrl to external storage on its own thread and reports each chunk
     * to mApkDownLoadingHandler.
     */
    private class DownloadApkThread extends Thread {
        private String updateUrl = "";

        private DownloadApkThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            try {
                // When external storage is not mounted, nothing is downloaded and no message is
                // sent.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(updateUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(Constants.MSAVEITMSPATH);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    System.out.println("设置中版本更新的apk的名称是====" + "i-Tms.apk");
                    // The file name is fixed and FileOutputStream truncates it, so each download
                    // replaces the previous file.
                    File apkFile = new File(Constants.MSAVEITMSPATH, "i-Tms.apk");
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];

                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        // 下载进度
                        int progress = (int) (((float) count / length) * 100);
                        Message message = new Message();
                        message.arg1 = progress;
                        message.arg2 = count;

                        // 下载完成
                        if (numread <= 0) {
                            message.what = DOWNLOAD_FINISH;
                            mApkDownLoadingHandler.sendMessage(message);
                            break;
                        } else {
                            message.what = DOWNLOAD;
                            mApkDownLoadingHandler.sendMessage(message);
                        }


                        // Writes only the bytes read, because the last chunk can fill less than
                        // the 1024-byte buffer.
                        fos.write(buf, 0, numread);
                    }
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                onDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadFailed();
            } finally {
                // Each close is guarded on its own, so a failure closing the file still lets the
                // stream close and the connection disconnect.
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

        private void onDownloadFailed() {
            // Posted to the main-thread handler because the dialog and toast must be touched on
            // the UI thread.
            mApkDownLoadingHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateAPKAlertDialog.dismiss();
                    TXToastUtil.getInstatnce().showMessage("下载失败");
                }
            });
        }
    }


    public void play(View view) {

    }

    private Handler mApkDownLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int updateDownLoadingProgress = msg.arg1;
            // arg2 is the byte count so far, widened to double for Constants.getFormatSize.
            double updateDownLoadingSize = msg.arg2;
            switch (msg.what) {
                // Each chunk updates the downloaded size, the progress bar and the percent text.
                case DOWNLOAD:
                    updateAPKAlertDialog.setUpdateApkLoadingSize(Constants.getFormatSize(updateDownLoadingSize));
                    updateAPKAlertDialog.setUpdateApkProgressSize(updateDownLoadingProgress);
                    updateAPKAlertDialog.setUpdateApkPointText(updateDownLoadingProgress + "%");
                    break;
                // Swaps the progress dialog for a non-cancellable install prompt.
                case DOWNLOAD_FINISH:

                    updateAPKAlertDialog.dismiss();
                    installApkAlertDialog = new InstallApkAlertDialog(SettingActivity.this,
                            R.style.alert_dialog);
                    installApkAlertDialog.setMode(0);
                    installApkAlertDialog.show();
                    installApkAlertDialog.setCancelable(false);
                    installApkAlertDialog.setCanceledOnTouchOutside(false);
                    installApkAlertDialog.setTitle("安装提示");
                    installApkAlertDialog.setMessage("智运客户端下载完成");
                    installApkAlertDialog.setAlertDialogListener("取消", "立即安裝", new InstallApkAlertDialog.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {

                            // From API 26 the app needs the user's "install unknown apps"
                            // permission. Without it, the system settings page for this package
                            // opens instead of the installer.
                            if (Build.VERSION.SDK_INT >= 26) {
                                boolean b = getPackageManager().canRequestPackageInstalls();
                                if (b) {
                                    Constants.installAPK(SettingActivity.this);
                                } else {
                                    //请求安装未知应用来源的权限
                                    toInstallPermissionSettingIntent();
                                }
                            } else {
                                Constants.installAPK(SettingActivity.this);
                            }

                        }

                        @Override
                        public void OnCancelClickListener() {

                            // With forced update ("isforceupdate" 1) cancelling closes this
                            // screen; otherwise both dialogs are dismissed. The default is 0 when
                            // no flag was stored.
                            if (TXShareFileUtil.getInstance().getInt("isforceupdate", 0) == 1) {
                                //是否强制更新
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
     * Only called inside the SDK_INT >= 26 branch, which satisfies this API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10);
    }

    /**
     * Builds a year-to-minute picker in one accent colour. The chosen time is only printed in the
     * DateTimeUtil format and is not stored.
     */
    private void showSelectTimeDialog() {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                System.out.println("选择的时间回调" + DateTimeUtil.getFormatTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTitleText("请选择")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleColor(Color.rgb(33, 150, 243))
                .setSubmitColor(Color.rgb(33, 150, 243))//确定按钮文字颜色
                .setCancelColor(Color.rgb(33, 150, 243))//取消按钮文字颜色
                .setTextColorCenter(Color.rgb(33, 150, 243)) //设置选中项文字的颜色 int
                .setContentSize(16)
                .build();
        // The picker is set to the current time before it opens, so it does not start on the
        // widget's default date.
        pvTime.setDate(Calendar.getInstance());//弹出前设置为当前时间
        pvTime.show();
    }

}
