/*
 * Shows a paged, pull-to-refresh list of stations for one rail batch of an order, filtered by a
 * dispatch status picked from a dropdown popup. initView reads the receiver, batch and order ids,
 * the display names and the starting status from the launching intent. initData, pull-down,
 * pull-up, a status pick and the "refresh_traintransportingdata" event all call
 * getTrainTransportingData, which sends a GET tagged GETTRAINDISPATCHPICISTATIONDATAFLAG. The two
 * response callbacks handle that tag and use the shared currentPageIndex and isLoadMore fields to
 * append or replace stationInfoLists, or to step the page back after a failed load-more.
 */
package com.valvitix.app.activity;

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

/**
 * 车次模式的列表界面
 */
public class TrainTransPiCiStationGroupActivity extends BaseActivity implements OnRefreshListener2<ListView> {
	
	private PullToRefreshListView pullTrainTransportToRefreshListView;
	private TrainTransportPiCiStationAdapter trainTransportAdapter;
	/**
	 * 返回按钮
	 */
	private TextView btnBack;
	/**
	 * 是否是上拉加载更多
	 */
	private boolean isLoadMore = false;
	/**
	 * 当前页码
	 */
	private int currentPageIndex = 0;
	/**
	 *车站
	 */
	public List<StationInfoList> stationInfoLists = new ArrayList<StationInfoList>();
	/**
	 * 总数量
	 */
	private int totalNum = 0;
	/**
	 * Ids read from the intent, where -1 means absent; requests go out only when these ids differ
	 * from -1 (the refresh event checks only batch and order).
	 */
	private int railBtachId = -1;
	private int orderID = -1;
	
	private TextView trainTransportingStationNum,trainTransportingWagon;
	/**
	 * 顶部的标题
	 */
	private TextView txtTitle,startStationName_Txt,endStationName_TxT;
	/**
	 * Dropdown for the status filter; transLinear is shown as a dimming layer while the popup is
	 * open and hidden again when it is dismissed.
	 */
	private PopupWindow planTransStatusPop;
	private FiltListAdapter transTypeFiltListAdapter;
	private ArrayList<String> transTypeList = new ArrayList<String>();
	private View transLinear;
	/**
	 * 被选择的运输状态 默认是-1 就是已发
	 */
	private int currentDispStatus = -1;
	/**
	 * Status filter sent with each request: -1 for the first option, 1 for the second, 2 for the
	 * third.
	 */
	private TextView txtTrainStatus;
	private LinearLayout llTrainStatus;
	private ImageView imgTrainStatus;
	/**
	 * Captured in onClick just before the popup is shown, then written back by the dismiss
	 * listener.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private int ReceiverID = -1;
	private int trainPiCiStatus = -1;
	private String TrainPiCiName = "",StartStationName = "",EndStationName = "";
	/**
	 * 加载视图界面
	 */
	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_train_transporting, null);
	}

	/**
	 * 网络请求数据
	 */
	@Override
	public void initData() {
		if (railBtachId != -1 && orderID != -1 && ReceiverID != -1) {
			showLoading();
			getTrainTransportingData();
		}
	}
	/**
	 * 请求车站列表数据
	 */
	private void getTrainTransportingData() {
		TrainPiCiStationFactory trainTransportingFactory = new TrainPiCiStationFactory();
		trainTransportingFactory.setPageIndex(currentPageIndex); 
		// Pages hold 20 rows and currentPageIndex starts at 0, so page index 2 asks for rows 40 to
		// 59.
		trainTransportingFactory.setPageSize(20);
		trainTransportingFactory.setOrderId(orderID);
		trainTransportingFactory.setBatchId(railBtachId);
		
		trainTransportingFactory.setStatus(currentDispStatus);
		// The factory's parameters are added to the URL as a query string, and the same parameters
		// also go to the request call; the tag string must match the one checked in both response
		// callbacks.
		String url = trainTransportingFactory.getUrlWithQueryParamsString(Constants.GETTRAINDISPATCHPICISTATIONDATA_NEW,ReceiverID)
				+"?"+ trainTransportingFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url, trainTransportingFactory.create(),"GETTRAINDISPATCHPICISTATIONDATAFLAG");
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		startStationName_Txt = (TextView) findViewById(R.id.startStationName_Txt);
		endStationName_TxT = (TextView) findViewById(R.id.endStationName_TxT);
		
		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
		
		Intent intent = getIntent();
		if (intent != null) {
			ReceiverID = intent.getIntExtra("ReceiverID", -1);
			railBtachId = intent.getIntExtra("RailBtachId", -1);
			orderID = intent.getIntExtra("orderID", -1);
			trainPiCiStatus = intent.getIntExtra("TrainPiCiStatus", -1);
	
			TrainPiCiName = intent.getStringExtra("TrainPiCiName");
			StartStationName = intent.getStringExtra("StartStationName");
			EndStationName = intent.getStringExtra("EndStationName");
			
			if (StartStationName != null && !StartStationName.equals("")) {
				startStationName_Txt.setText("发站:"+StartStationName);
			} else {
				startStationName_Txt.setText("发站:");
			}
			
			if (EndStationName != null && !EndStationName.equals("")) {
				endStationName_TxT.setText("到站:"+EndStationName);
			} else {
				endStationName_TxT.setText("到站:");
			}
			
			if (TrainPiCiName != null && !TrainPiCiName.equals("")) {
				txtTitle.setText(TrainPiCiName);
			} else {
				txtTitle.setText("");
			}
			
			// The intent's status sets both the label and the filter; any value other than -1, 1
			// or 2 leaves the filter at -1 and the label as the layout defines it.
			switch (trainPiCiStatus) {
			case -1:
				txtTrainStatus.setText("已发");
				currentDispStatus =-1;
				break;
			case 1:
				txtTrainStatus.setText("途中");
				currentDispStatus = 1;
				break;
			case 2:
				txtTrainStatus.setText("待收");
				currentDispStatus =2;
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
		// BOTH turns on pull-down refresh and pull-up load-more; the (false, true) proxy changes
		// only the labels of the bottom loading layout.
		pullTrainTransportToRefreshListView.setMode(Mode.BOTH);
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullTrainTransportToRefreshListView.setOnRefreshListener(this);
		pullTrainTransportToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Subtracts one because the pull-to-refresh list puts a header row ahead of the
				// data, so a click at position 1 reads index 0; rows with an empty or null name do
				// nothing.
				String stationName = stationInfoLists.get(position-1).StationName;
				if (stationName != null && !stationName.equals("")) {
					
					// The row named as the completed group opens the batch car screen without a
					// station name; every other row opens the station car screen for that station.
					if (stationName.equals("已完成")) {
						Intent intentChePi = new Intent(TrainTransPiCiStationGroupActivity.this, TrainTransportStationPiCiChePiGroupActivity.class);
						intentChePi.putExtra("ReceiverID", ReceiverID);
						intentChePi.putExtra("railBtachId", railBtachId);
						intentChePi.putExtra("orderID", orderID);
						System.out.println("=======OrderIdOrderId======"+orderID);
						startActivity(intentChePi);
					} else {
						Intent intent = new Intent(TrainTransPiCiStationGroupActivity.this, TrainTransportStationChePiGroupActivity.class);
						intent.putExtra("ReceiverID", ReceiverID);
						intent.putExtra("railBtachId", railBtachId);
						intent.putExtra("orderID", orderID);
						intent.putExtra("stationName", stationName);
						startActivity(intent);
					}
				}
			}
		});
		
		trainTransportAdapter = new TrainTransportPiCiStationAdapter(this);
		pullTrainTransportToRefreshListView.setAdapter(trainTransportAdapter);
		// The adapter gets the same list object the click handler reads, so after each load both
		// must point at the current list.
		trainTransportAdapter.setTransportData(stationInfoLists);
		
		transLinear = findViewById(R.id.transLinear);
		transTypeFiltListAdapter = new FiltListAdapter(this);
		
		initTransTypesPop();
	}

	private void initTransTypesPop() {

		// The order of these labels must match the position switch in the item listener below,
		// because the position alone chooses the status code.
		transTypeList.add("已发");
		transTypeList.add("途中");
		transTypeList.add("待收");
		transTypeFiltListAdapter.setDataList(transTypeList);
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTransStatusPop = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(transTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an option closes the popup, updates the label and status, then starts
				// again from the first page with an empty list so rows from the old filter are
				// cleared at once.
				planTransStatusPop.dismiss();
				
				txtTrainStatus.setText(transTypeList.get(position));
				switch (position) {
				case 0:
					currentDispStatus=-1;
					break;
				case 1:
					currentDispStatus=1;
					break;
				case 2:
					currentDispStatus=2;
					break;

				default:
					break;
				}
				
				currentPageIndex = 0;
				isLoadMore = false;
				stationInfoLists.clear();
				trainTransportAdapter.setTransportData(stationInfoLists);

				if (railBtachId != -1 && orderID != -1 && ReceiverID != -1) {
					showLoading();
					getTrainTransportingData();
				}
 
			}
		});
		// Being focusable and touchable outside lets a tap outside or the back key close the
		// popup, which runs the dismiss listener.
		planTransStatusPop.setOutsideTouchable(true);// 捕获在外点击
		planTransStatusPop.setFocusable(true);// pop窗口具有焦点
		planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets window alpha, flips the arrow back down and hides the overlay; lp is
				// never null here because the popup only opens through onClick, which sets it.
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgTrainStatus.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void updateView() {

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:// 返回按钮
			backPage();
			break;
		case R.id.llTrainStatus:
			imgTrainStatus.setImageResource(R.drawable.icon_select_up);
			// Shows the arrow pointing up and the 0.8-alpha overlay, and gives the popup a
			// transparent background before it drops down under the tapped row.
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x00000000);
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			planTransStatusPop.showAsDropDown(v);
			break;
		default:
			break;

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

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always goes back to page 0 and replaces the list; with no ids it only stops
		// the refresh animation, so the list does not stay stuck in the refreshing state.
		if (railBtachId != -1 && orderID != -1 && ReceiverID != -1) {
			currentPageIndex = 0;
			isLoadMore = false;
			getTrainTransportingData();
		} else {
			Constants.PullRefreshComplete(pullTrainTransportToRefreshListView);
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		System.out.println("====="+"数据的量1111====="+totalNum+"========"+stationInfoLists.size());
		// Loads another page only while the server total is greater than the rows held; for
		// example, a total of 45 with 40 rows loaded asks for the next page, while a total of 40
		// shows the no-more-data toast.
		if (totalNum > stationInfoLists.size()) {
			if (railBtachId != -1 && orderID != -1 && ReceiverID != -1) {
				// The page is moved forward before the request, so the failure paths step it back
				// by one to retry the same page next time.
				currentPageIndex = currentPageIndex + 1;
				isLoadMore = true;
				getTrainTransportingData();
			}
		} else {
			TXToastUtil.getInstatnce().showMessage("暂无更多数据");
			Constants.PullRefreshComplete(pullTrainTransportToRefreshListView);
		}
	}
	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		if (evt instanceof String) {
			String refresh_str = (String) evt;
			if (refresh_str.equals("refresh_traintransportingdata")) {
				// Reloads page 0 and replaces the list when another screen posts this refresh
				// string on the event bus.
				if (railBtachId != -1 && orderID != -1) {
					currentPageIndex = 0;
					isLoadMore = false;
					showLoading();
					getTrainTransportingData();
				}
			}
		}
	}
	
	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GETTRAINDISPATCHPICISTATIONDATAFLAG")) {
			System.out.println("=============="+"火车运输中列表返回的数据============"+ jsonObject.toString());
			
			hideLoading();
			// Ends both the loading dialog and any pull animation before parsing, so they stop
			// whatever the response holds.
			pullTrainTransportToRefreshListView.onRefreshComplete();
			Gson gson = new Gson();
			TrainTransportPiCiStationBean trainTransportBean = gson.fromJson(jsonObject.toString(), TrainTransportPiCiStationBean.class);
			if (trainTransportBean.Status == 1 && trainTransportBean != null) {
				if (trainTransportBean.Data != null) {
					totalNum = trainTransportBean.TotalCount;
					
					if (trainTransportBean.Data.StationInfoAll != null && trainTransportBean.Data.StationInfoAll.size() > 0) {
						// On load-more the new rows are appended to the current list; otherwise
						// the old list is cleared and the field is pointed at the parsed list,
						// which the adapter and click handler then use.
						if (isLoadMore) {
							stationInfoLists.addAll(trainTransportBean.Data.StationInfoAll);
						} else {
							stationInfoLists.clear();
							stationInfoLists = trainTransportBean.Data.StationInfoAll;
						}
						trainTransportAdapter.setTransportData(stationInfoLists);
					} else {
						// An empty page clears the display only on a fresh load; an empty
						// load-more keeps the rows already shown.
						if (!isLoadMore) {
							stationInfoLists.clear();
							trainTransportAdapter.setTransportData(stationInfoLists);
						}
						TXToastUtil.getInstatnce().showMessage("暂无数据！");
					}
					
					// Station and car counts show as "0" when the server sends zero or a negative
					// number.
					if (trainTransportBean.Data.StationCount > 0) {
						trainTransportingStationNum.setText(trainTransportBean.Data.StationCount+"");
					} else {
						trainTransportingStationNum.setText("0");
					}
					
					if (trainTransportBean.Data.CarriageCount > 0) {
						trainTransportingWagon.setText(trainTransportBean.Data.CarriageCount+"");
					} else {
						trainTransportingWagon.setText("0");
					}
				}
			} else {
				// A non-success status undoes the page step made by onPullUpToRefresh, so the next
				// pull-up asks for the same page again.
				if (isLoadMore) {
					currentPageIndex = currentPageIndex - 1;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}  
	}
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("GETTRAINDISPATCHPICISTATIONDATAFLAG")) {
			hideLoading();
			pullTrainTransportToRefreshListView.onRefreshComplete();
			// A network failure rolls back the load-more page step in the same way and shows the
			// same error toast.
			if (isLoadMore) {
				currentPageIndex = currentPageIndex - 1;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

}
