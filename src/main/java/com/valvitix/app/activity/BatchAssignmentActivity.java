/*
 * Edits the per-shipper limits and shared start date of one carrier assignment order, then saves
 * all rows in one batch request. initView reads the serialized "order" extra, fills the header,
 * and builds one editable row per TAList entry, each paired with an AssignmentPostBean in
 * postData. A TextWatcher on each row keeps its bean's TALimit in step with the field. On release
 * the chosen date is copied into every bean and postData is posted as JSON. onResponseSuccess then
 * either broadcasts a list refresh and closes the page, or shows the server's message.
 */
package com.valvitix.app.activity;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.AssignmentPostBean;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetAssgnmentsResponseBean;
import com.valvitix.app.factory.BatchSaveTransAssignmentFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.calendar.library.CalendarDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BatchAssignmentActivity extends BaseActivity {

	private TextView btnBack;
	private TextView txtTitle;
	private TextView txtOrderName;
	private TextView txtDate;
	private TextView txtValue;
	private Button btnRelease;
	private LinearLayout llTransBussiness;
	/**
	 * Holds one bean per TAList row, in row order. The beans are filled in initView, changed by
	 * the row watchers and release, and serialized as the whole request body.
	 */
	private ArrayList<AssignmentPostBean> postData=new ArrayList<AssignmentPostBean>();
	private GetAssgnmentsResponseBean.Assgnment assgnmentOrder;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;

		case R.id.btnRelease:
			// Loading is shown before the request is sent and is hidden in onResponseSuccess.
			showLoading();
			release();
			break;
			
		case R.id.txtDate:
			// The picked date string replaces txtDate's text; release later reads that text as the
			// StartTime for every row, so one date applies to all shippers.
			new CalendarDialog(
					BatchAssignmentActivity.this,
					R.style.CalendarDialogTheme,
					new CalendarDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI(String sect) {

							txtDate.setText(sect);
						}
				}).show();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		// The response is assumed to arrive as a parsed JSONObject; only the batch-save tag is
		// handled here.
		JSONObject jsonObject = (JSONObject)evt;

		if (requestTag.equals("BATCH_SAVE_ASSIGNMENT")) {
			Gson gson = new Gson();
			BaseBean carsResponseBean = gson.fromJson(jsonObject.toString(), BaseBean.class);
			if (carsResponseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("修改成功");
				// Posts the plain string event on the default EventBus so any subscriber can
				// reload the assignment list before this page closes.
				EventBus.getDefault().post("refresh_assignment_list");
				backPage();
			}else {
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void updateView() {

	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_batch_assignment, null);
	}

	@Override
	public void initView() {
		// This is a precondition: the extra must be present with StartTime and TAList set, or the
		// lines below throw.
		assgnmentOrder=(GetAssgnmentsResponseBean.Assgnment) getIntent().getSerializableExtra("order");
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrderName = (TextView) findViewById(R.id.txtOrderName);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtValue=(TextView) findViewById(R.id.txtValue);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		llTransBussiness = (LinearLayout) findViewById(R.id.llTransBussiness);
		
		txtTitle.setText("编辑承运");

		txtOrderName.setText(assgnmentOrder.OrderName);
		// Keeps only the text before the first "T", so a date-time value such as
		// "yyyy-MM-ddTHH:mm:ss" shows just its date part.
		txtDate.setText(assgnmentOrder.StartTime.split("T")[0]);
		// The cast drops the fraction, so 12.7 is shown as "12".
		txtValue.setText((int)assgnmentOrder.TPValue+"");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
		txtDate.setOnClickListener(this);

		
		//动态加载货源业务量控件
		LinearLayout.LayoutParams lLayParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				AndroidUtil.dip2px(this, 40));
		lLayParams.setMargins(0, AndroidUtil.dip2px(this, 1), 0, 0);
		// The shipper name column has a fixed width of 95dp; the value column has weight 1 and
		// takes the remaining width.
		final LinearLayout.LayoutParams layParams1 = new LinearLayout.LayoutParams(
				AndroidUtil.dip2px(this, 95),
				LinearLayout.LayoutParams.MATCH_PARENT);
		final LinearLayout.LayoutParams layParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layParams2.weight=1;

		for (int i = 0; i < assgnmentOrder.TAList.size(); i++) {

			LinearLayout llRow=new LinearLayout(this);
			llRow.setOrientation(LinearLayout.HORIZONTAL);

			TextView txtName=new TextView(this);
			txtName.setGravity(Gravity.CENTER);
			txtName.setText(assgnmentOrder.TAList.get(i).ShipperName);
			txtName.setBackgroundResource(R.color.color_FFDDDDDD);
			
			EditText editValue=new EditText(this);
			editValue.setText((int)assgnmentOrder.TAList.get(i).TALimit+"");
			editValue.setSingleLine();
			editValue.setGravity(Gravity.CENTER);
			// Allows digits plus a leading minus sign, with no decimal point.
			editValue.setInputType(

					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			editValue.setBackgroundColor(Color.parseColor("#ffffff"));
			
			llRow.addView(txtName, layParams1);
			llRow.addView(editValue, layParams2);
			llTransBussiness.addView(llRow, lLayParams);

			// A new final bean per iteration lets each anonymous watcher update only its own row's
			// bean.
			final AssignmentPostBean assgnment=new AssignmentPostBean();
			assgnment.OrderId=assgnmentOrder.TAList.get(i).OrderId;
			assgnment.StartTime=assgnmentOrder.TAList.get(i).StartTime;
			assgnment.ShipperId=assgnmentOrder.TAList.get(i).ShipperId;
			assgnment.ShipperName=assgnmentOrder.TAList.get(i).ShipperName;
			assgnment.OrderName=assgnmentOrder.TAList.get(i).OrderName;
			// Starts from the truncated integer text, so an untouched row posts exactly what is
			// displayed.
			assgnment.TALimit=editValue.getText().toString();
			
			editValue.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// A cleared field posts "0" rather than an empty string.
					if (s.length()==0) {
						assgnment.TALimit="0";
					}else {
						assgnment.TALimit=s.toString();
					}
				}
			});
			postData.add(assgnment);
		}
		
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}
	
	private void release() {
		MobclickAgent.onEvent(this,"release_BatchAssignmentActivity");
		for (AssignmentPostBean assignmentPostBean : postData) {
			// Overwrites every row's StartTime with the single date text, whether it came from the
			// calendar or from the header set in initView.
			assignmentPostBean.StartTime=txtDate.getText().toString();
		}
		BatchSaveTransAssignmentFactory batchSaveTransAssignmentFactory = new BatchSaveTransAssignmentFactory();
		// corpID comes from the CORP_ID preference, or -1 when it is missing.
		String url = batchSaveTransAssignmentFactory.getUrlWithQueryString(Constants.URL_BATCH_SAVE_ASSIGNMENT)
				+ "?corpID="+TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
		TXResponseHandler txResponseHandler = new TXResponseHandler();
		txResponseHandler.setRequestTag("BATCH_SAVE_ASSIGNMENT");
		// The tag set above is what onResponseSuccess matches on.
		ITmsManager.getInstance().requestRemoteData(BatchAssignmentActivity.this, url,new Gson().toJson(postData), txResponseHandler);
		
	}



}
