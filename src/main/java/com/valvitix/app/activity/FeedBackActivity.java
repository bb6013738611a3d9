/*
 * Sends user feedback text and a phone number to the server. The send button first checks that
 * both fields are filled, shows a loading indicator that stays, and then calls submit(). submit()
 * posts the request tagged FEED_BACK. onResponseSuccess hides the loading indicator, then either
 * shows a success toast and closes the page or shows the server's Msg.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.factory.FeedBackFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

	/**
	 * editMobile is declared and cast as a TextView; only its text is read.
	 */
	private TextView btnBack,btnRelease,txtTitle,editMobile;
	private EditText editFeedback;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnRelease:
			if(!TXVerifyUtil.isEmpty(editFeedback, "意见")&&!TXVerifyUtil.isEmpty(editMobile, "手机号")){
				showLoadingAndStay();
				submit();
			}
			break;

		default:
			break;
		}
	}
	
	private void submit(){
		FeedBackFactory factory = new FeedBackFactory();
		factory.setTelephone(editMobile.getText().toString());
		factory.setContent(editFeedback.getText().toString());
		// Unlike the order screens, this URL takes no ReceiverID; the query string is the "?" plus
		// the factory's parameters.
		String url = factory.getUrlWithQueryString(Constants.URL_FEED_BACK);
		url += "?"+ factory.create().toString();
		ITmsManager.getInstance().makePostRequest(url, factory.create(), "FEED_BACK");
	}
	@Override
	public void initData() {

	}
	@Override
	public void initView() {
		btnBack = (TextView)findViewById(R.id.btnBack);
		btnRelease = (TextView)findViewById(R.id.btnRelease);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		editFeedback = (EditText)findViewById(R.id.editFeedback);
		editMobile = (TextView)findViewById(R.id.editMobile);
		
		txtTitle.setText("意见反馈");
	
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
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
		JSONObject jsonObject = (JSONObject)evt;
		// Only FEED_BACK is handled, and loading is hidden inside that branch.
		if(requestTag.equals("FEED_BACK")){
			hideLoading();
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if(baseBean.Status ==1){
				TXToastUtil.getInstatnce().showMessage("反馈成功");
				backPage();
			}else{
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}
	}
	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
	}
}
