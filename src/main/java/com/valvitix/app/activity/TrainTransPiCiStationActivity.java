/*
 * Shows a paged list of the stations in one rail batch of an order, fetched with GET requests
 * through ITmsManager and filled in when onResponseSuccess handles the reply. initView reads the
 * batch id, order id and starting status from the launching Intent, so it must run before
 * initData, which loads nothing while either id is still -1. Three shared fields drive every
 * request: currentPageIndex, isLoadMore and currentDispStatus. Pulling down, choosing a filter in
 * the popup or receiving a refresh event reloads from page 0, while pulling up asks for the next
 * page as long as totalNum is larger than the number of rows already loaded. Tapping a row opens a
 * station detail screen for that row.
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.TrainTransportPiCiStationAdapter;
import com.valvitix.app.bean.StationInfoList;
import com.valvitix.app.bean.TrainTransportPiCiStationBean;
import com.valvitix.app.factory.TrainPiCiStationFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrainTransPiCiStationActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	/**
	 * True while the pending request is for a further page. It decides whether a response is
	 * appended or replaces the rows, and whether a failed request steps the page index back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page index sent with each request; it starts at 0, and every fresh load resets it to 0.
	 */
	private int currentPageIndex = 0;
	private TextView txtTitle, trainTransportingStationNum,
			trainTransportingWagon, btnBack, txtTrainStatus;
	private PullToRefreshListView pullTrainTransportToRefreshListView;
	/**
	 * Rows given to the adapter. A first-page response replaces this reference with the parsed
	 * list, and later pages are appended to that list.
	 */
	public List<StationInfoList> stationInfoLists = new ArrayList<StationInfoList>();
	private TrainTransportPiCiStationAdapter trainTransportAdapter;
	/**
	 * TotalCount from the last successful response; pulling up only fetches more while this is
	 * larger than stationInfoLists.size().
	 */
	private int totalNum = 0;
	/**
	 * -1 means the Intent carried no id; every load path checks this field and orderID before it
	 * sends a request.
	 */
	private int railBtachId = -1;
	private int orderID = -1;
	private LinearLayout llTrainStatus;
	private PopupWindow planTransStatusPop;
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private ImageView imgTrainStatus;
	private View transLinear;
	private ArrayList<String> transTypeList = new ArrayList<String>();
	private FiltListAdapter transTypeFiltListAdapter;
	/**
	 * Status filter sent with each request: 1 or 2, mapped from an Intent status of 0 or 1 or from
	 * popup position 0 or 1. It stays -1 if neither mapping applies.
	 */
	private int currentDispStatus = -1;
	private int trainPiCiStatus = -1;
	private String TrainPiCiName = "";
	private TextView startStationName_Txt, endStationName_TxT;
	private String StartStationName = "";
	private String EndStationName = "";

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_train_transporting, null);
	}

	@Override
	public void initData() {
		// Loads nothing without both ids, so the list then stays empty.
		if (railBtachId != -1 && orderID != -1) {
			showLoading();
			getTrainTransportingData();
		}
	}

	private void getTrainTransportingData() {
		TrainPiCiStationFactory trainTransportingFactory = new TrainPiCiStationFactory();
		// Each request asks for 20 rows of the current page, filtered by batch, order and
		// currentDispStatus.
		trainTransportingFactory.setPageIndex(currentPageIndex);
		trainTransportingFactory.setPageSize(20);
		trainTransportingFactory.setOrderId(orderID);
		trainTransportingFactory.setBatchId(railBtachId);
		trainTransportingFactory.setStatus(currentDispStatus);
		// The query string is added to the URL here, and the same parameters are also passed to
		// makeGetRequest.
		String address = trainTransportingFactory
				.getUrlWithQueryString(Constants.GETTRAINDISPATCHPICISTATIONDATA_NEW)
				+ "?" + trainTransportingFactory.create().toString();
		// This tag must match the checks in onResponseSuccess and onResponseFailed, or the reply
		// is ignored.
		ITmsManager.getInstance().makeGetRequest(address,
				trainTransportingFactory.create(),
				"GETTRAINDISPATCHPICISTATIONDATAFLAG");
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		startStationName_Txt = (TextView) findViewById(R.id.startStationName_Txt);
		endStationName_TxT = (TextView) findViewById(R.id.endStationName_TxT);
		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
		// The extras must be read here, before initData checks railBtachId and orderID.
		Intent intent = getIntent();
		if (intent != null) {
			railBtachId = intent.getIntExtra("RailBtachId", -1);
			orderID = intent.getIntExtra("orderID", -1);
			trainPiCiStatus = intent.getIntExtra("TrainPiCiStatus", -1);
			TrainPiCiName = intent.getStringExtra("TrainPiCiName");
			StartStationName = intent.getStringExtra("StartStationName");
			EndStationName = intent.getStringExtra("EndStationName");
			if (StartStationName != null && !StartStationName.equals("")) {
				startStationName_Txt.setText("发站:" + StartStationName);
			} else {
				startStationName_Txt.setText("发站:");
			}
			if (EndStationName != null && !EndStationName.equals("")) {
				endStationName_TxT.setText("到站:" + EndStationName);
			} else {
				endStationName_TxT.setText("到站:");
			}
			if (TrainPiCiName != null && !TrainPiCiName.equals("")) {
				txtTitle.setText(TrainPiCiName);
			} else {
				txtTitle.setText("");
			}
			// Example: TrainPiCiStatus 1 shows the second label and sets the filter to 2. Any
			// value other than 0 or 1 leaves the label alone and the filter at -1.
			switch (trainPiCiStatus) {
			case 0:
				txtTrainStatus.setText("途中");
				currentDispStatus = 1;
				break;
			case 1:
				txtTrainStatus.setText("到站");
				currentDispStatus = 2;
				break;

			default:
				break;
			}

		} else {
			txtTitle.setText("");
		}

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		trainTransportingStationNum = (TextView) findViewById(R.id.trainTransportingStationNum);
		trainTransportingWagon = (TextView) findViewById(R.id.trainTransportingWagon);
		pullTrainTransportToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullTrainTransportToRefreshListView);
		// BOTH turns on pull-down reload and pull-up paging; the next calls change only the
		// pull-up footer labels, because getLoadingLayoutProxy(false, true) selects the end
		// layout.
		pullTrainTransportToRefreshListView.setMode(Mode.BOTH);
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.list_footer_release_loading));
		pullTrainTransportToRefreshListView.setOnRefreshListener(this);
		pullTrainTransportToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// positions are shifted by one for the pull-to-refresh header
						String stationName = stationInfoLists.get(position - 1).StationName;
						Intent intent = new Intent(
								TrainTransPiCiStationActivity.this,
								TrainTransportStationChePiActivity.class);
						intent.putExtra("railBtachId", railBtachId);
						intent.putExtra("orderID", orderID);
						intent.putExtra("stationName", stationName);
						startActivity(intent);
					}
				});
		trainTransportAdapter = new TrainTransportPiCiStationAdapter(this);
		pullTrainTransportToRefreshListView.setAdapter(trainTransportAdapter);
		// The adapter starts with the empty list; responses hand it the updated list.
		trainTransportAdapter.setTransportData(stationInfoLists);

		transLinear = findViewById(R.id.transLinear);
		transTypeFiltListAdapter = new FiltListAdapter(this);
		initTransTypesPop();

	}

	private void initTransTypesPop() {
		// These labels must follow the order of positions used in the popup's switch: 0 maps to 1
		// and 1 maps to 2.
		transTypeList.add("途中");
		transTypeList.add("到站");
		transTypeFiltListAdapter.setDataList(transTypeList);
		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTransStatusPop = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(transTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new filter clears the shown rows and paging state before reloading, so rows of
				// the previous status do not stay on screen or get appended to.
				planTransStatusPop.dismiss();
				txtTrainStatus.setText(transTypeList.get(position));
				switch (position) {
				case 0:
					currentDispStatus = 1;
					break;
				case 1:
					currentDispStatus = 2;
					break;

				default:
					break;
				}
				currentPageIndex = 0;
				isLoadMore = false;
				stationInfoLists.clear();
				trainTransportAdapter.setTransportData(stationInfoLists);
				showLoading();
				getTrainTransportingData();
			}
		});
		planTransStatusPop.setOutsideTouchable(true);
		planTransStatusPop.setFocusable(true);
		// Dismissing restores full window alpha, turns the arrow back down and hides the dim
		// overlay. lp is assigned in onClick before the popup is shown, so it is set by the time
		// this runs.
		planTransStatusPop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgTrainStatus.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.llTrainStatus:
			imgTrainStatus.setImageResource(R.drawable.icon_select_up);
			// Keeps the window attributes in lp so the dismiss listener can restore them.
			lp = this.getWindow().getAttributes();
			cd = new ColorDrawable(0000000000);
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			// The popup opens directly below the tapped status row.
			planTransStatusPop.showAsDropDown(v);
			break;

		default:
			break;
		}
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
		// The cast expects the manager to deliver a JSONObject as the response event.
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GETTRAINDISPATCHPICISTATIONDATAFLAG")) {
			System.out.println("==============火车运输中列表返回的数据============"
					+ jsonObject.toString());
			hideLoading();
			// The pull indicator is stopped before parsing, so it ends whatever the result is.
			pullTrainTransportToRefreshListView.onRefreshComplete();
			TrainTransportPiCiStationBean trainTransportBean = new Gson()
					.fromJson(jsonObject.toString(),
							TrainTransportPiCiStationBean.class);
			// A Status other than 1 counts as a failure and takes the else branch, which undoes a
			// load-more page step.
			if (trainTransportBean.Status == 1 && trainTransportBean != null) {
				if (trainTransportBean.Data != null) {
					// The total is read from the top-level TotalCount, not from Data.
					totalNum = trainTransportBean.TotalCount;
					if (trainTransportBean.Data.StationInfoAll != null
							&& trainTransportBean.Data.StationInfoAll.size() > 0) {
						if (isLoadMore) {
							stationInfoLists
									.addAll(trainTransportBean.Data.StationInfoAll);
						} else {
							stationInfoLists.clear();
							// The list reference is swapped for the parsed list, and the adapter
							// is given it on the next line.
							stationInfoLists = trainTransportBean.Data.StationInfoAll;
						}
						trainTransportAdapter.setTransportData(stationInfoLists);

					} else {
						// If a load-more page arrives empty, the rows already shown are left in
						// place. An empty first page clears them.
						if (!isLoadMore) {
							stationInfoLists.clear();
							trainTransportAdapter.setTransportData(stationInfoLists);
						}
						TXToastUtil.getInstatnce().showMessage("暂无数据！");
					}
					// A station or carriage count that is not positive is shown as 0.
					if (trainTransportBean.Data.StationCount > 0) {
						trainTransportingStationNum.setText(""
								+ trainTransportBean.Data.StationCount);
					} else {
						trainTransportingStationNum.setText("0");
					}
					if (trainTransportBean.Data.CarriageCount > 0) {
						trainTransportingWagon.setText(""
								+ trainTransportBean.Data.CarriageCount);
					} else {
						trainTransportingWagon.setText("0");
					}

				}

			} else {
				// Undoes the increment made in onPullUpToRefresh, so the same page is asked for
				// again next time.
				if (isLoadMore) {
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}

		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base class handles the failure first; this class then handles only its own tag.
		super.onResponseFailed(evt);
		if (evt.requestTag
				.equals("GETTRAINDISPATCHPICISTATIONDATAFLAG")) {
			hideLoading();
			pullTrainTransportToRefreshListView.onRefreshComplete();
			// Same rollback as on a bad Status: a failed next-page request leaves the page index
			// where it was before the pull.
			if (isLoadMore) {
				currentPageIndex--;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 0 without calling showLoading; the response then replaces the rows because
		// isLoadMore is false.
		if (railBtachId != -1 && orderID != -1) {
			currentPageIndex = 0;
			isLoadMore = false;
			getTrainTransportingData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		System.out.println("=====数据的量1111=====" + totalNum + "========"
				+ stationInfoLists.size());
		// Example: with totalNum 45 and 40 rows loaded, the page index goes from 1 to 2 and a
		// request is sent. With 40 of 40 loaded, a toast is shown instead.
		if (totalNum > stationInfoLists.size()) {
			if (railBtachId != -1 && orderID != -1) {
				// The page index is advanced before the request, and a failed request steps it
				// back.
				currentPageIndex++;
				isLoadMore = true;
				getTrainTransportingData();
			}

		} else {
			TXToastUtil.getInstatnce().showMessage("暂无更多数据");
			// No request is sent on this path, so the pull state is ended here rather than in a
			// response handler.
			Constants.PullRefreshComplete(pullTrainTransportToRefreshListView);
		}
	}

	@Override
	public void onEventMainThread(Object evt) {
		// The base class sees every event first; this class then reacts only to its own string.
		super.onEventMainThread(evt);
		if (evt instanceof String) {
			String msg = (String) evt;
			// An event with this string reloads from the first page using the current filter.
			if (msg.equals("refresh_traintransportingdata")) {
				if (railBtachId != -1 && orderID != -1) {
					currentPageIndex = 0;
					isLoadMore = false;
					showLoading();
					getTrainTransportingData();
				}
			}
		}
	}

}
