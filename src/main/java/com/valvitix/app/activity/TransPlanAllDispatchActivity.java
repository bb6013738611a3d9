/*
 * Shows a paged list of transport plan orders for one receiver, plus weight totals, filtered by
 * transport type and a date range. initView reads the receiver id, electFlag and optional dates
 * from the launching Intent, then wires up the list and two drop-down filter popups; initData
 * sends the first request. Each filter change resets paging through getDataForTypeAndTime and,
 * when a receiver id was given, calls getTrainAndCarsTransPortPlan, whose tagged reply is handled
 * in onResponseSuccess or onResponseFailed. The fields starTime, endTime, currentDispStatus,
 * currentPageIndex and isLoadMore carry the query state between these callbacks.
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
import com.valvitix.app.adapter.TransPlanAllDispatchAdapter;
import com.valvitix.app.bean.BusAndTrainPlanOrderNewBean;
import com.valvitix.app.bean.ElectricStatisticInfo;
import com.valvitix.app.bean.TodayElectricInfroUnderDispatchBean;
import com.valvitix.app.factory.TrainPlanFactory;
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

/**
 * Listens for both pull directions: pulling down reloads page 0, and pulling up appends the next
 * page.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class TransPlanAllDispatchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private LinearLayout llTrainStatus;

	private TextView txtTrainStatus;
	private TextView txtDate;
    private TextView loadCarNumberValue,transportingCarNumberValue,downCarNumberValue,finishedCarNumberValue;
	private ImageView imgTrainStatus;
	private ImageView imgDate;

	// Window attributes captured when a popup opens. Each popup's dismiss listener writes alpha 1
	// back into this object, so it must be set before a popup is shown; onClick sets it before
	// every showAsDropDown.
	private WindowManager.LayoutParams lp;
	private LinearLayout llDate;
	// Overlay shown at alpha 0.8 while a filter popup is open and hidden again when the popup is
	// dismissed.
	private View transLinear;

	@SuppressWarnings("rawtypes")
	private TransPlanAllDispatchAdapter transPlanAllDispatchAdapter;

	// True while the pending request is for a following page. It decides whether the reply is
	// appended to or replaces the list, and whether a failure rolls the page index back.
	private  boolean isLoadMore = false;

	private PullToRefreshListView pullToRefreshListView;
	private TextView btnBack;
	private TextView txtTitle;

	// Zero-based page to request, with 10 rows per page; after pages 0 and 1 have loaded it holds
	// 1.
	private int currentPageIndex = 0;

	// Total row count reported by the server; pull-up asks for more only while this exceeds the
	// number of rows held.
	private int totalNum = 0;

	// 全部
	private List<BusAndTrainPlanOrderNewBean> trainPlanOrderList = new ArrayList<BusAndTrainPlanOrderNewBean>();
	/**
	 * 运输方式
	 */
	private ArrayList<String> transTypeList = new ArrayList<String>();
	private FiltListAdapter transTypeFiltListAdapter;
	private PopupWindow planTransStatusPop,dateTypesPop;
	private ColorDrawable cd;
	// -1全部  1汽运  3铁运
	private int currentDispStatus = -1;
	// Receiver id taken from the Intent. -1 means none was given, and then no request is ever
	// sent.
	private int ReceiverID = -1;
	private String sendName = "";
	// Launch mode from the Intent: 2 takes a date range from the extras, 1 forces the current day,
	// and any other value keeps the field defaults.
	private int electFlag = 0;
	// Query bounds sent to the server, always as full timestamps; both default to the whole
	// current day.
	private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
	/**
	 * 时间类型
	 */
	private ArrayList<String> dateTypeList = new ArrayList<String>();
	@SuppressWarnings("rawtypes")
	private FiltListAdapter dateTypeFiltListAdapter;
	// Passed to the adapter and used for the totals; when false, the in-transit and arrived totals
	// show "-". It stays true for any range that ends today.
	private boolean isToday = true;
	// Today's date, captured when the activity is created and used to test whether a chosen range
	// contains today.
	private String todayTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");

	@Override
	public View inflateContentView() {
	  return  LayoutInflater.from(this).inflate(R.layout.activity_transport_plan_all_new, null);
	}

	@Override
	public void initView() {
		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
		txtTrainStatus.setText("运输方式");
		llDate = (LinearLayout) findViewById(R.id.llDate);
		llDate.setOnClickListener(this);

		txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText("今天");
		imgDate = (ImageView) findViewById(R.id.imgDate);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The Intent extras are read before the list is built, so the first request in initData
		// already uses the receiver id and the range set here.
		Intent intent = getIntent();
		if (intent != null) {
			electFlag = intent.getIntExtra("electFlag", 0);
			ReceiverID = intent.getIntExtra("receiveID", -1);
			sendName = intent.getStringExtra("sendName");
			if (sendName != null && !sendName.equals("")) {
				txtTitle.setText(sendName);
			} else {
				txtTitle.setText("");
			}
			// electFlag 2 takes a caller-supplied range of bare dates and pads them to whole days,
			// e.g. "2020-01-05" becomes "2020-01-05 00:00:00"; a missing side keeps today's
			// default and the label shows only the side that was given.
			if (electFlag == 2) {
				String st = intent.getStringExtra("starTime");
				String et = intent.getStringExtra("endTime");
				if (st == null || st.equals("")) {
					if (et == null || et.equals("")) {
						txtDate.setText("");	
					} else {
					  	txtDate.setText(et);
					  	endTime = et + " 23:59:59";
					}
				} else {
					if (et == null || et.equals("")) {
						txtDate.setText(st);
						starTime = st + " 00:00:00";
					} else {
						txtDate.setText(st + "—" + et);
						// isToday is recomputed only when both ends are given; a range with one
						// side missing leaves it at its default of true.
						isToday = DateTimeUtil.dateBetween(todayTime, st, et);
						starTime = st + " 00:00:00";
						endTime = et + " 23:59:59";
					}
				}
			} else if (electFlag == 1) {
				// electFlag 1 resets both bounds and the label to the current day, overriding
				// nothing but the defaults already held.
				starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
				endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
				txtDate.setText("今天");
			}
		}
		btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
        
		loadCarNumberValue = (TextView) this.findViewById(R.id.loadCarNumberValue);
		transportingCarNumberValue = (TextView) this.findViewById(R.id.transportingCarNumberValue);
		downCarNumberValue = (TextView) this.findViewById(R.id.downCarNumberValue);
		finishedCarNumberValue = (TextView) this.findViewById(R.id.finishedCarNumberValue);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

		// The adapter is handed the current list and isToday again after every change, because
		// onResponseSuccess may replace trainPlanOrderList with a new list object.
		transPlanAllDispatchAdapter = new TransPlanAllDispatchAdapter(this);
		pullToRefreshListView.setAdapter(transPlanAllDispatchAdapter);
		transPlanAllDispatchAdapter.setTransportData(trainPlanOrderList, isToday);

		// BOTH enables pull-down and pull-up. The labels set below apply only to the end loading
		// layout, which is the pull-up one.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		transLinear = findViewById(R.id.transLinear);
		transTypeFiltListAdapter = new FiltListAdapter(this);
		dateTypeFiltListAdapter = new FiltListAdapter(this);
		// Both popups are built after their adapters exist, because each init method fills its
		// adapter and attaches it to the popup's list.
		initDateTypesPop();
		initTransTypesPop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening a popup flips the arrow icon, dims the screen with the overlay and stores the
		// window attributes in lp for the dismiss listener to restore.
		case R.id.llDate:
			imgDate.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			transLinear.setAlpha((float) 0.8);
			transLinear.setVisibility(View.VISIBLE);
			// 0x000000 has zero alpha, so the popup background is transparent.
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
			transLinear.setAlpha((float) 0.8);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			planTransStatusPop.showAsDropDown(v);
			break;
		// The view's tag must hold the row's position in trainPlanOrderList. The row's OrderId and
		// ReceiverId are appended as query parameters, for example base +
		// "?OrderId=7&receiverId=3".
		case R.id.allDispatch_SendName_Txt:
			int sendNamePosition = (Integer)v.getTag();
			int orderId = trainPlanOrderList.get(sendNamePosition).OrderId;
			Intent intent = new Intent(this, WebviewAndJsActivity.class);
			// The link is built only from a stored base URL; with no stored base the page is not
			// opened.
			String electUrl = TXShareFileUtil.getInstance().getString("DISPATCHMANAGEURL", "") +
					"?OrderId="+orderId+"&receiverId="
					+trainPlanOrderList.get(sendNamePosition).ReceiverId;
			if (!TXShareFileUtil.getInstance().getString("DISPATCHMANAGEURL", "").equals("")) {
				intent.putExtra("webUrl", electUrl);
				startActivity(intent);
			}
			break;
		// Dispatches on the row's TransportType: 1 opens the task statistics screen for the
		// receiver, 3 opens the batch screen with the order id and consigner name, and any other
		// type does nothing.
		case R.id.carOrTrainTransportDetailLinear:
			int transportDetailsPosition = (Integer)v.getTag();
			switch (trainPlanOrderList.get(transportDetailsPosition).TransportType) {
			case 1:
				Intent intentTransport = new Intent(this, SearchTransTaskAllStaticsActivity.class);
				intentTransport.putExtra("keyWords", "");
				intentTransport.putExtra("electFlag", 1);
				intentTransport.putExtra("ReceiverID", trainPlanOrderList.get(transportDetailsPosition).ReceiverId);
				startActivity(intentTransport);
				break;
			case 3:
				Intent intentBatch = new  Intent(this, TransPlanTrainBatchGroupNewActivity.class);
				intentBatch.putExtra("ReceiverID", trainPlanOrderList.get(transportDetailsPosition).ReceiverId);
				intentBatch.putExtra("OrderId", trainPlanOrderList.get(transportDetailsPosition).OrderId);
				intentBatch.putExtra("consignerName", trainPlanOrderList.get(transportDetailsPosition).ConsignerName);
				intentBatch.putExtra("electFlag", 1);
				startActivity(intentBatch);
				break;
			default:
				break;
			}
			break;
		// Only TransportType 1 rows show the detail dialog. Its three lines are built from
		// HasSendNumber, HasSendNumberSendGross and HasSendWeight, and the int cast truncates the
		// weight, so 12.8 becomes 12.
		case R.id.hasSendLinear:
			int hasSendDetailPosition = (Integer) v.getTag();
			switch (trainPlanOrderList.get(hasSendDetailPosition).TransportType) {
			case 1:
				int hasSendNumber = trainPlanOrderList.get(hasSendDetailPosition).HasSendNumber;
				int dataMember = trainPlanOrderList.get(hasSendDetailPosition).HasSendNumberSendGross;
				int hasSendWeight = (int) trainPlanOrderList.get(hasSendDetailPosition).HasSendWeight;
			    List<String> items = new ArrayList<String>();
			    items.add(hasSendNumber+"车："+"指该时间段内派车的数量；");
			    items.add(dataMember+"车："+"指该时间段内已写入矿发量的派车数；");
			    items.add(hasSendWeight+"吨："+"指该时间段内已写入的矿发量之和。");
			    showHasSendDetailsDialog(this, items);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	// Builds the date filter popup from five fixed labels. The item position, not the label text,
	// selects the range.
	private void initDateTypesPop() {
		dateTypeList.add("昨天");
		dateTypeList.add("今天");
		dateTypeList.add("本月");
		dateTypeList.add("本年");
		dateTypeList.add("自定义");
		dateTypeFiltListAdapter.setDataList(dateTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		dateTypesPop = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);

		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dateTypesPop.dismiss();
				// Position 4 is the custom range, whose label is set only after its dialog is
				// confirmed.
				if (position != 4) {
					txtDate.setText(dateTypeList.get(position));
				}
				switch (position) {
				// Positions 0 and 1 each cover a single day, either the date from getZuoTianDate
				// or the current date. Positions 2 and 3 run from the date returned by
				// getBenYueDateStart or getBenNainDateStart to the end of the current day, so
				// isToday stays true for them. Each case resets paging first and then reloads only
				// when a receiver id exists.
				case 0:
					starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
					endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
					isToday = false;
					getDataForTypeAndTime();
					if (ReceiverID != -1) {
						showLoading();
						getTrainAndCarsTransPortPlan();
					}
					break;
				case 1:
				    starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
				    endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
				    isToday = true;
					getDataForTypeAndTime();
					if (ReceiverID != -1) {
						showLoading();
						getTrainAndCarsTransPortPlan();
					}
					break;
				case 2:
					starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
					isToday = true;
					getDataForTypeAndTime();
					if (ReceiverID != -1) {
						showLoading();
						getTrainAndCarsTransPortPlan();
					}
					break;
				case 3:
					starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
					isToday = true;
					getDataForTypeAndTime();
					if (ReceiverID != -1) {
						showLoading();
						getTrainAndCarsTransPortPlan();
					}
					break;
				// The custom range reloads and relabels only when its dialog is confirmed;
				// cancelling leaves the old range and label.
				case 4:
					showDialogTwo();
					break;
				}
				System.out.println("====调用计划starTime===="+starTime);
				System.out.println("====调用计划endTime====="+endTime);
			}

		});
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);
		// Restores full window alpha, flips the arrow back and hides the overlay. This runs on any
		// dismiss, including the one triggered by an item click.
		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = (float) 1;
				getWindow().setAttributes(lp);
				imgDate.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 选择自定义时间段的对话框
	 */
	private void showDialogTwo() {
		// Builds a two-picker dialog. The start picker is preset to the first day of its displayed
		// month, while the end picker keeps its default date.
		View view  = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		final DatePicker startTimeSelect = (DatePicker) view.findViewById(R.id.st);
		final DatePicker  endTimeSelect = (DatePicker) view.findViewById(R.id.et);
		startTimeSelect.updateDate(startTimeSelect.getYear(), startTimeSelect.getMonth(), 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择时间");
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 // DatePicker months are zero-based, hence the +1. The parts are joined without
				 // zero padding, so a month index of 2 gives "3" in the string.
				 int month = startTimeSelect.getMonth()+1;
				 String st = startTimeSelect.getYear()+"-"+month+"-"+startTimeSelect.getDayOfMonth();
				 int month1 = endTimeSelect.getMonth()+1;
				 String et = endTimeSelect.getYear()+"-"+month1+"-"+endTimeSelect.getDayOfMonth();
				// When isDate2Bigger(st, et) returns true the picks keep their order; otherwise
				// they are swapped, so the user may pick the two dates in either order.
				boolean timeCompare = DateTimeUtil.isDate2Bigger(st, et);
				if (timeCompare) {
					starTime = st;
					endTime = et;
				} else {
					starTime = et;
					endTime = st;
				}
				System.out.println("====两个日期的大小===="+timeCompare);
				txtDate.setText(starTime+"—"+endTime);	
				 System.out.println("====今天的日期是什么==="+todayTime+"====开始日期==="+starTime+"====结束日期==="+endTime);
			    System.out.println("=====比较的结果==="+DateTimeUtil.dateBetween(todayTime, starTime, endTime));	
			    // The today test runs on the bare dates, before the time suffixes are appended
			    // below.
			    if (DateTimeUtil.dateBetween(todayTime, starTime, endTime)) {
					isToday = true;
				} else {
					isToday = false;
				}
				// The suffixes make the range cover whole days in the query.
				starTime = starTime+" 00:00:00";
				endTime = endTime+" 23:59:59";
				System.out.println("====集团下电厂订单运输详情列表StarTime===="+starTime);
				System.out.println("====集团下电厂订单运输详情列表EndTime===="+endTime);
				getDataForTypeAndTime();
				if (ReceiverID != -1) {
					showLoading();
					getTrainAndCarsTransPortPlan();
				}
			}
		});
	   	builder.setNegativeButton("取消",null);
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

   

    // Builds the transport type popup. Positions 0, 1 and 2 map to the codes -1, 1 and 3, which
    // are sent as the transport type, so the position, not the label, picks the code.
    @SuppressWarnings("deprecation")
	private void initTransTypesPop() {
	  transTypeList.add("全部");
	  transTypeList.add("汽运");
	  transTypeList.add("铁运");
	  transTypeFiltListAdapter.setDataList(transTypeList);
	  View contentView = LayoutInflater.from(this).inflate(
			  R.layout.popupwindow_filt, null);
	  contentView.setBackgroundColor(Color.WHITE);
	  planTransStatusPop = new PopupWindow(contentView,
	    LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	  final ListView popupWindowLv = (ListView) contentView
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
			currentDispStatus = -1;
			break;
        case 1:
			currentDispStatus = 1;
			break;
        case 2:
			currentDispStatus = 3;
			break;
		}
		// As with the date filter, paging is reset first and a request is sent only when a
		// receiver id exists.
		getDataForTypeAndTime();
		if (ReceiverID !=-1 ) {
			showLoading();
			getTrainAndCarsTransPortPlan();
		}
	   }
	
	  });
	  planTransStatusPop.setOutsideTouchable(true);
	  planTransStatusPop.setFocusable(true);
	  planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
		  @Override
		  public void onDismiss() {
		    lp.alpha = (float) 1;
		    getWindow().setAttributes(lp);
		    imgTrainStatus.setImageResource(R.drawable.icon_select_down);
	    	transLinear.setVisibility(View.GONE);
		  }
	   });
	}

	// Resets paging and empties the shown list, so the next reply replaces rather than appends. It
	// sends no request itself.
	private void getDataForTypeAndTime() {
		currentPageIndex = 0;
		isLoadMore = false;
		trainPlanOrderList.clear();
		transPlanAllDispatchAdapter.setTransportData(trainPlanOrderList, isToday);
	}

	@Override
	public void initData() {
		System.out.println("====集团下电厂订单运输详情的收货方idReceiverID====="+ReceiverID);
		if (ReceiverID != -1) {
			showLoading();
			getTrainAndCarsTransPortPlan();
		}
	}

	/**
	 * 获取全部汽运和火车运输计划
	 */
	private void getTrainAndCarsTransPortPlan(){
		// Requests one page of 10 rows for the current range and type code. The path is built from
		// the endpoint constant and ReceiverID, with the factory's parameters appended as a query
		// string and also passed to makeGetRequest. The tag routes the reply to the callbacks
		// below.
		TrainPlanFactory trainPlanFactory = new TrainPlanFactory();
		trainPlanFactory.setPageIndex(currentPageIndex);
		trainPlanFactory.setPageSize(10);
		trainPlanFactory.setStartTime(starTime);
		trainPlanFactory.setendTime(endTime);
		trainPlanFactory.setTransportType(currentDispStatus);
		String address =  trainPlanFactory.getUrlWithQueryParamsString (Constants.GETHOMEINFOBYRECEIVEIDNEW,ReceiverID)+"?"+trainPlanFactory.create().toString();
		ITmsManager.getInstance()
		.makeGetRequest(address, trainPlanFactory.create(), "GETHOMEINFOBYRECEIVEIDNEWFLAG");
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// The reply arrives as a JSONObject and is mapped onto the bean through its string form
		// with Gson.
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GETHOMEINFOBYRECEIVEIDNEWFLAG")) {
			System.out.println("=====全部统计下的汽运和火车运输订单列表返回的数据====="+jsonObject.toString());
			TodayElectricInfroUnderDispatchBean todayElectricInfroUnderDispatchBean = new Gson().
					fromJson(jsonObject.toString(), TodayElectricInfroUnderDispatchBean.class);
			// Status 1 counts as success; any other status, or a null bean, takes the failure
			// branch that undoes a load-more page.
			if (todayElectricInfroUnderDispatchBean != null && todayElectricInfroUnderDispatchBean.Status == 1) {
				if (todayElectricInfroUnderDispatchBean.Data != null) {
					// The total count and the weight totals are refreshed on every successful
					// reply, including replies for later pages.
					totalNum = todayElectricInfroUnderDispatchBean.TotalCount;
					setTotalSendAndRecValue(todayElectricInfroUnderDispatchBean.Data);
					if (todayElectricInfroUnderDispatchBean.Data.listData != null && todayElectricInfroUnderDispatchBean.Data.listData.size() > 0) {
						// Load-more appends the page to the held rows; a fresh load replaces the
						// list field with the list from the reply.
						if(isLoadMore){
							trainPlanOrderList.addAll(todayElectricInfroUnderDispatchBean.Data.listData);
						}else{
							trainPlanOrderList.clear();
							trainPlanOrderList = todayElectricInfroUnderDispatchBean.Data.listData;
						}
						transPlanAllDispatchAdapter.setTransportData(trainPlanOrderList, isToday);
					} else {
						TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
					}
				} else {
					TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
				}
			} else {
				// Rolling the index back makes the next pull-up ask for the same page again: a
				// failed page 2 leaves currentPageIndex at 1, and the next pull-up raises it to 2.
				if (isLoadMore && currentPageIndex > 0) {
					currentPageIndex = currentPageIndex - 1;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
			// The loading indicator and the pull animation are stopped on every outcome for this
			// tag.
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * 设置已发、运输中、已到达、已完成的总量
	 */
	private void setTotalSendAndRecValue(ElectricStatisticInfo data) {
		// Non-positive totals show "0"; positive ones are formatted by
		// Constants.getDoubleDealWithPoint.
		if(data.totalHasSendWeight>0){
			loadCarNumberValue.setText(""+Constants.getDoubleDealWithPoint(data.totalHasSendWeight));
		}else{
			loadCarNumberValue.setText("0");
		}
		// The in-transit and arrived totals are shown only when the range contains today;
		// otherwise each shows "-".
		if(isToday){
			if(data.totalTransportWeight>0){
				transportingCarNumberValue.setText(""+Constants.getDoubleDealWithPoint(data.totalTransportWeight));
			}else{
				transportingCarNumberValue.setText("0");
			}
			if(data.totalArriveWeight>0){
				downCarNumberValue.setText(""+Constants.getDoubleDealWithPoint(data.totalArriveWeight));
			}else{
				downCarNumberValue.setText("0");
			}
		}else{
			transportingCarNumberValue.setText("-");
			downCarNumberValue.setText("-");
		}
		if(data.totalCompleteWeight>0){
			finishedCarNumberValue.setText(""+Constants.getDoubleDealWithPoint(data.totalCompleteWeight));
		}else{
			finishedCarNumberValue.setText("0");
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
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Reloads page 0 and replaces the list, without the loading indicator. With no receiver
		// id, it only ends the refresh animation.
		if (ReceiverID != -1) {
			currentPageIndex = 0;
			isLoadMore = false;
			getTrainAndCarsTransPortPlan();
		}else{
			Constants.PullRefreshComplete(pullToRefreshListView);
		}
		
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// With totalNum 25 and 20 rows held, this requests page 2; with 20 of 20 rows held, it
		// shows a toast instead.
		if (ReceiverID != -1 && totalNum > trainPlanOrderList.size()) {
			currentPageIndex = currentPageIndex+1;
			isLoadMore = true;
			getTrainAndCarsTransPortPlan();
		}else{
			Constants.PullRefreshComplete(pullToRefreshListView);
			TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
		}
		
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// A failure for this tag undoes the page increment of a load-more, just as a non-success
		// status does, and then stops the indicators.
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("GETHOMEINFOBYRECEIVEIDNEWFLAG")) {
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex = currentPageIndex - 1;
			}
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

}
