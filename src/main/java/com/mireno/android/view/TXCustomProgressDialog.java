/*
 * A loading dialog drawn with the TXCustomProgressDialog style, whose one message view is looked
 * up in the constructor and rewritten by setMessage.
 */
package com.mireno.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mireno.android.R;

/**
 * 加载中对话框：转圈的进度条加一行提示文字，文字为空时显示默认的“加载中”提示。
 */
public class TXCustomProgressDialog extends Dialog {

    private TextView txtMsg;

    public TXCustomProgressDialog(Context context) {
        super(context, R.style.TXCustomProgressDialog);
        // The layout must be set before findViewById runs, or txtMsg would be null and setMessage
        // would fail.
        setContentView(R.layout.dialog_loading);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
    }

    /**
     * 设置提示文字，null 或空串时恢复默认提示
     */
    public void setMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            txtMsg.setText(R.string.tip_loading);
        } else {
            txtMsg.setText(msg);
        }
    }
}
