/*
 * Shows a totals panel and a pull-to-refresh list of transport orders for one receiving company,
 * whose id and name arrive as intent extras. initData reads that id and, when one is given, shows
 * loading and calls getList; the radio group rewrites the time window and reloads, and the pull
 * gestures reset or advance the page before calling getList. getList sends a tagged GET request
 * through the shared ITmsManager instance, and onResponseSuccess and onResponseFailed act only on
 * that tag to fill the list, the totals and the per-status counts. The fields starTime, endTime,
 * isToday, currentPageIndex and isLoadMore are written by the selectors and read when the request
 * is built or the response arrives, so they must be set before each getList call. Taps on status
 * panels and list cells open SearchTransTaskActivity or DispatchStatisticActivity with the current
 * time label, window or receiver.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.DayTransportChildsAdapter;
import com.valvitix.app.bean.DispSum;
import com.valvitix.app.bean.GetTransPortListDataJavaBean;
import com.valvitix.app.factory.GetDayTransportFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 公司-》电厂 运输管理-》子公司
 */
public class TransportChildsActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView btnBack, txtTitle;

    private RadioGroup rGroupDataTwo;
    /**
     * Five tappable status panels wired to onClick in initView; setViewClickable toggles only the
     * first four, so linearTransWan stays clickable whatever range is chosen.
     */
    private LinearLayout transportStatisticsCarValue, linearTransZhuang, linearTransYun, linearTransQueue, linearTransXie,
            linearTransWan;// 运输-车辆/方量-统计
    /**
     * Count and weight views, one pair per status plus the totals; onResponseSuccess writes all of
     * them, and the four in-progress pairs show "-" when isToday is false.
     */
    private TextView allCarValue, allDunChildsValue,// 总车辆，总方量--值
            loadCarNumber, loadDunChilds,// 待装车辆-值
            transportingCarNumber, transportingDunChilds,// 运输中车辆，运输中方量--值
            queueCarNumber, queueDunChilds,// 排队中车辆，排队中方量--值
            downCarNumber, downDunChilds,// 卸货中车辆，卸货中方量--值
            finishedCarNumber, finishedDunChilds;// 已完结车辆,已完结方量-值

    private PullToRefreshListView pullToRefreshListView;
    private DayTransportChildsAdapter dayTransportAdapter;

    /**
     * The default window is the whole current day, a yyyy-MM-dd date plus a fixed time of day, the
     * same values the Today radio case builds; both strings go unchanged into the request and into
     * the DispatchStatisticActivity extras.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
            + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
            + " 23:59:59";
    /**
     * True only when the pending request came from a pull-up; onResponseSuccess then appends the
     * new rows instead of clearing the list first.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page number sent with each request; a range change or pull-down resets it to 0,
     * and each pull-up adds 1.
     */
    private int currentPageIndex = 0;
    /**
     * Holds the last summary block received, read right after assignment to fill the count and
     * weight views.
     */
    private DispSum dispsums;
    /**
     * Backing list handed to the adapter through setDataList; positions stored in list cell tags
     * index into it, so it must match what the adapter shows.
     */
    private ArrayList<GetTransPortListDataJavaBean.DayTransport> dayTransportList = new ArrayList<GetTransPortListDataJavaBean.DayTransport>();
    /**
     * Label sent as the Time extra to SearchTransTaskActivity; each radio case sets it together
     * with the matching window, so it starts as the Today label to match the default window.
     */
    private String selectorTransTime = "今天";

    /**
     * -1 means no receiver was passed in; every path that would fetch (initData, the radio
     * listener, both pull callbacks) checks for it and then makes no request.
     */
    private int receiveID = -1;// 接收公司Id，默认为-1
    private String receiverName = "";// 接收公司名称，默认为""

    /**
     * False only after the Yesterday choice; it sets the clickability of four status panels, is
     * passed to the adapter and decides whether the in-progress counts show values or "-".
     */
    private boolean isToday = true;// 默认为选择 今天是

    @Override
    public View inflateContentView() {
        // Inflated with a null parent, so the returned view has no layout parameters from a
        // container until BaseActivity attaches it.
        return LayoutInflater.from(this).inflate(
                R.layout.transport_child_revisenew, null);
    }

    @Override
    public void initView() {
        // Views must be looked up here before initData runs, since initData writes to txtTitle.
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack.setVisibility(View.VISIBLE);

        // The activity is the click listener for the back button and the panels, and onClick tells
        // them apart by view id.
        btnBack.setOnClickListener(this);

        linearTransZhuang = (LinearLayout) findViewById(R.id.linearTransZhuang);
        linearTransYun = (LinearLayout) findViewById(R.id.linearTransYun);
        linearTransQueue = (LinearLayout) findViewById(R.id.linearTransQueue);
        linearTransXie = (LinearLayout) findViewById(R.id.linearTransXie);
        linearTransWan = (LinearLayout) findViewById(R.id.linearTransWan);
        linearTransZhuang.setOnClickListener(this);
        linearTransYun.setOnClickListener(this);
        linearTransQueue.setOnClickListener(this);
        linearTransXie.setOnClickListener(this);
        linearTransWan.setOnClickListener(this);

        transportStatisticsCarValue = (LinearLayout) findViewById(R.id.transportStatisticsCarValue);

        allCarValue = (TextView) findViewById(R.id.allCarValue);
        allDunChildsValue = (TextView) findViewById(R.id.allDunChildsValue);

        loadCarNumber = (TextView) findViewById(R.id.loadCarNumber);// 待装车辆--值
        loadDunChilds = (TextView) findViewById(R.id.loadDunChilds);// 待装方量--值

        transportingCarNumber = (TextView) findViewById(R.id.transportingCarNumber);
        transportingDunChilds = (TextView) findViewById(R.id.transportingDunChilds);

        queueCarNumber = (TextView) findViewById(R.id.queueCarNumber);
        queueDunChilds = (TextView) findViewById(R.id.queueDunChilds);

        downCarNumber = (TextView) findViewById(R.id.downCarNumber);
        downDunChilds = (TextView) findViewById(R.id.downDunChilds);

        finishedCarNumber = (TextView) findViewById(R.id.finishedCarNumber);
        finishedDunChilds = (TextView) findViewById(R.id.finishedDunChilds);

        rGroupDataTwo = (RadioGroup) findViewById(R.id.rGroupDataTwo);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

        // Only the pull-from-start gesture is enabled, so onPullDownToRefresh is the callback the
        // list triggers; the labels below are set on the end-of-list loading layout, selected by
        // the (false, true) arguments.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView
                .getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView
                .getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView
                .getLoadingLayoutProxy(false, true)
                .setReleaseLabel(
                        getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        // One adapter lives for the whole screen and is refreshed with setDataList plus
        // notifyDataSetChanged rather than replaced.
        dayTransportAdapter = new DayTransportChildsAdapter(this);
        pullToRefreshListView.setAdapter(dayTransportAdapter);

        rGroupDataTwo
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Each case rewrites starTime, endTime, selectorTransTime and isToday
                        // together, e.g. This week takes its first and last dates from
                        // DateTimeUtil and appends 00:00:00 and 23:59:59; an id not listed keeps
                        // the previous values but still reloads below.
                        switch (checkedId) {
                            case R.id.rbtnYestoday:
                                starTime = DateTimeUtil.getZuoTianDate()
                                        + " 00:00:00";
                                endTime = DateTimeUtil.getZuoTianDate()
                                        + " 23:59:59";

                                selectorTransTime = "昨天";
                                isToday = false;

                                break;

                            case R.id.rbtnToday:
                                starTime = TXDateUtil.date2Str(new Date(),
                                        "yyyy-MM-dd") + " 00:00:00";
                                endTime = TXDateUtil.date2Str(new Date(),
                                        "yyyy-MM-dd") + " 23:59:59";

                                selectorTransTime = "今天";
                                isToday = true;
                                break;
                            case R.id.rbtnThisWeek:
                                starTime = DateTimeUtil.getBenZhouDateStart()
                                        + " 00:00:00";
                                endTime = DateTimeUtil.getBenZhouDateEnd()
                                        + " 23:59:59";

                                selectorTransTime = "本周";
                                isToday = true;
                                break;
                            case R.id.rbtnThisMonth:
                                starTime = DateTimeUtil.getBenYueDateStart()
                                        + " 00:00:00";
                                endTime = DateTimeUtil.getBenYueDateEnd()
                                        + " 23:59:59";
                                selectorTransTime = "本月";
                                isToday = true;
                                break;

                            default:
                                break;
                        }
                        System.out
                                .println("=====集团运输管理子页面（电厂）starTime====="
                                        + starTime);
                        System.out
                                .println("=====集团运输管理子页面（电厂）endTime======"
                                        + endTime);
                        // The old rows are cleared and pushed to the adapter at once, so the
                        // previous range's orders are not shown while the new request is pending.
                        dayTransportList.clear();
                        setViewClickable(isToday);
                        dayTransportAdapter.setDataList(dayTransportList, isToday);
                        dayTransportAdapter.notifyDataSetChanged();

                        // Paging is reset so the response replaces the list instead of appending
                        // to it.
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        viewNoData.setVisibility(View.GONE);
                        // The totals panel stays hidden until a successful response with rows
                        // shows it again.
                        transportStatisticsCarValue.setVisibility(View.GONE);
                        // A receiveID of -1 means no receiver was passed in. No request is made
                        // and the loading state set above is hidden again.
                        if (receiveID != -1) {
                            getList();
                        } else {
                            hideLoading();
                        }

                    }
                });
    }

    /**
     * With false the four in-progress panels stop reacting to taps, so no search is opened from
     * them for the Yesterday range; the finished panel is left alone.
     */
    private void setViewClickable(boolean isToday) {
        System.out.println("===集团运输管理子页面（电厂）页面顶部装运排卸总计View是否可点击===" + isToday);
        linearTransZhuang.setClickable(isToday);
        linearTransYun.setClickable(isToday);
        linearTransQueue.setClickable(isToday);
        linearTransXie.setClickable(isToday);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the list cell cases read the row position from the view's tag,
        // which must be an Integer that is a valid index into dayTransportList, or the cast or get
        // throws.
        switch (v.getId()) {
            case R.id.txtCarNub:
                // Opens a search by the row's order name with Flag -1 and no status filter beyond
                // the view label, and no receiver id is sent.
                int position = (Integer) v.getTag();
                Intent intent = new Intent(TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intent.putExtra("keyword",
                        dayTransportList.get(position).OrderName);
                intent.putExtra("Time", selectorTransTime);
                intent.putExtra("Status", "查看运输");
                intent.putExtra("Flag", -1);
                startActivity(intent);
                break;

            case R.id.txtName:
                Intent intentDispatchStatisticActivity = new Intent(
                        TransportChildsActivity.this,
                        DispatchStatisticActivity.class);
                // Opens the order's dispatch statistics for the same time window that produced the
                // list, passing the raw start and end strings.
                int positionOrderID = (Integer) v.getTag();
                int OrderID = dayTransportList.get(positionOrderID).OrderId;
                intentDispatchStatisticActivity.putExtra("OrderID", OrderID);
                intentDispatchStatisticActivity.putExtra("start_time",
                        starTime);
                intentDispatchStatisticActivity.putExtra("end_time", endTime);
                startActivity(intentDispatchStatisticActivity);
                break;

            case R.id.btnBack:// 返回
                backPage();
                break;

            // Panel cases search with an empty keyword, a status label, Flag 1 and the receiver
            // id, so the search covers every order of this receiver in that status rather than one
            // order.
            case R.id.linearTransZhuang:
                Intent intentlinearTransZhuang = new Intent(
                        TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intentlinearTransZhuang.putExtra("keyword", "");
                intentlinearTransZhuang.putExtra("Time", selectorTransTime);
                intentlinearTransZhuang.putExtra("Status", "待发货");
                intentlinearTransZhuang.putExtra("Flag", 1);
                intentlinearTransZhuang.putExtra("receiveCorpID", receiveID);
                startActivity(intentlinearTransZhuang);
                break;

            case R.id.linearTransYun:
                Intent intentlinearTransYun = new Intent(
                        TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intentlinearTransYun.putExtra("keyword", "");
                intentlinearTransYun.putExtra("Time", selectorTransTime);
                intentlinearTransYun.putExtra("Status", "运输中");
                intentlinearTransYun.putExtra("Flag", 1);
                intentlinearTransYun.putExtra("receiveCorpID", receiveID);
                startActivity(intentlinearTransYun);
                break;

            case R.id.linearTransXie:
                Intent intentlinearTransXie = new Intent(
                        TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intentlinearTransXie.putExtra("keyword", "");
                intentlinearTransXie.putExtra("Time", selectorTransTime);
                intentlinearTransXie.putExtra("Status", "卸货中");
                intentlinearTransXie.putExtra("Flag", 1);
                intentlinearTransXie.putExtra("receiveCorpID", receiveID);
                startActivity(intentlinearTransXie);
                break;

            case R.id.linearTransWan:
                Intent intentlinearTransWan = new Intent(
                        TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intentlinearTransWan.putExtra("keyword", "");
                intentlinearTransWan.putExtra("Time", selectorTransTime);
                intentlinearTransWan.putExtra("Status", "已完结");
                intentlinearTransWan.putExtra("Flag", 1);
                intentlinearTransWan.putExtra("receiveCorpID", receiveID);
                startActivity(intentlinearTransWan);
                break;

            case R.id.linearTransQueue:
                Intent intentlinearTransQueue = new Intent(
                        TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intentlinearTransQueue.putExtra("keyword", "");
                intentlinearTransQueue.putExtra("Time", selectorTransTime);
                intentlinearTransQueue.putExtra("Status", "排队中");
                intentlinearTransQueue.putExtra("Flag", 1);
                intentlinearTransQueue.putExtra("receiveCorpID", receiveID);
                startActivity(intentlinearTransQueue);
                break;

            case R.id.txtZhuang:
                // Cell status cases search by the row's order name with Flag 1 and, unlike the
                // panels, send no receiveCorpID extra.
                int positiontxtZhuang = (Integer) v.getTag();
                Intent intenttxtZhuang = new Intent(
                        TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intenttxtZhuang.putExtra("keyword",
                        dayTransportList.get(positiontxtZhuang).OrderName);
                intenttxtZhuang.putExtra("Time", selectorTransTime);
                intenttxtZhuang.putExtra("Status", "待发货");
                intenttxtZhuang.putExtra("Flag", 1);
                startActivity(intenttxtZhuang);
                break;

            case R.id.txtYun:
                int positiontxtYun = (Integer) v.getTag();
                Intent intenttxtYun = new Intent(TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intenttxtYun.putExtra("keyword",
                        dayTransportList.get(positiontxtYun).OrderName);
                intenttxtYun.putExtra("Time", selectorTransTime);
                intenttxtYun.putExtra("Status", "运输中");
                intenttxtYun.putExtra("Flag", 1);
                startActivity(intenttxtYun);
                break;

            case R.id.txtXie:
                int positiontxtXie = (Integer) v.getTag();
                Intent intenttxtXie = new Intent(TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intenttxtXie.putExtra("keyword",
                        dayTransportList.get(positiontxtXie).OrderName);
                intenttxtXie.putExtra("Time", selectorTransTime);
                intenttxtXie.putExtra("Status", "卸货中");
                intenttxtXie.putExtra("Flag", 1);
                startActivity(intenttxtXie);
                break;

            case R.id.txtWan:
                int positiontxtWan = (Integer) v.getTag();
                Intent intenttxtWan = new Intent(TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intenttxtWan.putExtra("keyword",
                        dayTransportList.get(positiontxtWan).OrderName);
                intenttxtWan.putExtra("Time", selectorTransTime);
                intenttxtWan.putExtra("Status", "已完结");
                intenttxtWan.putExtra("Flag", 1);
                startActivity(intenttxtWan);
                break;

            case R.id.txtQueue:
                int positiontxtQueue = (Integer) v.getTag();
                Intent intenttxtQueue = new Intent(TransportChildsActivity.this,
                        SearchTransTaskActivity.class);
                intenttxtQueue.putExtra("keyword",
                        dayTransportList.get(positiontxtQueue).OrderName);
                intenttxtQueue.putExtra("Time", selectorTransTime);
                intenttxtQueue.putExtra("Status", "排队中");
                intenttxtQueue.putExtra("Flag", 1);
                startActivity(intenttxtQueue);
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Reads the receiver id and name the caller passed; a missing id falls back to -1 and
        // blocks every fetch.
        Intent intent = getIntent();
        if (intent != null) {
            receiveID = intent
                    .getIntExtra("receiveCorpID", -1);
            receiverName = intent
                    .getStringExtra("receiverName");
            // An empty or missing name leaves the title blank.
            if (receiverName != null && !receiverName.equals("")) {
                txtTitle.setText(receiverName);
            } else {
                txtTitle.setText("");
            }
            // The first load happens only here; without a receiver the screen stays empty with no
            // request made.
            if (receiveID != -1) {
                showLoading();
                getList();
            }
        }
    }

    /**
     * Builds the request from the current window, receiver and page, reading these fields at call
     * time, so callers must update them first; the answer arrives later in onResponseSuccess or
     * onResponseFailed under the tag used below.
     */
    private void getList() {
        // Records an analytics event for each list request.
        MobclickAgent.onEvent(this, "getList_TransPortFragment");
        GetDayTransportFactory dispatchSearchFactory = new GetDayTransportFactory();
        dispatchSearchFactory.setStartTime(starTime);
        dispatchSearchFactory.setEndTime(endTime);
        dispatchSearchFactory.setReceiverID(receiveID);

        dispatchSearchFactory.setPageIndex(currentPageIndex);
        // Asks for up to 1000 rows per page, so page 1 after a pull-up asks for the next 1000
        // rows.
        dispatchSearchFactory.setPageSize(1000);
        // The query string from the factory is appended after "?" to the base URL, which is why an
        // empty RequestParams is sent with the request.
        String url = dispatchSearchFactory
                .getUrlWithQueryString(Constants.URL_GET_BASE_CHILDTRANSPORTING)
                + "?" + dispatchSearchFactory.create().toString();

        // The tag string must equal the one both response handlers compare against, or the
        // response is ignored by this screen.
        ITmsManager.getInstance().makeGetRequest(url, new RequestParams(),
                "GET_BASE_CHILDDISPATCH");
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, leaving the message to any other handler.
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refresh always restarts at page 0 and replaces the rows.
        if (receiveID != -1) {
            currentPageIndex = 0;
            isLoadMore = false;
            getList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (receiveID != -1) {
            // Advances the page, e.g. from 0 to 1, and marks the request as load-more so the new
            // rows are appended to the current list.
            currentPageIndex++;
            isLoadMore = true;
            getList();
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object obj) {
        // The response object is cast to JSONObject, and it is only parsed for this screen's tag.
        JSONObject jsonObject = (JSONObject) obj;

        //获取子公司派车列表
        if (requestTag.equals("GET_BASE_CHILDDISPATCH")) {
            System.out
                    .println("=======获取子公司运输列表=======" + jsonObject.toString());
            Gson gson = new Gson();
            // Gson maps the JSON text onto the bean, so the field names Status, Msg, Data and
            // dispsum must match the response keys.
            GetTransPortListDataJavaBean dayTransportBean = gson.fromJson(
                    jsonObject.toString(), GetTransPortListDataJavaBean.class);
            // Status 1 is success; any other status hides the totals and shows the server's Msg as
            // a toast, leaving the list as it was.
            if (dayTransportBean.Status == 1) {
                // A first page or refresh replaces the rows; a load-more keeps them.
                if (!isLoadMore) {
                    dayTransportList.clear();
                }

                // Both a missing and an empty Data array show the no-data view and hide the
                // totals, judged on this response only, even when appending.
                if (dayTransportBean.Data != null) {
                    if (dayTransportBean.Data.size() > 0) {
                        viewNoData.setVisibility(View.GONE);
                        transportStatisticsCarValue.setVisibility(View.VISIBLE);
                    } else {
                        viewNoData.setVisibility(View.VISIBLE);
                        transportStatisticsCarValue.setVisibility(View.GONE);
                    }
                } else {
                    viewNoData.setVisibility(View.VISIBLE);
                    transportStatisticsCarValue.setVisibility(View.GONE);
                }

                // Rows are added after the clear above, so a refresh replaces and a load-more
                // extends the list.
                if (dayTransportBean.Data != null) {
                    dayTransportList.addAll(dayTransportBean.Data);
                }
                // The whole list is passed again with isToday, so the adapter sees the rows and
                // the flag for the range that was queried.
                dayTransportAdapter.setDataList(dayTransportList, isToday);
                dayTransportAdapter.notifyDataSetChanged();

                if (dayTransportBean.dispsum != null) {
                    dispsums = dayTransportBean.dispsum;

                    // String concatenation turns the integer count into text; the other counts
                    // below use the same pattern.
                    allCarValue.setText("" + dispsums.totalSum);// 总车辆-值

                    // Nonzero total weight is truncated to an integer before the unit suffix, e.g.
                    // 12.7 shows as "12吨"; zero is written directly.
                    if (dispsums.totalSumWeight == 0.0) {
                        allDunChildsValue.setText("0吨");// 总方量-值
                    } else {
                        allDunChildsValue.setText((int) dispsums.totalSumWeight + "吨");
                    }

                    // isToday is true for Today, This week and This month, so those ranges show
                    // the in-progress counts; only Yesterday falls to the "-" branch.
                    if (isToday) {
                        loadCarNumber.setText("" + dispsums.totalLoading);
                        if (dispsums.totalLoadingWeight == 0.0) {
                            loadDunChilds.setText("0");
                        } else {
                            // Nonzero weights are formatted by Constants.getDoubleDealWithPoint,
                            // while zero is shown as plain "0" without calling it; the same rule
                            // repeats for each status below.
                            loadDunChilds.setText(Constants
                                    .getDoubleDealWithPoint(dispsums.totalLoadingWeight));
                        }

                        transportingCarNumber.setText(""
                                + dispsums.totalTransporting);
                        if (dispsums.totalTransportingWeight == 0.0) {
                            transportingDunChilds.setText("0");
                        } else {
                            transportingDunChilds
                                    .setText(Constants
                                            .getDoubleDealWithPoint(dispsums.totalTransportingWeight));
                        }

                        queueCarNumber.setText("" + dispsums.totalQueue);
                        if (dispsums.totalQueueWeight == 0.0) {
                            queueDunChilds.setText("0");
                        } else {
                            queueDunChilds
                                    .setText(Constants
                                            .getDoubleDealWithPoint(dispsums.totalQueueWeight));
                        }

                        downCarNumber.setText("" + dispsums.totalUnloading);
                        if (dispsums.totalUnloadingWeight == 0.0) {
                            downDunChilds.setText("0");
                        } else {
                            downDunChilds
                                    .setText(Constants
                                            .getDoubleDealWithPoint(dispsums.totalUnloadingWeight));
                        }
                    } else {
                        loadCarNumber.setText("-");// 待装车辆-值
                        loadDunChilds.setText("-");// 待装方量--值
                        transportingCarNumber.setText("-");// 运输中车辆-值
                        transportingDunChilds.setText("-");// 运输中方量--值
                        queueCarNumber.setText("-");// 排队中车辆-值
                        queueDunChilds.setText("-");// 排队中方量--值
                        downCarNumber.setText("-");// 卸货中车辆-值
                        downDunChilds.setText("-");// 卸货中方量--值
                    }

                    // Finished counts and weights are shown for every range, including Yesterday.
                    finishedCarNumber.setText("" + dispsums.totalFinished);// 已完结车辆-值

                    if (dispsums.totalFinishedWeight == 0.0) {
                        finishedDunChilds.setText("0");// 已完结方量--值
                    } else {
                        finishedDunChilds
                                .setText(Constants
                                        .getDoubleDealWithPoint(dispsums.totalFinishedWeight));
                    }

                } else {
                    // With no summary block the totals panel is hidden even if rows were returned,
                    // and every count and weight is reset to zero.
                    transportStatisticsCarValue.setVisibility(View.GONE);
                    allCarValue.setText("0");// 总车辆--值
                    allDunChildsValue.setText("0吨");// 总方量--值

                    loadCarNumber.setText("0");// 待装车辆-值
                    loadDunChilds.setText("0");// 待装方量--值

                    transportingCarNumber.setText("0");// 运输中车辆-值
                    transportingDunChilds.setText("0");// 运输中方量--值

                    queueCarNumber.setText("0");// 排队中车辆-值
                    queueDunChilds.setText("0");// 排队中方量--值

                    downCarNumber.setText("0");// 卸货中车辆-值
                    downDunChilds.setText("0");// 卸货中方量--值

                    finishedCarNumber.setText("0");// 已完结车辆-值
                    finishedDunChilds.setText("0");// 已完结方量--值
                }
            } else {
                transportStatisticsCarValue.setVisibility(View.GONE);
                TXToastUtil.getInstatnce().showMessage(dayTransportBean.Msg);
            }

            // Loading and the pull indicator are ended for both success and a non-success status,
            // since both branches fall through to here.
            hideLoading();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // The base class handles the failure first; this screen then reacts only to its own
        // request tag.
        super.onResponseFailed(evt);
        String requestTag = evt.requestTag;
        // 获取子公司派车列表
        if (requestTag.equals("GET_BASE_CHILDDISPATCH")) {
            // Ends the pull indicator and loading state and leaves the current rows as they were,
            // with a toast asking the user to retry.
            pullToRefreshListView.onRefreshComplete();
            hideLoading();
            TXToastUtil.getInstatnce().showMessage("数据加载失败，请重试");
        }
    }

}
