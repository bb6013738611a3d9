/*
 * Screen that builds one dispatch for an order. The orders load when the screen opens and the
 * first one is selected. Selecting an order fetches its detail, which fills the available-cars and
 * remaining-weight labels and the send and receive area lists, and the first area of each list is
 * selected. The user can change the order or the areas through three centered popups, and can pick
 * a car through SelectCarsActivity. The release button checks that every label is filled before it
 * posts the dispatch. Each request carries a string tag, and onResponseSuccess uses that tag to
 * route the reply, so the string lists, the response beans and the selected ids are state shared
 * by the click handlers and the response handler.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.factory.AddDispatchFactory;
import com.valvitix.app.factory.GetOnlineOrderFactory;
import com.valvitix.app.factory.GetOrderDetialsFactory;
import com.valvitix.app.jsondata.DispatchValidOrderData;
import com.valvitix.app.jsondata.OrderArea;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddTransManagerActivity extends BaseActivity {
	private TextView txtTitle, txtOrder, txtCar, txtSendArea, txtRecArea, txtEnableCars, txtEnableValue;
	private PopupWindow ordersPop, reciveAreaPop, sendAreaPop;
	/**
	 * Each adapter is bound once to its list field in the init methods. Later loads refill the
	 * same list and call notifyDataSetChanged.
	 */
	private FiltListAdapter orderListAdapter, reciveAreaListAdapter, sendAreaListAdapter;
	/**
	 * Holds order names in the same order as getOrdersResponseBean.Data, so a position in the
	 * popup indexes both.
	 */
	public ArrayList<String> orderStrList= new ArrayList<String>();
	public ArrayList<String> sendAreaStrList= new ArrayList<String>();
	public ArrayList<String> reciveAreaStrList= new ArrayList<String>();
	private Button btnRelease;
	private GetOrdersResponseBean getOrdersResponseBean;
	private EditText editRemark;
	/**
	 * All three popups share these window attributes. Each dismiss listener sets alpha back to 1
	 * on this object, which onClick sets before a popup is shown.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private TextView btnBack;
	/**
	 * -1 means nothing is selected. addDispatch sends whatever values these hold, while the
	 * release check only looks at the labels.
	 */
	private int orderId = -1, TRID = -1, conOrderAreaID = -1, rcvOrderAreaID = -1;
	private DispatchValidOrderData validOrderData;
	/**
	 * Filled from the car picker result, or from a car number passed in through the intent, which
	 * also shows in txtCar.
	 */
	private String carNum = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1001){
			if(resultCode == RESULT_OK){
				if(data != null){
					carNum = data.getStringExtra("carNub");
					txtCar.setText(carNum);
				}
			}
		}
	}

	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(R.layout.activity_add_trans_manage, null);
	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrder = (TextView) findViewById(R.id.txtOrder);
		txtCar = (TextView) findViewById(R.id.txtCar);
		txtSendArea = (TextView) findViewById(R.id.txtSendArea);
		txtRecArea = (TextView) findViewById(R.id.txtRecArea);
		txtEnableCars = (TextView) findViewById(R.id.txtEnableCars);
		txtEnableValue = (TextView) findViewById(R.id.txtEnableValue);
		editRemark = (EditText) findViewById(R.id.editRemark);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		
		txtTitle.setText("新增运输");
		btnRelease.setText("派单");
		btnBack.setVisibility(View.VISIBLE);
		btnRelease.setVisibility(View.VISIBLE);
		
		btnBack.setOnClickListener(this);
		txtOrder.setOnClickListener(this);
		txtCar.setOnClickListener(this);
		txtSendArea.setOnClickListener(this);
		txtRecArea.setOnClickListener(this);
		btnRelease.setOnClickListener(this);
		
		// Prefills the car label and carNum; picking a car later replaces both.
		if (getIntent().getStringExtra("car_number") != null && getIntent().getStringExtra("car_number").length() > 0) {
			carNum = getIntent().getStringExtra("car_number");
			txtCar.setText(carNum);
		}

		// The adapters must exist before the init methods run, because those methods attach them
		// to the popup lists.
		orderListAdapter = new FiltListAdapter(this);
		reciveAreaListAdapter = new FiltListAdapter(this);
		sendAreaListAdapter = new FiltListAdapter(this);

		initordersPop();
		initSendAreaPop();
		initReciveAreaPop();
	}

	@Override
	public void initData() {
		// The loading indicator is hidden at the start of onResponseSuccess, whatever the tag.
		showLoading();
		getOrderList();
	}

	@Override
	public void updateView() {
	}
	
	private void getOrderList() {
		GetOnlineOrderFactory orderFactory = new GetOnlineOrderFactory();
		// The factory's parameters are appended to the URL as a query string. The tag
		// "GET_ENABLE_ORDER" routes the reply to the order branch of onResponseSuccess.
		String queryUrl = orderFactory.getUrlWithQueryString(Constants.URL_GET_ENABLE_ORDER) + "?" + orderFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(queryUrl, orderFactory.create(), "GET_ENABLE_ORDER");
	}
	
	private void getOrderDetials() {
		// Clears the previous order's area ids, labels and lists before the request, so areas from
		// an old order can't go out with a new one. If the new detail has an empty list, that id
		// stays -1 and its label stays empty.
		conOrderAreaID = -1;
		rcvOrderAreaID = -1;
		txtSendArea.setText("");
		txtRecArea.setText("");
		sendAreaStrList.clear();
		reciveAreaStrList.clear();
		sendAreaListAdapter.notifyDataSetChanged();
		reciveAreaListAdapter.notifyDataSetChanged();
		GetOrderDetialsFactory factory = new GetOrderDetialsFactory();
		factory.setOrderId(orderId);
		String addr = factory.getUrlWithQueryString(Constants.URL_GET_DISPATCH_ORDER) + "?" + factory.create().toString();
		System.out.println("==============11111111111addressaddressaddress============" + addr);
		// The reply comes back under the tag "GET_DISPATCH_ORDER".
		ITmsManager.getInstance().makePostRequest(addr, factory.create(), "GET_DISPATCH_ORDER");
	}
	
	/**
	 * 派单
	 */
	private void addDispatch() {
		// Sends the analytics event first, then posts TRID, carNum, both area ids and the remark
		// under the tag "ADD_DISPATCH".
		MobclickAgent.onEvent(this,"addDispatch_AddTransManagerActivity");
		AddDispatchFactory factory = new AddDispatchFactory();
		factory.setTRID(TRID);
		factory.setCarNum(carNum);
		factory.setConOrderAreaID(conOrderAreaID);
		factory.setRcvOrderAreaID(rcvOrderAreaID);
		factory.setRemark(editRemark.getText().toString());
		String url = factory.getUrlWithQueryString(Constants.URL_ADD_DISPATCH) + "?" + factory.create().toString();
		ITmsManager.getInstance().makePostRequest(url, factory.create(), "ADD_DISPATCH");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtOrder:
			// Dims the screen to 0.8 alpha while the popup is open. The popup's dismiss listener
			// restores full alpha.
			lp = getWindow().getAttributes();
			lp.alpha = 0.8f;
			cd = new ColorDrawable(0x0000000);
			ordersPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			// Centers the popup over the root view of the clicked label.
			ordersPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.txtCar:
			Intent intent = new Intent(this, SelectCarsActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.txtSendArea:
			// Opens only after a detail reply has filled the list. Otherwise a toast is shown and
			// nothing opens.
			if(sendAreaStrList.size() > 0){
				lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				cd = new ColorDrawable(0x0000000);
				sendAreaPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				sendAreaPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
			}else{
				TXToastUtil.getInstatnce().showMessage("发货地为空");
			}
			break;
		case R.id.txtRecArea:
			if(reciveAreaStrList.size() > 0){
				lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				cd = new ColorDrawable(0x0000000);
				reciveAreaPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				reciveAreaPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
			}else{
				TXToastUtil.getInstatnce().showMessage("收货地为空");
			}
			break;
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnRelease:
			// The || chain stops at the first check that returns true, so later fields are not
			// checked. The two detail labels are filled only by a successful GET_DISPATCH_ORDER
			// reply.
			if (TXVerifyUtil.isEmpty(txtOrder, "订单") || TXVerifyUtil.isEmpty(txtCar, "车辆")
					|| TXVerifyUtil.isEmpty(txtSendArea, "发货地") || TXVerifyUtil.isEmpty(txtRecArea, "收货地") 
					|| TXVerifyUtil.isEmpty(txtEnableCars, "可派车量") || TXVerifyUtil.isEmpty(txtEnableValue, "可派余量")) {
				return;
			}
			// The loading indicator stays until the ADD_DISPATCH reply arrives.
			showLoading();
			addDispatch();
			break;
		}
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
		// The loading indicator is hidden before routing, so every tag clears it. The event is
		// re-serialized and parsed with Gson into the bean for that tag. In all three branches, a
		// Status of 1 means success, and any other value shows the server's Msg as a toast.
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		System.out.println("=========添加运单jsonObject============="+jsonObject.toString());
		System.out.println("========requestTag========"+requestTag);
		if (requestTag.equals("GET_ENABLE_ORDER")) {
			getOrdersResponseBean = new Gson().fromJson(jsonObject.toString(), GetOrdersResponseBean.class);
			if (getOrdersResponseBean.Status == 1) {
				// Clearing first keeps a repeated load from duplicating names.
				orderStrList.clear();
				List<GetOrdersResponseBean.Orders> list = getOrdersResponseBean.Data;
				for(GetOrdersResponseBean.Orders orders : list){
					orderStrList.add(orders.OrderName);
				}
				orderListAdapter.setDataList(orderStrList);
				orderListAdapter.notifyDataSetChanged();
				// With more than 10 orders the popup height is fixed at 420dp so the list scrolls.
				// With 10 or fewer it keeps the WRAP_CONTENT height set in initordersPop.
				if(orderStrList.size() > 10){
					ordersPop.setHeight(AndroidUtil.dip2px(this, 420));
				}
				//默认第一个订单信息
				if(orderStrList.size() > 0){
					// Selects the first order by default and goes straight on to fetch its detail,
					// so opening the screen runs orders and then detail with no user action.
					txtOrder.setText(orderStrList.get(0));
					TRID = getOrdersResponseBean.Data.get(0).TRID;
					orderId = getOrdersResponseBean.Data.get(0).OrderId;
					getOrderDetials();
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(getOrdersResponseBean.Msg);
			}
		}else if (requestTag.equals("GET_DISPATCH_ORDER")){
			System.out.println("==========555555555555=========");
			System.out.println("==========jsonObject========"+jsonObject.toString());
			validOrderData = new Gson().fromJson(jsonObject.toString(), DispatchValidOrderData.class);
			System.out.println("=======validOrderData========"+validOrderData);
			System.out.println("=======validOrderData======"+validOrderData.Status+"========"+validOrderData.Msg+"========"+validOrderData.Data+"========"+validOrderData.toString());
			if (validOrderData.Status == 1) {
					// For example, a send-car count of 3 shows as "3车", and a remaining weight of
					// 12.5 shows as "12.5T".
					txtEnableCars.setText(validOrderData.Data.getSendCarNum() + "车");
					txtEnableValue.setText(validOrderData.Data.getLeftWeight() + "T");
					System.out.println("=======txtEnableCars======="+validOrderData.Data.getSendCarNum() + "车");
					System.out.println("=======txtEnableValue======="+validOrderData.Data.getLeftWeight() + "T");
					// The lists were cleared in getOrderDetials, but clearing again here keeps a
					// second reply from appending to the first.
					sendAreaStrList.clear();
					reciveAreaStrList.clear();
					for(OrderArea area : validOrderData.Data.getConOrderAreaList()){
						sendAreaStrList.add(area.getAreaName());
					}
					for(OrderArea area : validOrderData.Data.getRcvOrderAreaList()){
						reciveAreaStrList.add(area.getAreaName());
					}
					// The first area of each list becomes the default, just as the first order
					// does. If a list is empty, the id and label stay cleared.
					if(sendAreaStrList.size() > 0){
						conOrderAreaID = validOrderData.Data.getConOrderAreaList().get(0).getOrderAreaID();
						txtSendArea.setText(validOrderData.Data.getConOrderAreaList().get(0).getAreaName());
					}
					if(reciveAreaStrList.size() > 0){
						rcvOrderAreaID = validOrderData.Data.getRcvOrderAreaList().get(0).getOrderAreaID();
						txtRecArea.setText(validOrderData.Data.getRcvOrderAreaList().get(0).getAreaName());
					}
					// Re-binds the same list objects to the adapters before they are refreshed.
					sendAreaListAdapter.setDataList(sendAreaStrList);
					reciveAreaListAdapter.setDataList(reciveAreaStrList);
					sendAreaListAdapter.notifyDataSetChanged();
					reciveAreaListAdapter.notifyDataSetChanged();
			} else {
				TXToastUtil.getInstatnce().showMessage(validOrderData.Msg);
			}
		}else if (requestTag.equals("ADD_DISPATCH")) {
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("添加成功");
				// Only a successful dispatch leaves the screen. On failure the form stays as it is
				// for another try.
				AddTransManagerActivity.this.backPage();
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}
	}

	
	/**
	 * 初始化运单pop
	 */
	private void initordersPop() {
		orderStrList.clear();
		// The popup is 200dp wide and sized to its content. Its list is bound to orderStrList,
		// which the order reply fills later.
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		view.setBackgroundResource(R.drawable.bg_listview);
		ordersPop = new PopupWindow(view, AndroidUtil.dip2px(this, 200), LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) view.findViewById(R.id.popuWindowsLv);
		orderListAdapter.setDataList(orderStrList);
		popupWindowLv.setAdapter(orderListAdapter);
		popupWindowLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ordersPop.dismiss();
				txtOrder.setText(orderStrList.get(position));
				System.out.println("=========txtOrdertxtOrder========="+orderStrList.get(position));
				// The position indexes getOrdersResponseBean.Data directly, because orderStrList
				// was built from that list in the same order.
				TRID = getOrdersResponseBean.Data.get(position).TRID;
				orderId = getOrdersResponseBean.Data.get(position).OrderId;
				System.out.println("===========TRID=========="+TRID);
				System.out.println("===========orderId=========="+orderId);
				// Switching orders clears and refetches the areas, so the area ids always belong
				// to the current order.
				getOrderDetials();
			}
		});
		// Being outside-touchable and focusable lets a tap outside or the back key close the
		// popup, and closing it runs the dismiss listener.
		ordersPop.setOutsideTouchable(true);
		ordersPop.setFocusable(true);
		ordersPop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Uses the lp captured in onClick. onClick always runs before a popup is shown, so
				// lp is set by the time the popup is dismissed.
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	
	/**
	 * 初始化发货地pop
	 */
	private void initSendAreaPop() {
		sendAreaStrList.clear();
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		view.setBackgroundResource(R.drawable.bg_listview);
		sendAreaPop = new PopupWindow(view, AndroidUtil.dip2px(this, 200), LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) view.findViewById(R.id.popuWindowsLv);
		sendAreaListAdapter.setDataList(sendAreaStrList);
		popupWindowLv.setAdapter(sendAreaListAdapter);
		popupWindowLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendAreaPop.dismiss();
				// The position matches the index in getConOrderAreaList, because sendAreaStrList
				// was built from that list in the same order.
				conOrderAreaID = validOrderData.Data.getConOrderAreaList().get(position).getOrderAreaID();
				txtSendArea.setText(validOrderData.Data.getConOrderAreaList().get(position).getAreaName());
			}
		});
		sendAreaPop.setOutsideTouchable(true);
		sendAreaPop.setFocusable(true);
		sendAreaPop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 初始化收货地pop
	 */
	private void initReciveAreaPop() {
		reciveAreaStrList.clear();
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		view.setBackgroundResource(R.drawable.bg_listview);
		reciveAreaPop = new PopupWindow(view, AndroidUtil.dip2px(this, 200), LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) view.findViewById(R.id.popuWindowsLv);
		reciveAreaListAdapter.setDataList(reciveAreaStrList);
		popupWindowLv.setAdapter(reciveAreaListAdapter);
		popupWindowLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				reciveAreaPop.dismiss();
				// The position matches the index in getRcvOrderAreaList, because reciveAreaStrList
				// was built from that list in the same order.
				rcvOrderAreaID = validOrderData.Data.getRcvOrderAreaList().get(position).getOrderAreaID();
				txtRecArea.setText(validOrderData.Data.getRcvOrderAreaList().get(position).getAreaName());
			}
		});
		reciveAreaPop.setOutsideTouchable(true);
		reciveAreaPop.setFocusable(true);
		reciveAreaPop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	
}
