/*
 * Shows a paged, pull-to-refresh list of train plan orders fetched from a server for a chosen date
 * range, and opens a detail screen when a row is tapped. initView wires up the list, the back
 * button and a drop-down date filter popup, and initData then requests page 0 for today. Every
 * request reads the shared fields currentPageIndex, starTime and endTime. The tag
 * "GETTRAINALLELECTINFORFLAG" routes the asynchronous reply to onResponseSuccess or
 * onResponseFailed, which either replace trainPlanOrderList or append to it, depending on
 * isLoadMore. Pulling down, pulling up and picking a filter entry each set the page and mode
 * before requesting again, and an empty or failed load-more steps the page back.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.valvitix.app.adapter.TrainAllStaticsElectInforAdapter;
import com.valvitix.app.bean.TodayElectricInfroBean;
import com.valvitix.app.bean.TrainPlanOrder;
import com.valvitix.app.factory.GetHomeDataFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 铁运电厂信息
 */
public class TrainGroupEleInforActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView imgTrainStatus;

	private LinearLayout llTrainStatus;

	private TextView txtTitle;

	private TextView btnBack;

	private PullToRefreshListView pullToRefreshListView;

	private TrainAllStaticsElectInforAdapter trainAllStaticsElectInforAdapter;

	/**
	 * True while the pending request fetches a further page to append; false when the reply should
	 * replace the list from page 0.
	 */
	private boolean isLoadMore = false;

	/**
	 * Zero-based page sent with each request; it is incremented before a load-more and rolled back
	 * when that load yields nothing or fails.
	 */
	private int currentPageIndex = 0;

	private int totalNum = 0;

	private PopupWindow planTransStatusPop;

	private FiltListAdapter transTypeFiltListAdapter;

	/**
	 * Labels of the date-range filter, filled once in initTransTimePop; an entry's position
	 * selects the matching case in the popup's click handler.
	 */
	private ArrayList<String> transTypeList = new ArrayList<String>();

	private TextView txtTrainStatus;

	/**
	 * The request window starts as today from midnight to 23:59:59, which matches the label set in
	 * initView; the filter popup overwrites both bounds.
	 */
	private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 00:00:00";

	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 23:59:59";

	/**
	 * Window attributes captured when the popup opens and written back with full opacity when it
	 * is dismissed.
	 */
	private WindowManager.LayoutParams lp;

	private ColorDrawable cd;

	/**
	 * Overlay view shown at 0.8 alpha while the filter popup is open and hidden again on dismiss.
	 */
	private View transLinear;

	/**
	 * Rows backing the adapter; row clicks index into this list, so it must stay in step with what
	 * the adapter shows.
	 */
	private List<TrainPlanOrder> trainPlanOrderList = new ArrayList<TrainPlanOrder>();

	@Override
	public View inflateContentView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_transport_allstatics, null);
	}

	@Override
	public void initView() {
		this.llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		this.llTrainStatus.setOnClickListener(this);
		this.txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		this.txtTrainStatus.setText("今天");
		this.imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
		this.txtTitle = (TextView) findViewById(R.id.txtTitle);
		this.txtTitle.setText("铁运动态");
		this.btnBack = (TextView) findViewById(R.id.btnBack);
		this.btnBack.setVisibility(View.VISIBLE);
		this.btnBack.setOnClickListener(this);
		this.pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		this.trainAllStaticsElectInforAdapter = new TrainAllStaticsElectInforAdapter(this);

		this.pullToRefreshListView
				.setAdapter(this.trainAllStaticsElectInforAdapter);
		// BOTH lets a pull down reload page 0 and a pull up fetch the next page; the (false, true)
		// label proxies change only the bottom loading labels.
		this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						this.getString(R.string.list_footer_pull_loading));
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						this.getString(R.string.list_footer_loading));
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						this.getString(R.string.list_footer_release_loading));
		this.pullToRefreshListView.setOnRefreshListener(this);
		this.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TrainGroupEleInforActivity.this,TransPlanRainGroupActivity.class);
				intent.putExtra("TrainDispStauts", 3);
				// position - 1 skips the pull-to-refresh header row
				intent.putExtra("ReceiverID", trainPlanOrderList.get(position-1).ReceiverId);
				startActivity(intent);
			}
		});
		transLinear = findViewById(R.id.transLinear);
		this.transTypeFiltListAdapter = new FiltListAdapter(this);
		this.initTransTimePop();
	}

	@Override
	public void initData() {
		// The loading indicator is hidden again in whichever response callback handles this
		// request.
		this.showLoading();
		this.getTransportAllStatics();
	}

	/**
	 * 获取铁运电厂信息
	 */
	private void getTransportAllStatics() {
		GetHomeDataFactory getHomeDataFactory = new GetHomeDataFactory();
		// Page size is fixed at 10, and the page index comes from the shared counter.
		getHomeDataFactory.setPageIndex(this.currentPageIndex);
		getHomeDataFactory.setPageSize(10);
		getHomeDataFactory.setStartTime(starTime);
		getHomeDataFactory.setEndTime(endTime);
		// The same parameter object is appended to the endpoint URL after a question mark and also
		// passed to makeGetRequest; the tag string is how the callbacks recognise this reply.
		String url = getHomeDataFactory.getUrlWithQueryString(
				Constants.GETTRAINELECTINFOR)
				+ "?" + getHomeDataFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url,
				getHomeDataFactory.create(), "GETTRAINALLELECTINFORFLAG");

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
		// The spinner and the refresh animation stop before the tag check, so they end for any
		// reply that reaches this method.
		this.hideLoading();
		this.pullToRefreshListView.onRefreshComplete();
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GETTRAINALLELECTINFORFLAG")) {
			System.out
					.println("================得到的火车运输电厂信息的数据============"
							+ jsonObject.toString());
			TodayElectricInfroBean todayElectricInfroBean = new Gson().fromJson(
					jsonObject.toString(), TodayElectricInfroBean.class);
			// Status 1 means success; any other status rolls back a pending load-more page and
			// shows an error toast.
			if (todayElectricInfroBean.Status == 1) {
				if(todayElectricInfroBean!=null){
				if (todayElectricInfroBean.Data != null) {
					this.totalNum = todayElectricInfroBean.TotalCount;
						if (todayElectricInfroBean.Data != null && todayElectricInfroBean.Data.size() > 0) {
							// Load-more appends to keep earlier pages, while a fresh load clears
							// the old list and adopts the returned list as the backing list.
							if (this.isLoadMore) {
								this.trainPlanOrderList
										.addAll(todayElectricInfroBean.Data);
							} else {
								this.trainPlanOrderList.clear();
								this.trainPlanOrderList = todayElectricInfroBean.Data;
							}
							this.trainAllStaticsElectInforAdapter
									.setTransportAllData(trainPlanOrderList);
						}else{
							// An empty result on a fresh load clears the visible list, while on
							// load-more the existing rows stay. Either way the page steps back, so
							// index 3 with no data returns to 2 and the next pull-up asks for 3
							// again.
							if (!this.isLoadMore) {
								this.trainPlanOrderList.clear();
								this.trainAllStaticsElectInforAdapter
										.setTransportAllData(trainPlanOrderList);
							}
							this.rollBackLoadMorePage();
							TXToastUtil.getInstatnce().showMessage(
									"暂无更多数据！");
						}
					}else{
						// A reply with no Data at all is handled like an empty page.
						this.rollBackLoadMorePage();
						TXToastUtil.getInstatnce().showMessage(
								"暂无更多数据！");
					}
				}
				
			}else{
				this.rollBackLoadMorePage();
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base class handles the event first; only failures of this screen's request stop the
		// loading UI and undo a load-more page here.
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("GETTRAINALLELECTINFORFLAG")) {
			this.hideLoading();
			this.pullToRefreshListView.onRefreshComplete();
			this.rollBackLoadMorePage();
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 0 in replace mode and keeps the current date range.
		this.currentPageIndex = 0;
		this.isLoadMore = false;
		this.getTransportAllStatics();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up increments the page before requesting; if that page comes back empty or fails,
		// rollBackLoadMorePage undoes the increment.
		this.currentPageIndex++;
		this.isLoadMore = true;
		this.getTransportAllStatics();
	}

	private void rollBackLoadMorePage() {
		// Only a load-more increment is undone, and the page never drops below zero.
		if (this.isLoadMore && this.currentPageIndex > 0) {
			this.currentPageIndex--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.llTrainStatus:
			// The arrow points up while the popup is open; onDismiss turns it back down.
			this.imgTrainStatus.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			// A transparent background is set before showing so that touches outside the popup can
			// dismiss it.
			cd = new ColorDrawable(0x00000000);
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			this.planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			this.planTransStatusPop.showAsDropDown(v);
			break;
		default:
			break;
		}

	}

	private void initTransTimePop() {
		this.transTypeList.add("今天");
		this.transTypeList.add("明天");
		this.transTypeList.add("后天");
		this.transTypeList.add("近三天");
		this.transTypeList.add("本月");
		this.transTypeList.add("近一年");
		// The order of these labels must match the case numbers in the click handler below.
		this.transTypeFiltListAdapter.setDataList(this.transTypeList);

		View popView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		popView.setBackgroundColor(Color.WHITE);
		// The popup spans the full width and wraps its height to the list of entries.
		this.planTransStatusPop = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) popView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(this.transTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				planTransStatusPop.dismiss();
				// The filter bar shows the tapped entry's text.
				txtTrainStatus.setText(transTypeList.get(position));
				switch (position) {
				case 0:// 今天
					starTime = TXDateUtil
							.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 1:// 明天
					starTime = DateTimeUtil.getMingTianDate() + " 00:00:00";
					endTime = DateTimeUtil.getMingTianDate() + " 23:59:59";
					break;
				case 2:// 后天
					starTime = DateTimeUtil.getHouTianDate() + " 00:00:00";
					endTime = DateTimeUtil.getHouTianDate() + " 23:59:59";
					break;
				// For this range only the start comes from DateTimeUtil; the end is the close of
				// today.
				case 3:// 近三天
					starTime = DateTimeUtil.getJinSanTianDate() + " 00:00:00";
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
							+ " 23:59:59";
					break;
				case 4:// 本月
					starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
					endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
					break;
				case 5:// 近一年
					starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
					endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
					break;

				default:
					break;
				}
				System.out.println("===========铁运电厂信息starTime============" + starTime);
				System.out.println("===========铁运电厂信息endTime============" + endTime);
				// Any new range resets to page 0 in replace mode, so rows from the previous range
				// are dropped when the reply arrives.
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getTransportAllStatics();
			}
		});

		// Being outside-touchable and focusable lets a tap outside the popup or the back key close
		// it, which triggers onDismiss.
		this.planTransStatusPop.setOutsideTouchable(true);
		this.planTransStatusPop.setFocusable(true);
		this.planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss() {
				// Restores full window opacity and the down arrow and hides the overlay, undoing
				// what onClick set up.
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgTrainStatus
						.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});

	}
}
