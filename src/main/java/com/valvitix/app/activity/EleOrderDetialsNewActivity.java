/*
 * Shows one electronic dispatch order's details from the server and lets a user with the right
 * permission send it with an edited weight and reason. initView reads the order bean and
 * ReceiverID handed over in the intent and wires the views. initData and the refresh button call
 * getDetials, which issues a GET tagged GET_DISPATCH_ELEC_ORDER. onResponseSuccess branches on the
 * tag: it fills the views and stores detialsResponseBean, which the release button check and
 * release() read later. Sending needs a non-empty weight and a matching order number, then posts
 * RELEASE_ORDER; on success the page closes.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.EleOrderDetialsBean;
import com.valvitix.app.bean.GetDispatchOrderDetialsResponseBean;
import com.valvitix.app.factory.GetEleOrderDetialsFactory;
import com.valvitix.app.factory.ReleaseOrderFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class EleOrderDetialsNewActivity extends BaseActivity{

	/**
	 * Read-only labels, all filled from the detail response in onResponseSuccess.
	 */
	private TextView btnBack,txtTitle,txtOrderName,txtPlanNum,
						txtSendBussiness,txtRecvBussiness,txtTransBussiness,
						txtCarNub,txtPrdName,txtSendValue,
						txtRecValue,txtBuckleValue,txtTransStatus,
						txtBuckleReson,txtModifyMan;
	
	private EditText editReleaseValue, editReason;
	private Button btnEleOrderRefresh,btnReleseOrder;
	
	/**
	 * Order bean passed in under the intent key "DETIALSRESPONSEBEAN"; its DispatchSN must equal
	 * the fetched DispatchNo before a release is sent.
	 */
	private GetDispatchOrderDetialsResponseBean dispatchOrderDetialsResponseBean;
	/**
	 * Latest parsed detail response, null until the first GET_DISPATCH_ELEC_ORDER success;
	 * release() takes DispatchNo from it.
	 */
	private EleOrderDetialsBean detialsResponseBean;
	
	/**
	 * Stays -1 when the intent has no "ReceiverID" extra; it is passed to the URL builder of both
	 * requests.
	 */
	private int ReceiverID = -1;
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Loading is hidden for both tags before parsing; evt is cast to JSONObject and
		// re-serialized so Gson can map it onto a bean.
		hideLoading();
		JSONObject jsonObject = (JSONObject)evt;
		System.out.println("============电子运单详情jsonObject==========="+jsonObject.toString());
		
		
		if(requestTag.equals("GET_DISPATCH_ELEC_ORDER")){
			detialsResponseBean = new Gson().fromJson(jsonObject.toString(), EleOrderDetialsBean.class);
			
			// Status 1 means the server succeeded; any other value shows the server's Msg and
			// leaves the views as they were.
			if(detialsResponseBean.Status == 1){
				// Prefills the release weight with the delivery tare weight at two decimals, so
				// "12.5" becomes "12.50"; a null or empty value gives "0".
				if(detialsResponseBean.Data.DeliveryTareWeight != null){
					if(detialsResponseBean.Data.DeliveryTareWeight.equals("")){
						editReleaseValue.setText("0");
					}else {
						editReleaseValue.setText(getDoublePoint(Double.valueOf(Double.parseDouble(detialsResponseBean.Data.DeliveryTareWeight))));
					}
				}else{
					editReleaseValue.setText("0");
				}
				
				// The button shows only when the stored PERMISSION string contains the send
				// permission, checked as a substring, and both Status and EStatus are 5 or less.
				if( TXShareFileUtil.getInstance().getString("PERMISSION", "").contains("App.DispManage.SendElecDispatch") && detialsResponseBean.Data.Status<= 5 && detialsResponseBean.Data.EStatus <= 5) {
					btnReleseOrder.setVisibility(View.VISIBLE);
				}else {
					btnReleseOrder.setVisibility(View.GONE);
				}
				
				// Maps status codes 0 to 8 to their labels; any other code leaves the previous
				// label text unchanged.
				switch (detialsResponseBean.Data.Status) {
				case 0:
					txtTransStatus.setText("新增");
					break;
				case 1:
					txtTransStatus.setText("装货");
					break;
				case 2:
					txtTransStatus.setText("装货完成");
					break;
				case 3:
					txtTransStatus.setText("运输中");
					break;
				case 4:
					txtTransStatus.setText("等待卸货");
					break;
				case 5:
					txtTransStatus.setText("正在卸货");
					break;
				case 6:
					txtTransStatus.setText("已完成");
					break;
				case 7:
					txtTransStatus.setText("已离厂");
					break;
				case 8:
					txtTransStatus.setText("手动结束");
					break;
				default:
					break;
				}
				
				txtOrderName.setText("运单编号："+detialsResponseBean.Data.DispatchNo);
				txtPlanNum.setText("计划卡号："+detialsResponseBean.Data.TaskNumber);
				txtSendBussiness.setText("发货单位："+detialsResponseBean.Data.Shipper);
				txtRecvBussiness.setText("收货单位："+detialsResponseBean.Data.Receiver);
				txtTransBussiness.setText("承运商："+detialsResponseBean.Data.Consignor);
				txtCarNub.setText("车牌号："+ detialsResponseBean.Data.PlateNumber+"        司机："+detialsResponseBean.Data.DriverName );
				txtPrdName.setText("物品名称："+ detialsResponseBean.Data.Goods);
				// Same null-or-empty rule as the prefill above, with a "T" unit suffix added.
				if(detialsResponseBean.Data.DeliveryTareWeight == null || detialsResponseBean.Data.DeliveryTareWeight.equals("")){
					txtSendValue.setText("发货净重：0T");
				}else{
					txtSendValue.setText("发货净重："+ getDoublePoint(Double.valueOf(Double.parseDouble(detialsResponseBean.Data.DeliveryTareWeight)))+"T");
				}
				
				// Received net weight is gross minus tare, for example 30.0 minus 10.25 gives
				// "19.75T".
				txtRecValue.setText("收货净重："+ getDoublePoint(Double.valueOf(detialsResponseBean.Data.ReceiveGrossWeight-detialsResponseBean.Data.ReceiveTareWeight))+"T");
				txtBuckleValue.setText("扣吨数量："+getDoublePoint(Double.valueOf(detialsResponseBean.Data.ReceiveDeductWeight))+"T");
				txtBuckleReson.setText("扣吨原因："+detialsResponseBean.Data.DeductReason);
				txtModifyMan.setText("最后修改人："+detialsResponseBean.Data.ChangeBy);
				
			}else{
				TXToastUtil.getInstatnce().showMessage(detialsResponseBean.Msg);
			}
			
		}else if (requestTag.equals("RELEASE_ORDER")) {//下发电子运单
			// A release reply only needs Status and Msg, so it is parsed as a plain BaseBean.
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if(baseBean.Status == 1){
				TXToastUtil.getInstatnce().showMessage("下发成功");
				backPage();
			}else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}
	}
	
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		// Base handling runs first, then a retry hint is chosen by the request tag.
		if(evt.requestTag.equals("GET_DISPATCH_ELEC_ORDER")){
			TXToastUtil.getInstatnce().showMessage("数据加载失败，请刷新重试");
		}else if (evt.requestTag.equals("RELEASE_ORDER")) {
			TXToastUtil.getInstatnce().showMessage("电子运单下发失败，请重试");
		}
	}
	@Override
	public void initData() {
		// Details load as soon as the page opens, behind a loading indicator.
		showLoading();
		getDetials();
	}
	
	private void getDetials(){
		MobclickAgent.onEvent(this, "dianZiYunDanXiangQing");
		GetEleOrderDetialsFactory eleOrderDetialsFactory = new GetEleOrderDetialsFactory();
		Intent intent = getIntent();
		eleOrderDetialsFactory.setPlateNumber(intent.getStringExtra("plateNumber"));
		// The URL carries ReceiverID, then "?" plus the toString of the factory's parameters; a
		// fresh create() result is also passed as the request parameters.
		String url = eleOrderDetialsFactory.getUrlWithQueryParamsString(Constants.URL_GET_DISPATCH_ELEC_ORDER, ReceiverID);
		url += "?" + eleOrderDetialsFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url, eleOrderDetialsFactory.create(), "GET_DISPATCH_ELEC_ORDER");
	}
	
	private void release() {
		MobclickAgent.onEvent(this, "release_EleOrderDetialsActivity");
		ReleaseOrderFactory	releaseOrderFactory  = new ReleaseOrderFactory();
		// The reason is sent as typed and may be empty.
		releaseOrderFactory.setReason(editReason.getText().toString());
		// An empty field sends "0.00"; otherwise the text goes through parseDouble, so "12" is
		// sent as "12.0" and non-numeric input shows a message without sending.
		if(editReleaseValue.getText().toString().equals("") || editReleaseValue.getText().toString() == null){
			releaseOrderFactory.setSendWeight("0.00");
		}else {
			try {
				releaseOrderFactory.setSendWeight(String.valueOf(Double.parseDouble(editReleaseValue.getText().toString())));
			} catch (NumberFormatException e) {
				hideLoading();
				TXToastUtil.getInstatnce().showMessage("请输入正确的矿发量");
				return;
			}
		}
		// Comes from the fetched detail, so a release needs a detail response to have arrived
		// first.
		releaseOrderFactory.setDispatchSN(detialsResponseBean.Data.DispatchNo);
		Intent intent = getIntent();
		releaseOrderFactory.setCarNum(intent.getStringExtra("plateNumber"));
		String url = releaseOrderFactory.getUrlWithQueryParamsString(Constants.URL_RELEASE_ORDER, ReceiverID);
		url += "?" +releaseOrderFactory.create().toString();
		System.out.println("=============="+"下发的地址"+"==============="+url);
		// The POST is tagged RELEASE_ORDER, so its reply returns through onResponseSuccess or
		// onResponseFailed.
		ITmsManager.getInstance().makePostRequest(url, releaseOrderFactory.create(), "RELEASE_ORDER");
	}
	
	@Override
	public void initView() {
		Intent intent = getIntent();
		if(intent != null) {
			dispatchOrderDetialsResponseBean = (GetDispatchOrderDetialsResponseBean)getIntent().getSerializableExtra("DETIALSRESPONSEBEAN");
			ReceiverID = intent.getIntExtra("ReceiverID", -1);
			System.out.println("==========="+"传递过来的运单详情及收货方的ID"+"=========="+"ReceiverID"+"========"+dispatchOrderDetialsResponseBean.Data.DispatchSN);
		}
		
		btnBack = (TextView)findViewById(R.id.btnBack);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		txtOrderName = (TextView)findViewById(R.id.txtOrderName);
		txtPlanNum = (TextView)findViewById(R.id.txtPlanNum);
		txtSendBussiness = (TextView)findViewById(R.id.txtSendBussiness);
		txtRecvBussiness = (TextView)findViewById(R.id.txtRecvBussiness);
		txtTransBussiness = (TextView)findViewById(R.id.txtTransBussiness);
		txtCarNub = (TextView)findViewById(R.id.txtCarNub);
		txtPrdName = (TextView)findViewById(R.id.txtPrdName);
		txtSendValue = (TextView)findViewById(R.id.txtSendValue);
		txtRecValue = (TextView)findViewById(R.id.txtRecValue);
		txtBuckleValue = (TextView)findViewById(R.id.txtBuckleValue);
		txtTransStatus = (TextView)findViewById(R.id.txtTransStatus);
		txtBuckleReson = (TextView)findViewById(R.id.txtBuckleReson);
		editReleaseValue = (EditText)findViewById(R.id.editReleaseValue);
		txtModifyMan = (TextView)findViewById(R.id.txtModifyMan);
		editReason = (EditText)findViewById(R.id.editReason);
		btnReleseOrder = (Button)findViewById(R.id.btnReleseOrder);
		btnEleOrderRefresh = (Button)findViewById(R.id.btnEleOrderRefresh);
		
		txtTitle.setText("电子运单详情");
		btnBack.setVisibility(View.VISIBLE);
		// Clicks from all three buttons go to this activity's onClick.
		btnEleOrderRefresh.setVisibility(View.VISIBLE);
		
		btnBack.setOnClickListener(this);
		btnReleseOrder.setOnClickListener(this);
		btnEleOrderRefresh.setOnClickListener(this);
	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnEleOrderRefresh:
			// Refresh repeats the initData path and overwrites the views with the new response.
			showLoading();
			getDetials();
			break;
		case R.id.btnReleseOrder:
			// Continues only when TXVerifyUtil.isEmpty reports the weight field as filled; then
			// the intent's DispatchSN must equal the fetched DispatchNo, otherwise a mismatch
			// toast is shown.
			if(!TXVerifyUtil.isEmpty(editReleaseValue, "矿发量")){
				if(dispatchOrderDetialsResponseBean.Data.DispatchSN.equals(detialsResponseBean.Data.DispatchNo)){
					showLoading();
					release();
				}else {
					TXToastUtil.getInstatnce().showMessage("当前运单编号与系统运单编号不一致，不能下发电子运单");
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(R.layout.activity_ele_order_detials, null);
	}
	/**
	 * DecimalFormat "0.00" always gives two decimals and rounds half-even by default: 3 becomes
	 * "3.00" and 1.125 becomes "1.12".
	 */
	private String getDoublePoint(Double point){//浮点型保留两位小数
		DecimalFormat df=new DecimalFormat("0.00");
		return df.format(point);
	}
}
