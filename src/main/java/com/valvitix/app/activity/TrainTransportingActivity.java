/*
 * Shows a paged pull-to-refresh list of stations titled "途中车皮", with station and wagon totals
 * above it. initData, a pull-down or the "refresh_traintransportingdata" event loads page 0
 * through getTrainTransportingData, which sends a GET tagged URL_GETTRAINTRANSPORTINGDATAFLAG. A
 * pull-up fetches the next page while totalNum is larger than the rows held. onResponseSuccess
 * decodes the reply with Gson and replaces or appends to stationInfoLists, which feeds the
 * adapter; both response callbacks stop the loaders and roll back the page index after a failed
 * load-more. Tapping a row opens TrainTransportStationActivity with the station name.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.TrainTransportAdapter;
import com.valvitix.app.bean.StationInfoList;
import com.valvitix.app.bean.TrainTransportBean;
import com.valvitix.app.factory.TrainTransportingFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 途中车皮列表(火车运输)
 */
public class TrainTransportingActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView txtTitle;
	private TextView btnBack;
	private TextView trainTransportingStationNum;
	private TextView trainTransportingWagon;
	private PullToRefreshListView pullTrainTransportToRefreshListView;

	private TrainTransportAdapter trainTransportAdapter;
	/**
	 * Marks the outstanding request as a next-page load, which decides between appending and
	 * replacing and whether a failure steps the page back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page requested next; reset to 0 by pull-down and the refresh event, incremented
	 * by pull-up.
	 */
	private int currentPageIndex = 0;
	
	/**
	 * Backing list for the adapter; a first-page reply points this field at the freshly parsed
	 * list, which is why setTransportData is called again afterwards.
	 */
	public List<StationInfoList> stationInfoLists = new ArrayList<StationInfoList>();
	
	/**
	 * Server-reported total from the last good reply, used only to decide whether pull-up may
	 * request more.
	 */
	private int totalNum = 0;

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_train_transporting, null);
	}

	@Override
	public void initData() {
		showLoading();
		getTrainTransportingData();
	}

	/**
	 * 获取火车运输中数据
	 */
	private void getTrainTransportingData() {
		TrainTransportingFactory trainTransportingFactory = new TrainTransportingFactory();
		trainTransportingFactory.setPageIndex(currentPageIndex);
		trainTransportingFactory.setPageSize(20);
		// This status value and the response tag are what distinguish this screen's request from
		// the arrived-wagon screen's.
		trainTransportingFactory.setStatus(1);
		String urlWithQueryString = trainTransportingFactory
				.getUrlWithQueryString(Constants.GETTRAINTRANSPORTDETAILURL)
				+ "?" + trainTransportingFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(urlWithQueryString,
				trainTransportingFactory.create(), "URL_GETTRAINTRANSPORTINGDATAFLAG");
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle.setText("途中车皮");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		trainTransportingStationNum = (TextView) findViewById(R.id.trainTransportingStationNum);
		trainTransportingWagon = (TextView) findViewById(R.id.trainTransportingWagon);
		pullTrainTransportToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullTrainTransportToRefreshListView);
		pullTrainTransportToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullTrainTransportToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.list_footer_release_loading));
		pullTrainTransportToRefreshListView.setOnRefreshListener(this);
		pullTrainTransportToRefreshListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position includes the list's header row, hence the minus one: position 3 reads
				// index 2.
				String stationName = stationInfoLists.get(position-1).StationName;
				Intent intent = new Intent(TrainTransportingActivity.this,TrainTransportStationActivity.class);
				intent.putExtra("stationName", stationName);
				startActivity(intent);
			}
		});
		trainTransportAdapter = new TrainTransportAdapter(this);
		pullTrainTransportToRefreshListView.setAdapter(trainTransportAdapter);
		
		// Binds the still-empty list so the adapter has data before any reply.
		trainTransportAdapter.setTransportData(stationInfoLists);
		
	}

	@Override
	public void updateView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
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

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("URL_GETTRAINTRANSPORTINGDATAFLAG")) {
			System.out.println("==============火车运输中列表返回的数据============"
					+ jsonObject.toString());
			// Every reply with this tag ends both the initial loader and the pull animation before
			// its content is checked.
			hideLoading();
			pullTrainTransportToRefreshListView.onRefreshComplete();
			TrainTransportBean trainTransportBean = new Gson().fromJson(jsonObject.toString(),
					TrainTransportBean.class);
			// A Status other than 1 takes the same error path as a network failure.
			if(trainTransportBean.Status == 1 && trainTransportBean != null){
				if(trainTransportBean.Data != null){
					totalNum = trainTransportBean.TotalCount;
					if(trainTransportBean.Data.StationInfoAll != null && trainTransportBean.Data.StationInfoAll.size() > 0){
						// Pull-up replies are added to the end; other replies replace the list
						// outright.
						if(isLoadMore){
							stationInfoLists.addAll(trainTransportBean.Data.StationInfoAll);
						}else{
							stationInfoLists.clear();
							stationInfoLists = trainTransportBean.Data.StationInfoAll;
						}
						trainTransportAdapter.setTransportData(stationInfoLists);
					}else{
						// An empty reply on load-more leaves the current rows in place; an empty
						// first page empties the list.
						if(!isLoadMore){
							stationInfoLists.clear();
							trainTransportAdapter.setTransportData(stationInfoLists);
						}
						TXToastUtil.getInstatnce().showMessage("暂无数据！");
					}
					// Non-positive counts display as "0".
					if(trainTransportBean.Data.StationCount > 0){
						
						trainTransportingStationNum.setText(""+trainTransportBean.Data.StationCount);
					}else{
						
						trainTransportingStationNum.setText("0");
					}
					if(trainTransportBean.Data.CarriageCount > 0){
						
						trainTransportingWagon.setText(""+trainTransportBean.Data.CarriageCount);
					}else{
						trainTransportingWagon.setText("0");
					}
					
				}
			}else{
				// Reverses the pull-up's increment so the same page is retried next time; a failed
				// page 3 leaves the index at 2.
				if(isLoadMore && currentPageIndex > 0){
					currentPageIndex --;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("URL_GETTRAINTRANSPORTINGDATAFLAG")) {
			hideLoading();
			pullTrainTransportToRefreshListView.onRefreshComplete();
			// A network failure takes the same rollback so the page can be asked for again.
			if(isLoadMore && currentPageIndex > 0){
				currentPageIndex --;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always starts again from page 0 and replaces the rows.
		currentPageIndex = 0;
		isLoadMore = false;
		getTrainTransportingData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With TotalCount 30, 20 rows held requests page 1; once 30 rows are held this falls to
		// the "no more data" toast.
		if(totalNum > stationInfoLists.size()){
			currentPageIndex ++;
			isLoadMore = true;
			getTrainTransportingData();
		}else{
			TXToastUtil.getInstatnce().showMessage("暂无更多数据");
			// Nothing is requested here, so the pull is finished now rather than by a response
			// callback.
			Constants.PullRefreshComplete(pullTrainTransportToRefreshListView);
		}
	}
	
	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		if(evt instanceof String){
			String message = (String) evt;
			// Another screen posts this exact string to ask for a reload from the first page.
			if(message.equals("refresh_traintransportingdata")){
				// Resets paging like a pull-down and shows the full-screen loader, since no pull
				// gesture is in progress.
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getTrainTransportingData();
			}
		}
	}
}
