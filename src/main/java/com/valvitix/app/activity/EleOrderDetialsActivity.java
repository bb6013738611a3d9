/*
 * Shows one electronic waybill's details, looked up by the plate number passed in the launching
 * intent, and lets a permitted user send that waybill with a dispatch weight and a reason.
 * initView reads the list's order bean from the intent and binds the views. initData and the
 * refresh button then show the loading view and request the details. onResponseSuccess and
 * onResponseFailed route each reply by its request tag. A successful detail reply stores the
 * parsed bean, and the release path reads its DispatchNo, so a release needs a detail load to have
 * succeeded first.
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

public class EleOrderDetialsActivity extends BaseActivity{ 


	private TextView btnBack;
	private Button btnReleseOrder;
	private Button btnEleOrderRefresh;
	private TextView txtTitle;
	private TextView txtOrderName;
	private TextView txtPlanNum;
	private TextView txtSendBussiness;
	private TextView txtRecvBussiness;
	private TextView txtTransBussiness;
	private TextView txtCarNub;
	private TextView txtPrdName;
	private TextView txtSendValue;
	private TextView txtRecValue;
	private TextView txtBuckleValue;
	private TextView txtTransStatus;
	private TextView txtBuckleReson;
	private EditText editReleaseValue;
	private TextView txtModifyMan;
	private EditText editReason;
	/**
	 * Set only when a GET_DISPATCH_ELEC_ORDER reply is parsed; onClick and release read its
	 * Data.DispatchNo.
	 */
	private EleOrderDetialsBean detialsResponseBean;
	/**
	 * Order bean from the "DETIALSRESPONSEBEAN" extra; its DispatchSN must equal the loaded
	 * DispatchNo before a release is sent.
	 */
	private GetDispatchOrderDetialsResponseBean dispatchOrderDetialsResponseBean;

	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(R.layout.activity_ele_order_detials, null);
	}

	@Override
	public void initData() {
		showLoading();//先显示正在加载的界面
		getDetials();
	}

	/**
	 * 获取电子运单详情
	 */
	private void getDetials() {
		MobclickAgent.onEvent(this, "dianZiYunDanXiangQing");
		GetEleOrderDetialsFactory getEleOrderDetialsFactory = new GetEleOrderDetialsFactory();
		getEleOrderDetialsFactory.setPlateNumber(getIntent().getStringExtra("plateNumber"));
		// The URL is the factory's query-string URL, then "?", then the text of create(); the same
		// create() result is also passed as the request parameters.
		String url = getEleOrderDetialsFactory.getUrlWithQueryString(Constants.URL_GET_DISPATCH_ELEC_ORDER)
				+ "?" + getEleOrderDetialsFactory.create().toString();
		// The tag "GET_DISPATCH_ELEC_ORDER" is what onResponseSuccess and onResponseFailed compare
		// against, so it must match those branches exactly.
		ITmsManager.getInstance().makeGetRequest(url, getEleOrderDetialsFactory.create(), "GET_DISPATCH_ELEC_ORDER");
	}

	/**
	 * 下发电子运单
	 */
	private void release() {
		MobclickAgent.onEvent(this, "release_EleOrderDetialsActivity");
		ReleaseOrderFactory releaseOrderFactory = new ReleaseOrderFactory();
		releaseOrderFactory.setReason(editReason.getText().toString());
		// The field is parsed as a double and written back with String.valueOf, so "12" is sent as
		// "12.0". An empty field sends "0.00" instead. Text that is not a number hides the loading
		// view, shows a message and sends nothing.
		if(!(editReleaseValue.getText().toString().equals(""))&& editReleaseValue.getText().toString()!= null){
			double release;
			try {
				release = Double.parseDouble(editReleaseValue.getText().toString());
			} catch (NumberFormatException e) {
				hideLoading();
				TXToastUtil.getInstatnce().showMessage("矿发量格式不正确");
				return;
			}
			releaseOrderFactory.setSendWeight(String.valueOf(release));
		}else{
			releaseOrderFactory.setSendWeight("0.00");
		}
		// The waybill number comes from the last detail reply, not from the intent bean, which
		// onClick has already checked against it.
		releaseOrderFactory.setDispatchSN(detialsResponseBean.Data.DispatchNo);
		releaseOrderFactory.setCarNum(getIntent().getStringExtra("plateNumber"));
		String url = releaseOrderFactory.getUrlWithQueryString(Constants.URL_RELEASE_ORDER)
				+ "?" + releaseOrderFactory.create().toString();
		System.out.println("==============下发的地址==============="+url);
		// The tag "RELEASE_ORDER" selects the release branch of the response handlers; the loading
		// view shown by onClick is hidden at the start of onResponseSuccess.
		ITmsManager.getInstance().makePostRequest(url, releaseOrderFactory.create(), "RELEASE_ORDER");
	}

	@Override
	public void initView() {
		Intent i = getIntent() ;
		if(i!=null){
			//传递过来的列表运单编号
			dispatchOrderDetialsResponseBean = (GetDispatchOrderDetialsResponseBean) getIntent().getSerializableExtra("DETIALSRESPONSEBEAN");
			// The extra is dereferenced directly, so the screen expects the caller to always
			// supply it.
			System.out.println("===========传递过来的dispatchOrderDetialsResponseBean=========="+dispatchOrderDetialsResponseBean.Data.DispatchSN);
		}
		// 标题栏
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrderName = (TextView) findViewById(R.id.txtOrderName);
		txtPlanNum = (TextView) findViewById(R.id.txtPlanNum);
		txtSendBussiness = (TextView) findViewById(R.id.txtSendBussiness);
		txtRecvBussiness = (TextView) findViewById(R.id.txtRecvBussiness);
		txtTransBussiness = (TextView) findViewById(R.id.txtTransBussiness);
		txtCarNub = (TextView) findViewById(R.id.txtCarNub);
		txtPrdName = (TextView) findViewById(R.id.txtPrdName);
		txtSendValue = (TextView) findViewById(R.id.txtSendValue);
		txtRecValue = (TextView) findViewById(R.id.txtRecValue);
		txtBuckleValue = (TextView) findViewById(R.id.txtBuckleValue);
		txtTransStatus = (TextView) findViewById(R.id.txtTransStatus);
		txtBuckleReson = (TextView) findViewById(R.id.txtBuckleReson);
		editReleaseValue = (EditText)findViewById(R.id.editReleaseValue);
		txtModifyMan = (TextView) findViewById(R.id.txtModifyMan);
		editReason = (EditText)findViewById(R.id.editReason);
		btnReleseOrder = (Button) findViewById(R.id.btnReleseOrder);
		btnEleOrderRefresh = (Button) findViewById(R.id.btnEleOrderRefresh);

		txtTitle.setText("电子运单详情");
		btnBack.setVisibility(View.VISIBLE);
		// The release button is left as the layout sets it here; each detail reply decides whether
		// it is visible.
		btnEleOrderRefresh.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);
		btnReleseOrder.setOnClickListener(this);
		btnEleOrderRefresh.setOnClickListener(this);
	}
	@Override
	public void updateView() {}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {// back
			backPage();
			break;
		}
		case R.id.btnReleseOrder:{//下发运单
			//当前运单列表中的运单编号跟电子运单的运单编号进行比较 
			if (!TXVerifyUtil.isEmpty(editReleaseValue, "矿发量")){
				// Sending is refused when the number on the list entry differs from the number in
				// the loaded details, so a stale list entry cannot release a different waybill.
				if(dispatchOrderDetialsResponseBean.Data.DispatchSN.equals(detialsResponseBean.Data.DispatchNo)){
					showLoading();//下发的时候先让加载界面显示出来
					release();
				}else{
					TXToastUtil.getInstatnce().showMessage("当前运单编号与系统运单编号不一致，不能下发电子运单");
				}
			}
			break;
		}
		case R.id.btnEleOrderRefresh: {//重新加载
			showLoading();
			getDetials();
			break;
		}

		default:
			break;
		}
	}
	@Override
	public void onResponseSuccess(String tag, Object evt) {
		// Hidden before the tag is checked, so both replies clear the loading view, even a failed
		// release.
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		System.out.println("============电子运单详情jsonObject==========="+jsonObject.toString());
		if(tag.equals("GET_DISPATCH_ELEC_ORDER")){
			detialsResponseBean = new Gson().fromJson(jsonObject.toString(), EleOrderDetialsBean.class);
			// Status 1 marks success in both reply beans; any other value shows the server's Msg
			// and leaves the views as they were.
			if(detialsResponseBean.Status == 1){
				// A null or empty DeliveryTareWeight pre-fills the weight field with "0";
				// otherwise it is parsed and formatted, so "12.5" becomes "12.50".
				if(detialsResponseBean.Data.DeliveryTareWeight != null){//先判断安修改的时候得到的字符串是否为null
					if(detialsResponseBean.Data.DeliveryTareWeight.equals("")){//再判断是否为空
						editReleaseValue.setText("0");
					}else{
						double data = Double.parseDouble(detialsResponseBean.Data.DeliveryTareWeight);
						editReleaseValue.setText(getDoublePoint(data));
					}
				}else{
					editReleaseValue.setText("0");
				}
				String stringExtra = TXShareFileUtil.getInstance().getString("PERMISSION","");
				// Example: with the permission text stored in PERMISSION, Status 3 and EStatus 2
				// show the button, while Status 6 hides it; without the permission it is always
				// hidden.
				if(stringExtra.contains("App.DispManage.SendElecDispatch") && (detialsResponseBean.Data.Status<=5 && detialsResponseBean.Data.EStatus<=5)){
					btnReleseOrder.setVisibility(View.VISIBLE);
				}else{
					btnReleseOrder.setVisibility(View.GONE);
				}
				// Only codes 0 to 8 have labels; any other code leaves the status text as it was.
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
				}
				txtOrderName.setText("运单编号："+detialsResponseBean.Data.DispatchNo);//运单编号
				txtPlanNum.setText("计划卡号："+detialsResponseBean.Data.TaskNumber);
				txtSendBussiness.setText("发货单位："+detialsResponseBean.Data.Shipper);
				txtRecvBussiness.setText("收货单位："+detialsResponseBean.Data.Receiver);
				txtTransBussiness.setText("承运商："+detialsResponseBean.Data.Consignor);
				txtCarNub.setText("车牌号："+detialsResponseBean.Data.PlateNumber+"        司机："+detialsResponseBean.Data.DriverName);
				txtPrdName.setText("物品名称："+detialsResponseBean.Data.Goods);
				// The same null or empty rule as the edit field applies here, but the label gets a
				// "T" suffix, for example "0T" or "12.50T".
				if(detialsResponseBean.Data.DeliveryTareWeight == null || detialsResponseBean.Data.DeliveryTareWeight.equals("")){
					txtSendValue.setText("发货净重："+"0T");//发货重量 
				}else{
					txtSendValue.setText("发货净重："+getDoublePoint(Double.parseDouble(detialsResponseBean.Data.DeliveryTareWeight))+"T");
				}
				// Net received weight is gross minus tare, for example 30.5 − 12.25 = 18.25, shown
				// as "18.25T".
				txtRecValue.setText("收货净重："+getDoublePoint(detialsResponseBean.Data.ReceiveGrossWeight - detialsResponseBean.Data.ReceiveTareWeight)+"T");//收货重量
				// The deducted weight is formatted as it arrives, for example 1 becomes "1.00T".
				txtBuckleValue.setText("扣吨数量："+getDoublePoint(detialsResponseBean.Data.ReceiveDeductWeight)+"T");//扣吨重量
				txtBuckleReson.setText("扣吨原因："+detialsResponseBean.Data.DeductReason);//扣吨原因
				txtModifyMan.setText("最后修改人："+detialsResponseBean.Data.ChangeBy);//最后修改人
			}else{
				TXToastUtil.getInstatnce().showMessage(detialsResponseBean.Msg);
			}
		}else if(tag.equals("RELEASE_ORDER")){
			// Only the common Status and Msg fields are read from the release reply.
			BaseBean releaseOrderBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if(releaseOrderBean.Status == 1){//下发成功
				TXToastUtil.getInstatnce().showMessage("下发成功");
				// The page closes only on a successful release; on failure the user stays and can
				// retry with the same inputs.
				backPage();
			}else{//下发出现问题
				TXToastUtil.getInstatnce().showMessage(releaseOrderBean.Msg);
			}
		}
	}
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base class handling runs first, then the tag picks a toast; any other tag gets no
		// extra message.
		super.onResponseFailed(evt);
		if(evt.requestTag.equals("GET_DISPATCH_ELEC_ORDER")){
			TXToastUtil.getInstatnce().showMessage("数据加载失败，请刷新重试");
		}else if(evt.requestTag.equals("RELEASE_ORDER")){
			TXToastUtil.getInstatnce().showMessage("电子运单下发失败，请重试");
		}
	}
	/**
	 * 保留两位小数，不够补0
	 * @param point 要保留小数的数字
	 */
	private String getDoublePoint(Double point) { 
		// The pattern "0.00" always keeps at least one integer digit and exactly two decimals, so
		// 7 becomes "7.00" and 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String result = df.format(point);
		return result;
	}

}
