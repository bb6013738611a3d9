/*
 * Edits one carrier assignment's limit and saves it to the server. initView reads the assignment
 * from the launching intent's "assgnmentArea" extra, fills the labels and copies its identifying
 * fields into postData. The release button shows the loading view and calls release, which adds
 * the typed limit and posts postData as JSON tagged "SAVE_ASSIGNMENT". onResponseSuccess matches
 * that tag: on Status 1 it posts a refresh event and closes the page, otherwise it shows the
 * server's Msg. initView must run before release, since postData is filled there.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.AssignmentPostBean;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetAssgnmentsResponseBean;
import com.valvitix.app.factory.BatchSaveTransAssignmentFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EditAssignmentActivity extends BaseActivity {
	private TextView btnBack, txtTitle, txtOrderName, txtDate,txtTransName,txtTotalValue;
	private Button btnRelease;
	private EditText editValue;
	private GetAssgnmentsResponseBean.AssgnmentArea assgnmentArea;
	/**
	 * Request body, built up across initView and release and serialized whole by Gson.
	 */
	private AssignmentPostBean postData = new AssignmentPostBean();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnRelease:
			// The loading view is hidden again in onResponseSuccess.
			showLoading();
			release();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String message, Object result) {
		hideLoading();
		JSONObject jsonObject = (JSONObject) result;
		// Only responses with the tag set in release are handled; any other tag just ends loading.
		if(message.equals("SAVE_ASSIGNMENT")){
			BaseBean carsResponseBean = (new Gson()).fromJson(jsonObject.toString(), BaseBean.class); 
			if(carsResponseBean.Status == 1){
				TXToastUtil.getInstatnce().showMessage("修改成功");
				// The plain string "refresh_assignment_list" is the event, so subscribers must
				// receive String posts and compare the text.
				EventBus.getDefault().post("refresh_assignment_list");
				backPage();
			}else{
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_edit_assignment, null);
	}

	private void release(){
		MobclickAgent.onEvent(this, "release_EditAssignmentActivity");
		// The limit is sent as the raw typed text, not a parsed number.
		postData.TALimit = editValue.getText().toString();
		BatchSaveTransAssignmentFactory batchSaveTransAssignmentFactory = new BatchSaveTransAssignmentFactory();
		// The corp ID from shared preferences is appended as a query parameter; when none is
		// stored it is -1, giving "?corpID=-1".
		String url = batchSaveTransAssignmentFactory.getUrlWithQueryString(Constants.URL_SAVE_ASSIGNMENT)+"?corpID="+TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
		TXResponseHandler handler = new TXResponseHandler();
		handler.setRequestTag("SAVE_ASSIGNMENT");
		ITmsManager.getInstance().requestRemoteData(this, url, (new Gson()).toJson(postData), handler);
	}
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		assgnmentArea = (GetAssgnmentsResponseBean.AssgnmentArea) getIntent().getSerializableExtra("assgnmentArea");
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrderName = (TextView) findViewById(R.id.txtOrderName);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtTransName = (TextView) findViewById(R.id.txtTransName);
		txtTotalValue = (TextView) findViewById(R.id.txtTotalValue);
		editValue = (EditText) findViewById(R.id.editValue);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		txtTitle.setText("编辑承运");
		txtOrderName.setText(assgnmentArea.OrderName);
		// Show only the date part of the timestamp
		txtDate.setText(assgnmentArea.StartTime.split("T")[0]);
		// A missing "totalValue" extra gives 0, and the cast truncates, so 12.9 shows as "12".
		txtTotalValue.setText(""+(int)getIntent().getDoubleExtra("totalValue", 0));
		txtTransName.setText(""+assgnmentArea.ShipperName);
		// Prefilled with the current limit truncated to a whole number, so 7.8 shows as "7".
		editValue.setText(""+(int)assgnmentArea.TALimit);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
		postData.OrderId = assgnmentArea.OrderId;
		postData.OrderName = assgnmentArea.OrderName;
		postData.ShipperId = assgnmentArea.ShipperId;
		postData.ShipperName = assgnmentArea.ShipperName;
		postData.StartTime = assgnmentArea.StartTime;
	}

	@Override
	public void updateView() {
	}

}
