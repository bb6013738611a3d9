/*
 * Shows the idle cars available for an assignment and lets the user narrow them by plate number.
 * initView sends a request through ITmsManager with five ids taken from the intent.
 * onResponseSuccess parses MsgBaseApiOfListOfv_cars, stores Data in kongXianCarList and binds a
 * new CarSelectListAdapter. Each edit of the search box filters kongXianCarList by plate substring
 * or pinyin prefix and rebinds the list. A pull-down repeats the request. A second path through
 * XUtilsHelper, using UID/TOKEN headers, reports to success and failure, and onStop cancels its
 * handler.
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.CarSortList;
import com.valvitix.app.bean.MsgBaseApiOfListOfv_cars;
import com.valvitix.app.bean.NewKongXianCars;
import com.valvitix.app.bean.v_cars;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.sortlistview.CharacterParser;
import com.valvitix.app.sortlistview.ClearEditText;
import com.valvitix.app.utils.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 空闲车辆列表选择车辆
 */
@SuppressLint("DefaultLocale")
public class CarSelectActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, XUtilsHelper.MyRequestCallBack {

	// 标题
	private TextView txtTitle;
	// 返回键
	private TextView btnBack;
	// 确定按钮
	private Button btnSelectCarOk;
	// 输入框
	private ClearEditText filter_editdepartandstaff;
	// 车辆列表
	private PullToRefreshListView selectCarfListView;
	/**
	 * Converts plate text to pinyin; the result is used for the sort letters and for prefix
	 * matching in filterDatas.
	 */
	private CharacterParser characterParser;
	/**
	 * Rebuilt by filledDatas from kongXianCarList after each successful response, one entry per
	 * car.
	 */
	private List<CarSortList> SourceDateList;
	/**
	 * Set by the XUtils GET request so that onStop can cancel it.
	 */
	private HttpHandler<String> httpHandler;


	/**
	 * 初始化布局
	 */
	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(R.layout.activity_carselect, null);
	}

	@Override
	public void initData() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {

		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnSelectCarOk = (Button) findViewById(R.id.btnSelectCarOk);

		txtTitle.setText("车辆选择");
		btnBack.setVisibility(View.VISIBLE);
		btnSelectCarOk.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);
		btnSelectCarOk.setOnClickListener(this);
		
		characterParser = CharacterParser.getInstance();
		
		selectCarfListView = (PullToRefreshListView) findViewById(R.id.selectCarfListView);
		// Only pull-down is enabled; the labels below are set on the end (footer) loading layout,
		// because the proxy is requested with (false, true).
		selectCarfListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		selectCarfListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		selectCarfListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		selectCarfListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		selectCarfListView.setOnRefreshListener(this);
		
		filter_editdepartandstaff = (ClearEditText) findViewById(R.id.filter_editdepartandstaff); 	//输入框
		filter_editdepartandstaff.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs on every keystroke, and each run binds a new adapter.
				filterDatas(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Binds the full list again once the box has been cleared.
				if(s.toString().equals("")){
					selectCarfListView.setAdapter(new CarSelectListAdapter(kongXianCarList));
				}
				System.out.println("=====值是====="+(SourceDateList == null ? 0 : SourceDateList.size()));
			}
		});
       
		// The loading indicator stays until a success or failure callback hides it.
		showLoading();

		//新框架请求空闲车辆
		getOrderKongXianCarOrderDetailsDataNew();
	}




	/**
	 * Missing intent ints become "-1" in the query. The UID and TOKEN headers come from shared
	 * preferences, defaulting to -1 and "".
	 */
	private void getOrderKongXianCarOrderDetailsData() {
		RequestParams params = new RequestParams();

		params.addHeader("UID", "" + TXShareFileUtil.getInstance().getInt("USER_ID", -1));
		params.addHeader("TOKEN", "" + TXShareFileUtil.getInstance().getString("TOKEN", ""));
		System.out.println("=====params======" + params.toString());
		Map<String, String> map = new HashMap<String, String>();

		map.put("consignAreaId",""+getIntent().getIntExtra("conOrderSendAreaID", -1));
		map.put("TAID", ""+getIntent().getIntExtra("TAID", -1));
		map.put("FPID", ""+getIntent().getIntExtra("FPID", -1));
		map.put("consignerId", ""+getIntent().getIntExtra("ConsignerId", -1));
		map.put("receiverId", ""+getIntent().getIntExtra("ReceiverId", -1));

		System.out.println("==========空闲车辆请求地址======="+Constants.MSGBASEAPIOFLISTOFV_CARS + getPath(map));

		// The result arrives in success or failure, because this activity is passed as the
		// callback.
		httpHandler = XUtilsHelper.getInstance(this).httpGet(Constants.MSGBASEAPIOFLISTOFV_CARS + getPath(map), params,
                this);
	}

	private void getOrderKongXianCarOrderDetailsDataNew() {

		// Uses the same five intent values and defaults as the XUtils path, stored as strings.
		NewKongXianCars newKongXianCars = new NewKongXianCars();
		newKongXianCars.setConsignAreaId(""+getIntent().getIntExtra("conOrderSendAreaID", -1));
		newKongXianCars.setTAID(""+getIntent().getIntExtra("TAID", -1));
		newKongXianCars.setFPID(""+getIntent().getIntExtra("FPID", -1));
		newKongXianCars.setConsignerId(""+getIntent().getIntExtra("ConsignerId", -1));
		newKongXianCars.setReceiverId(""+getIntent().getIntExtra("ReceiverId", -1));

		// The tag passed below must match the checks in onResponseSuccess and onResponseFailed.
		String url = newKongXianCars.getUrlWithQueryString(Constants.MSGBASEAPIOFLISTOFV_CARS);
		//请求空闲车辆信息
		ITmsManager.getInstance().makeGetRequest(url, newKongXianCars.create(),
				"URL_GETKONGXIANCARS");
	}

	/**
	 * 为ListView填充数据
	 */
	private List<CarSortList> filledDatas(List<v_cars> carList) {

		// Each plate's pinyin is reduced to its first character in upper case. substring(0, 1)
		// needs a non-empty pinyin result.
		List<CarSortList> mSortList = new ArrayList<CarSortList>();
		for (int i = 0; i < carList.size(); i++) {
			CarSortList carSortList = new CarSortList();
			carSortList.setCarNumber(carList.get(i).car_num);
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(carList.get(i).car_num).substring(0, 1).toUpperCase();
			// Letters A–Z are kept; anything else, such as a plate whose pinyin starts with a
			// digit, is grouped under "#".
			if (sortString.matches("[A-Z]")) {
				carSortList.setSortLetters(sortString.toUpperCase());
			} else {
				carSortList.setSortLetters("#");
			}

			mSortList.add(carSortList);
		}
		return mSortList;

	}



	@SuppressLint("DefaultLocale")
	protected void filterDatas(String filterStr) {
		List<v_cars> singleDepartStaff = new ArrayList<v_cars>();
		// An empty filter binds kongXianCarList itself, not a copy.
		if (TextUtils.isEmpty(filterStr)) {
			singleDepartStaff=kongXianCarList;
		} else {
			singleDepartStaff.clear();
			for (v_cars Car : kongXianCarList) {
				String name = Car.car_num;
				// A car matches if the filter appears anywhere in the plate or begins its pinyin;
				// the match is case-sensitive, so "a" does not match a plate containing "A".
				if (name.indexOf(filterStr.toString()) != -1 ||
						characterParser.getSelling(name).startsWith(filterStr.toString())) {
					singleDepartStaff.add(Car);
				}
			}
		}


		// A fresh adapter starts with an empty statesRadio, so every radio shows unchecked after
		// each filter.
		selectCarfListView.setAdapter(new CarSelectListAdapter(singleDepartStaff));
		CarSelectListAdapter departStaffAdapter = new CarSelectListAdapter();
		departStaffAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds a list of v_cars to rows that show the plate and a radio button. Each instance keeps
	 * its own radio state keyed by position.
	 */
	public class CarSelectListAdapter extends BaseAdapter {
		private List<v_cars> carList;
		public CarSelectListAdapter() {
			carList = new ArrayList<v_cars>();
		}

		public CarSelectListAdapter(List<v_cars> carLists) {
			this.carList = carLists;
		}


		@Override
		public int getCount() {
			return carList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the v_cars at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the ViewHolder stored in its tag; only a new row is inflated.
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = LayoutInflater.from(CarSelectActivity.this).inflate(
						R.layout.carselectsearchlistitem, null);
				viewHolder.select_car = (TextView) contentView.findViewById(R.id.select_car);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			viewHolder.select_car.setText(carList.get(position).car_num);

			// 车辆
			viewHolder.rb_lighttheirstaff = (RadioButton) contentView.findViewById(R.id.rb_lighttheirstaff);
			boolean res = false;
			// The key is the position as a string. A missing or false entry leaves the radio
			// unchecked and records false for that position.
			if (statesRadio.get(String.valueOf(position)) == null
					|| statesRadio.get(String.valueOf(position)) == false) {
				res = false;
				statesRadio.put(String.valueOf(position), false);
			} else {
				res = true;
			}
			viewHolder.rb_lighttheirstaff.setChecked(res);

			return contentView;
		}

		private class ViewHolder {
			TextView select_car;								//车牌号
			RadioButton rb_lighttheirstaff;
		}

		HashMap<String, Boolean> statesRadio = new HashMap<String, Boolean>();

	}

	/**
	 * The full idle-car list that filtering works on. It is replaced when a successful response
	 * carries non-empty Data, and emptied when the idle-car request succeeds with none.
	 */
	private List<v_cars> kongXianCarList = new ArrayList<v_cars>();
	/**
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View view) {
		// Only the back button is handled; clicks on btnSelectCarOk reach the default branch.
		switch (view.getId()) {
			case R.id.btnBack:
				backPage();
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
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		// Ends the pull-to-refresh indicator for both the first load and later pulls.
		selectCarfListView.onRefreshComplete();
		JSONObject jsonObject = (JSONObject)evt;
		System.out.println("=============新框架获取到的数据==========="+jsonObject.toString());
		if(requestTag.equals("URL_GETKONGXIANCARS")){

			Gson gson = new Gson();
			MsgBaseApiOfListOfv_cars msgBaseApiOfListOfv_cars = gson.fromJson(jsonObject.toString(), MsgBaseApiOfListOfv_cars.class);
			// Status 1 with empty Data shows the no-idle-cars toast and empties the list.
			// The current search text is applied again to whatever list is bound.
			if (msgBaseApiOfListOfv_cars != null && msgBaseApiOfListOfv_cars.Status == 1) {
				if (msgBaseApiOfListOfv_cars.Data != null && msgBaseApiOfListOfv_cars.Data.size() > 0) {
					kongXianCarList = msgBaseApiOfListOfv_cars.Data;
					filterDatas(filter_editdepartandstaff.getText().toString());
					SourceDateList = filledDatas(kongXianCarList);
				} else {
					kongXianCarList = new ArrayList<v_cars>();
					filterDatas(filter_editdepartandstaff.getText().toString());
					SourceDateList = filledDatas(kongXianCarList);
					Toast.makeText(CarSelectActivity.this, "目前暂无空闲车辆", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CarSelectActivity.this, "获取数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		selectCarfListView.onRefreshComplete();
		// Only a failed idle-car request shows the error toast; other tags get only the base
		// handling.
		if (evt.requestTag.equals("URL_GETKONGXIANCARS")) {
			Toast.makeText(getApplicationContext(), "获取数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void updateView() {
	}
	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}



	/**
	 * 动态拼接URL
	 *
	 * @param map
	 * @return
	 */
	private String getPath(Map<String, String> map) {

		// Builds a query string of the form "?k=v&k=v" in HashMap iteration order, then drops the
		// trailing character. For {a=1, b=2} it returns "?a=1&b=2" or "?b=2&a=1", and for an empty
		// map the "?" itself is removed, giving "". Values are appended as-is.
		StringBuffer sb = new StringBuffer();

		sb.append("?");
		for (String key : map.keySet()) {

			sb.append(key).append("=").append(map.get(key)).append("&");
		}
		return sb.deleteCharAt(sb.length() - 1).toString();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Repeats the ITmsManager request; the refresh indicator is ended in onResponseSuccess or
		// onResponseFailed.
		getOrderKongXianCarOrderDetailsDataNew();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}


	@Override
	public void success(ResponseInfo<String> response) {
		hideLoading();
		selectCarfListView.onRefreshComplete();
		System.out.println("=====空闲车辆arg0arg0=====" + response.result);
		Gson gson = new Gson();
		MsgBaseApiOfListOfv_cars msgBaseApiOfListOfv_cars = gson.fromJson(response.result,
				MsgBaseApiOfListOfv_cars.class);
		if (msgBaseApiOfListOfv_cars != null && msgBaseApiOfListOfv_cars.Status == 1) {
			if (msgBaseApiOfListOfv_cars.Data != null && msgBaseApiOfListOfv_cars.Data.size() > 0) {
				kongXianCarList = msgBaseApiOfListOfv_cars.Data;
				selectCarfListView.setAdapter(new CarSelectListAdapter(kongXianCarList));
				SourceDateList = filledDatas(kongXianCarList);
			} else {
				Toast.makeText(CarSelectActivity.this, "目前暂无空闲车辆", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CarSelectActivity.this, "获取数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void failure(HttpException httpException, String string) {
		hideLoading();
		selectCarfListView.onRefreshComplete();
		Toast.makeText(getApplicationContext(), "获取数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onStop() {
		// Cancels any XUtils request still in flight so that its callbacks do not arrive after the
		// page has stopped.
		super.onStop();
		// 中断当前任务的http请求
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}


	/**
	 * 车辆信息的映射
	 */

	public class Car {
		/**
		 * A plain holder pairing a plate number with the letter it is grouped under.
		 */
		private String CarNumber ; //车辆牌号
		private String sortLetters; //显示数据拼音的首字母

		public Car(String carNumber, String sortLetters) {
			CarNumber = carNumber;
			this.sortLetters = sortLetters;
		}


		public Car() {

		}

		public String getCarNumber() {
			return CarNumber;
		}


		public void setCarNumber(String carNumber) {
			CarNumber = carNumber;
		}


		public String getSortLetters() {
			return sortLetters;
		}


		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}


	}

}
