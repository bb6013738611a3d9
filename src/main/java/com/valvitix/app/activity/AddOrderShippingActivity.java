/*
 * Adds a consignment for an order. The screen reads the order from the launching intent and loads
 * carriers from the server. The user then picks one carrier and any number of sender and receiver
 * areas in popups, and the result is posted. The mode in electFlag (1 = a serialized order, 2 =
 * separate extras) decides both how the form is filled and which EventBus refresh is sent after
 * success. All choices collect in addTransRelPostBean, which is serialized to JSON on release.
 * Both network calls answer through onResponseSuccess, told apart by their request tags.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.MultChooseListAdapter;
import com.valvitix.app.bean.AddTransRelPostBean;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.bean.GetShipperResponseBean;
import com.valvitix.app.factory.AddTransRelFactory;
import com.valvitix.app.factory.GetShipperFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddOrderShippingActivity extends BaseActivity {

	/**
	 * Window attributes shared by all three popups. onClick sets alpha 0.8 to dim the screen and
	 * each dismiss listener sets it back to 1, so a popup has to be opened through onClick before
	 * its dismiss listener can run.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;

	/**
	 * Launch mode from the intent: 1 fills the form from a serialized order, 2 from separate
	 * extras, and -1 when the extra is absent. It also picks the refresh event sent after a
	 * successful add.
	 */
	private int electFlag = -1;

	private PopupWindow bussinessPop, sendAddsPop, receiveAddsPop;
	private FiltListAdapter bussinessListAdapter;
	private MultChooseListAdapter sendAddsStrListAdapter, receiveAddsListAdapter;

	/**
	 * Carrier short names, kept in the same order as getShipperResponseBean.Data so that a list
	 * position maps straight to a carrier id.
	 */
	public ArrayList<String> bussinessStrList = new ArrayList<String>();
	public ArrayList<String> sendAddsStrList = new ArrayList<String>();
	public ArrayList<String> receiveAddsStrList = new ArrayList<String>();

	/**
	 * Areas checked in the sender and receiver popups; these list objects themselves are put into
	 * the post bean on release.
	 */
	public ArrayList<GetOrdersResponseBean.ConOrderArea> sendAddsList = new ArrayList<GetOrdersResponseBean.ConOrderArea>();
	public ArrayList<GetOrdersResponseBean.ConOrderArea> receiveAddsList = new ArrayList<GetOrdersResponseBean.ConOrderArea>();
	public String OrderName;
	public String ConsignerName;
	public String ReceiverName;

	private GetShipperResponseBean getShipperResponseBean;

	/**
	 * Request body gathered across the screen: OrderId and TRID from the intent, ShipperId from
	 * the carrier popup, and areas and PlanNo at release.
	 */
	private AddTransRelPostBean addTransRelPostBean;

	private GetOrdersResponseBean.Orders orderDetials;

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_add_order_shipping, null);
	}

	private TextView btnBack;
	private TextView txtTitle;
	private TextView txtOrderName, txtSendUnit, txtReceivingUnit;
	private TextView txtBussinessName, txtSendAddress, txtReceivingAddress;
	private EditText editPlanNub;
	private Button btnRelease;

	@Override
	public void initView() {

		// Created before reading the intent because both launch modes write OrderId and TRID into
		// it.
		addTransRelPostBean = new AddTransRelPostBean();

		txtOrderName = (TextView) findViewById(R.id.txtOrderName);
		txtSendUnit = (TextView) findViewById(R.id.txtSendUnit);
		txtReceivingUnit = (TextView) findViewById(R.id.txtReceivingUnit);


		//接收传递过来的数据
		Intent intent = getIntent();
		if (intent != null) {
			electFlag = intent.getIntExtra("electFlag", -1);
			System.out.println("=====传递过来的标签=====" + electFlag);

			switch (electFlag) {
				case 1:
					// Mode 1 takes ids, names and the area lists from the passed order, including
					// its TRID.
					orderDetials = (GetOrdersResponseBean.Orders) getIntent().getSerializableExtra("order");

					addTransRelPostBean.OrderId = orderDetials.OrderId;
					addTransRelPostBean.TRID = orderDetials.TRID;
					if (orderDetials.OrderName != null && !orderDetials.OrderName.equals("")) {
						txtOrderName.setText(orderDetials.OrderName);
					} else {
						txtOrderName.setText("");
					}
					if (orderDetials.ConsignerName != null && !orderDetials.ConsignerName.equals("")) {
						txtSendUnit.setText(orderDetials.ConsignerName);
					} else {
						txtSendUnit.setText("");
					}
					if (orderDetials.ReceiverName != null && !orderDetials.ReceiverName.equals("")) {
						txtReceivingUnit.setText(orderDetials.ReceiverName);
					} else {
						txtReceivingUnit.setText("");
					}
					break;
				case 2:
					// The web page passes no order areas: the address pop-ups list none.
					orderDetials = new GetOrdersResponseBean().new Orders();
					// Mode 2 carries no TRID, so 0 is sent; a missing orderId extra becomes -1.
					addTransRelPostBean.TRID = 0;
					addTransRelPostBean.OrderId = intent.getIntExtra("orderId", -1);
					OrderName = intent.getStringExtra("OrderName");
					ConsignerName = intent.getStringExtra("ConsignerName");
					ReceiverName = intent.getStringExtra("ReceiverName");
					System.out.println("====传递过来的数据=====" + addTransRelPostBean.OrderId + "===" + OrderName + "====" + ConsignerName + "====" + ReceiverName);
					if (OrderName != null && !OrderName.equals("")) {
						txtOrderName.setText(OrderName);
					} else {
						txtOrderName.setText("");
					}
					if (ConsignerName != null && !ConsignerName.equals("")) {
						txtSendUnit.setText(ConsignerName);
					} else {
						txtSendUnit.setText("");
					}
					if (ReceiverName != null && !ReceiverName.equals("")) {
						txtReceivingUnit.setText(ReceiverName);
					} else {
						txtReceivingUnit.setText("");
					}
					break;
			}
		}

		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtBussinessName = (TextView) findViewById(R.id.txtBussinessName);
		txtSendAddress = (TextView) findViewById(R.id.txtSendAddress);
		txtReceivingAddress = (TextView) findViewById(R.id.txtReceivingAddress);
		editPlanNub = (EditText) findViewById(R.id.editPlanNub);
		btnRelease = (Button) findViewById(R.id.btnRelease);

		txtTitle.setText("新增托运");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
		txtBussinessName.setOnClickListener(this);
		txtSendAddress.setOnClickListener(this);
		txtReceivingAddress.setOnClickListener(this);

		// The adapters must exist before the popups are built, as each init method binds its list
		// view to one of them.
		bussinessListAdapter = new FiltListAdapter(this);
		sendAddsStrListAdapter = new MultChooseListAdapter(this);
		receiveAddsListAdapter = new MultChooseListAdapter(this);
		//生成承运商Popwindow
		initBussinessPop();
		// The address popups list the areas of the order passed in ("order" extra, electFlag 1; none for 2).
		if (orderDetials != null) {
			// Built once here, so these popups keep the areas of the order given at launch.
			initSendAddsPop();
			initReceiveAddsPop();
		}
	}

	@Override
	public void initData() {
		// The loading indicator is hidden again in onResponseSuccess.
		showLoading();
		getShipper();
	}

	private void getShipper() {
		GetShipperFactory getShipperFactory = new GetShipperFactory();
		// The factory's parameters are appended to the URL as a query string and also passed to
		// the GET call; the GET_SHIPPER tag routes the reply back to onResponseSuccess.
		String url = getShipperFactory.getUrlWithQueryString(Constants.URL_GET_SHIPPER) + "?"
				+ getShipperFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url, getShipperFactory.create(),
				"GET_SHIPPER");
	}

	private void addTransRel() {
		MobclickAgent.onEvent(this, "addTransRel_AddOrderShippingActivity");
		// An empty or blank plan number is sent as an empty string; any other input is sent as
		// typed, without trimming.
		if (editPlanNub.getText().toString().trim() != null && !editPlanNub.getText().toString().trim().equals("")) {
			addTransRelPostBean.PlanNo = editPlanNub.getText().toString();
		} else {
			addTransRelPostBean.PlanNo = "";
		}

		// The areas chosen in the address popups are sent.
		addTransRelPostBean.ConOrderAreaList = sendAddsList;
		addTransRelPostBean.RcvOrderAreaList = receiveAddsList;

		AddTransRelFactory addTransRelFactory = new AddTransRelFactory();
		// The corporation id comes from shared preferences, -1 if never stored, and goes in the
		// query string while the bean goes as the JSON body.
		String url = addTransRelFactory.getUrlWithQueryString(Constants.URL_ADD_TRANSREL) + "?" +
				"corpID=" + TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
		TXResponseHandler handler = new TXResponseHandler();
		handler.setRequestTag("ADD_TRANSREL");
		ITmsManager.getInstance().requestRemoteData(this, url, new Gson().toJson(addTransRelPostBean), handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtBussinessName:
				// Each popup case dims the window to 0.8 alpha and gives the popup a fully
				// transparent background before showing it centred on the root view.
				lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				cd = new ColorDrawable(0x00000000);
				bussinessPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				bussinessPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
				break;
			case R.id.txtSendAddress:
				lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				cd = new ColorDrawable(0x00000000);
				sendAddsPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				sendAddsPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
				break;
			case R.id.txtReceivingAddress:
				lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				cd = new ColorDrawable(0x00000000);
				receiveAddsPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				receiveAddsPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
				break;
			case R.id.btnBack:
				backPage();
				break;
			case R.id.btnRelease:
				// Release runs only when the carrier field passes the emptiness check; the area
				// and plan number fields are not checked here.
				if (!TXVerifyUtil.isEmpty(txtBussinessName, "承运商")) {//这个应该是必填的
					showLoading();
					addTransRel();//发布订单
				}
				break;
		}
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
	public void onResponseSuccess(String tag, Object info) {
		// Loading is hidden for every tag. The reply is cast to JSONObject and re-parsed with Gson
		// into the bean for its tag, where Status 1 means success and any other value shows Msg.
		hideLoading();
		JSONObject json = (JSONObject) info;
		if (tag.equals("GET_SHIPPER")) {
			getShipperResponseBean = new Gson().fromJson(json.toString(), GetShipperResponseBean.class);
			if (getShipperResponseBean.Status == 1) {
				bussinessStrList.clear();
				for (GetShipperResponseBean.Shipper shipper : getShipperResponseBean.Data) {
					bussinessStrList.add(shipper.corp_short_name);
				}
				bussinessListAdapter.setDataList(bussinessStrList);
				bussinessListAdapter.notifyDataSetChanged();

				// With more than 10 carriers the popup gets a fixed 420dp height so the list
				// scrolls; with 10 or fewer it keeps the wrap-content height set in
				// initBussinessPop.
				if (bussinessStrList.size() > 10) {
					bussinessPop.setHeight(AndroidUtil.dip2px(this, 420));
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(getShipperResponseBean.Msg);
			}
		} else if (tag.equals("ADD_TRANSREL")) {
			BaseBean baseBean = new Gson().fromJson(json.toString(), BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("添加成功");
				// The posted string tells the launching screen what to reload: the list for mode
				// 1, the web page for mode 2. Any other mode stays on this screen after the toast.
				switch (electFlag) {
					case 1:
						EventBus.getDefault().post("refresh_transrel_list");
						backPage();
						break;
					case 2:
						EventBus.getDefault().post("refresh_webview");
						backPage();
						break;
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}
	}

	private void initBussinessPop() {
		// The list starts empty; the GET_SHIPPER reply fills it and refreshes the adapter.
		bussinessStrList.clear();
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundResource(R.drawable.bg_listview);
		bussinessPop = new PopupWindow(contentView, AndroidUtil.dip2px(this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置listview
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		bussinessListAdapter.setDataList(bussinessStrList);
		popupWindowLv.setAdapter(bussinessListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bussinessPop.dismiss();
				txtBussinessName.setText(bussinessStrList.get(position));
				// This works because bussinessStrList was built from Data in order; for example,
				// position 2 sets the id of Data.get(2).
				addTransRelPostBean.ShipperId = getShipperResponseBean.Data.get(position).id;
			}
		});
		// Outside taps dismiss this popup, unlike the address popups, which are not
		// outside-touchable.
		bussinessPop.setOutsideTouchable(true);
		bussinessPop.setFocusable(true);
		bussinessPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void initSendAddsPop() {
		sendAddsStrList.clear();
		// Row labels follow ConOrderAreaList order, so the row index used later equals the area
		// index.
		for (int i = 0; i < orderDetials.ConOrderAreaList.size(); i++) {
			sendAddsStrList.add(orderDetials.ConOrderAreaList.get(i).AreaName);
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mult_choose_list, null);
		contentView.setBackgroundResource(R.drawable.bg_listview);
		sendAddsPop = new PopupWindow(contentView, AndroidUtil.dip2px(this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置listview
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		Button btnOk = (Button) contentView.findViewById(R.id.btnOk);

		sendAddsStrListAdapter.setDataList(sendAddsStrList);
		popupWindowLv.setAdapter(sendAddsStrListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The checkbox on the row's holder is toggled, and its state is mirrored into the
				// adapter's selection map keyed by row position, which the OK button reads.
				MultChooseListAdapter.ViewHolder holder = (MultChooseListAdapter.ViewHolder) view.getTag();
				holder.cbox.toggle();
				sendAddsStrListAdapter.getIsSelected().put(position, holder.cbox.isChecked());
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAddsPop.dismiss();
				// The previous choice is dropped and rebuilt from the selection map each time OK
				// is pressed.
				sendAddsList.clear();
				String sendAddress = "";
				// setDataList puts every row in the map, unchecked until touched; the loop runs over
				// map size and uses the index directly against ConOrderAreaList.
				for (int i = 0; i < sendAddsStrListAdapter.getIsSelected().size(); i++) {
					if (sendAddsStrListAdapter.getIsSelected().get(i) != null && sendAddsStrListAdapter.getIsSelected().get(i)) {
						sendAddsList.add(orderDetials.ConOrderAreaList.get(i));
						sendAddress += orderDetials.ConOrderAreaList.get(i).AreaName + ",";
					}
				}
				// Names are joined with trailing commas and the last comma is cut: checking A and
				// C gives "A,C," and then "A,C". With nothing checked the list is empty but the
				// label keeps its earlier text.
				if (sendAddress.length() > 0) {
					txtSendAddress.setText(sendAddress.substring(0, sendAddress.length() - 1));
				}
			}
		});

		// Focusable so the list receives touches; not outside-touchable, so taps outside do not
		// close it.
		sendAddsPop.setOutsideTouchable(false);
		sendAddsPop.setFocusable(true);
		sendAddsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void initReceiveAddsPop() {
		receiveAddsStrList.clear();
		// Same pattern as the sender popup, over RcvOrderAreaList and the receiver adapter.
		for (int i = 0; i < orderDetials.RcvOrderAreaList.size(); i++) {
			receiveAddsStrList.add(orderDetials.RcvOrderAreaList.get(i).AreaName);
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_mult_choose_list, null);
		contentView.setBackgroundResource(R.drawable.bg_listview);
		receiveAddsPop = new PopupWindow(contentView, AndroidUtil.dip2px(this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置listview
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		Button btnOk = (Button) contentView.findViewById(R.id.btnOk);

		receiveAddsListAdapter.setDataList(receiveAddsStrList);
		popupWindowLv.setAdapter(receiveAddsListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MultChooseListAdapter.ViewHolder holder = (MultChooseListAdapter.ViewHolder) view.getTag();
				holder.cbox.toggle();
				receiveAddsListAdapter.getIsSelected().put(position, holder.cbox.isChecked());
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				receiveAddsPop.dismiss();
				receiveAddsList.clear();
				String recevice_address = "";
				// Index i of the selection map picks RcvOrderAreaList.get(i), matching the row
				// order built above.
				for (int i = 0; i < receiveAddsListAdapter.getIsSelected().size(); i++) {
					if (receiveAddsListAdapter.getIsSelected().get(i) != null && receiveAddsListAdapter.getIsSelected().get(i)) {
						receiveAddsList.add(orderDetials.RcvOrderAreaList.get(i));
						recevice_address += orderDetials.RcvOrderAreaList.get(i).AreaName + ",";
					}
				}
				if (recevice_address.length() > 0) {
					txtReceivingAddress.setText(recevice_address.substring(0, recevice_address.length() - 1));
				}
			}
		});

		receiveAddsPop.setOutsideTouchable(false);
		receiveAddsPop.setFocusable(true);
		receiveAddsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full opacity through the lp set when the popup was opened.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
			}
		});
	}

}
