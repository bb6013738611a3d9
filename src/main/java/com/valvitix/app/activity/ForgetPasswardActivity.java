/*
 * First step of password recovery: requests a verification code for a phone number and account,
 * then hands the phone, code and account to SetPasswordActivity. A successful code request
 * disables the code button and starts a countdown. The countdown runs by posting delayed handler
 * messages, which arrive in handleMessage. When SetPasswordActivity returns RESULT_OK for request
 * 1001, this page closes as well.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.factory.GetVcodeFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import org.json.JSONObject;

public class ForgetPasswardActivity extends BaseActivity {

	private TextView txtTitle,btnBack;
	private Button btnNext,btnGetCode;
	private EditText editPhone,editAccout,editCode;
	/**
	 * Seconds left on the code-button countdown; reset to 60 when the countdown ends.
	 */
	private int totalTime = 60;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetCode:
			// A code is requested only for a valid phone number and a non-empty account.
			if(TXVerifyUtil.checkCellphone(editPhone)&&!TXVerifyUtil.isEmpty(editAccout, "登录帐号")){
				showLoading();
				getVcode();
			}
			break;
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnNext:
			// The code is not checked here; it travels in the extras "moblie", "code" and
			// "accout", spelled as shown.
			if(TXVerifyUtil.checkCellphone(editPhone) && !TXVerifyUtil.isEmpty(editCode, "验证码") && !TXVerifyUtil.isEmpty(editAccout, "帐号")){
				Intent intent = new Intent();
				intent.putExtra("moblie", editPhone.getText().toString());
				intent.putExtra("code", editCode.getText().toString());
				intent.putExtra("accout", editAccout.getText().toString());
				intent.setClass(this, SetPasswordActivity.class);
				// Request code 1001 is the one onActivityResult checks for.
				startActivityForResult(intent, 1001);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Each message lowers the count by one: the button shows "60s" down to "0s", and the next
		// tick takes the count to -1, which resets it and re-enables the button.
		totalTime--;
		if(totalTime<0){
			totalTime=60;
			// Clears any queued message with what 0 before the button is enabled again.
			mMainHandler.removeMessages(0);
			btnGetCode.setEnabled(true);
			btnGetCode.setText("获取验证码");
		}
		else {
			btnGetCode.setText(totalTime+"s");
			mMainHandler.sendEmptyMessageDelayed(0, 1000);
		}
		return false;
	}


	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		// Any success hides the load-failed view, whatever the tag.
		viewLoadFailed.setVisibility(View.GONE);
		JSONObject jsonObject = (JSONObject)evt;
		
		
		if(requestTag.equals("GET_VCODE")){
			BaseBean carsResponseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if(carsResponseBean.Status == 1){
				TXToastUtil.getInstatnce().showMessage("验证码已下发，请稍候...");
				// Disabling the button blocks repeat requests while the countdown runs.
				btnGetCode.setEnabled(false);
				btnGetCode.setText(totalTime+"s");
				mMainHandler.sendEmptyMessageDelayed(0, 1000);
			}else {
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}
	}
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		// Failures only hide loading after base handling; this class adds no toast of its own.
		hideLoading();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page closes only when SetPasswordActivity finishes with RESULT_OK for request 1001.
		if(requestCode==1001&&resultCode==RESULT_OK){
			backPage();
		}
	}
	@Override
	public void initData() {

	}
	@Override
	public void initView() {
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnGetCode = (Button)findViewById(R.id.btnGetCode);
		btnBack = (TextView)findViewById(R.id.btnBack);
		editPhone = (EditText)findViewById(R.id.editPhone);
		editAccout = (EditText)findViewById(R.id.editAccout);
		editCode = (EditText)findViewById(R.id.editCode);
		
		txtTitle.setText("找回密码");
	
		btnBack.setVisibility(View.VISIBLE);
		btnNext.setVisibility(View.VISIBLE);
		btnNext.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}
	
	private void getVcode(){
		GetVcodeFactory factory = new GetVcodeFactory();
		factory.setMoblie(editPhone.getText().toString());
		factory.setAccount(editAccout.getText().toString());
		String url = factory.getUrlWithQueryString(Constants.URL_GET_VCODE);
		url +="?" +factory.create().toString();
		// Sent as a GET tagged GET_VCODE, with the phone and account in the query string.
		ITmsManager.getInstance().makeGetRequest(url, factory.create(),"GET_VCODE");
	}
	
	@Override
	public void updateView() {

	}
	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}
	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_forget_pw, null);
	}
}
