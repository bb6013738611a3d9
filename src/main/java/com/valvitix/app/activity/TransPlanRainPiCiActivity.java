/*
 * Shows the train transport batches of one order as a paged pull-to-refresh list, filtered by
 * batch status. The order ID, title and starting status come from the launching intent, and the
 * status filter can later be changed through a drop-down popup. Every load goes through
 * getRainTransPortPlan, which builds a paged request from currentPageIndex, orderID and
 * currentDispStatus. The reply arrives in onResponseSuccess or onResponseFailed under one request
 * tag. Pull-down resets to page 0 and replaces the list, pull-up advances the page and appends,
 * and tapping a batch row's status area opens a station or car detail screen for that batch.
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
import com.valvitix.app.adapter.TransPlanRainPiCiAdapter;
import com.valvitix.app.bean.TrainPlanPiCi;
import com.valvitix.app.bean.TrainPlanPiCiBean;
import com.valvitix.app.factory.TrainPiCiFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 火车运输批次
 *
 */
public class TransPlanRainPiCiActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView txtTitle;
	private TextView btnBack;
	private PullToRefreshListView pullToRefreshListView;
	private TransPlanRainPiCiAdapter transPlanRainPiCiAdapter;

	/**
	 * True while the pending request is a pull-up page; the response handlers use it to choose
	 * between appending and replacing, and to decide whether a failure must roll back
	 * currentPageIndex.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page sent with each request of 10 items; reset to 0 by pull-down and by a filter
	 * change.
	 */
	private int currentPageIndex = 0;

	private String consignerName = "";// 托运人名称
	/**
	 * Stays -1 when the intent lacks the extra, and then initData sends no request.
	 */
	private int orderID = -1;
	private int totalNum = 0;

	/**
	 * Backing list for the adapter; rows are looked up here by the position stored in a clicked
	 * view's tag, so it must match what the adapter shows.
	 */
	private List<TrainPlanPiCi> trainPlanPiCiList = new ArrayList<TrainPlanPiCi>();

	// 途中/到站/完成
	private LinearLayout llTrainStatus;
	private TextView txtTrainStatus;
	private ImageView imgTrainStatus;
	private FiltListAdapter transTypeFiltListAdapter;
	/**
	 * Window attributes captured when the popup opens and written back with full opacity when it
	 * closes.
	 */
	private WindowManager.LayoutParams lp;
	private PopupWindow planTransStatusPop;
	private ArrayList<String> transTypeList = new ArrayList<String>();
	private ColorDrawable cd;
	/**
	 * Dimming mask shown at 0.8 alpha under the open popup and hidden again on dismiss.
	 */
	private View transLinear;

	// currentDispStatus：途中=1；到站=2；完成=3；全部=-1
	private int currentDispStatus = -1;
	/**
	 * Status as passed in the intent, kept apart from currentDispStatus, which holds the code sent
	 * in the request.
	 */
	private int trainPiCiStatus=-1;// 途中=0；到站=1；完成=2；全部=3
	
	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_transport_plan_rain, null);
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// 途中/到站/完成
		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);

		Intent intent = getIntent();
		if (intent != null) {
			consignerName = intent.getStringExtra("consignerName");
			txtTitle.setText(consignerName);
			orderID = intent.getIntExtra("orderID", -1);

			
			// 传来的批次状态: 途中=0；到站=1；完成=2；全部=3
			trainPiCiStatus = intent.getIntExtra("TrainPiCiStatus", -1);
			// Maps the intent's 0..3 scale onto the request scale: for example 1 (到站) becomes
			// currentDispStatus 2, and 3 (全部) becomes -1. Any other value, including the -1
			// default, leaves the label as laid out and the filter at -1.
			switch (trainPiCiStatus) {
			case 0:
				// 途中
				txtTrainStatus.setText("途中");
				currentDispStatus = 1;
				break;
			case 1:
				// 到站
				txtTrainStatus.setText("到站");
				currentDispStatus = 2;
				break;
			case 2:
				// 完成
				txtTrainStatus.setText("完成");
				currentDispStatus = 3;
				break;
			case 3:
				// 全部
				txtTrainStatus.setText("全部");
				currentDispStatus = -1;
				break;
			}
		} else {
			txtTitle.setText("");
		}

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		transPlanRainPiCiAdapter = new TransPlanRainPiCiAdapter(this);
		pullToRefreshListView.setAdapter(transPlanRainPiCiAdapter);
		transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
		
		// BOTH lets the list fire pull-down refresh and pull-up load-more; the relabelled loading
		// layout is the pull-up end.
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

		// 状态筛选弹出时的遮罩层
		transLinear = (View) findViewById(R.id.transLinear);
		transTypeFiltListAdapter = new FiltListAdapter(this);
		initTransTypesPop();
	}
	
	// 批次状态的PopupWindow
	private void initTransTypesPop() {
		// The order of these labels matters: the item click handler maps positions 0..3 to request
		// statuses 1, 2, 3 and -1.
		transTypeList.add("途中");
		transTypeList.add("到站");
		transTypeList.add("完成");
		transTypeList.add("全部");
		transTypeFiltListAdapter.setDataList(transTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTransStatusPop = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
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
					// 全部
					currentDispStatus = -1;
					break;
				default:
					break;
				}
				// A new filter starts over: page 0, replace mode and an emptied list, so rows from
				// the old status are not shown while the first page loads.
				currentPageIndex = 0;
				isLoadMore = false;
				trainPlanPiCiList.clear();
				transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
				showLoading();
				getRainTransPortPlan();
			}
		});

		// Outside touches and focus let the popup close by tapping elsewhere or pressing back; the
		// dismiss listener below then undoes what onClick set up.
		planTransStatusPop.setOutsideTouchable(true);
		planTransStatusPop.setFocusable(true);
		planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// lp is only assigned in onClick before the popup is shown, so this relies on the
				// popup being opened through that path.
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgTrainStatus.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, TrainTransPiCiStationActivity.class);
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;

		case R.id.llTrainStatus:
			// 弹出状态筛选
			imgTrainStatus.setImageResource(R.drawable.icon_select_up);
			// The attributes are read and reapplied unchanged; the visible dimming comes from the
			// transLinear mask.
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x00000000);
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			planTransStatusPop.showAsDropDown(v);
			break;
		case R.id.train_PiCi_Waying_Linear:
			// 点击途中
			int wayingPosition = (Integer) v.getTag();
			intent.putExtra("StartStationName", trainPlanPiCiList.get(wayingPosition).StartStationName);
			intent.putExtra("EndStationName", trainPlanPiCiList.get(wayingPosition).EndStationName);
			intent.putExtra("RailBtachId", trainPlanPiCiList.get(wayingPosition).RailBtachId);
			intent.putExtra("orderID", orderID);
			// 运输状态  途中=0；到站=1；完成=2；全部=3；
			intent.putExtra("TrainPiCiStatus", 0);
			intent.putExtra("TrainPiCiName", consignerName);
			startActivity(intent);
			break;
		case R.id.train_PiCi_Arrive_Linear:
			// 点击到站
			int arrivePosition = (Integer) v.getTag();
			intent.putExtra("StartStationName", trainPlanPiCiList.get(arrivePosition).StartStationName);
			intent.putExtra("EndStationName", trainPlanPiCiList.get(arrivePosition).EndStationName);
			intent.putExtra("RailBtachId", trainPlanPiCiList.get(arrivePosition).RailBtachId);
			intent.putExtra("orderID", orderID);
			// 运输状态  途中=0；到站=1；完成=2；全部=3；
			intent.putExtra("TrainPiCiStatus", 1);
			intent.putExtra("TrainPiCiName", consignerName);
			startActivity(intent);
			break;
		
			case R.id.train_PiCi_Leave_Linear:
				// 点击完成
				int leavePosition = (Integer) v.getTag();
				
				// Finished batches open the car detail screen instead, which receives the batch ID
				// under the lower-case key railBtachId.
				Intent intentChePi = new Intent(this, TrainTransportStationPiCiChePiActivity.class);
				
				intentChePi.putExtra("railBtachId", trainPlanPiCiList.get(leavePosition).RailBtachId);
				
				intentChePi.putExtra("orderID", orderID);
				startActivity(intentChePi);
				break;
			
		default:
			break;
		}
	}

	@Override
	public void updateView() {
	}

	@Override
	public void initData() {
		// Without an order ID no request is sent and the list stays empty.
		if (orderID != -1) {
			showLoading();
			getRainTransPortPlan();
		}
	}
	


	/**
	 * 当前的火车运输批次计划数据
	 */
	private void getRainTransPortPlan() {
		TrainPiCiFactory trainPiCiFactory=new TrainPiCiFactory();
		// Page size is fixed at 10; the index comes from currentPageIndex, so refresh, load-more
		// and filter changes all share this one builder.
		trainPiCiFactory.setPageSize(10);
		trainPiCiFactory.setPageIndex(currentPageIndex);
		trainPiCiFactory.setOrderId(orderID);
		// currentDispStatus：途中=1；到站=2；完成=3；全部=-1
		trainPiCiFactory.setStatus(currentDispStatus);
		
		// The URL carries the factory parameters as a query string, and the same parameters are
		// also passed to makeGetRequest; the tag string is how the response callbacks recognise
		// this request.
		String url=trainPiCiFactory.getUrlWithQueryString(Constants.GETTRAINDISPATCHPICIDATA_NEW)+"?"+trainPiCiFactory.create().toString();
		
		ITmsManager.getInstance().makeGetRequest(url,trainPiCiFactory.create(),"GETTRAINDISPATCHPICIDATAFLAG");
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
	public void onResponseSuccess(String requestTag,Object evt) {
		  JSONObject jsonObject=(JSONObject)evt;
		    
		// Only replies tagged for the batch list are handled; the loading indicator and pull
		// gesture are finished before parsing, so they stop on every outcome of this branch.
		if (requestTag.equals("GETTRAINDISPATCHPICIDATAFLAG")) {
			System.out.println("==============火车运输批次列表返回的数据============"+jsonObject.toString());
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			
			
			 Gson gson = new Gson();

			 // Gson maps the reply JSON onto TrainPlanPiCiBean; Status 1 marks success, while
			 // TotalCount and Data carry the total and the current page.
			 TrainPlanPiCiBean trainTransportBean = gson.fromJson(jsonObject.toString(), TrainPlanPiCiBean.class);
			 
			 if (trainTransportBean.Status == 1  && trainTransportBean != null) {
					// 请求数据成功
					if (trainTransportBean.Data != null) {
						totalNum = trainTransportBean.TotalCount;
						
						if (trainTransportBean.Data != null && trainTransportBean.Data.size() > 0) {
							// Load-more appends the page; a refresh replaces the list with the
							// page's own list, so trainPlanPiCiList then refers to that new object
							// and the adapter is given it again.
							if (isLoadMore) {
								trainPlanPiCiList.addAll(trainTransportBean.Data);
							} else {
								trainPlanPiCiList.clear();
								trainPlanPiCiList = trainTransportBean.Data;
							}
							transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
						} else {
							// An empty page on refresh means no batches for this filter, so the
							// list is cleared; on load-more the index steps back, so after pages 0
							// and 1 an empty page 2 returns the index to 1 and the next pull-up
							// asks for 2 again.
							if (!isLoadMore) {
								trainPlanPiCiList.clear();
								transPlanRainPiCiAdapter.setTrainPiCiData(trainPlanPiCiList);
							} else {
								currentPageIndex--;
							}
							TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
						}
					}
				} else {
					// A non-success Status undoes a load-more step the same way; a refresh keeps
					// the current rows.
					if (isLoadMore) {
						currentPageIndex--;
					}
					TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
				}		
			 

		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base class handling runs first for every failed request; the cleanup below applies
		// only to this screen's tag.
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("GETTRAINDISPATCHPICIDATAFLAG")) {
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			if (isLoadMore) {
				currentPageIndex--;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads the first page; unlike a filter change, the list is not cleared
		// first, so old rows stay visible until the reply replaces them.
		currentPageIndex = 0;
		isLoadMore = false;
		getRainTransPortPlan();
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page index is raised before the request and is rolled back on failure or on an empty
		// page, so a further pull-up asks for the same index again.
		currentPageIndex++;
		isLoadMore = true;
		getRainTransPortPlan();
	}
}
