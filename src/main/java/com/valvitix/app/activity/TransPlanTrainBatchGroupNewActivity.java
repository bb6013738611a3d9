/*
 * Shows a paged, pull-to-refresh list of rail dispatch batches for one receiver and opens detail
 * screens when parts of a batch row are tapped. initView reads the receiver, order, title and an
 * optional date range from the launching Intent, then builds a date popup and a status popup;
 * picking from either resets the list state and, for most picks, refetches. Every fetch goes
 * through getRainTransPortPlan, which sends a GET tagged "GETTRAINDISPATCHBATCHDATA_NEWFLAG", and
 * both response handlers act only on that tag. The fields currentPageIndex, isLoadMore, totalNum,
 * starTime and endTime are shared state that must be set before each request, because the response
 * handlers read them to decide whether to append, replace or roll back.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.TransPlanTrainBatchGroupAdapter;
import com.valvitix.app.bean.TrainPlanBatch;
import com.valvitix.app.bean.TrainPlanBatchBean;
import com.valvitix.app.factory.TrainPiCiFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TransPlanTrainBatchGroupNewActivity extends BaseActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView btnBack;
	private LinearLayout llTrainStatus;
	private ImageView imgTrainStatus;

	private PullToRefreshListView pullToRefreshListView;
	/**
	 * True only while a pull-up page request is pending; the response handlers read it to choose
	 * between appending and replacing, and to decide whether to roll back the page index on
	 * failure.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page sent with a fixed page size of 10; pull-up increments it, refresh and filter
	 * changes reset it to 0, and a failed load-more decrements it.
	 */
	private int currentPageIndex = 0;
	private String consignerName = "";
	/**
	 * TotalCount from the last successful response with non-null Data; pull-up asks for another
	 * page only while this exceeds the loaded count, e.g. 23 total with 20 loaded allows one more
	 * page.
	 */
	private int totalNum = 0;
	// 铁路批次列表
	private List<TrainPlanBatch> trainPlanPiCiList = new ArrayList<>();

	private ArrayList<String> transTypeList = new ArrayList<String>();// 铁路运输计划状态列表
	// 当前铁路运输计划状态
	private TextView txtTrainStatus;

	private TextView txtTitle;

	private View transLinear;

	// 铁路运输批次列表适配器
	private TransPlanTrainBatchGroupAdapter transPlanRainPiCiAdapter;
	private FiltListAdapter transTypeFiltListAdapter;
	// 生成窗口
	private PopupWindow planTransStatusPop;// 运输状态筛选

	private ColorDrawable cd;
	private WindowManager.LayoutParams lp;

	/**
	 * Set to 1, 2 or 3 for the first three status rows and to -1 for the last row.
	 */
	private int currentDispStatus = -1;// 当前选中的运输状态值
	/**
	 * -1 means no receiver was passed in; initData, the status popup and both pull gestures then
	 * skip the network request.
	 */
	private int ReceiverID = -1;// 收货方ID
	/**
	 * Both bounds start as today, from 00:00:00 to 23:59:59, and every filter rewrites them in the
	 * same "yyyy-MM-dd HH:mm:ss" form before a fetch.
	 */
	private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 00:00:00";
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 23:59:59";
	private LinearLayout llDate;
	private TextView txtDate;
	private ImageView imgDate;

	private ArrayList<String> dateTypeList = new ArrayList<String>();
	private FiltListAdapter dateTypeFiltListAdapter;
	private PopupWindow dateTypesPop;// 时间类型

	/**
	 * Value 0 leaves today's bounds from the field initializers in place.
	 */
	private int electFlag = 0;// 0,默认，1,今天，2,使用传入的起止日期
	private int OrderId = -1;// 订单ID

	@Override
	public View inflateContentView() {
		
		return LayoutInflater.from(this).inflate(
				R.layout.activity_transport_plan_all_pici, null);
	}

	/**
	 * Reads the Intent extras before the list and popups are set up, so the date label and bounds
	 * are ready when initData issues the first request.
	 */
	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);

		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);

		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
		txtDate = (TextView) findViewById(R.id.txtDate);
		// 初始化为今天最新的日期
		txtDate.setText("今天");
		Intent intent = getIntent();
		if (intent != null) {
			// 传入批次
			electFlag = intent.getIntExtra("electFlag", 0);
			ReceiverID = intent.getIntExtra("ReceiverID", -1);
			OrderId = intent.getIntExtra("OrderId", -1);
			consignerName = intent.getStringExtra("consignerName");
			System.out.println("=======传入批次的数据======" + electFlag + "======"
					+ ReceiverID + "========" + OrderId + "==========" + consignerName);
			txtTitle.setText(consignerName);
			// Each non-empty extra replaces only its own bound; a start of D alone gives D
			// 00:00:00 to today's 23:59:59, and an end alone keeps today's 00:00:00 as the start.
			if (electFlag == 2) {
				String st = intent.getStringExtra("starTime");
				String et = intent.getStringExtra("endTime");
				if (st != null && !st.equals("")) {
					if (et != null && !et.equals("")) {
						txtDate.setText(st + "—" + et);
						starTime = st + " 00:00:00";
						endTime = et + " 23:59:59";
					} else {
						txtDate.setText(st);
						starTime = st + " 00:00:00";
					}
				} else if (et != null && !et.equals("")) {
					txtDate.setText(et);
					endTime = et + " 23:59:59";
				} else {
					// With both extras empty the label is blank while the bounds stay at today.
					txtDate.setText("");
				}
			} else if (electFlag == 1) {
				starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
						+ " 00:00:00";
				endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
						+ " 23:59:59";
				txtDate.setText("今天");
			}
		} else {
			txtTitle.setText("");
		}

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		llDate = (LinearLayout) findViewById(R.id.llDate);
		llDate.setOnClickListener(this);
		imgDate = (ImageView) findViewById(R.id.imgDate);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

		transPlanRainPiCiAdapter = new TransPlanTrainBatchGroupAdapter(this);
		pullToRefreshListView.setAdapter(transPlanRainPiCiAdapter);
		// The adapter is handed the same list object this class later clears or appends to, so
		// each change is pushed to it with another setTrainPiCiData call.
		transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
		// BOTH turns on pull-down refresh and pull-up loading; the labels below are set only on
		// the end (footer) loading layout, as selected by getLoadingLayoutProxy(false, true).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setAdapter(transPlanRainPiCiAdapter);

		transLinear = findViewById(R.id.transLinear);

		// Separate adapter instances, so each popup shows its own list.
		transTypeFiltListAdapter = new FiltListAdapter(this);
		dateTypeFiltListAdapter = new FiltListAdapter(this);
		initDateTypesPop();
		initTransTypesPop();

	}

	/**
	 * The order of the adds below must match the case numbers in the click handler, since the row
	 * position chooses the date range.
	 */
	private void initDateTypesPop() {
		dateTypeList.add("今天");
		dateTypeList.add("本月");
		dateTypeList.add("近3月");
		dateTypeList.add("近6月");
		dateTypeList.add("今年");
		dateTypeList.add("自定义");

		dateTypeFiltListAdapter.setDataList(dateTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		dateTypesPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Dismissing triggers the listener below, which restores the window alpha from lp;
				// lp is assigned in onClick before the popup is shown, so it is set by the time
				// this runs.
				dateTypesPop.dismiss();
				// The label is set before the switch, so choosing the last row shows that row's
				// text even if the dialog is later cancelled.
				txtDate.setText(dateTypeList.get(position));
				// Preset rows clear the list, show the loader and fetch at once; the last row only
				// opens the date dialog, which fetches on confirm.
				switch (position) {
					case 0:

						starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						getDataForTypeAndTime();
						showLoading();
						getRainTransPortPlan();
						break;
					case 1:
						starTime = DateTimeUtil.getBenYueDateStart()
								+ " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						getDataForTypeAndTime();
						showLoading();
						getRainTransPortPlan();
						break;
					case 2:
						starTime = DateTimeUtil.getThreeYueDateStart()
								+ " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						getDataForTypeAndTime();
						showLoading();
						getRainTransPortPlan();
						break;
					case 3:
						starTime = DateTimeUtil.getSixYueDateStart()
								+ " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						getDataForTypeAndTime();
						showLoading();
						getRainTransPortPlan();
						break;
					case 4:
						starTime = DateTimeUtil.getBenNainDateStart()
								+ " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						getDataForTypeAndTime();
						showLoading();
						getRainTransPortPlan();
						break;
					case 5:
						showDialogTwo();
						break;

				}
				System.out.println("==============调用计划starTime=============="
						+ starTime);
				System.out.println("==============调用计划endTime=============="
						+ endTime);

			}
		});
		// Focusable and outside-touchable let a tap outside the popup close it, which also runs
		// the dismiss listener.
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);

		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				 imgDate.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Builds a two-picker dialog; the start picker is moved to day 1 of its current month, and the
	 * end picker keeps its initial date.
	 */
	private void showDialogTwo() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_date, null);

		final DatePicker startTimeSelect = (DatePicker) view
				.findViewById(R.id.st);
		final DatePicker endTimeSelect = (DatePicker) view.findViewById(R.id.et);

		int year = startTimeSelect.getYear();
		int month = startTimeSelect.getMonth();
		startTimeSelect.updateDate(year, month, 1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择时间");
		builder.setView(view);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int gy;
						// DatePicker months are zero-based, hence +1; parts are not zero-padded,
						// so month index 2 and day 5 give "year-3-5".
						gy = startTimeSelect.getMonth() + 1;
						String st = startTimeSelect.getYear() + "-" + gy + "-"
								+ startTimeSelect.getDayOfMonth();
						int ey = endTimeSelect.getMonth() + 1;
						String et = endTimeSelect.getYear() + "-" + ey + "-"
								+ endTimeSelect.getDayOfMonth();

						// When isDate2Bigger(st, et) is true the picks are kept in order,
						// otherwise they are swapped before being stored.
						boolean timeCompare = DateTimeUtil.isDate2Bigger(st, et);
						if (timeCompare) {
							starTime = st;
							endTime = et;
						} else {
							starTime = et;
							endTime = st;
						}
						System.out.println("========两个日期的大小======"
								+ timeCompare);
						// The label is set before the time suffixes are appended, so it shows bare
						// dates joined by a dash.
						txtDate.setText(starTime + "—" + endTime);
						
						starTime = starTime + " 00:00:00";
						endTime = endTime + " 23:59:59";
						System.out.println("==============运输动态StarTime=============="
								+ starTime);
						System.out.println("==============运输动态EndTime=============="
								+ endTime);
						getDataForTypeAndTime();
						showLoading();
						getRainTransPortPlan();
					}
				});
		// Cancel only closes the dialog; the bounds and list stay as they were.
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
		// Keeps the soft keyboard hidden when the dialog opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * As with the date popup, the order of these adds must match the case numbers that map rows to
	 * status values.
	 */
	private void initTransTypesPop() {
		transTypeList.add("途中");
		transTypeList.add("到站");
		transTypeList.add("完成");
		transTypeList.add("全部");

		transTypeFiltListAdapter.setDataList(transTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTransStatusPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(transTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				planTransStatusPop.dismiss();
				txtTrainStatus.setText(transTypeList.get(position));
				switch (position) {
					case 0:
						currentDispStatus = 1;
						break;
					case 1:
						currentDispStatus = 2;
						break;
					case 2:
						currentDispStatus = 3;
						break;
					case 3:
						currentDispStatus = -1;
						break;

				}
				// The list is cleared even without a receiver, but the request is sent only when
				// ReceiverID is set.
				getDataForTypeAndTime();
				if (ReceiverID != -1) {
					showLoading();
					getRainTransPortPlan();
				}

			}
		});
		planTransStatusPop.setOutsideTouchable(true);
		planTransStatusPop.setFocusable(true);

		planTransStatusPop
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
						imgTrainStatus.setImageResource(R.drawable.icon_select_down);
						transLinear.setVisibility(View.GONE);

					}
				});
	}

	/**
	 * 状态类型以前点击过切换需要清空数据
	 */
	private void getDataForTypeAndTime() {
		// Resetting the page and flag makes the next response replace the list instead of
		// appending to it.
		currentPageIndex = 0;
		isLoadMore = false;
		trainPlanPiCiList.clear();
		transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);

	}

	@Override
	public void onClick(View v) {
		// Created up front for the row cases that open the station group screen; the other cases
		// ignore it.
		Intent intent = new Intent(this, TrainTransPiCiStationGroupActivity.class);
		switch (v.getId()){
			case R.id.llDate:
				imgDate.setImageResource(R.drawable.icon_select_up);
				// The attributes captured here are reused by the popup's dismiss listener to reset
				// alpha to 1.0.
				lp = getWindow().getAttributes();
				transLinear.setAlpha(0.8f);
				transLinear.setVisibility(View.VISIBLE);
				cd = new ColorDrawable(0x0000);
				dateTypesPop.setBackgroundDrawable(cd);

				getWindow().setAttributes(lp);
				dateTypesPop.showAsDropDown(v);
				break;
			case R.id.btnBack:

				backPage();

				break;
			case R.id.llTrainStatus:
				imgTrainStatus.setImageResource(R.drawable.icon_select_up);
				lp = getWindow().getAttributes();
		
				cd = new ColorDrawable(0x0000);
				// 设置参数透明度
				transLinear.setAlpha(0.8f);
				transLinear.setVisibility(View.VISIBLE);
				planTransStatusPop.setBackgroundDrawable(cd);

				getWindow().setAttributes(lp);

				planTransStatusPop.showAsDropDown(v);
				
				break;
				
			case R.id.train_PiCi_Waying_Linear:
				// The view tag is cast to Integer and used as an index into trainPlanPiCiList, so
				// it must be a valid row position.
				int  wayingPosition = (Integer) v.getTag();
				intent.putExtra("ReceiverID",ReceiverID);
				intent.putExtra("StartStationName",trainPlanPiCiList.get(wayingPosition).StartStationName);
				intent.putExtra("EndStationName", trainPlanPiCiList.get(wayingPosition).EndStationName);
				intent.putExtra("RailBtachId", trainPlanPiCiList.get(wayingPosition).RailbatchId);
				intent.putExtra("orderID",OrderId);
				// Each station-group case sends the same extras and differs only in
				// TrainPiCiStatus: 1 here, 2 for arrival, -1 for the send row.
				intent.putExtra("TrainPiCiStatus",1);
				intent.putExtra("TrainPiCiName", consignerName);
				startActivity(intent);
				
				break;
				
			case R.id.train_PiCi_Arrive_Linear:
				int  arrivePosition = (Integer) v.getTag();
				intent.putExtra("ReceiverID",ReceiverID);
				intent.putExtra("StartStationName",trainPlanPiCiList.get(arrivePosition).StartStationName);
				intent.putExtra("EndStationName", trainPlanPiCiList.get(arrivePosition).EndStationName);
				intent.putExtra("RailBtachId", trainPlanPiCiList.get(arrivePosition).RailbatchId);
				intent.putExtra("orderID",OrderId);
				intent.putExtra("TrainPiCiStatus",2);
				intent.putExtra("TrainPiCiName", consignerName);
				startActivity(intent);
				
				break;
				
			case R.id.train_PiCi_Leave_Linear:
				
				int  leavePosition = (Integer) v.getTag();
				// Opens a different screen, and the batch id goes under the lowercase key
				// "railBtachId", not the "RailBtachId" used by the other cases.
				Intent intentChePi = new Intent(this,TrainTransportStationPiCiChePiGroupActivity.class);
				intentChePi.putExtra("ReceiverID",ReceiverID);
				intentChePi.putExtra("railBtachId", trainPlanPiCiList.get(leavePosition).RailbatchId);
				intentChePi.putExtra("orderID", OrderId);
				System.out.println("=======OrderIdOrderId======"+OrderId);
				startActivity(intentChePi);
				
				break;
				
			case R.id.batchSendAndRecStationLinear:
				int batchSendAndRecStationPosition = (Integer) v.getTag();
				int batchID = trainPlanPiCiList.get(batchSendAndRecStationPosition).RailbatchId;
				Intent batchSendAndRecIntent = new Intent(this,WebviewAndJsActivity.class);
			    // The base URL is read from shared preferences. The page opens only when a base is
			    // stored, and the query string is appended to it.
			    String electUrl = TXShareFileUtil.getInstance().getString("BATCHMANAGEURL", "");
			    if (electUrl!=null&&!electUrl.equals("")) {
			    	// For batch 7 and receiver 3 this yields base + "?batchID=7&ReceiverId=3".
			    	electUrl = electUrl+"?batchID="+batchID+"&ReceiverId="+ReceiverID;
			    	batchSendAndRecIntent.putExtra("webUrl", electUrl);
				    startActivity(batchSendAndRecIntent);
				}
				break;
				
			case R.id.train_PiCi_Send_Linear:
				
				int  sendingPosition = (Integer) v.getTag();
				intent.putExtra("ReceiverID",ReceiverID);
				intent.putExtra("StartStationName",trainPlanPiCiList.get(sendingPosition).StartStationName);
				intent.putExtra("EndStationName", trainPlanPiCiList.get(sendingPosition).EndStationName);
				intent.putExtra("RailBtachId", trainPlanPiCiList.get(sendingPosition).RailbatchId);
				intent.putExtra("orderID",OrderId);
				intent.putExtra("TrainPiCiStatus",-1);
				intent.putExtra("TrainPiCiName", consignerName);
				startActivity(intent);

				break;

		}

	}

	/**
	 * Runs the first fetch with the bounds set in initView; without a receiver nothing is
	 * requested and the list stays empty.
	 */
	@Override
	public void initData() {
		// 发起网络请求
		if (ReceiverID!=-1) {
			showLoading();
			getRainTransPortPlan();
		}
	}

	// 请求铁路运输批次列表
	private void getRainTransPortPlan() {
		// The path is built from the endpoint and ReceiverID, the query string comes from
		// request.create().toString(), and the same params also go to makeGetRequest; the tag must
		// match the string the response handlers check.
		TrainPiCiFactory request = new TrainPiCiFactory();
		request.setPageSize(10);
		request.setPageIndex(currentPageIndex);
		 request.setstartTime(starTime);
		request.setEndTime(endTime);
		request.setOrderId(OrderId);

		// 拼接的url
		String url = request.getUrlWithQueryParamsString(
				Constants.GETTRAINDISPATCHBATCHDATA_NEW, ReceiverID) + "?"
				+ request.create().toString();

		ITmsManager.getInstance().makeGetRequest(url, request.create(),
				"GETTRAINDISPATCHBATCHDATA_NEWFLAG");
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

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down resets paging without clearing the list, so old rows stay visible until the
		// response replaces them; with no receiver the spinner is stopped at once.
		if (ReceiverID != -1) {
			currentPageIndex = 0;
			isLoadMore = false;
			getRainTransPortPlan();
		}else {
			Constants.PullRefreshComplete(pullToRefreshListView);
		}
		
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the next page only when more rows exist; otherwise it shows a toast and stops
		// the footer spinner.
		if (ReceiverID != -1&&totalNum > trainPlanPiCiList.size()) {
			currentPageIndex++;
			isLoadMore = true;
			getRainTransPortPlan();
		} else {
			TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
			Constants.PullRefreshComplete(pullToRefreshListView);
		}

	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// The event is cast to JSONObject before the tag check, then converted back to a string
		// for Gson to map into TrainPlanBatchBean.
		JSONObject jsonObject = (JSONObject) evt;
		 if (requestTag.equals("GETTRAINDISPATCHBATCHDATA_NEWFLAG")) {

		 System.out.println("==============火车运输批次列表返回的数据============" +
		 jsonObject.toString());
		 hideLoading();
		 pullToRefreshListView.onRefreshComplete();

		 Gson gson = new Gson();
		 TrainPlanBatchBean trainTransportBean =
		 gson.fromJson(jsonObject.toString(),
		 TrainPlanBatchBean.class);
		 // Status 1 is treated as success; any other status takes the error branch below.
		 if (trainTransportBean.Status == 1 &&
		 trainTransportBean != null) {
		 if (trainTransportBean.Data!= null) {
			 // totalNum changes only when Data is non-null, so a response without Data leaves the
			 // pull-up limit unchanged.
			 totalNum = trainTransportBean.TotalCount;
		 if (trainTransportBean.Data != null &&
		 trainTransportBean.Data.size() > 0) {
		
		 // Load-more appends to the current list; a refresh makes the response's own list the
		 // current one, and later appends go into that list.
		 if (isLoadMore) {
		 trainPlanPiCiList.addAll(trainTransportBean.Data);
		 } else {
		 trainPlanPiCiList.clear();
		 trainPlanPiCiList = trainTransportBean.Data;
		 }
		 transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
		 } else {
		 // An empty page clears the list after a refresh, but keeps the loaded rows after a
		 // load-more.
		 if (!isLoadMore) {
		 trainPlanPiCiList.clear();
		 transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
		 }
		 TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
		 }
		 }
		 } else {
		 // Rolling the page back makes the next pull-up request the same page again.
		 if (isLoadMore && currentPageIndex > 0) {
		 currentPageIndex--;
		 }
		 TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		 }
		 }

	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base handling runs first; the code below applies only to this screen's batch request
		// tag.
		super.onResponseFailed(evt);

		if (evt.requestTag.equals("GETTRAINDISPATCHBATCHDATA_NEWFLAG")) {
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

}
