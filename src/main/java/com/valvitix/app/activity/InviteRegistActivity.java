/*
 * Shows an invitation QR code built from values stored through TXShareFileUtil. initView binds the
 * views and sets the title; initData reads them back, so it needs initView to have run first.
 * initData shows the company name stored under "CORP_NAME", appends the id stored under "CORP_ID"
 * to Constants.WX_URL as a cid parameter, and draws that text as a 256 by 256 bitmap with the
 * qr_icon drawable passed to CodeCreator. Back is the only click handled.
 */
package com.valvitix.app.activity;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.erweima.decoding.CodeCreator;
import com.mireno.android.util.TXShareFileUtil;

/**
 * 邀请注册 (from the settings): a QR code that leads to the driver app with this company's id,
 * so that whoever scans it registers under the company.
 */
public class InviteRegistActivity extends BaseActivity {
    /**
     * Protected so that a subclass can change the title after calling super.initView().
     */
    protected TextView btnBack, txtTitle;
    private TextView txtCorpName, txtInviteTip;
    private ImageView imgQrCode;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_invite_regist, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtCorpName = (TextView) findViewById(R.id.txtCorpName);
        txtInviteTip = (TextView) findViewById(R.id.txtInviteTip);
        imgQrCode = (ImageView) findViewById(R.id.imgQrCode);
        txtTitle.setText("邀请注册");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no stored name the label is left empty.
        txtCorpName.setText(TXShareFileUtil.getInstance().getString("CORP_NAME", ""));
        txtInviteTip.setText("扫描二维码注册");
        // Same address and logo as the waybill's code, carrying the company id.
        String inviteUrl = Constants.WX_URL + "?cid=" + TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
        imgQrCode.setImageBitmap(CodeCreator.createQRCode(inviteUrl, 256, 256,
                BitmapFactory.decodeResource(getResources(), R.drawable.qr_icon)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView() {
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
    }
}
