/*
 * Shows a paged list of rail batches for one order and one receiving unit, filtered by a status
 * and a date range. initView reads the order, receiver and incoming status from the intent, and
 * initData sends the first request. The status popup, the date popup with its custom-range dialog,
 * and the pull-down and pull-up gestures all update shared state before calling
 * getRainTransPortPlan. That state is currentPageIndex, isLoadMore, currentDispStatus, starTime
 * and endTime. The response handlers read the same state to replace or append rows, or to step the
 * page back. Tapping a batch row opens a station screen or a che pi screen.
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
import android.view.ViewGroup.LayoutParams;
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
import com.valvitix.app.adapter.TransPlanRainPiCiGroupAdapter;
import com.valvitix.app.bean.TrainPlanPiCi;
import com.valvitix.app.bean.TrainPlanPiCiBean;
import com.valvitix.app.factory.TrainPiCiFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TransPlanRainPiCiGroupActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView btnBack, txtTitle;

	private PullToRefreshListView pullToRefreshListView;
	private TransPlanRainPiCiGroupAdapter transPlanRainPiCiAdapter;
	/**
	 * True only while a pull-up is in flight, so the response is appended; false means the
	 * response replaces the list.
	 */
	private boolean isLoadMore = false;// 上拉刷新还是下拉加载
	/**
	 * Zero-based page sent to the server, with 10 rows per page; pull-up raises it and an empty or
	 * failed pull-up lowers it again.
	 */
	private int currentPageIndex = 0;// 当前请求的页数
	private String consignerName = "";// 发货单位名称
	private int orderID = -1;// 订单ID
	private int totalNum = 0;// 总数据

	private List<TrainPlanPiCi> trainPlanPiCiList = new ArrayList<TrainPlanPiCi>();

	private ArrayList<String> transTypeList = new ArrayList<String>();

	private LinearLayout llTrainStatus;

	private TextView txtTrainStatus;

	private ImageView imgTrainStatus;
	private View transLinear;
	private PopupWindow planTransStatusPop;
	private FiltListAdapter transTypeFiltListAdapter;
	private ColorDrawable cd;
	private WindowManager.LayoutParams lp;

	/**
	 * Status code sent with each request; -1 stands for the 全部 choice in both initView and the
	 * status popup.
	 */
	private int currentDispStatus = -1;// 当前的状态

	private int trainPiCiStatus = -1;// 从火车批次过来的状态
	private int ReceiverID = -1;// 收货单位ID

	private LinearLayout llDate;

	private ImageView imgDate;

	private PopupWindow dateTypesPop;

	private FiltListAdapter dateTypeFiltListAdapter;

	/**
	 * Starts as today's whole day, which matches the 今天 label that initView puts on txtDate.
	 */
	private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 00:00:00";// 搜索起始时间
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 23:59:59";// 搜索终止时间

	private TextView txtDate;

	private ArrayList<String> dateTypeList = new ArrayList<String>();

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_transport_plan_all_pici, null);
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
		Intent intent = getIntent();
		if (intent != null) {
			ReceiverID = intent.getIntExtra("ReceiverID", -1);
			consignerName = intent.getStringExtra("consignerName");
			txtTitle.setText(consignerName);
			orderID = intent.getIntExtra("orderID", -1);
			trainPiCiStatus = intent.getIntExtra("TrainPiCiStatus", -1);
			// Maps the caller's status code to the request code, which is one higher except for 3,
			// which maps to -1. For example, TrainPiCiStatus 1 shows 到站 and requests status 2. Any
			// other value keeps -1 and leaves the label as the layout set it.
			switch (trainPiCiStatus) {
			case 0:
				txtTrainStatus.setText("途中");
				currentDispStatus = 1;
				break;
			case 1:
				txtTrainStatus.setText("到站");
				currentDispStatus = 2;
				break;
			case 2:
				txtTrainStatus.setText("完成");
				currentDispStatus = 3;

				break;
			case 3:
				txtTrainStatus.setText("全部");
				currentDispStatus = -1;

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
		llDate = (LinearLayout) findViewById(R.id.llDate);
		llDate.setOnClickListener(this);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText("今天");
		imgDate = (ImageView) findViewById(R.id.imgDate);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		transPlanRainPiCiAdapter = new TransPlanRainPiCiGroupAdapter(this);
		pullToRefreshListView.setAdapter(transPlanRainPiCiAdapter);
		transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
		// BOTH enables pull-down to refresh and pull-up to load more; the end-side loading labels
		// below belong to the pull-up footer.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setAdapter(transPlanRainPiCiAdapter);

		transLinear = findViewById(R.id.transLinear);
		transTypeFiltListAdapter = new FiltListAdapter(this);
		dateTypeFiltListAdapter = new FiltListAdapter(this);

		initDateTypesPop();
		initTransTypesPop();
	}

	/**
	 * 时间选择分类
	 */
	private void initDateTypesPop() {
		// Position in this list is the case number used by the click handler below, so reordering
		// entries changes which range each one selects.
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
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dateTypesPop.dismiss();
				// 自定义 keeps the old label until its dialog is confirmed, because the confirm
				// handler writes the chosen range there.
				if (position != 5) {
					txtDate.setText(dateTypeList.get(position));
				}
				switch (position) {
				case 0:// 今天
					starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 00:00:00";
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 1:// 本月
					// Each preset range runs from a start date helper to the end of today. Only
					// the start side differs between 本月, 近3月, 近6月 and 今年.
					starTime = DateTimeUtil.getBenYueDateStart()
							+ " 00:00:00";// 搜索起始时间
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 2:// 近3月
					starTime = DateTimeUtil.getThreeYueDateStart()
							+ " 00:00:00";// 搜索起始时间
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 3:// 近6月
					starTime = DateTimeUtil.getSixYueDateStart()
							+ " 00:00:00";// 搜索起始时间
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 4:// 今年
					starTime = DateTimeUtil.getBenNainDateStart()
							+ " 00:00:00";// 搜索起始时间
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 5:// 自定义
					showDialogTwo();
					break;
				default:
					break;
				}

				System.out.println("==============调用计划starTime=============="
						+ starTime);
				System.out.println("==============调用计划endTime=============="
						+ endTime);

				// Resets paging so the new range's first page replaces the list; 自定义 loads
				// once its dialog is confirmed.
				currentPageIndex = 0;
				isLoadMore = false;
				if (position != 5 && orderID != -1 && ReceiverID != -1) {
					showLoading();
					getRainTransPortPlan();
				}
			}
		});
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);
		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复其亮度
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgDate.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});
	}

	private void showDialogTwo() {
		// 加载布局文件
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_date, null);
		final DatePicker startTimeSelect = (DatePicker) view
				.findViewById(R.id.st);
		final DatePicker endTimeSelect = (DatePicker) view.findViewById(R.id.et);
		// Presets the start picker to day 1 of its current month and year.
		startTimeSelect
				.updateDate(startTimeSelect.getYear(), startTimeSelect.getMonth(),
						1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择时间");
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, so January (0) becomes 1. The result has no
				// zero padding and no time part, unlike the preset ranges that append 00:00:00 and
				// 23:59:59.
				int month = startTimeSelect.getMonth() + 1;
				String st = startTimeSelect.getYear() + "-" + month + "-"
						+ startTimeSelect.getDayOfMonth();

				int month1 = endTimeSelect.getMonth() + 1;
				String et = endTimeSelect.getYear() + "-" + month1 + "-"
						+ endTimeSelect.getDayOfMonth();
				// When the helper returns true, the pickers' order is kept; otherwise start and
				// end are swapped so the range is passed in the other order.
				boolean boo = DateTimeUtil.isDate2Bigger(st, et);
				if (boo) {

					starTime = st;
					endTime = et;
				} else {
					starTime = et;
					endTime = st;
				}
				System.out.println("========两个日期的大小======" + boo);

				// The label shows the chosen range; cancelling leaves the previous label.
				txtDate.setText(starTime + "—" + endTime);
				if (orderID != -1 && ReceiverID != -1) {
					showLoading();
					getRainTransPortPlan();
				}
			}
		});
		// Cancelling does nothing, so no request is sent and the previous range fields stay as
		// they were.
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initTransTypesPop() {
		// Positions 0 to 3 map to status codes 1, 2, 3 and -1 in the click handler, which is the
		// same mapping initView applies to the incoming TrainPiCiStatus.
		transTypeList.add("途中");
		transTypeList.add("到站");
		transTypeList.add("完成");
		transTypeList.add("全部");

		transTypeFiltListAdapter.setDataList(transTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTransStatusPop = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				default:
					break;
				}
				// Unlike the date popup, this clears the visible rows at once, so stale batches of
				// the old status are not shown while the first page of the new status loads.
				currentPageIndex = 0;

				isLoadMore = false;
				trainPlanPiCiList.clear();
				transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
				// The -1 sentinels mean the intent lacked an order or receiver; no request is made
				// then, and the list stays empty.
				if (orderID != -1 && ReceiverID != -1) {
					showLoading();
					getRainTransPortPlan();
				}

			}

		});
		planTransStatusPop.setOutsideTouchable(true);
		planTransStatusPop.setFocusable(true);
		planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复其亮度
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgTrainStatus.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Used only by the 途中 and 到站 rows. The 完成 row builds its own intent for a different
		// screen.
		Intent intent = new Intent(this, TrainTransPiCiStationGroupActivity.class);
		switch (v.getId()) {
		case R.id.llDate:
			imgDate.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			// transLinear is a translucent overlay shown behind the popup; the popup's dismiss
			// listener hides it again.
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			// 0x000000 as an ARGB int has zero alpha, so the popup background is fully
			// transparent.
			cd = new ColorDrawable(0x000000);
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
			cd = new ColorDrawable(0x000000);
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			planTransStatusPop.showAsDropDown(v);

			break;
		case R.id.train_PiCi_Waying_Linear:// 途中
			// The row view's tag must hold an Integer index into trainPlanPiCiList. Any other tag
			// type fails the cast, and a stale index throws when the list has since been replaced
			// or cleared.
			int wayingPosition = ((Integer) v.getTag()).intValue();
			intent.putExtra("ReceiverID", ReceiverID);
			intent.putExtra("StartStationName",
					trainPlanPiCiList.get(wayingPosition).StartStationName);
			intent.putExtra("EndStationName",
					trainPlanPiCiList.get(wayingPosition).EndStationName);
			intent.putExtra("RailBtachId",
					trainPlanPiCiList.get(wayingPosition).RailBtachId);
			intent.putExtra("orderID", orderID);
			// Passes the fixed status code of the tapped section (0 for 途中, 1 for 到站), not the
			// status currently chosen in the filter.
			intent.putExtra("TrainPiCiStatus", 0);
			intent.putExtra("TrainPiCiName", consignerName);
			startActivity(intent);
			break;

		case R.id.train_PiCi_Arrive_Linear:// 到站
			int arrivePosition = ((Integer) v.getTag()).intValue();
			intent.putExtra("ReceiverID", ReceiverID);
			intent.putExtra("StartStationName",
					trainPlanPiCiList.get(arrivePosition).StartStationName);
			intent.putExtra("EndStationName",
					trainPlanPiCiList.get(arrivePosition).EndStationName);
			intent.putExtra("RailBtachId",
					trainPlanPiCiList.get(arrivePosition).RailBtachId);
			intent.putExtra("orderID", orderID);
			intent.putExtra("TrainPiCiStatus", 1);
			intent.putExtra("TrainPiCiName", consignerName);
			startActivity(intent);
			break;

		case R.id.train_PiCi_Leave_Linear:// 完成
			int leavePosition = ((Integer) v.getTag()).intValue();
			Intent intentChePi = new Intent(this,
					TrainTransportStationPiCiChePiGroupActivity.class);
			intentChePi.putExtra("ReceiverID", ReceiverID);
			intentChePi.putExtra("railBtachId",
					trainPlanPiCiList.get(leavePosition).RailBtachId);
			intentChePi.putExtra("orderID", orderID);
			startActivity(intentChePi);
			break;
		default:
			break;
		}

	}

	@Override
	public void initData() {
		// Initial load, using the status from the intent and the today range set in the field
		// initialisers.
		if (orderID != -1 && ReceiverID != -1) {
			showLoading();
			getRainTransPortPlan();
		}
	}

	/**
	 * Builds one request from the shared paging and filter state, so callers must set
	 * currentPageIndex, isLoadMore, currentDispStatus and the time range before calling. The
	 * receiver ID goes into the URL path helper and the factory's parameters are appended after
	 * "?". The tag GETTRAINDISPATCHPICIDATAFLAG is how onResponseSuccess and onResponseFailed
	 * recognise the reply.
	 */
	private void getRainTransPortPlan() {
		TrainPiCiFactory trainPiCiFactory = new TrainPiCiFactory();
		trainPiCiFactory.setPageSize(10);
		trainPiCiFactory.setPageIndex(currentPageIndex);
		trainPiCiFactory.setOrderId(orderID);
		trainPiCiFactory.setStatus(currentDispStatus);
		trainPiCiFactory.setstartTime(starTime);
		trainPiCiFactory.setEndTime(endTime);
		String address = trainPiCiFactory.getUrlWithQueryParamsString(
				Constants.GETTRAINDISPATCHPICIDATA_NEW, ReceiverID)
				+ "?" + trainPiCiFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address,
				trainPiCiFactory.create(), "GETTRAINDISPATCHPICIDATAFLAG");
	}

	@Override
	public void updateView() {
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GETTRAINDISPATCHPICIDATAFLAG")) {
			System.out.println("==============火车运输批次列表返回的数据============"
					+ jsonObject.toString());
			// The loading view and the pull indicator are stopped before parsing, whatever the
			// outcome.
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			TrainPlanPiCiBean trainTransportBean = new Gson().fromJson(
					jsonObject.toString(), TrainPlanPiCiBean.class);
			if (trainTransportBean.Status == 1 && trainTransportBean != null) {
				if (trainTransportBean.Data != null) {
					// Holds the server's total row count from the latest successful reply.
					totalNum = trainTransportBean.TotalCount;
					if (trainTransportBean.Data != null
							&& trainTransportBean.Data.size() > 0) {
						// A pull-up appends the new page to the current rows. A refresh instead
						// makes the response's own Data list the backing list, and that list
						// object is what the adapter and later row taps use.
						if (isLoadMore) {
							trainPlanPiCiList.addAll(trainTransportBean.Data);
						} else {
							trainPlanPiCiList.clear();
							trainPlanPiCiList = trainTransportBean.Data;
						}
						transPlanRainPiCiAdapter
								.setTrainPiCiData(trainPlanPiCiList);
					} else {
						// An empty page after a pull-up leaves the current rows untouched and steps
						// currentPageIndex back. An empty refresh clears the list.
						if (!isLoadMore) {
							trainPlanPiCiList.clear();
							transPlanRainPiCiAdapter
									.setTrainPiCiData(trainPlanPiCiList);
						} else if (currentPageIndex > 0) {
							currentPageIndex--;
						}
						TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
					}
				}
			} else {
				// When a pull-up gets a non-1 status, stepping the page back means the next
				// pull-up asks for the same page again. For example, a failed request for page 3
				// returns the index to 2.
				if (isLoadMore && currentPageIndex > 0) {
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base class sees every failure first; only replies with this screen's tag get the
		// list handling below.
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("GETTRAINDISPATCHPICIDATAFLAG")) {
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			// Same step-back as for a non-1 status, so a failed pull-up does not skip a page. A
			// failed refresh leaves the index at 0.
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (orderID != -1 && ReceiverID != -1) {
			// Pull-down always restarts from page 0 with the current status and date filters, and
			// the reply replaces the list.
			currentPageIndex = 0;
			isLoadMore = false;
			getRainTransPortPlan();
		} else {
			// Without an order or receiver, no request is sent, so the refresh indicator must be
			// stopped here or it would keep spinning.
			Constants.PullRefreshComplete(pullToRefreshListView);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (orderID != -1 && ReceiverID != -1) {
			// The page is raised before the request. The response handlers lower it again if the
			// page comes back empty or the request fails.
			currentPageIndex++;
			isLoadMore = true;
			getRainTransPortPlan();
		} else {
			Constants.PullRefreshComplete(pullToRefreshListView);
		}

	}
}
