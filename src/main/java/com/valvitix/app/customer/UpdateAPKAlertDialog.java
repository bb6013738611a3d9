/*
 * A dialog that shows an update download: a total size text, a downloaded-size text, a progress
 * text and a progress bar. The views are looked up in onCreate, so the setters work only after the
 * dialog is first shown. Callers push each new value in through the setters, since the dialog
 * keeps no state of its own beyond its view references.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvitix.app.R;

public class UpdateAPKAlertDialog extends Dialog {
    private TextView tv_title_update_apk;
    private TextView apk_updatetotalzizeText;
    private TextView apk_updatezizeText;
    private TextView apk_updateprogressText;
    private ProgressBar apk_updateprogressbar;

    public UpdateAPKAlertDialog(Context context) {
        super(context);
    }

    public UpdateAPKAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_updateapk);
        initView();
    }

    private void initView() {
        tv_title_update_apk = (TextView) findViewById(R.id.tv_title_update_apk);
        apk_updatetotalzizeText = (TextView) findViewById(R.id.apk_updatetotalzize);
        apk_updatezizeText = (TextView) findViewById(R.id.apk_updatezize);
        apk_updateprogressText = (TextView) findViewById(R.id.apk_updateprogress);
        // The bar's value comes only from setUpdateApkProgressSize.
        apk_updateprogressbar = (ProgressBar) findViewById(R.id.apk_updateprogressbar);//更新APK下载进度
    }
    public void setUpdateApkSize(String text){
        apk_updatetotalzizeText.setText(text);
    }
    public void setUpdateApkLoadingSize(String text){
        apk_updatezizeText.setText(text);
    }
    public void setUpdateApkProgressSize(int size){
        // ProgressBar clamps the value to its range, so values below zero or above the maximum
        // show as empty or full.
        apk_updateprogressbar.setProgress(size);
    }
    public void setUpdateApkPointText(String text){
        apk_updateprogressText.setText(text);
    }
}
