/*
 * Shows a paged list of rail wagons for one station, with a wagon total and a shipped-weight total
 * above it, and opens a tracking web page for a tapped wagon. initData reads the station name and
 * the batch, order and receiver IDs from the intent, then requests page 0. Pull-down resets to
 * page 0 and replaces the rows. Pull-up asks for the next page only while fewer rows are held than
 * the server's total. Replies under the one request tag end the loading state, then either merge
 * rows through setTextData or step a load-more page back. Leaving posts a refresh event, and a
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
 * @Description: 火车运输中站点车皮列表
 */
public class TrainTransportStationChePiGroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView btnBack;//返回
    private TextView txtTitle;// 标题

    /**是否为加载更多*/
    private boolean isLoadMore = false;


    private PullToRefreshListView pullTrainStationToRefreshListView;// 刷新列表
    private TextView train_TotalWagon_Txt;// 车皮数总计

    private TextView train_TotalSendValue_Txt;// 发货总量

    private TrainStationChePiAdapter trainStationAdapter;// 数据适配
    /**
     * Zero-based page sent with each request of 20 rows. Pull-up raises it before asking, and
     * pull-down and the refresh_chepi event reset it to 0.
     */
    private int currentPageIndex = 0;// 当前加载数据页

    private String stationName = "";// 站点名称
    private List<TrainStationDataList> trainStationDataList = new ArrayList<TrainStationDataList>();
    /**
     * TotalCount from the last successful reply. Pull-up fetches more only while this exceeds the
     * rows held, so while it is still 0 every pull-up reports no more data.
     */
    private int totalNum = 0;// 服务器返回的数据条数

    /**
     * -1 marks an ID absent from the intent. initData and both pull gestures fetch only when the
     * batch, order and receiver IDs all differ from -1.
     */
    private int railBtachId = -1;// 批次ID
    private int orderID = -1;// 派车单id
    private int ReceiverID=-1;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_train_station, null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ReceiverID=intent.getIntExtra("ReceiverID",-1);
            stationName = intent.getStringExtra("stationName");
            railBtachId = intent.getIntExtra("railBtachId", -1);
            orderID = intent.getIntExtra("orderID", -1);
        }

        // A missing or empty station name leaves the title blank and skips the first request; both
        // pull gestures then stop without fetching.
        if (stationName == null || stationName.equals("")) {
            txtTitle.setText("");
        } else {
            txtTitle.setText(stationName);
            if (railBtachId != -1 && orderID!=-1&&ReceiverID!=-1) {// 批次ID、派车单ID和接收方ID都不为-1的情况下去获取数据
                showLoading();
                getTrainStationData();
            }
        }
    }

    /**向服务器请求列表数据*/
    private void getTrainStationData() {
        TrainStationWagonFactory trainStationWagonFactory = new TrainStationWagonFactory();
        trainStationWagonFactory.setPageIndex(currentPageIndex);
        trainStationWagonFactory.setPageSize(20);
        trainStationWagonFactory.setOrderId(orderID);
        trainStationWagonFactory.setBatchId(railBtachId);
        trainStationWagonFactory.setStationName(stationName);
        // The URL is the endpoint combined with the receiver ID, then "?" and the string form of
        // the factory's create() result. create() is called again to pass the parameters to
        // makeGetRequest, whose reply comes back under the tag the response handlers check.
        String getUrl = trainStationWagonFactory.getUrlWithQueryParamsString(Constants.GETTRAINDISPATCHPICISTATIONCHEPIDATA,ReceiverID)+"?"+trainStationWagonFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(getUrl, trainStationWagonFactory.create(), "GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG");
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
        // BOTH enables pull-down to refresh and pull-up to load more. The three labels go on the
        // end layout only, because getLoadingLayoutProxy(false, true) leaves out the start one.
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
                // The clicked position counts the refresh header row the list adds, so subtracting
                // one gives the index into trainStationDataList; for example, the first wagon
                // arrives as position 1.
                String CarriageID = trainStationDataList.get(position - 1).CarriageID+"";
                Intent intent=new Intent(TrainTransportStationChePiGroupActivity.this,WebviewAndJsActivity.class);
                // The stored track URL defaults to "" when missing; the web view opens only when a
                // track URL is stored, and the query is appended to it.
                String wagonTrack = TXShareFileUtil.getInstance().getString("RAILWAGONTRACK", "");
                if (wagonTrack != null && !wagonTrack.equals("")) {
                    wagonTrack = wagonTrack + "?CarriageID=" + CarriageID+"&RailBtachId="+railBtachId;
                    intent.putExtra("webUrl", wagonTrack);
                    TrainTransportStationChePiGroupActivity.this.startActivity(intent);

                }
            }
        });

        trainStationAdapter = new TrainStationChePiAdapter(this);
        pullTrainStationToRefreshListView.setAdapter(trainStationAdapter);
        // Binds the still empty list so the adapter holds a list before the first reply arrives.
        trainStationAdapter.setTrainStationData(trainStationDataList);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")) {
            System.out.println("==============火车运输中站点车皮列表返回的数据============"+jsonObject.toString());
            // Loading and the pull animation end before parsing, so they stop whether or not
            // Status is 1.
            hideLoading();
            pullTrainStationToRefreshListView.onRefreshComplete();
            TrainStationBean trainStationBean = new Gson().fromJson(
                    jsonObject.toString(), TrainStationBean.class);
            // Only Status 1 fills the screen. Any other status, or a null bean, is handled like a
            // failed request.
            if (trainStationBean != null && trainStationBean.Status == 1) {
                totalNum = trainStationBean.TotalCount;
                if (trainStationBean.Data != null) {
                    setTextData(trainStationBean.Data);
                }
            } else {
                // A failed load-more undoes the increment made in onPullUpToRefresh. For example,
                // page 2 goes back to 1, so the next pull-up requests page 2 again.
                if (isLoadMore && currentPageIndex > 0) currentPageIndex--;
                TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
            }
        }
    }

    /**
     * Fills the wagon count and the shipped weight, showing "0" or "0.0" when the value is zero or
     * negative, then merges the rows. An empty or null row list leaves the rows already shown in
     * place after a load-more and empties the list after a pull-down refresh.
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
                trainStationDataList.clear();
                // On refresh the reply's list becomes the backing list itself, so a later
                // load-more appends into that object. The adapter receives the new reference right
                // after.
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
        // Only this screen's request tag is handled here, after the base class has seen the
        // failure.
        if (evt.requestTag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")) {
            hideLoading();
            pullTrainStationToRefreshListView.onRefreshComplete();
            // This is the same rollback as a failed status: page 3 of a load-more falls back to 2,
            // while a refresh stays at 0.
            if (isLoadMore && currentPageIndex > 0) currentPageIndex--;
            TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
        }
    }

    @Override
    public void updateView() {

    }

    /**
     * Neither message handler consumes anything; both return false.
     */
    @Override
    public boolean handleAsynMsg(Message msg) { return false; }

    @Override
    public boolean handleMessage(Message msg) { return false; }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回键
                // Subscribers to refresh_traintransportingdata are told before this page closes.
                // The system back key posts the same event after its own handling.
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
        // Page and mode are reset before any check, so even a refresh that does not fetch makes
        // the next load-more request page 1.
        currentPageIndex = 0;
        isLoadMore = false;
        if (stationName == null || stationName.equals("")) {
            Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
        } else {
            if (railBtachId != -1&& orderID!=-1&&ReceiverID!=-1) {// 批次ID、派车单ID和接收方ID都不为-1的情况下去获取数据
                getTrainStationData();
            } else {
                Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        System.out.println("=====数据的量2222====="+totalNum+"========"+trainStationDataList.size());
        // With 20 rows per page and a total of 45, pull-ups fetch page 1 (20 held) and page 2 (40
        // held). At 45 held, the toast shows and no request is made.
        if (stationName == null || stationName.equals("")
                || totalNum <= trainStationDataList.size()) {
            TXToastUtil.getInstatnce().showMessage("暂无更多数据");
            Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
        } else {
            if (railBtachId != -1 && orderID!=-1&&ReceiverID!=-1) {// 批次ID、派车单ID和接收方ID都不为-1的情况下去获取数据
                // The page is raised before the request and lowered again if the reply fails.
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
            // Shows the loading state that the response handlers hide. Paging is reset so the
            // reply replaces the rows.
            showLoading();
            currentPageIndex = 0;
            isLoadMore = false;
            getTrainStationData();
        }
    }
}
