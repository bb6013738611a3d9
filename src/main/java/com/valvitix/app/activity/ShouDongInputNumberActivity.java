/*
 * Screen where a waybill number (运单编号) is typed or filled in from MipcaActivityCapture, then
 * handed on as the "result" extra to LoadingAffirmActivity or ReceivingConfirmActivity. initView
 * wires the buttons to onClick. The scan button starts the capture screen for a result, and
 * onActivityResult writes the returned "result" string into dispatchEdit, so both confirm buttons
 * forward typed and scanned text alike.
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.erweima.MipcaActivityCapture;
import com.mireno.android.util.TXVerifyUtil;

/**
 * 手动输入运单流程
 */
@SuppressLint("InflateParams")
public class ShouDongInputNumberActivity extends BaseActivity {
	/**
	 * Request code that links startActivityForResult in onClick to the check in onActivityResult;
	 * both places must use this same value.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private TextView btnBack;
	private TextView txtTitle;

	private Button erWeiMaSaoMiao;// 二维码扫描
	private Button inputNumberSendOk;// 手动输入发货
	private Button inputNumberReceiveOk;// 手动输入收货
	/**
	 * Source of the number both confirm buttons forward, and the field a successful scan
	 * overwrites.
	 */
	private EditText dispatchEdit;

	/**
	 * Returns false for every message; this screen reacts to none.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {

	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_shoudonginput, null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		erWeiMaSaoMiao = (Button) findViewById(R.id.erWeiMaSaoMiao);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		erWeiMaSaoMiao.setVisibility(View.VISIBLE);
		erWeiMaSaoMiao.setOnClickListener(this);
		txtTitle.setText("运单查询");
		dispatchEdit = (EditText) findViewById(R.id.dispatchEdit);
		inputNumberSendOk = (Button) findViewById(R.id.inputNumberSendOk);
		inputNumberSendOk.setOnClickListener(this);
		inputNumberReceiveOk = (Button) findViewById(R.id.inputNumberReceiveOk);
		inputNumberReceiveOk.setOnClickListener(this);
	}

	@Override
	public void updateView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		// Forwards only when TXVerifyUtil.isEmpty reports dispatchEdit as filled; the text is
		// trimmed first, so " 123 " is sent as "123" under the key "result".
		case R.id.inputNumberSendOk://手动输入发货  LoadingAffirmActivity
			if (!TXVerifyUtil.isEmpty(dispatchEdit, "运单编号")) {
				Intent intentLoadAffirm = new Intent(ShouDongInputNumberActivity.this, LoadingAffirmActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("result", dispatchEdit.getText().toString().trim());
				intentLoadAffirm.putExtras(bundle);
				startActivity(intentLoadAffirm);
			}

			break;
		// Same steps as the send branch, including trimming and the "result" key, but the target
		// is ReceivingConfirmActivity.
		case R.id.inputNumberReceiveOk: //手动输入收货 ReceivingConfirmActivity
			if (!TXVerifyUtil.isEmpty(dispatchEdit, "运单编号")) {
				Intent intentLoadAffirm = new Intent(ShouDongInputNumberActivity.this, ReceivingConfirmActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("result", dispatchEdit.getText().toString().trim());
				intentLoadAffirm.putExtras(bundle);
				startActivity(intentLoadAffirm);
			}
			break;
		case R.id.erWeiMaSaoMiao://二维码扫描
			Intent intent = new Intent();
            intent.setClass(ShouDongInputNumberActivity.this, MipcaActivityCapture.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MipcaActivityCapture
            // in the task instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans and results for other request codes leave the field untouched; the
		// scanned text is stored untrimmed and trimmed only when a button forwards it.
		if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
			dispatchEdit.setText(data.getExtras().getString("result"));
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

}
