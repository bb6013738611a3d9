/*
 * Shows a paged list of wagons for one batch under the fixed title 已完成, with a wagon total and a
 * shipped-weight total, and opens a tracking web page for a tapped wagon. initData reads the batch
 * and order IDs from the intent and requests page 0 when both are present. Pull-down replaces the
 * rows with page 0, and pull-up appends the next page while fewer rows are held than the server's
 * total. Replies under the request tag end the loading state, then either merge rows through
 * setTextData or step a load-more page back. Leaving posts refresh_traintransportingdata, and a
 * refresh_chepi event reloads page 0.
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

/**
 * @Description: 火车运输批次车皮列表（已完成）
 */
public class TrainTransportStationPiCiChePiActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView btnBack;//返回
    private TextView txtTitle;// 标题

    /**是否为加载更多*/
    private boolean isLoadMore = false;


    private PullToRefreshListView pullTrainStationToRefreshListView;// 刷新列表
    private TextView train_TotalWagon_Txt;// 车皮数总计

    private TextView train_TotalSendValue_Txt;// 发货总量

    private TrainStationChePiAdapter trainStationAdapter;// 数据适配
    /**
     * Zero-based page requested with a page size of 20. It is raised before a load-more request
     * and reset to 0 on refresh.
     */
    private int currentPageIndex = 0;// 当前加载数据页

    private String stationName = "";// 站点名称
    private List<TrainStationDataList> trainStationDataList = new ArrayList<TrainStationDataList>();
    /**
     * TotalCount from the last reply with Status 1, compared with the rows held to decide whether
     * pull-up requests another page.
     */
    private int totalNum = 0;// 服务器返回的数据条数

    /**
     * -1 means the extra was absent. initData and both pull gestures request only when both IDs
     * are set, and no station name is needed here.
     */
    private int railBtachId = -1;// 批次ID
    private int orderID = -1;// 派车单id

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_train_station, null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            railBtachId = intent.getIntExtra("railBtachId", -1);
            orderID = intent.getIntExtra("orderID", -1);
        }

            if (railBtachId != -1 && orderID!=-1) {// 批次ID不为-1，并且派车单ID不为-1的情况下去获取数据
                showLoading();
                getTrainStationData();
            }
    }

    /**向服务器请求列表数据*/
    private void getTrainStationData() {
        TrainStationWagonFactory trainStationWagonFactory = new TrainStationWagonFactory();
        trainStationWagonFactory.setPageIndex(currentPageIndex);
        trainStationWagonFactory.setPageSize(20);
        trainStationWagonFactory.setOrderId(orderID);
        trainStationWagonFactory.setBatchId(railBtachId);

        // Only page, size, order and batch are set. The URL is the endpoint plus "?" and the
        // string form of create(), and a fresh create() result goes to makeGetRequest under the
        // tag the response handlers check.
        String getUrl = trainStationWagonFactory.getUrlWithQueryString(Constants.GETTRAINDISPATCHPICICHEPIDATA)+"?"+trainStationWagonFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(getUrl, trainStationWagonFactory.create(), "GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG");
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
        // BOTH allows pull-down refresh and pull-up paging. The labels that follow apply only to
        // the end layout, because the proxy is taken with includeStart false.
        pullTrainStationToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.list_footer_pull_loading));
        pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.list_footer_loading));
        pullTrainStationToRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullTrainStationToRefreshListView.setOnRefreshListener(this);

        pullTrainStationToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position includes the refresh header row the list adds, hence the one subtracted
                // to reach the data index.
                String CarriageID = trainStationDataList.get(position - 1).CarriageID+"";
                Intent intent=new Intent(TrainTransportStationPiCiChePiActivity.this,WebviewAndJsActivity.class);
                String wagonTrack = TXShareFileUtil.getInstance().getString("RAILWAGONTRACK", "");
                // Only the carriage ID is appended here, with no batch ID, and only when a track URL
                // is stored.
                if (wagonTrack != null && !wagonTrack.equals("")) {
                    wagonTrack = wagonTrack + "?CarriageID=" + CarriageID;
                    intent.putExtra("webUrl", wagonTrack);
                    TrainTransportStationPiCiChePiActivity.this.startActivity(intent);

                }
            }
        });

        trainStationAdapter = new TrainStationChePiAdapter(this);
        pullTrainStationToRefreshListView.setAdapter(trainStationAdapter);
        // Gives the adapter the initially empty list before any reply is bound.
        trainStationAdapter.setTrainStationData(trainStationDataList);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")) {
            System.out.println("==============火车运输中站点列表返回的数据============"+jsonObject.toString());
            hideLoading();
            // The spinner and pull animation stop before the reply is parsed, whatever its status.
            pullTrainStationToRefreshListView.onRefreshComplete();
            TrainStationBean trainStationBean = new Gson().fromJson(
                    jsonObject.toString(), TrainStationBean.class);
            // Status 1 with non-null Data updates the totals and rows. Status 1 with null Data
            // only stores TotalCount.
            if (trainStationBean != null && trainStationBean.Status == 1) {
                totalNum = trainStationBean.TotalCount;
                if (trainStationBean.Data != null) {
                    setTextData(trainStationBean.Data);
                }
            } else {
                // Undoes the pull-up increment, so a failed page 1 request leaves the index at 0
                // and the same page is asked for next time.
                if (isLoadMore && currentPageIndex > 0) {
                    currentPageIndex = currentPageIndex - 1;
                }
                TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
            }
        }
    }

    /**
     * Fills the wagon count and the shipped weight, showing "0" or "0.0" when the value is zero or
     * negative. An empty or null row list leaves the rows already shown in place after a
     * load-more and empties the list after a refresh.
     */
    private void setTextData(TrainStationData trainStationData) {
        if (trainStationData.CarriageCount > 0) {
            train_TotalWagon_Txt.setText(trainStationData.CarriageCount + "");
        } else {
            train_TotalWagon_Txt.setText("0");
        }
        if (trainStationData.SendWeightCount > 0.0) {
            train_TotalSendValue_Txt.setText(Constants
                    .getDoublePointYiWei(trainStationData.SendWeightCount) + "");
        } else {
            train_TotalSendValue_Txt.setText("0.0");
        }
        if (trainStationData.CarriageInfoAll != null
                && trainStationData.CarriageInfoAll.size() > 0) {
            if (isLoadMore) {
                trainStationDataList.addAll(trainStationData.CarriageInfoAll);
            } else {
                // On refresh the field is pointed at the reply's own list, so later pages are
                // appended to that object. The new reference goes to the adapter just after.
                trainStationDataList.clear();
                trainStationDataList = trainStationData.CarriageInfoAll;
            }
            trainStationAdapter.setTrainStationData(trainStationDataList);
        } else if (!isLoadMore) {
            trainStationDataList.clear();
            trainStationAdapter.setTrainStationData(trainStationDataList);
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        // Failures of other requests are left to the base class call above.
        if (evt.requestTag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")) {
            hideLoading();
            pullTrainStationToRefreshListView.onRefreshComplete();
            if (isLoadMore && currentPageIndex > 0) {
                currentPageIndex = currentPageIndex - 1;
            }
            TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) { return false; }

    /**
     * Both message handlers return false and consume nothing.
     */
    @Override
    public boolean handleMessage(Message msg) { return false; }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回键
                // The event is posted before backPage so subscribers hear of it while this page
                // closes. The back key path posts it after the system handling.
                EventBus.getDefault().post("refresh_traintransportingdata");
                this.backPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Paging is reset even when the IDs are missing, so the next pull-up then starts from page
        // 1.
        currentPageIndex = 0;
        isLoadMore = false;
        if (railBtachId != -1 && orderID!=-1) {// 批次ID不为-1，并且派车单ID不为-1的情况下去获取数据
            getTrainStationData();
        } else {
            Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        System.out.println("=====站点车皮的数据========"+totalNum+"==========="+trainStationDataList.size());
        // For a total of 30 with 20 rows per page, the first pull-up loads page 1 and brings the
        // rows held to 30; the next one only shows the toast. A total still 0 before any reply
        // also shows the toast.
        if (totalNum <= trainStationDataList.size()) {
            TXToastUtil.getInstatnce().showMessage("暂无更多数据");
            Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
        } else {
            if (railBtachId != -1&& orderID!=-1) {// 批次ID不为-1，并且派车单ID不为-1的情况下去获取数据
                // Raised before sending; onResponseSuccess and onResponseFailed lower it again if
                // this load-more fails.
                currentPageIndex = currentPageIndex + 1;
                isLoadMore = true;
                getTrainStationData();
            } else {
                Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
            }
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
        if ((event instanceof String) && ((String) event).equals("refresh_chepi")) {// 收到refresh_chepi事件后重新加载第一页数据
            // Shows the loading state and restarts paging at page 0, so the reply replaces the
            // rows instead of appending.
            showLoading();
            currentPageIndex = 0;
            isLoadMore = false;
            getTrainStationData();
        }
    }
}
