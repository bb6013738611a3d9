/*
 * Lists the entries requested with status 2 for one station, paged 20 at a time in a
 * pull-to-refresh list, with the total wagon count and total sent weight above the list. initData
 * reads the station name from the Intent, shows it as the title, and fetches page 0 only when the
 * name is non-empty; it writes to txtTitle, so initView must have run first. Pull-down reloads
 * page 0, while pull-up increments currentPageIndex and fetches more while totalNum exceeds the
 * rows held. Replies are routed by one request tag to the success and failure callbacks, and
 * setTextData fills the totals and appends to or replaces trainStationDataList according to
 * isLoadMore.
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

/**
 * 
 * @desc：列车各个到站已完成的列表，状态Status = 2
 * 
 */
public class TrainTransportStationfinishActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView pullTrainStationToRefreshListView;
	private TrainStationAdapter trainStationAdapter;
	private boolean isLoadMore = false;
	private int currentPageIndex = 0;//当前页数
	private TextView btnBack;
	private TextView txtTitle;
	private TextView train_TotalWagon_Txt;//总车皮数量
	private TextView train_TotalSendValue_Txt;//总发送量
	private String stationName = "";//车站Name
	private List<TrainStationDataList> trainStationDataList = new ArrayList<TrainStationDataList>();
	private int totalNum = 0;//接口返回的总数量，用于判断是否还有更多数据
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
			// getStringExtra yields null when the extra is absent, and the check below treats that
			// like an empty name: it clears the title and sends no request.
			stationName = mIntent.getStringExtra("stationName");
		}
		if (stationName != null && !stationName.equals("")) {
			txtTitle.setText(stationName);
			showLoading();
			getTrainStationData();
		}else{
			txtTitle.setText("");
		}
	}

	
	/**
	 * @desc：请求车站数据
	 */
	private void getTrainStationData() {
		TrainStationWagonFactory mFactory = new TrainStationWagonFactory();
		mFactory.setPageIndex(currentPageIndex);
		mFactory.setPageSize(20);
		// Status is fixed at 2 and the station name is the filter, while page index and size 20
		// select which slice of results is asked for.
		mFactory.setStatus(2);
		mFactory.setStationName(stationName);
		String mUrl = mFactory.getUrlWithQueryString( Constants.GETTRAINTRANSPORTSTATIONURL);
		String url = mUrl + "?" + mFactory.create().toString();
		// This tag must equal the one tested in both response callbacks, which ignore replies
		// under any other tag.
		ITmsManager.getInstance().makeGetRequest(url, mFactory.create(),"GETTRAINSTATIONFINISHDATAFLAG");
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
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
        
        // No list is given to the adapter here; setTextData hands it trainStationDataList after
        // the first successful reply.
        trainStationAdapter = new TrainStationAdapter(this);
        pullTrainStationToRefreshListView.setAdapter(trainStationAdapter);
	}

	@Override
	public void onResponseSuccess(String tag, Object object) {
		JSONObject jsonObject = (JSONObject) object;
		if(tag.equals("GETTRAINSTATIONFINISHDATAFLAG")){//火车中站点列表
			System.out.println("=============="+"火车到站站点列表返回的数据============"+jsonObject.toString());
			hideLoading();
			pullTrainStationToRefreshListView.onRefreshComplete();
			TrainStationBean trainStationBean = new Gson().fromJson(jsonObject.toString(), TrainStationBean.class);
			// Only Status 1 is success; TotalCount is kept in totalNum for the pull-up check, and
			// a null Data leaves the totals and list as they were.
			if(trainStationBean != null && trainStationBean.Status == 1){
				totalNum = trainStationBean.TotalCount;
				//通过接口再刷新总车皮数量和总发送量
				if(trainStationBean.Data != null ){
					setTextData(trainStationBean.Data);
				}
			}else{
				// Rolls back the pull-up increment so a retry asks for the same page; the > 0
				// guard stops the index from going negative.
				if(isLoadMore && currentPageIndex > 0){
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}
	}
	
	/*利用接口数据刷新总车皮数量和总发送量*/
	private void setTextData(TrainStationData data) {
		if(data.CarriageCount > 0 ){
			train_TotalWagon_Txt.setText(""+data.CarriageCount);
		}else{
			train_TotalWagon_Txt.setText("0");
		}
		// A positive weight is formatted through Constants.getDoublePointYiWei, and zero or below
		// shows as "0.0".
		if(data.SendWeightCount > 0.0 ){
			train_TotalSendValue_Txt.setText(""+Constants.getDoublePointYiWei(data.SendWeightCount));
		}else{
			train_TotalSendValue_Txt.setText("0.0");
		}
		//刷新站点列表数据
		if(data.CarriageInfoAll != null && data.CarriageInfoAll.size() > 0){
			// Load-more appends, and a first-page load swaps in the parsed list; an empty page
			// clears rows only on a first-page load.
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
		if(tag.equals("GETTRAINSTATIONFINISHDATAFLAG")){//火车中站点列表
			hideLoading();
			pullTrainStationToRefreshListView.onRefreshComplete();
			// Only a failed load-more is undone; a failed page-0 load leaves the index at 0.
			if(isLoadMore && currentPageIndex > 0){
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
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btnBack:
				// Posts the same string as onBackPressed, so both ways of leaving notify
				// subscribers to reload.
				EventBus.getDefault().post("refresh_trainfinishdata");
				backPage();
				break;
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPageIndex = 0;
		isLoadMore = false;
		if (stationName != null && !stationName.equals("")) {
			getTrainStationData();
		}else{
			Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// One condition covers both a missing station name and an exhausted result set, so either
		// case shows the no-more-data toast; e.g. TotalCount 20 with 20 rows held sends nothing.
		if(stationName != null && !stationName.equals("") && totalNum > trainStationDataList.size() ) {
			currentPageIndex++;
			isLoadMore = true;
			getTrainStationData();
		}else{
			TXToastUtil.getInstatnce().showMessage("暂无更多数据");
			Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The event is posted after super.onBackPressed() has started closing this screen.
		EventBus.getDefault().post("refresh_trainfinishdata");
	}
	
}
