/*
 * Screen for adding transport assignments. Start-up loads the online orders; the first order is
 * then selected and its details are fetched for the chosen date. Each carrier in the details
 * becomes a row with an editable numeric limit, and release posts all rows as one batch. The
 * shared state is orderId, selectTime, getOrdersResponseBean and postData. Popup positions index
 * into the same order list, so orders must load before any selection maps to an id.
 */
package com.valvitix.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.AssignmentPostBean;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetOrderDetialsResponseBean;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.bean.GetOrdersResponseBean.Orders;
import com.valvitix.app.bean.GetOrdersResponseBean.TransOrder;
import com.valvitix.app.factory.BatchSaveTransAssignmentFactory;
import com.valvitix.app.factory.GetOnlineOrderFactory;
import com.valvitix.app.factory.GetOrderDetialsFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.mireno.calendar.library.CalendarDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddTransAssignmentActivity extends BaseActivity {

	private TextView btnBack;
	private TextView txtTitle;
	private TextView txtOrderName;
	private TextView txtDate;
	private TextView txtValue;
	private TextView txtRemind;
	private Button btnRelease;
	private LinearLayout llTransBussiness;
	public ArrayList<String> orderStrList = new ArrayList<String>();
	/**
	 * One bean per carrier row, kept in the same order as the rows built by fillUI; release posts
	 * this list as the request body.
	 */
	private ArrayList<AssignmentPostBean> postData = new ArrayList<AssignmentPostBean>();

	private PopupWindow ordersPop;
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private FiltListAdapter orderListAdapter;
	private GetOrdersResponseBean getOrdersResponseBean;
	// 订单id
	private int orderId;
	// 时间
	private String selectTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
	

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.txtOrderName:
			// The popup opens only after at least one order has loaded; otherwise a toast is
			// shown.
			if (orderStrList.size() > 0) {
				// lp is captured here before the popup shows, so the dismiss listener can later
				// restore alpha on the same attributes object.
				lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				cd = new ColorDrawable(0);
				ordersPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				ordersPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
			} else {

				TXToastUtil.getInstatnce().showMessage("订单列表为空");
			}
			break;
		case R.id.txtDate:
			CalendarDialog calendarDialog = new CalendarDialog(AddTransAssignmentActivity.this, R.style.CalendarDialogTheme,
					new CalendarDialog.PriorityListener() {

						@Override
						public void refreshPriorityUI(String sltDate) {
							selectTime = sltDate;
							txtDate.setText(selectTime);
							// Changing the date refetches details for the current orderId, which
							// rebuilds the rows and discards any values already typed.
							getOrderDetials();
						}
					});
			calendarDialog.show();

			break;
		case R.id.btnRelease:
			// Release runs only when isEmpty reports false for the order name field.
			if (!TXVerifyUtil.isEmpty(txtOrderName, "订单名称")) {

				showLoading();
				release();
			}
			break;
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Loading is hidden for every request tag, including the batch save started from
		// btnRelease.
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GET_ONLINE_ORDER")) {

			getOrdersResponseBean = new Gson().fromJson(jsonObject.toString(), GetOrdersResponseBean.class);
			if (getOrdersResponseBean.Status == 1) {
				orderStrList.clear();
				// Names are added in the same order as Data, so an index into orderStrList also
				// indexes Data; the popup's item click relies on this.
				for(Orders orderses : getOrdersResponseBean.Data) {
					orderStrList.add(orderses.OrderName);
				}
				orderListAdapter.setDataList(orderStrList);
				orderListAdapter.notifyDataSetChanged();
				// With more than 10 orders the popup height is fixed at 420dp; otherwise it keeps
				// the wrap-content height set in initordersPop.
				if (orderStrList.size() > 10) {
					ordersPop.setHeight(AndroidUtil.dip2px(AddTransAssignmentActivity.this, 420));
				}

				if (orderStrList.size() > 0) {
					txtOrderName.setText(orderStrList.get(0));
					// The first order is preselected, so details load as soon as the list arrives.
					orderId = getOrdersResponseBean.Data.get(0).OrderId;
					getOrderDetials();
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(getOrdersResponseBean.Msg);
			}
		} else if (requestTag.equals("BATCH_SAVE_ASSIGNMENT")) {
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("添加成功");
				// Listeners subscribed to this string event can refresh their assignment list
				// before this page closes.
				EventBus.getDefault().post("refresh_assignment_list");
				backPage();
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		} else if (requestTag.equals("GET_ORDER_DETIALS")) {
			GetOrderDetialsResponseBean orders = new Gson().fromJson(jsonObject.toString(), GetOrderDetialsResponseBean.class);
			if (orders.Status == 1) {
				if (orders.Data.TPValue != null && !orders.Data.TPValue.equals("")) {

					// The value is parsed as an integer and printed back, so "007" is shown as
					// "7".
					txtValue.setText(String.valueOf(Integer.parseInt(orders.Data.TPValue)));
				} else {
					txtValue.setText("");
				}
				// When there are no carriers, the row area is emptied and the reminder is shown.
				if (orders.Data.TRList.size() == 0) {
					fillUI(orders.Data.TRList);
					txtRemind.setVisibility(View.VISIBLE);
				} else {
					fillUI(orders.Data.TRList);
					txtRemind.setVisibility(View.GONE);
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(orders.Msg);
			}

		}
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_add_trans_assignment, null);
	}

	@Override
	public void initData() {

		showLoading();
		getOrderList();

	}

	private void getOrderList() {
		GetOnlineOrderFactory factory = new GetOnlineOrderFactory();
		// The query string comes from factory.create() and is appended to the base URL; create()
		// is called again for the request parameters.
		String params = "?" + factory.create().toString();
		String requestURl = factory.getUrlWithQueryString(Constants.URL_GET_ONLINE_ORDER) + params;
		ITmsManager.getInstance().makeGetRequest(requestURl, factory.create(), "GET_ONLINE_ORDER");
	}

	private void getOrderDetials() {
		GetOrderDetialsFactory factory = new GetOrderDetialsFactory();
		factory.setOrderId(orderId);
		factory.setStartTime(selectTime);
		String params = "?" + factory.create().toString();
		String requestURl = factory.getUrlWithQueryString(Constants.URL_GET_ORDER_DETIALS) + params;
		ITmsManager.getInstance().makeGetRequest(requestURl, factory.create(), "GET_ORDER_DETIALS");
	}

	@Override
	public boolean handleAsynMsg(Message msg) {

		return false;
	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrderName = (TextView) findViewById(R.id.txtOrderName); 
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtValue = (TextView) findViewById(R.id.txtValue);
		txtRemind = (TextView) findViewById(R.id.txtRemind);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		llTransBussiness = (LinearLayout) findViewById(R.id.llTransBussiness);
		txtTitle.setText("新增承运");
		txtDate.setText(selectTime);
		
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
		txtOrderName.setOnClickListener(this);
		txtDate.setOnClickListener(this);
		orderListAdapter = new FiltListAdapter(this);
		initordersPop();
	}

	@Override
	public void updateView() {
	}

	private void release() {
		MobclickAgent.onEvent(this, "release_AddTransAssignmentActivity");
		for(AssignmentPostBean assignmentPostBean : postData) {
			// StartTime comes from the date view, whose text is kept equal to selectTime by
			// initView and the calendar callback.
			assignmentPostBean.StartTime = txtDate.getText().toString();
			assignmentPostBean.OrderId = orderId;
		}
		BatchSaveTransAssignmentFactory factory = new BatchSaveTransAssignmentFactory();
		String url = factory.getUrlWithQueryString(Constants.URL_BATCH_SAVE_ASSIGNMENT) + "?corpID="
				+ TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
		TXResponseHandler handler = new TXResponseHandler();
		handler.setRequestTag("BATCH_SAVE_ASSIGNMENT");
		
		// Rows whose field was never edited keep whatever TALimit the new bean already had,
		// because no watcher has run for them.
		ITmsManager.getInstance().requestRemoteData(this, url, new Gson().toJson(postData), handler);
		
	}

	private void initordersPop() {
		// The adapter is bound to this same list instance; the order response later clears and
		// refills it, then notifies the adapter.
		orderStrList.clear();
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		view.setBackgroundResource(R.drawable.bg_listview);
		// The popup is 200dp wide and wraps its content in height until the order response may fix
		// it at 420dp.
		ordersPop = new PopupWindow(view, AndroidUtil.dip2px(this, 200), LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) view.findViewById(R.id.popuWindowsLv);
		orderListAdapter.setDataList(orderStrList);
		popupWindowLv.setAdapter(orderListAdapter);
		popupWindowLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ordersPop.dismiss();
				txtOrderName.setText(orderStrList.get(position));
				// position maps straight to Data because orderStrList was built from Data in the
				// same order.
				orderId = getOrdersResponseBean.Data.get(position).OrderId;
				getOrderDetials();
			}
		});
		// Outside touches together with focus let a tap outside the popup dismiss it, and
		// dismissal triggers the listener below.
		ordersPop.setOutsideTouchable(true);
		ordersPop.setFocusable(true);

		ordersPop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity after the 0.8 dim applied when the popup was shown.
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	private void fillUI(ArrayList<TransOrder> TRList) {
		// 每个承运商一行: 名称 + 可编辑的数值
		llTransBussiness.removeAllViews();
		// Clearing the beans together with the views keeps each bean paired with its row; beans
		// from a previous order or date are dropped.
		postData.clear();
		// Each row is 40dp high with a 1dp top margin; the name cell is 95dp wide and the edit
		// field takes the remaining width through weight 1.
		LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil
				.dip2px(this, 40));
		rowLp.setMargins(0, AndroidUtil.dip2px(this, 1), 0, 0);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(AndroidUtil.dip2px(this, 95),
				LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		editLp.weight = 1;
		
		
		for(int i = 0; i < TRList.size(); i ++) {
			LinearLayout llRow = new LinearLayout(this);
			llRow.setOrientation(LinearLayout.HORIZONTAL);
			TextView txtName = new TextView(this);
			txtName.setGravity(Gravity.CENTER);
			txtName.setText(TRList.get(i).ShipperName);
			txtName.setBackgroundResource(R.color.color_FFDDDDDD);
			EditText editValue = new EditText(this);
			editValue.setSingleLine();
			editValue.setGravity(Gravity.CENTER);
			// The decimal flag allows input such as "12.5"; the text is stored as a string without
			// conversion.
			editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editValue.setBackgroundColor(Color.parseColor("#ffffff"));
			llRow.addView(txtName, txtLp);
			llRow.addView(editValue, editLp);
			llTransBussiness.addView(llRow, rowLp);
			// The bean is final so the watcher below can write into it; it is created with the
			// carrier id, name and order name from the detail row.
			final AssignmentPostBean assgnment = new AssignmentPostBean();
			assgnment.ShipperId = TRList.get(i).ShipperId;
			assgnment.ShipperName = TRList.get(i).ShipperName;
			assgnment.OrderName = TRList.get(i).OrderName;
			editValue.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the field stores "0" rather than an empty string, so after "15" is
					// deleted TALimit becomes "0".
					if(s.length() == 0) {
						assgnment.TALimit = "0";
					} else {
						assgnment.TALimit = s.toString();
					}
				}
			});
			
			postData.add(assgnment);
		}
	}
}
