/*
 * Shows one batch's wagon list for a given order and receiver in a pull-to-refresh list, with the
 * total wagon count and total sent weight above it. initData reads three ids from the Intent and
 * fetches page 0 only when none of them is -1. Pull-down reloads page 0, and pull-up fetches the
 * next page while totalNum exceeds the rows held. Every request goes out through
 * getTrainStationData under one tag, and the success and failure callbacks match that tag, end the
 * refresh, and then either feed setTextData or roll back the page index. isLoadMore,
 * currentPageIndex and trainStationDataList are shared by these callbacks to decide whether a page
 * replaces or extends the list.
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
import com.valvitix.app.adapter.TrainStationChePiAdapter;
import com.valvitix.app.bean.TrainStationBean;
import com.valvitix.app.bean.TrainStationData;
import com.valvitix.app.bean.TrainStationDataList;
import com.valvitix.app.factory.TrainStationWagonFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TrainTransportStationPiCiChePiGroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView pullTrainStationToRefreshListView;
	private TrainStationChePiAdapter trainStationAdapter;
	/**
	 * Set by the last pull gesture or event: true makes setTextData append the returned page,
	 * false makes it replace the list.
	 */
	private boolean isLoadMore = false;
	private int currentPageIndex = 0;//当前页数
	private TextView btnBack;
	private TextView txtTitle;
	private TextView train_TotalWagon_Txt;//总车皮数量
	private TextView train_TotalSendValue_Txt;//总发送量
	private String stationName = "";
	private List<TrainStationDataList> trainStationDataList = new ArrayList<TrainStationDataList>();
	private int totalNum = 0;//接口返回的总数量，用于判断是否还有更多数据
	/**
	 * -1 marks an extra missing from the Intent; initData and both pull handlers send a request
	 * only when all three ids differ from -1.
	 */
	private int railBtachId = -1;
	private int orderID = -1;
	private int ReceiverID = -1;
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_train_station, null);
	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			ReceiverID = mIntent.getIntExtra("ReceiverID", -1);
			railBtachId = mIntent.getIntExtra("railBtachId", -1);
			orderID = mIntent.getIntExtra("orderID",-1);
			
			System.out.println("===========车皮传递过来的参数======="+ReceiverID+"==="+railBtachId+"====="+orderID);
		}
		if (railBtachId != -1&&orderID != -1&&ReceiverID != -1) {
			showLoading();
			getTrainStationData();
		}
	}

	
	/**
	 * @desc：请求车站数据
	 */
	private void getTrainStationData() {
		TrainStationWagonFactory mFactory = new TrainStationWagonFactory();
		mFactory.setPageIndex(currentPageIndex);
		mFactory.setPageSize(20);
		mFactory.setOrderId(orderID);
		mFactory.setBatchId(railBtachId);
		// ReceiverID goes into the URL path builder, while page, size, order and batch are set on
		// the factory; the create() result is appended after "?" and also passed again as the
		// request params.
		String mUrl = mFactory.getUrlWithQueryParamsString( Constants.GETTRAINDISPATCHPICICHEPIDATA,ReceiverID);
		String url = mUrl + "?" + mFactory.create().toString();
		// This tag must equal the string checked in onResponseSuccess and onResponseFailed, since
		// both ignore replies under any other tag.
		ITmsManager.getInstance().makeGetRequest(url,mFactory.create(),"GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG");
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("已完成");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		train_TotalWagon_Txt = (TextView) findViewById(R.id.train_TotalWagon_Txt);
		train_TotalSendValue_Txt = (TextView) findViewById(R.id.train_TotalSendValue_Txt);
		
		pullTrainStationToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullTrainStationToRefreshListView);
        pullTrainStationToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullTrainStationToRefreshListView.setOnRefreshListener(this);
        pullTrainStationToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats position as offset by one header row, so the first data row
				// arrives as position 1 and reads element 0 of trainStationDataList.
				String CarriageID = ""+trainStationDataList.get(position - 1).CarriageID;
				Intent intent = new Intent(TrainTransportStationPiCiChePiGroupActivity.this,WebviewAndJsActivity.class);
				// The base track URL comes from shared prefs. If it is unset, nothing is opened.
				String url = TXShareFileUtil.getInstance().getString("RAILWAGONTRACK", "");
				if(url != null && !url.equals("")){
					url = url+"?CarriageID="+CarriageID+"&RailBtachId="+railBtachId;
					intent.putExtra("webUrl", url);
					startActivity(intent);
				}
			}
		});
        
        
        trainStationAdapter = new TrainStationChePiAdapter(this);
        pullTrainStationToRefreshListView.setAdapter(trainStationAdapter);
        // Hands the adapter the still-empty list so it has data before the first reply arrives.
        trainStationAdapter.setTrainStationData(trainStationDataList);
	}

	@Override
	public void onResponseSuccess(String tag, Object object) {
		JSONObject jsonObject = (JSONObject) object;
		if(tag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")){//火车中站点列表
			System.out.println("=============="+"火车运输中站点列表返回的数据============"+jsonObject.toString());
			hideLoading();
			// The refresh is ended before parsing, so the pull indicator stops on every reply for
			// this tag, including replies whose Status is not 1.
			pullTrainStationToRefreshListView.onRefreshComplete();
			TrainStationBean trainStationBean = new Gson().fromJson(jsonObject.toString(), TrainStationBean.class);
			// Only Status 1 counts as success; totalNum is taken from TotalCount so
			// onPullUpToRefresh can compare it with the rows held, e.g. TotalCount 45 with 40 rows
			// allows one more pull-up.
			if(trainStationBean != null && trainStationBean.Status == 1){
				totalNum = trainStationBean.TotalCount;
				//通过接口再刷新总车皮数量和总发送量
				if(trainStationBean.Data != null ){
					setTextData(trainStationBean.Data);
				}
			}else{
				// A failed load-more undoes the increment made in onPullUpToRefresh so the next
				// pull-up asks for the same page again; the > 0 guard keeps the index from going
				// below 0.
				if(isLoadMore && currentPageIndex > 0){
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}
	}
	
	/*利用接口数据刷新总车皮数量和总发送量*/
	private void setTextData(TrainStationData data) {
		// Zero or negative totals are shown as "0" and "0.0"; a positive weight is formatted
		// through Constants.getDoublePointYiWei before display.
		if(data.CarriageCount > 0 ){
			train_TotalWagon_Txt.setText(""+data.CarriageCount);
		}else{
			train_TotalWagon_Txt.setText("0");
		}
		if(data.SendWeightCount > 0.0 ){
			train_TotalSendValue_Txt.setText(""+Constants.getDoublePointYiWei(data.SendWeightCount));
		}else{
			train_TotalSendValue_Txt.setText("0.0");
		}
		//刷新站点列表数据
		if(data.CarriageInfoAll != null && data.CarriageInfoAll.size() > 0){
			// A non-empty page is appended when loading more and otherwise replaces the list
			// reference with the parsed list; an empty page clears the list only on a first-page
			// load, so an empty load-more keeps the rows already shown.
			if(isLoadMore){
				trainStationDataList.addAll(data.CarriageInfoAll);
			}else{
				trainStationDataList.clear();
				trainStationDataList = data.CarriageInfoAll;
			}
			trainStationAdapter.setTrainStationData(trainStationDataList);
		}else if(!isLoadMore){
			trainStationDataList.clear();
			trainStationAdapter.setTrainStationData(trainStationDataList);
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		String tag  = evt.requestTag;
		if(tag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")){//火车中站点列表
			hideLoading();
			if(isLoadMore && currentPageIndex > 0){
				currentPageIndex--;
			}
			pullTrainStationToRefreshListView.onRefreshComplete();
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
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
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btnBack:
				// Posts the same string as onBackPressed, so leaving by either route tells
				// subscribers to reload.
				EventBus.getDefault().post("refresh_traintransportingdata");
				backPage();
				break;
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page index and mode are reset before the id check, so the next pull-up counts from
		// page 0 even when no request is sent here.
		currentPageIndex = 0;
		isLoadMore = false;
		if (railBtachId != -1&&orderID != -1&&ReceiverID != -1) {
			getTrainStationData();
		}else{
			Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		System.out.println("====="+"站点车皮的数据"+"========"+totalNum+"==========="+trainStationDataList.size());
		// A request is sent only while the server's TotalCount exceeds the rows held; e.g. with
		// TotalCount 40 and 40 rows it shows the no-more-data toast instead.
		if(totalNum > trainStationDataList.size()) {
			if (railBtachId != -1&&orderID != -1&&ReceiverID != -1) {
				// The page index is incremented before the request, so the pages are 0-based, and
				// onResponseFailed steps it back if the request fails.
				currentPageIndex++;
				isLoadMore = true;
				getTrainStationData();
			}else{
				Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
			}
		}else{
			TXToastUtil.getInstatnce().showMessage("暂无更多数据");
			Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().post("refresh_traintransportingdata");
	}
	
	@Override
	public void onEventMainThread(Object event) {
		super.onEventMainThread(event);
		if(event instanceof String){
			String msg = (String) event;
			// Another screen posting this string reloads page 0 behind the loading dialog,
			// replacing the current list.
			if(msg.equals("refresh_chepi")){//刷新站点列表信息数据
				showLoading();
				currentPageIndex = 0;
				isLoadMore = false;
				getTrainStationData();
			}
		}
	}

	
	
}
