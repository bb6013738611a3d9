/*
 * Shows one station's wagons as a paged list, with a total wagon count and a total sent weight.
 * The station is named by the "stationName" intent extra. initData starts the first request, a
 * pull-down reloads from page 0, and a pull-up asks for the next page while totalNum is larger
 * than the rows held. Responses come back through onResponseSuccess or onResponseFailed and are
 * matched by request tag. setTextData then appends to trainStationDataList or replaces it,
 * depending on isLoadMore. Both back paths post a refresh string on EventBus.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.TrainStationAdapter;
import com.valvitix.app.bean.TrainStationBean;
import com.valvitix.app.bean.TrainStationData;
import com.valvitix.app.bean.TrainStationDataList;
import com.valvitix.app.factory.TrainStationWagonFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TrainTransportStationActivity extends BaseActivity implements  PullToRefreshBase.OnRefreshListener2<ListView>{
	private TextView txtTitle,btnBack;
	private TrainStationAdapter trainStationAdapter;
	private TextView train_TotalWagon_Txt,train_TotalSendValue_Txt;
	private PullToRefreshListView pullTrainStationToRefreshListView;//下拉刷新
	/**
	 * True while the pending request is a next-page fetch; setTextData uses it to append rather
	 * than replace, and failures use it to undo the page increment.
	 */
	private boolean isLoadMore=false;
	/**
	 * Page number sent with each request: reset to 0 by a pull-down and raised by 1 before each
	 * load-more.
	 */
	private int currentPageIndex=0;
	private String stationName="";
	private List<TrainStationDataList> trainStationDataList=new ArrayList<TrainStationDataList>();
	/**
	 * TotalCount from the last successful response; it stays 0 until one arrives, so a pull-up
	 * before then reports no more data.
	 */
	private int totalNum=0;
	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_train_station,null);
	}

	@Override
	public void initData() {
		
		Intent intent=getIntent();
		if(intent!=null){
			stationName=intent.getStringExtra("stationName");
		}
		// getStringExtra gives null when the extra is absent, so both null and empty names skip
		// the request and blank the title.
		if(stationName!=null&&!stationName.equals("")){
			// txtTitle must already be bound by initView for this call to work.
			txtTitle.setText(stationName);
			showLoading();
			getTrainStationData();
		}else{
			txtTitle.setText("");	
		}
	}
	
	private void getTrainStationData() {
		TrainStationWagonFactory trainStationWagonFactory = new TrainStationWagonFactory();
		trainStationWagonFactory.setPageIndex(currentPageIndex);
		trainStationWagonFactory.setPageSize(20);
		trainStationWagonFactory.setStatus(1);
		trainStationWagonFactory.setStationName(stationName);
		// The parameters are built twice by create(): once appended as the query string and once
		// passed as the request's params object. For example, the third page asks for pageIndex 2
		// with pageSize 20.
		String url = trainStationWagonFactory.getUrlWithQueryString(Constants.GETTRAINTRANSPORTSTATIONURL) + "?"
				+ trainStationWagonFactory.create().toString();
		// This tag must match the string tested in onResponseSuccess and onResponseFailed, or the
		// response is ignored.
		ITmsManager.getInstance().makeGetRequest(url, trainStationWagonFactory.create(),
				"URL_GETTRAINSTATIONDATAFLAG");
	}

	@Override
	public void initView() {
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		btnBack=(TextView)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		train_TotalWagon_Txt=(TextView)findViewById(R.id.train_TotalWagon_Txt);
		train_TotalSendValue_Txt=(TextView)findViewById(R.id.train_TotalSendValue_Txt);
		pullTrainStationToRefreshListView=(PullToRefreshListView)findViewById(R.id.pullTrainStationToRefreshListView);
		
		pullTrainStationToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy targets only the end loading layout, so these labels show on a
		// pull-up.
		pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullTrainStationToRefreshListView.setOnRefreshListener(this);
		
		trainStationAdapter=new TrainStationAdapter(this);
		pullTrainStationToRefreshListView.setAdapter(trainStationAdapter);

		
		trainStationAdapter.setTrainStationData(trainStationDataList);
		
	}
	
	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		JSONObject response = (JSONObject) evt;
		if (requestTag.equals("URL_GETTRAINSTATIONDATAFLAG")) {// 获取火车运输中站点列表数据
			System.out.println("==============火车运输中站点列表返回的数据============"+response.toString());
			hideLoading();
			// Ends any pull indicator for every response, including the first load, which was
			// started without a pull.
			pullTrainStationToRefreshListView.onRefreshComplete();
			Gson gson=new Gson();
			TrainStationBean localTrainStationBean=gson.fromJson(response.toString(),TrainStationBean.class);
			// Any Status other than 1 takes the same path as a network failure.
			if(localTrainStationBean!=null&&localTrainStationBean.Status==1){
				// totalNum is updated even when Data is null, so the pull-up check may change
				// without the list changing.
				totalNum=localTrainStationBean.TotalCount;//返回数据总记录数
				if(localTrainStationBean.Data!=null){
					TrainStationData trainStationData=localTrainStationBean.Data;
					setTextData(trainStationData);
				}
			}else{
				// Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
				// same page again: a failed fetch of page 2 leaves the index at 1.
				if(isLoadMore&&currentPageIndex>0){
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
			
		}
		
	}
	
	/**
	 * 设置显示的值
	 * @param trainStationData
	 */
	private void setTextData(TrainStationData trainStationData) {
		// Zero or negative counts display as "0".
		if(trainStationData.CarriageCount>0){
			train_TotalWagon_Txt.setText(trainStationData.CarriageCount+"");
		}else{
			train_TotalWagon_Txt.setText("0");
		}
		
		if(trainStationData.SendWeightCount>0){
			// Positive weights are formatted by Constants.getDoublePointYiWei; other values
			// display as "0.0".
			train_TotalSendValue_Txt.setText(""+Constants.getDoublePointYiWei(trainStationData.SendWeightCount));
		}else{
			train_TotalSendValue_Txt.setText("0.0");
		}
		
		
		// An empty or null page adds nothing on a load-more; a reload that returns no rows empties
		// the list.
		if(trainStationData.CarriageInfoAll!=null&&trainStationData.CarriageInfoAll.size()>0){
			if (isLoadMore) {
				trainStationDataList.addAll(trainStationData.CarriageInfoAll);
			} else {
				trainStationDataList.clear();
				// The field now refers to the parsed response's list, so later load-mores append
				// to that list, and the adapter is handed it again below.
				trainStationDataList = trainStationData.CarriageInfoAll;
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
		String requestTag = evt.requestTag;
		if(requestTag.equals("URL_GETTRAINSTATIONDATAFLAG")){
			 hideLoading();
			 pullTrainStationToRefreshListView.onRefreshComplete();
			 if(isLoadMore&&currentPageIndex>0){
				 currentPageIndex--;
			 }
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
	public boolean handleMessage(Message msg) {
		return false;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The same string is posted from onBackPressed, so both ways of leaving notify any
			// subscriber.
			EventBus.getDefault().post("refresh_traintransportingdata");
			backPage();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Resetting before the request makes setTextData replace the list instead of appending.
		currentPageIndex=0;
		isLoadMore=false;
		if((stationName!=null&&!stationName.equals(""))){
			getTrainStationData();
		}else{
			Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
		}

	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// With totalNum 45 and 40 rows held, page index goes up by 1 and the next 20 are appended;
		// with 45 held, the no-more-data toast shows and the indicator is closed.
		if((stationName!=null&&!stationName.equals(""))&&totalNum>trainStationDataList.size()){
			currentPageIndex++;
			isLoadMore=true;
			getTrainStationData();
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

}
