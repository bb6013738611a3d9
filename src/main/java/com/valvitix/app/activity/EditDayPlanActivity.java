/*
 * Edits the planned amount of one day plan and submits it. initView reads the plan from the
 * intent's "plan" extra, shows its order, remaining, suggested and date fields, and puts the
 * current planned value in the input's hint. The release button proceeds only when
 * TXVerifyUtil.isEmpty returns false for the input. release then fills an EditDayPlanFactory with
 * the plan's order ID, start time, plan ID and parsed value and posts it under the tag
 * "EDIT_DAY_PLAN". onResponseSuccess then handles that tag: Status 1 posts "refresh_plan_list" and
 * closes the page, and any other status shows Msg.
 */
package com.valvitix.app.activity;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.factory.EditDayPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EditDayPlanActivity extends BaseActivity {
	private TextView btnBack, txtTitle,txtOrderName,txtRemainValue,txtSuggestValue,txtPlanDate;
	private Button btnRelease;
	private TextView editPlanValue;
	private GetPlansResponseBean.Plan plan;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnRelease:
			System.out.println("====单个分拆提交执行====");
			// Loading is shown only when the request will be attempted; release hides it itself if
			// parsing fails.
			if(!TXVerifyUtil.isEmpty(editPlanValue, "计划量")){
				showLoading();
				System.out.println("====单个分拆提交开始了====");
				release();
			}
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
		System.out.println("====单个分拆的返回数据成功==="+jsonObject.toString());
		// Responses with another tag are logged and only end loading.
		if(message.equals("EDIT_DAY_PLAN")){
			BaseBean carsResponseBean = (new Gson()).fromJson(jsonObject.toString(), BaseBean.class); 
			if(carsResponseBean.Status == 1){
				TXToastUtil.getInstatnce().showMessage("修改成功");
				// The event is a bare String, so subscribers must receive String posts and compare
				// the text.
				EventBus.getDefault().post("refresh_plan_list");
				backPage();
			}else{
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent result) {
		// Adds nothing over the base behavior; failure handling is wholly the base class's.
		super.onResponseFailed(result);
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_edit_day_plan, null);
	}

	private void release(){
		MobclickAgent.onEvent(this, "release_EditDayPlanActivity");
		EditDayPlanFactory editDayPlanFactory = new EditDayPlanFactory();
		editDayPlanFactory.setOrderId(plan.OrderID);
		editDayPlanFactory.setPlanDate(plan.StartTime);
		editDayPlanFactory.setPlanId(plan.PlanID);
		// Only emptiness is checked before this call, so text that is not a whole number, for
		// example a lone "-", hides the loading view, shows a message and sends nothing.
		try {
			editDayPlanFactory.setTPValue(Integer.parseInt(editPlanValue.getText().toString()));
		} catch (NumberFormatException e) {
			hideLoading();
			TXToastUtil.getInstatnce().showMessage("请输入正确的计划量");
			return;
		}
		// create() is called here and again for the body, so the same parameters travel both in
		// the query string and in the POST body.
		String url = editDayPlanFactory.getUrlWithQueryString(Constants.URL_EDIT_DAY_PLAN)+"?"+editDayPlanFactory.create();
		System.out.println("====单个分拆量提交===="+url);
		ITmsManager.getInstance().makePostRequest(url, editDayPlanFactory.create(), "EDIT_DAY_PLAN");
	}
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		plan = (GetPlansResponseBean.Plan) getIntent().getSerializableExtra("plan");
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrderName = (TextView) findViewById(R.id.txtOrderName);
		txtRemainValue = (TextView) findViewById(R.id.txtRemainValue);
		txtSuggestValue = (TextView) findViewById(R.id.txtSuggestValue);
		txtPlanDate = (TextView) findViewById(R.id.txtPlanDate);
		editPlanValue = (EditText) findViewById(R.id.editPlanValue);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		txtTitle.setText("编辑计划");
		txtOrderName.setText(plan.OrderName);
		// RemainAmount is shown as is, while ProposalVal and TPValue are truncated to whole
		// numbers.
		txtRemainValue.setText(""+plan.RemainAmount);
		txtSuggestValue.setText(""+(int)plan.ProposalVal);
		// Show only the date part of the timestamp, falling back to the raw value
		try {
			txtPlanDate.setText(plan.StartTime.split("T")[0]);
		} catch (Exception e) {
			txtPlanDate.setText(plan.StartTime);
			e.printStackTrace();
		}
		// A hint is not part of getText(), so the current value is sent only if the user types it.
		editPlanValue.setHint(""+(int)plan.TPValue);
		editPlanValue.setHintTextColor(Color.rgb(153, 153, 153));
		editPlanValue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The color is set on every edit, including deletion, and is never reset.
				editPlanValue.setTextColor(Color.rgb(47, 195, 61));
			}
		});
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
	}

	@Override
	public void updateView() {
	}

}
