/*
 * Shows the wagons at a station for one order and one batch, taken from the "orderID" and
 * "railBtachId" extras, as a paged list with wagon-count and sent-weight totals. A request goes
 * out only when stationName is non-empty and neither id is -1. Paging works as in the plain
 * station list: a pull-down reloads page 0, and a pull-up fetches the next page while totalNum
 * exceeds the rows held. setTextData appends or replaces depending on isLoadMore, and a failed
 * load-more steps the page back. Tapping a row opens WebviewAndJsActivity on a tracking URL read
 * from stored settings with the row's CarriageID. An EventBus string "refresh_chepi" reloads from
 * page 0.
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

public class TrainTransportStationChePiActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView txtTitle, btnBack;
    private TrainStationChePiAdapter trainStationAdapter;
    private TextView train_TotalWagon_Txt, train_TotalSendValue_Txt;
    private PullToRefreshListView pullTrainStationToRefreshListView;//下拉刷新
    private boolean isLoadMore = false;
    private int currentPageIndex = 0;
    private String stationName = "";
    private List<TrainStationDataList> trainStationDataList = new ArrayList<TrainStationDataList>();
    private int totalNum = 0;
    /**
     * -1 is the getIntExtra default, so it marks an absent extra; railBtachId and orderID must
     * both differ from -1 before any request is made.
     */
    private int railBtachId = -1;
    private int orderID = -1;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_train_station, null);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            stationName = intent.getStringExtra("stationName");
            railBtachId = intent.getIntExtra("railBtachId", -1);
            orderID = intent.getIntExtra("orderID", -1);
        }
        if (stationName != null && !stationName.equals("")) {
            txtTitle.setText(stationName);
            // If the name is present but an id is missing, the title is set and nothing is loaded,
            // so the list stays empty and no loading indicator appears.
            if (railBtachId != -1 && orderID != -1) {
                showLoading();
                getTrainStationData();
            }
        } else {
            txtTitle.setText("");
        }
    }

    private void getTrainStationData() {
        TrainStationWagonFactory trainStationWagonFactory = new TrainStationWagonFactory();
        trainStationWagonFactory.setPageIndex(currentPageIndex);
        trainStationWagonFactory.setPageSize(20);
        trainStationWagonFactory.setOrderId(orderID);//派车ID
        trainStationWagonFactory.setBatchId(railBtachId);//批次ID
        trainStationWagonFactory.setStationName(stationName);
        // A different endpoint from the plain station list. No status parameter is set here; the
        // order and batch ids narrow the result instead.
        String url = trainStationWagonFactory.getUrlWithQueryString(Constants.GETTRAINDISPATCHPICISTATIONCHEPIDATA) + "?"
                + trainStationWagonFactory.create().toString();
        // This tag must match the string tested in onResponseSuccess and onResponseFailed.
        ITmsManager.getInstance().makeGetRequest(url, trainStationWagonFactory.create(),
                "GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG");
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

        trainStationAdapter = new TrainStationChePiAdapter(this);
        pullTrainStationToRefreshListView.setAdapter(trainStationAdapter);

        // The adapter starts with the same list instance; setTextData hands it a new reference
        // whenever the field is replaced.
        trainStationAdapter.setTrainStationData(trainStationDataList);

        pullTrainStationToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //注意：考虑到headerview
                String CarriageID = "" + trainStationDataList.get(position - 1).CarriageID;
                Intent intent = new Intent(TrainTransportStationChePiActivity.this, WebviewAndJsActivity.class);
                // The default is an empty string; when no URL is stored, the tap does nothing.
                String trackUrl = TXShareFileUtil.getInstance().getString("RAILWAGONTRACK", "");

                if (trackUrl != null && !trackUrl.equals("")) {
                    // A stored URL "T" and a CarriageID of 7 give "T?CarriageID=7".
                    String url = trackUrl + "?CarriageID=" + CarriageID;
                    intent.putExtra("webUrl", url);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        JSONObject response = (JSONObject) evt;
        if (requestTag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")) {// 获取火车运输中站点列表数据
            System.out.println("==============火车运输中站点列表返回的数据============" + response.toString());
            hideLoading();
            // Ends any pull indicator for every response, including the first load, which was
            // started without a pull.
            pullTrainStationToRefreshListView.onRefreshComplete();
            Gson gson = new Gson();
            TrainStationBean localTrainStationBean = gson.fromJson(response.toString(), TrainStationBean.class);
            // Any Status other than 1 is handled like a failure: an error toast, plus a page
            // step-back if this was a load-more.
            if (localTrainStationBean != null && localTrainStationBean.Status == 1) {
                // Stored before Data is checked, so the pull-up limit may change even when no rows
                // arrive.
                totalNum = localTrainStationBean.TotalCount;//返回数据总记录数
                if (localTrainStationBean.Data != null) {
                    TrainStationData trainStationData = localTrainStationBean.Data;
                    setTextData(trainStationData);
                }
            } else {
                // Undoes the increment from onPullUpToRefresh, so a retry asks for the same page:
                // a failed fetch of page 3 leaves the index at 2.
                if (isLoadMore && currentPageIndex > 0) {
                    currentPageIndex--;
                }
                TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
            }

        }

    }

    /**
     * 设置显示的值
     *
     * @param trainStationData
     */
    private void setTextData(TrainStationData trainStationData) {
        // Non-positive counts display as "0", and non-positive weights below display as "0.0";
        // positive weights are formatted by Constants.getDoublePointYiWei.
        if (trainStationData.CarriageCount > 0) {
            train_TotalWagon_Txt.setText(trainStationData.CarriageCount + "");
        } else {
            train_TotalWagon_Txt.setText("0");
        }

        if (trainStationData.SendWeightCount > 0) {
            train_TotalSendValue_Txt.setText("" + Constants.getDoublePointYiWei(trainStationData.SendWeightCount));
        } else {
            train_TotalSendValue_Txt.setText("0.0");
        }


        // A load-more page with no rows keeps the list that is already shown; a reload with none
        // empties it.
        if (trainStationData.CarriageInfoAll != null && trainStationData.CarriageInfoAll.size() > 0) {
            if (isLoadMore) {
                trainStationDataList.addAll(trainStationData.CarriageInfoAll);
            } else {
                trainStationDataList.clear();
                // The field now refers to the response's list, and later appends go into it;
                // onItemClick reads this same reference.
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
        String requestTag = evt.requestTag;
        if (requestTag.equals("GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG")) {
            hideLoading();
            pullTrainStationToRefreshListView.onRefreshComplete();
            // The same rollback as a non-1 Status, so a failed page can be requested again by the
            // next pull-up.
            if (isLoadMore && currentPageIndex > 0) {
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
                // The same string is posted from onBackPressed, so both ways of leaving send one
                // notification.
                EventBus.getDefault().post("refresh_traintransportingdata");
                backPage();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Reset before the checks, so a later response is treated as a full reload even if no
        // request goes out here.
        currentPageIndex = 0;
        isLoadMore = false;
        if ((stationName != null && !stationName.equals(""))) {
            // Without both ids, the pull indicator is just closed, with no request and no toast.
            if (railBtachId != -1 && orderID != -1) {
                getTrainStationData();
            } else {
                Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
            }

        } else {
            Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
        }

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        System.out.println("=====数据的量2222=====" + totalNum + "========" + trainStationDataList.size());
        // The no-more-data toast shows only when totalNum does not exceed the rows held; with more
        // rows pending but an id missing, the indicator closes silently.
        if ((stationName != null && !stationName.equals("")) && totalNum > trainStationDataList.size()) {
            if (railBtachId != -1 && orderID != -1) {
                // The page is raised only when a request follows, so the index never runs ahead
                // without a matching fetch.
                currentPageIndex++;
                isLoadMore = true;
                getTrainStationData();
            } else {
                Constants.PullRefreshComplete(pullTrainStationToRefreshListView);
            }
        } else {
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
    public void onEventMainThread(Object action) {
        // Runs the base handling first, then checks for this screen's own reload string.
        super.onEventMainThread(action);
        if (action instanceof String) {
            if (((String) action).equals("refresh_chepi")) {
                // Restarts paging at page 0 with isLoadMore false, so the response replaces the
                // list. The loading indicator shown here is hidden by either response handler.
                showLoading();
                currentPageIndex = 0;
                isLoadMore = false;
                getTrainStationData();
            }
        }
    }

}
