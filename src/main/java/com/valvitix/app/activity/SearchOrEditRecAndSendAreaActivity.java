/*
 * Shows a search-filter screen for transport orders. A keyword box sits in the title bar with a
 * hint for order number or goods name, and six rows cover sender and receiver area, unit and time.
 * initView re-lays out the keyword box and registers this activity as click listener on every row,
 * the two action buttons and back. Each filter row opens SelectReceiverAndSendAreaActivity with
 * startActivity, so no selection comes back to this screen.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.util.TXVerifyUtil;

/**
 * 输入关键字查询界面
 * 
 */

public class SearchOrEditRecAndSendAreaActivity extends BaseActivity{

	private TextView btnBack; //后退键ID
	private EditText editKeyWord; //关键词输入框
	private LinearLayout llKeyWordSearch; //关键词背景View
	private TextView searchTransportDispatch; //关键词查询框
	private TextView searchSendAreaText; //查询出发地
	private TextView searchSendFangText; //查询发送方单位
	private TextView searchSendTimeText; //查询发送时间
	private TextView searchRecAreaText; //查询收货地
	private TextView searchRecFangText; //查询收货方单位
	private TextView searchRecTimeText; //查询收货时间

	private TextView resetSearch; //重置搜索内容
	private TextView ensureSearch; //确认搜索内容

	
	@Override
	public View inflateContentView() {
		return LayoutInflater.from(SearchOrEditRecAndSendAreaActivity.this).inflate(R.layout.activity_searchtransportdispatchentry,
				null);
	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
		editKeyWord = (EditText) findViewById(R.id.editKeyWord);
		searchTransportDispatch = (TextView) findViewById(R.id.searchTransportDispatch);
		btnBack.setVisibility(View.VISIBLE);
		llKeyWordSearch.setVisibility(View.VISIBLE);
		// The keyword box is MATCH_PARENT wide and 30dp tall, with 80dp left and 70dp right
		// margins; each dp value is passed through AndroidUtil.dip2px.
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(SearchOrEditRecAndSendAreaActivity.this, 30));
		Params.setMargins(AndroidUtil.dip2px(SearchOrEditRecAndSendAreaActivity.this, 80), 0, AndroidUtil.dip2px(SearchOrEditRecAndSendAreaActivity.this, 70), 0);
		// -1 is the value of RelativeLayout.TRUE, so these rules align the box to the parent's
		// right edge and center it vertically.
		Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		Params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// Replaces the box's layout params from the XML layout with the ones built above.
		llKeyWordSearch.setLayoutParams(Params);
		searchTransportDispatch.setVisibility(View.VISIBLE);
		
		resetSearch = (TextView) findViewById(R.id.resetSearch);
		ensureSearch = (TextView) findViewById(R.id.ensureSearch);
		
		searchSendAreaText = (TextView) findViewById(R.id.searchSendAreaText);
		searchSendFangText = (TextView) findViewById(R.id.searchSendFangText);
		searchSendTimeText = (TextView) findViewById(R.id.searchSendTimeText);
		
		searchRecAreaText = (TextView) findViewById(R.id.searchRecAreaText);
		searchRecFangText = (TextView) findViewById(R.id.searchRecFangText);
		searchRecTimeText = (TextView) findViewById(R.id.searchRecTimeText);
		
		searchSendAreaText.setOnClickListener(this);
		searchSendFangText.setOnClickListener(this);
		searchSendTimeText.setOnClickListener(this);
		searchRecAreaText.setOnClickListener(this);
		searchRecFangText.setOnClickListener(this);
		searchRecTimeText.setOnClickListener(this);
		
		resetSearch.setOnClickListener(this);
		ensureSearch.setOnClickListener(this);
		
		btnBack.setOnClickListener(this);
		
		
		// Returning false leaves every key, including Enter, to the EditText's normal handling.
		editKeyWord.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
					    if (keyCode == KeyEvent.KEYCODE_ENTER && !TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
					    }
					    return false;
					}
				});
		// The box starts empty, so the hint below shows until the user types.
		editKeyWord.setText("");
		editKeyWord.setHint("运输订单号、货物名称");
	}

	@Override
	public void initData() {

	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {

	}

	@Override
	public void onClick(View v) {

		// One Intent is built before the switch and gets a target only in the cases that launch an
		// activity; the back case doesn't use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		//发送方地区
		case R.id.searchSendAreaText:
			// All six rows launch the same SelectReceiverAndSendAreaActivity with no extras, so
			// nothing in the intent marks which row was tapped.
			intent.setClass(SearchOrEditRecAndSendAreaActivity.this, SelectReceiverAndSendAreaActivity.class);
			startActivity(intent);
			break;
		//发送方单位
		case R.id.searchSendFangText:
			intent.setClass(SearchOrEditRecAndSendAreaActivity.this, SelectReceiverAndSendAreaActivity.class);
			startActivity(intent);
			break;
		//发送时间
		case R.id.searchSendTimeText:
			intent.setClass(SearchOrEditRecAndSendAreaActivity.this, SelectReceiverAndSendAreaActivity.class);
			startActivity(intent);
			break;
		case R.id.searchRecAreaText:
			intent.setClass(SearchOrEditRecAndSendAreaActivity.this, SelectReceiverAndSendAreaActivity.class);
			startActivity(intent);
			break;
		case R.id.searchRecFangText:
			intent.setClass(SearchOrEditRecAndSendAreaActivity.this, SelectReceiverAndSendAreaActivity.class);
			startActivity(intent);
			break;
		case R.id.searchRecTimeText:
			intent.setClass(SearchOrEditRecAndSendAreaActivity.this, SelectReceiverAndSendAreaActivity.class);
			startActivity(intent);
			break;
		case R.id.btnBack:
			// Back leaves through backPage.
			backPage();
			break;
		default:
			break;
		}
	}
	
	
}
