/*
 * Shows a pull-to-refresh list of cars, filtered by distance, car type, status and a keyword, and
 * returns the tapped car's car_num to the caller under the key "carNub". initView wires the views,
 * the three filter popups and the keyword box. initData asks for the car-type list, and getMyCars
 * builds a paged car request from the current filter fields. The shared pair currentPageIndex and
 * isLoadMore is set by every trigger before getMyCars is called. onResponseSuccess and
 * onResponseFailed route replies by the tags "MY_CAR" and "CAR_TYPE", then append or replace rows
 * and roll the page back on failure.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SelectCarAdapter;
import com.valvitix.app.bean.CarBean;
import com.valvitix.app.bean.GetCarTypesResponseBean;
import com.valvitix.app.bean.GetCarsResponseBean;
import com.valvitix.app.factory.GetCarTypesFactory;
import com.valvitix.app.factory.GetMyCarsFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectCarsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout llDistance;
	private LinearLayout llTypes;
	private LinearLayout llStatus;
	private LinearLayout llKeyWordSearch;
	private LinearLayout llList;
	private LinearLayout llRecent;
	private TextView txtTitle;
	private TextView txtDistance;
	private TextView txtTypes;
	private TextView txtStatus;
	private TextView txtRecentSearch;
	private TextView txtNoRecentSearch;
	private EditText editKeyWord;
	private TextView btnBack;
	private ImageView imgStatus;
	private ImageView imgDistance;
	private ImageView imgTypes;
	private ListView listRecentSearch;
	private FiltListAdapter distanceFiltListAdapter;
	private FiltListAdapter statusFiltListAdapter;
	private FiltListAdapter carTypeFiltListAdapter;
	private PopupWindow distancePop;
	private PopupWindow statusPop;
	private PopupWindow typesPop;
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private View myCarPopView;
	private KeywordAdapter recentSearchAdapter;

	private SelectCarAdapter carsAdapter;

	/**
	 * Backing list handed to carsAdapter. It is cleared and refilled for a fresh page and appended
	 * to for a load-more page. The item click indexes into it with the list position minus one.
	 */
	private ArrayList<CarBean> carList = new ArrayList<CarBean>();

	/**
	 * Replaced by the CAR_TYPE reply. Entry i here matches entry i + 1 in carTypesStrList, because
	 * that list starts with the "全部" (all) entry.
	 */
	public ArrayList<GetCarTypesResponseBean.CarType> carTypes = new ArrayList<GetCarTypesResponseBean.CarType>();
	public ArrayList<String> carTypesStrList = new ArrayList<String>();
	public ArrayList<String> statusStrList = new ArrayList<String>();
	public ArrayList<String> distanceStrList = new ArrayList<String>();

	private ArrayList<String> searchList = new ArrayList<String>();

	/**
	 * -1 means no distance filter. Otherwise it holds 100, 200, 500 or 1000, matching the popup
	 * labels "100m" to "1000m".
	 */
	private int currentCheckDistance = -1;

	/**
	 * -1 means all statuses. Popup position 1 (空闲) sends 0 and position 2 (运输中) sends 1.
	 */
	private int currentCheckStatus = -1;

	/**
	 * -1 means all types. Otherwise it is the id of the chosen entry in carTypes.
	 */
	private int currentCheckType = -1;

	/**
	 * True when the latest car request was for a further page. It decides whether rows are
	 * appended or replace the list, and whether a failure must undo the page increment.
	 */
	private boolean isLoadMore = false;

	/**
	 * Zero-based page number sent with each car request. The page size is fixed at 20 in
	 * getMyCars.
	 */
	private int currentPageIndex = 0;

	@Override
	public View inflateContentView() {

		return LayoutInflater.from(this).inflate(R.layout.activity_my_car, null);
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always restarts at page 0, and the reply replaces the whole list.
		currentPageIndex = 0;
		isLoadMore = false;
		getMyCars();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request. If the request fails, onResponseFailed or a
		// non-1 Status steps it back. For example, page 1 fails and returns to 0, so the next
		// pull-up asks for page 1 again.
		currentPageIndex++;
		isLoadMore = true;
		getMyCars();
	}

	@Override
	public void initView() {

		myCarPopView = findViewById(R.id.myCarPopView);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtDistance = (TextView) findViewById(R.id.txtDistance);
		txtTypes = (TextView) findViewById(R.id.txtTypes);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		editKeyWord = (EditText) findViewById(R.id.editKeyWord);
		imgStatus = (ImageView) findViewById(R.id.imgStatus);
		imgTypes = (ImageView) findViewById(R.id.imgTypes);
		imgDistance = (ImageView) findViewById(R.id.imgDistance);
		llDistance = (LinearLayout) findViewById(R.id.llDistance);
		llTypes = (LinearLayout) findViewById(R.id.llTypes);
		llStatus = (LinearLayout) findViewById(R.id.llStatus);
		llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
		llList = (LinearLayout) findViewById(R.id.llList);
		llRecent = (LinearLayout) findViewById(R.id.llRecent);
		txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
		txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
		listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down refresh and pull-up load-more. The proxy calls with (false, true)
		// label only the end (footer) loading layout that pull-up uses.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// the list has a header row, so item positions start at 1
				Intent data = new Intent();
				data.putExtra("carNub", carList.get(position - 1).car_num);
				// The chosen car number goes back in the result Intent, and backPage then leaves
				// this screen.
				setResult(RESULT_OK, data);
				backPage();
			}
		});
		// All three labels start at "全部", which matches the -1 starting values of the filter
		// fields.
		txtDistance.setText("全部");
		txtStatus.setText("全部");
		txtTypes.setText("全部");

		btnBack.setVisibility(View.VISIBLE);
		llKeyWordSearch.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(this);
		llDistance.setOnClickListener(this);
		llTypes.setOnClickListener(this);
		llStatus.setOnClickListener(this);

		// This local lp is separate from the window-attributes field lp. It gives the keyword box
		// a 30dp height, an 80dp left margin and a 16dp right margin, aligned right and centred
		// vertically.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				AndroidUtil.dip2px(this, 30));
		lp.setMargins(AndroidUtil.dip2px(this, 80), 0, AndroidUtil.dip2px(this, 16), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		llKeyWordSearch.setLayoutParams(lp);

		carsAdapter = new SelectCarAdapter(this);
		carsAdapter.setDataList(carList);
		pullToRefreshListView.setAdapter(carsAdapter);
		recentSearchAdapter = new KeywordAdapter(this);
		listRecentSearch.setAdapter(recentSearchAdapter);

		editKeyWord.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only Enter (its key-down event) starts a search, and only when the keyword is not
				// empty. Returning false lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
						currentPageIndex = 0;
						isLoadMore = false;
						showLoadingAndStay();
						getMyCars();
					}
				}
				return false;
			}
		});

		// These adapters must exist before the init*Pop calls below, because each popup list is
		// bound to its adapter there.
		distanceFiltListAdapter = new FiltListAdapter(this);
		statusFiltListAdapter = new FiltListAdapter(this);
		carTypeFiltListAdapter = new FiltListAdapter(this);

		initTypesPop();
		initStatusPop();
		initDistancePop();
	}

	private void initTypesPop() {

		// All three popups inflate the same layout, each getting its own instance and list, all
		// the width of the screen.
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);

		typesPop = new PopupWindow(contentView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(carTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				typesPop.dismiss();
				txtTypes.setText(carTypesStrList.get(position));
				// Position 0 is "全部" and clears the filter. Any other position maps to
				// carTypes[position - 1], so position 2 picks carTypes[1].id.
				if (position == 0) {
					currentCheckType = -1;
				} else {
					currentCheckType = carTypes.get(position - 1).id;
				}
				// Any filter change restarts paging at 0 and replaces the list.
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		});

		typesPop.setOutsideTouchable(true);
		typesPop.setFocusable(true);

		// lp is assigned in onClick just before this popup is shown, so it is set when dismiss
		// runs. Dismissing restores full window alpha, flips the arrow down and hides the dimming
		// overlay.
		typesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgTypes.setImageResource(R.drawable.icon_select_down);
				myCarPopView.setVisibility(View.GONE);
			}
		});
	}

	private void initStatusPop() {

		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);

		statusPop = new PopupWindow(contentView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(statusFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				statusPop.dismiss();
				txtStatus.setText(statusStrList.get(position));

				// Maps the label position to the status code sent to the server. The "全部" entry
				// clears the filter.
				if (position == 0) {
					currentCheckStatus = -1;
				} else if (position == 1) {
					currentCheckStatus = 0;
				} else if (position == 2) {
					currentCheckStatus = 1;
				}
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		});

		statusPop.setOutsideTouchable(true);
		statusPop.setFocusable(true);

		// The label order must match the position-to-code mapping in the click handler above.
		statusStrList.add("全部");
		statusStrList.add("空闲");
		statusStrList.add("运输中");

		statusFiltListAdapter.setDataList(statusStrList);
		statusFiltListAdapter.notifyDataSetChanged();

		statusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgStatus.setImageResource(R.drawable.icon_select_down);
				myCarPopView.setVisibility(View.GONE);
			}
		});
	}

	private void initDistancePop() {

		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);

		distancePop = new PopupWindow(contentView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		distancePop.setOutsideTouchable(true);
		distancePop.setFocusable(true);

		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(distanceFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				distancePop.dismiss();
				txtDistance.setText(distanceStrList.get(position));
				// The position picks the radius. For example, position 3 is the "500m" label and
				// sets 500.
				switch (position) {
					case 0:
						currentCheckDistance = -1;
						break;
					case 1:
						currentCheckDistance = 100;
						break;
					case 2:
						currentCheckDistance = 200;
						break;
					case 3:
						currentCheckDistance = 500;
						break;
					case 4:
						currentCheckDistance = 1000;
						break;
					default:
						break;
				}
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		});

		// The label order must line up with the switch cases above.
		distanceStrList.add("全部");
		distanceStrList.add("100m");
		distanceStrList.add("200m");
		distanceStrList.add("500m");
		distanceStrList.add("1000m");

		distanceFiltListAdapter.setDataList(distanceStrList);
		distanceFiltListAdapter.notifyDataSetChanged();

		distancePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgDistance.setImageResource(R.drawable.icon_select_down);
				myCarPopView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initData() {
		// Only car types are requested here. The car list is fetched by updateView when it is
		// empty and online, or by the refresh, filter, keyword and retry triggers.
		showLoading();
		getMyCarTypes();
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {

		super.onResponseFailed(evt);

		hideLoading();
		// The refresh spinner is stopped for any failed tag. For MY_CAR, a failed load-more undoes
		// its page increment so the same page can be asked for again.
		pullToRefreshListView.onRefreshComplete(); 
		if (evt.requestTag.equals("MY_CAR")) {
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			// The load-failed view is shown only when the no-network view is not already visible.
			if (viewNoNetwork.getVisibility() != View.VISIBLE) {

				viewLoadFailed.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {

		pullToRefreshListView.onRefreshComplete(); 
		viewLoadFailed.setVisibility(View.GONE);
		// The reply object is cast to a JSONObject and turned back into text so Gson can map it
		// onto the bean.
		JSONObject jsonObject = (JSONObject) evt;

		if (requestTag.equals("MY_CAR")) {
			hideLoading();
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
			GetCarsResponseBean carsResponseBean = new Gson().fromJson(jsonObject.toString(), GetCarsResponseBean.class);
			// Status 1 marks success. Any other value shows the server's Msg instead.
			if (carsResponseBean.Status == 1) {
				if (!isLoadMore) {
					carList.clear();
				}
				carList.addAll(carsResponseBean.Data);
				carsAdapter.setDataList(carList);
				carsAdapter.notifyDataSetChanged();

				// The empty-state view follows the size of the whole list, not of the latest page.
				if (carList.size() == 0) {
					viewNoData.setVisibility(View.VISIBLE);
				} else {
					viewNoData.setVisibility(View.GONE);
				}
			} else {
				// A non-1 Status is treated like a failed load-more, so the page number is stepped
				// back.
				if (isLoadMore && currentPageIndex > 0) {
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		} else if (requestTag.equals("CAR_TYPE")) {
			GetCarTypesResponseBean carTypesResponseBean = new Gson().fromJson(jsonObject.toString(),
					GetCarTypesResponseBean.class);
			if (carTypesResponseBean.Status == 1) {
				// The string list is built as "全部" followed by each type_name in order. That order
				// keeps the popup position equal to the carTypes index plus one.
				carTypes = carTypesResponseBean.Data;
				carTypesStrList.add("全部");
				for (int i = 0; i < carTypes.size(); i++) {
					carTypesStrList.add(carTypes.get(i).type_name);
				}
				carTypeFiltListAdapter.setDataList(carTypesStrList);
				carTypeFiltListAdapter.notifyDataSetChanged();

			} else {
				TXToastUtil.getInstatnce().showMessage(carTypesResponseBean.Msg);
			}
		}
	}

	@Override
	public void updateView() {

		// When online and no cars are loaded, it fetches the current page. When offline, it shows
		// the no-network view and hides load-failed so the two never overlap.
		if (TXNetworkUtil.isNetworkConnected(this)) {
			viewNoNetwork.setVisibility(View.GONE);
			if (carList.size() == 0) {

				getMyCars();
			}
		} else {
			viewNoNetwork.setVisibility(View.VISIBLE);
			viewLoadFailed.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llDistance:
				imgDistance.setImageResource(R.drawable.icon_select_up);

				// The window attributes are kept in the field lp so the popup's dismiss listener
				// can reset alpha later. The overlay is dimmed to 0.8 and shown behind the popup.
				// 0x000000 as an ARGB color has zero alpha, so the popup background is fully
				// transparent.
				lp = getWindow().getAttributes();
				myCarPopView.setAlpha(0.8f);
				myCarPopView.setVisibility(View.VISIBLE);
				cd = new ColorDrawable(0x000000);
				distancePop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);

				distancePop.showAsDropDown(v);

				break;

			case R.id.llTypes:

				imgTypes.setImageResource(R.drawable.icon_select_up);

				lp = getWindow().getAttributes();
				myCarPopView.setAlpha(0.8f);
				myCarPopView.setVisibility(View.VISIBLE);
				cd = new ColorDrawable(0x000000);
				typesPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);

				typesPop.showAsDropDown(v);
				break;

			case R.id.llStatus:
				imgStatus.setImageResource(R.drawable.icon_select_up);

				lp = getWindow().getAttributes();
				myCarPopView.setAlpha(0.8f);
				myCarPopView.setVisibility(View.VISIBLE);
				cd = new ColorDrawable(0x000000);
				statusPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);

				statusPop.showAsDropDown(v);
				break;
			case R.id.btnBack:
				backPage();
				break;

			case R.id.imgMore:
				// The cast needs the clicked view's tag to be an Integer row position. The adapter
				// marks that row as the one being operated on and redraws.
				carsAdapter.setCurrentOperatePosition((Integer) v.getTag());
				carsAdapter.notifyDataSetChanged();
				break;

			// A retry after failure asks again, with the current filters, for the page that failed.
			case R.id.btnReLoad:
				viewLoadFailed.setVisibility(View.GONE);
				// A failed load-more stepped the page back, so it is advanced again here. For
				// example, page 2 failed and became 1, and the retry asks for 2 again.
				if (isLoadMore) {
					currentPageIndex++;
				}
				showLoading();
				getMyCars();
				break;
			default:
				break;
		}
	}

	private void getMyCars() {

		MobclickAgent.onEvent(this, "getMyCars_SelectCarsActivity");

		// The stored coordinates are read as strings. An empty value sends 0, and a non-empty one
		// must parse as a double or parseDouble throws.
		String lonStr = TXShareFileUtil.getInstance().getString("LONGITUDE", "");
		String latStr = TXShareFileUtil.getInstance().getString("LATITUDE", "");

		GetMyCarsFactory getMyCarsFactory = new GetMyCarsFactory();
		getMyCarsFactory.setCarType(currentCheckType);
		getMyCarsFactory.setDistance(currentCheckDistance);
		getMyCarsFactory.setStatus(currentCheckStatus);

		if (latStr.length() > 0) {
			getMyCarsFactory.setLat(Double.parseDouble(latStr));
		} else {
			getMyCarsFactory.setLat(0);
		}

		if (lonStr.length() > 0) {
			getMyCarsFactory.setLon(Double.parseDouble(lonStr));
		} else {
			getMyCarsFactory.setLon(0);
		}
		getMyCarsFactory.setPageIndex(currentPageIndex);
		getMyCarsFactory.setPageSize(20);
		// The keyword is trimmed, so a blank box sends an empty keyword.
		getMyCarsFactory.setKeyWord(editKeyWord.getText().toString().trim());
		// The query string built by create() is appended to the URL after "?", and the same
		// parameters are also passed to the request.
		String address = getMyCarsFactory.getUrlWithQueryString(Constants.URL_MY_CAR) + "?"
				+ getMyCarsFactory.create().toString();
		// The "MY_CAR" tag routes the reply or failure to the car-list branches of the response
		// handlers.
		ITmsManager.getInstance().makeGetRequest(address, getMyCarsFactory.create(), "MY_CAR");
	}

	private void getMyCarTypes() {

		// The type request carries no filters. Its "CAR_TYPE" tag sends the reply to the branch
		// that fills the type popup.
		GetCarTypesFactory gettCarTypesFactory = new GetCarTypesFactory();
		String address = gettCarTypesFactory.getUrlWithQueryString(Constants.URL_CAR_TYPE);
		ITmsManager.getInstance().makeGetRequest(address, gettCarTypesFactory.create(), "CAR_TYPE");
	}
	
}
