/*
 * Shows transport statistics for one transport mode and date range: four summary totals plus a
 * paged list of receivers that pulls 10 rows per request. initView seeds the transport filter from
 * the launching intent and builds the list and two filter popups, then initData sends the first
 * request. Each filter change goes through getDataForTypeAndTime, which resets paging and clears
 * the list, before getTransportAllStatics sends a new request. Replies reach onResponseSuccess or
 * onResponseFailed under one request tag. These methods all share the page index, the append flag,
 * the time bounds, transportType, isToday and trainPlanOrderList, so they must be changed
 * together.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import com.valvitix.app.adapter.TransAllStaticsElectInforAdapter;
import com.valvitix.app.bean.TodayTransportNewsInforBean;
import com.valvitix.app.bean.TransportNewsPlanOrder;
import com.valvitix.app.bean.TransportStatusStatisticInfo;
import com.valvitix.app.factory.GetHomeDataFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the two-way pull listener: pulling down reloads page 0 and pulling up asks for the
 * next page of 10 rows.
 */
public class TransportAllStaticsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView btnBack;
    private TextView txtTitle;
    private ImageView imgDate;
    private TextView txtDate;
    private ImageView imgTrainStatus;
    private TextView txtTrainStatus;
    private LinearLayout llTrainStatus;
    private LinearLayout llDate;
    /**
     * Read in onResponseSuccess to choose between appending and replacing rows, and in both
     * failure paths to decide whether to undo a page increment.
     */
    private boolean isLoadMore = false;  //是否是上拉，防止在上拉的时候改变类型刷新成下拉
    /**
     * Zero-based page sent as the page index; incremented before a pull-up request and decremented
     * again when that request fails.
     */
    private int currentPageIndex = 0;//当前所显示页的索引
    /**
     * TotalCount from the last successful reply; onPullUpToRefresh compares it with the loaded row
     * count. It stays 0 until a reply arrives, so an early pull-up reports no more data.
     */
    private int totalNum = 0;
    /**
     * These four summary views are rewritten by setTotalSendAndRecValue on every successful reply,
     * including pull-up pages.
     */
    public TextView loadCarNumberTotal; //已装车计划次数的汇总
    public TextView transportingCarNumberTotal;    //装货在途的汇总
    public TextView downCarNumberTotal; //等待卸货到达车计划次数总
    public TextView finishedCarNumberTotal; //已完成车计划次数
    private PullToRefreshListView pullToRefreshListView;
    private TransAllStaticsElectInforAdapter transAllStaticsElectInforAdapter;
    private FiltListAdapter transTypeFiltListAdapter;

    private PopupWindow planTransStatusPop; //运输方式
    private ColorDrawable cd;
    /**
     * Window attributes saved when a popup opens. Both dismiss listeners reset alpha on this
     * object, which works because both popups are only shown from onClick, and onClick sets lp
     * first.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Dimming overlay shown at 0.8 alpha while either popup is open and hidden again by the
     * popups' dismiss listeners.
     */
    private View transLinear;
    private ArrayList<String> transTypeList = new ArrayList<String>();
    /**
     * Sent with every request; set from the launching intent in initView and from the transport
     * popup.
     */
    private int transportType = -1; //1-汽运，3-铁运，-1-全部

    private ArrayList<String> dateTypeList = new ArrayList<String>();
    private FiltListAdapter dateTypeFiltListAdapter;
    private PopupWindow dateTypesPop;   //日期的选择

    /**
     * Both bounds carry a time part, so a single day is covered from 00:00:00 to 23:59:59. Every
     * filter path rewrites both bounds together.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00"; //调度计划的开始时间

    /**
     * 结束时间
     */
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";   //调度计划的结束时间

    /**
     * 列表的数据
     */
    private List<TransportNewsPlanOrder> trainPlanOrderList = new ArrayList<TransportNewsPlanOrder>();

    /**
     * The flag maps to transportType differently: flag 1 gives -1, flag 2 gives 1, and flag 3
     * gives 3.
     */
    private int transportTypeFlag = -1; //1-全部，2-汽运，3-铁运,通过外部跳转过来的时候为了能将前边的界面和现在的界面“汽运”，等文字对应起来

    /**
     * Passed to the adapter and read by setTotalSendAndRecValue; when false, the in-transit and
     * arrived totals show "-" instead of numbers.
     */
    private boolean isToday = true;    //判断是否是当前日期，

    /**
     * Captured once when the activity is created and used only to test whether a custom range
     * contains today.
     */
    private String todayTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_transport_allstaticsnew,
                null);
    }

    @Override
    public void initView() {
        System.out.println("====今天的日期====" + todayTime);
        llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
        llTrainStatus.setOnClickListener(this);
        txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
        txtTrainStatus.setText("运输方式");
        //判断是否有界面跳转时传递的参数
        Intent intent = getIntent();
        // A missing extra or an unknown value (default -1) matches no case, so transportType keeps
        // its initial -1 and the label keeps the text set above.
        if (intent != null) {
            transportTypeFlag = intent.getIntExtra("transportType", -1);//1-全部，2-汽运，3-铁运,通过外部跳转过来的时候为了能将前边的界面和现在的界面“汽运”，
            // “铁运”文字对应起来
            switch (transportTypeFlag) {
                case 1: //全部
                    txtTrainStatus.setText("运输方式");
                    transportType = -1;
                    break;
                case 2: //汽运
                    txtTrainStatus.setText("汽运");
                    transportType = 1;
                    break;
                case 3: //铁运
                    txtTrainStatus.setText("铁运");
                    transportType = 3;
                    break;
            }
        } else {
            // Reached only without an intent; the result equals the "all" case.
            transportType = -1;
            txtTrainStatus.setText("运输方式");
        }
        imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("运输动态");

        llDate = (LinearLayout) findViewById(R.id.llDate);
        llDate.setOnClickListener(this);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText("今天");
        imgDate = (ImageView) findViewById(R.id.imgDate);
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        //一进入该界面就显示总数
        loadCarNumberTotal = (TextView) findViewById(R.id.loadCarNumberTotal);
        transportingCarNumberTotal = (TextView) findViewById(R.id.transportingCarNumberTotal);
        downCarNumberTotal = (TextView) findViewById(R.id.downCarNumberTotal);
        finishedCarNumberTotal = (TextView) findViewById(R.id.finishedCarNumberTotal);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        transAllStaticsElectInforAdapter = new TransAllStaticsElectInforAdapter(this);
        pullToRefreshListView.setAdapter(transAllStaticsElectInforAdapter);
        // 设置模式
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        // Opens the dispatch screen for the tapped receiver. It passes only the yyyy-MM-dd part of
        // each bound (split at the space), electFlag 2, and the receiver's id and name.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(TransportAllStaticsActivity.this, TransPlanAllDispatchActivity.class);
                // Positions reported here are one ahead of the data list, so subtracting one maps
                // the tapped row to its trainPlanOrderList index.
                int receiveID = trainPlanOrderList.get(position - 1).ReceiverId;
                String sendName = trainPlanOrderList.get(position - 1).ReceiverName;
                intent.putExtra("starTime", starTime.split(" ")[0]);
                intent.putExtra("endTime", endTime.split(" ")[0]);
                intent.putExtra("electFlag", 2);
                intent.putExtra("receiveID", receiveID);
                intent.putExtra("sendName", sendName);
                startActivity(intent);
            }
        });

        transLinear = findViewById(R.id.transLinear);
        transTypeFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        // Both popups use the adapters created just above, so these calls must stay after them.
        initDateTypesPop();
        initTransTypesPop();
    }

    @Override
    public void initData() {
        showLoading();
        getTransportAllStatics();
    }

    /**
     * 获取调度计划的信息
     */
    private void getTransportAllStatics() {
        GetHomeDataFactory getHomeDataFactory = new GetHomeDataFactory();
        getHomeDataFactory.setPageIndex(currentPageIndex);
        getHomeDataFactory.setPageSize(10);   //页面当前显示的数据的条数
        getHomeDataFactory.setTransportType(transportType); //1-汽运，3-铁运，-1-全部
        getHomeDataFactory.setStartTime(starTime);  //调度计划的开始时间
        getHomeDataFactory.setEndTime(endTime); //调度计划的结束时间
        // The address is the endpoint URL plus the factory's parameters as a query string; the
        // same parameters are also passed as the request's second argument.
        String address = getHomeDataFactory.getUrlWithQueryString(Constants.GETTRANSPORTSTATUSINFO) + "?"
                + getHomeDataFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(address, getHomeDataFactory.create(),
                "GETTRANSPORTSTATUSINFOFLAG");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the arrow up, shows the dimming overlay and drops the date popup below the
            // tapped bar. lp is saved here for the dismiss listener.
            case R.id.llDate:   //日期的选择
                imgDate.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                transLinear.setAlpha((float) 0.8);
                transLinear.setVisibility(View.VISIBLE);
                // 0x000000 has a zero alpha byte, so the popup background is fully transparent.
                // Giving a PopupWindow a background is the usual way to make outside touches
                // dismiss it.
                cd = new ColorDrawable(0x000000);
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.btnBack:
                backPage();
                break;
            case R.id.llTrainStatus:
                imgTrainStatus.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                cd = new ColorDrawable(0x000000);
                transLinear.setAlpha((float) 0.8);
                transLinear.setVisibility(View.VISIBLE);
                planTransStatusPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTransStatusPop.showAsDropDown(v);
                break;
            // Opens the web page for the row's receiver only when its ReceiverId is not -1. The
            // URL is the stored ELECTINFOMANAGEURL base plus a corpid parameter; for id 42 the
            // suffix is "?corpid=42".
            case R.id.allTrans_TxtRecName: {
                int electPostion = (Integer) v.getTag();
                int receiveID = trainPlanOrderList.get(electPostion).ReceiverId;
                if (receiveID != -1) {
                    Intent intent = new Intent(this, WebviewAndJsActivity.class);
                    // Base URL comes from shared preferences. If none is stored, the page is not
                    // opened.
                    String electUrl = TXShareFileUtil.getInstance().getString("ELECTINFOMANAGEURL", "") + "?corpid=" + receiveID;
                    String electBaseUrl = TXShareFileUtil.getInstance().getString("ELECTINFOMANAGEURL", "");
                    if (electBaseUrl != null && !electBaseUrl.equals("")) {
                        intent.putExtra("webUrl", electUrl);
                        startActivity(intent);
                    }
                }
                break;
            }
            // Builds "<base>?id=<ReceiverId>&name=<ReceiverName>" from the stored
            // JTCOALANALYSISURL. A null or empty name leaves the parameter empty, so id 7 with no
            // name gives "?id=7&name=". The page opens only when the id is not -1 and the stored
            // base is non-empty.
            case R.id.coalQuality_Linear: {   //煤质分析url
                int coalQualPostion = (Integer) v.getTag();
                int coalQualReceiveID = trainPlanOrderList.get(coalQualPostion).ReceiverId;
                String receiverName = trainPlanOrderList.get(coalQualPostion).ReceiverName;
                if (coalQualReceiveID != -1) {
                    Intent intent = new Intent(this, WebviewAndJsActivity.class);
                    String electUrl;
                    if (receiverName != null && !receiverName.equals("")) {
                        electUrl = TXShareFileUtil.getInstance().getString("JTCOALANALYSISURL", "") + "?id=" +
                                coalQualReceiveID + "&name=" + receiverName;

                    } else { //接收方的名称有可能为null
                        electUrl = TXShareFileUtil.getInstance().getString("JTCOALANALYSISURL", "") + "?id=" +
                                coalQualReceiveID + "&name=";

                    }

                    if (TXShareFileUtil.getInstance().getString("JTCOALANALYSISURL", "") != null
                            && !TXShareFileUtil.getInstance().getString("JTCOALANALYSISURL", "").equals("")) {
                        if (electUrl != null && !electUrl.equals("")) {
                            intent.putExtra("webUrl", electUrl);
                            startActivity(intent);
                        }

                    }

                }

                break;
            }
        }
    }

    /**
     * 初始化日期的选择
     */
    private void initDateTypesPop() {
        dateTypeList.add("昨天");
        dateTypeList.add("今天");
        dateTypeList.add("本月");
        dateTypeList.add("本年");
        dateTypeList.add("自定义");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        dateTypesPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView
                .findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dateTypesPop.dismiss();
                // The custom entry keeps the previous label here; the dialog's confirm handler
                // writes the chosen range instead.
                if (position != 4) {
                    txtDate.setText(dateTypeList.get(position));
                }
                // Each preset sets both bounds and isToday first, then calls
                // getDataForTypeAndTime, then requests page 0. Resetting first stops a leftover
                // page index or append flag from reaching the new request.
                switch (position) {
                    case 0: //昨天
                        starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
                        isToday = false;
                        getDataForTypeAndTime();
                        showLoading();
                        getTransportAllStatics();
                        break;
                    case 1: //今天
                        starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        isToday = true;
                        getDataForTypeAndTime();
                        showLoading();
                        getTransportAllStatics();
                        break;
                    case 2: //本月
                        starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        // Month and year ranges are treated as including today, so their
                        // in-transit and arrived totals show numbers.
                        isToday = true;
                        getDataForTypeAndTime();
                        showLoading();
                        getTransportAllStatics();
                        break;
                    case 3: //本年
                        starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
                        // The year range ends at today's date, while the month range ends at the
                        // last day returned by DateTimeUtil.
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        isToday = true;
                        getDataForTypeAndTime();
                        showLoading();
                        getTransportAllStatics();
                        break;
                    case 4: //自定义时间
                        // Custom range does not reload or relabel here; the dialog's confirm
                        // button does that.
                        showDialogTwo();
                        break;
                }
                System.out.println("=====集团运输动态starTime====" + starTime);
                System.out.println("=====集团运输动态endTime====" + endTime);
            }
        });

        // Outside touches and focus let a tap elsewhere or the back key close the popup, which
        // runs the dismiss listener.
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        // Restores full window alpha on the saved lp, flips the arrow back down and hides the
        // overlay.
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgDate.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 时间的选择
     */
    private void showDialogTwo() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker startTimeSelect = (DatePicker) view.findViewById(R.id.st);  //开始日期
        final DatePicker endTimeSelect = (DatePicker) view.findViewById(R.id.et); //结束日期
        startTimeSelect.updateDate(startTimeSelect.getYear(), startTimeSelect.getMonth(), 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择时间");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so
                // month index 2 with day 5 gives "-3-5" at the end of the string.
                int month = startTimeSelect.getMonth() + 1;
                String st = startTimeSelect.getYear() + "-" + month + "-" + startTimeSelect.getDayOfMonth();
                int month1 = endTimeSelect.getMonth() + 1;
                String et = endTimeSelect.getYear() + "-" + month1 + "-" + endTimeSelect.getDayOfMonth();
                //开始和结束时间需要进行比较（开始时间不能大于结束时间）
                boolean timeCompare = DateTimeUtil.isDate2Bigger(st, et);
                // When isDate2Bigger returns false, the two dates are swapped before being stored
                // as the bounds.
                if (timeCompare) {
                    starTime = st;
                    endTime = et;
                } else { //进行时间开始和结束调整
                    starTime = et;
                    endTime = st;
                }
                System.out.println("====两个日期的大小====" + timeCompare);
                txtDate.setText(starTime + "—" + endTime);
                //今天的日期与选中的日期做比较
                System.out.println("====今天的日期是什么===" + todayTime + "====开始日期===" + starTime + "====结束日期===" +
                        endTime);
                //对时间进行比较  判断是否为今天
                System.out.println("=====比较的结果===" + DateTimeUtil.dateBetween(todayTime, starTime, endTime));
                // The comparison runs while all three strings are still plain dates, before the
                // time suffixes are added below.
                if (DateTimeUtil.dateBetween(todayTime, starTime, endTime)) { //在开始和结束时间之间
                    isToday = true;
                } else {
                    isToday = false;
                }
                // Suffixes are added only after the label and the today test, which both use the
                // bare dates.
                starTime = starTime + " 00:00:00";
                endTime = endTime + " 23:59:59";
                System.out.println("====集团运输动态StarTime====" + starTime);
                System.out.println("====集团运输动态EndTime====" + endTime);
                getDataForTypeAndTime();
                showLoading();
                getTransportAllStatics();
            }
        });
        // Cancel leaves the previous range and the label untouched.
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Keeps the soft keyboard hidden when the dialog opens, so it does not appear over the
        // pickers.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 初始化运输方式
     */
    private void initTransTypesPop() {
        transTypeList.add("全部");
        transTypeList.add("汽运");
        transTypeList.add("铁运");
        transTypeFiltListAdapter.setDataList(transTypeList);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        planTransStatusPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView
                .findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(transTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                planTransStatusPop.dismiss();
                txtTrainStatus.setText(transTypeList.get(position));
                //1-汽运，3-铁运，-1-全部
                switch (position) {
                    case 0://全部
                        transportType = -1;
                        break;
                    case 1://汽运
                        transportType = 1;
                        break;
                    case 2://铁运
                        transportType = 3;
                        break;
                }
                getDataForTypeAndTime();
                showLoading();
                getTransportAllStatics();
            }
        });

        planTransStatusPop.setOutsideTouchable(true);
        planTransStatusPop.setFocusable(true);
        planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgTrainStatus.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 获取一个运输方式或者是日期的时候，对数据进行初始化设置
     */
    private void getDataForTypeAndTime() {
        currentPageIndex = 0;
        isLoadMore = false;
        trainPlanOrderList.clear();
        transAllStaticsElectInforAdapter.setTransportAllData(trainPlanOrderList, isToday);
    }

    @Override
    public void onResponseSuccess(final String requestTag, Object evt) {
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        final JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GETTRANSPORTSTATUSINFOFLAG")) {
            System.out.println("=====集团得到的运输动态的数据====" + jsonObject.toString());
            TodayTransportNewsInforBean todayTransportNewsInforBean = new Gson().fromJson(jsonObject.toString(), TodayTransportNewsInforBean.class);
            // Status 1 means success. Any other status, or a null bean, takes the error branch,
            // which undoes a pull-up's page increment so the next pull-up asks for the same page
            // again.
            if (todayTransportNewsInforBean != null && todayTransportNewsInforBean.Status == 1) {
                if (todayTransportNewsInforBean.Data != null) {
                    // Totals are refreshed from Data even when the reply carries no rows.
                    totalNum = todayTransportNewsInforBean.TotalCount;
                    //总数的处理
                    setTotalSendAndRecValue(todayTransportNewsInforBean.Data);
                    if (todayTransportNewsInforBean.Data.listData != null && todayTransportNewsInforBean.Data.listData.size() > 0) {
                        // Rows are appended only for pull-up pages. Otherwise the field is pointed
                        // at the reply's list, so after a reload trainPlanOrderList is that new
                        // object.
                        if (isLoadMore) { //上滑
                            trainPlanOrderList.addAll(todayTransportNewsInforBean.Data.listData);
                        } else {  //第一次进入该界面 or 在界面下拉或者其他情况
                            trainPlanOrderList.clear();
                            trainPlanOrderList = todayTransportNewsInforBean.Data.listData;
                        }
                        transAllStaticsElectInforAdapter.setTransportAllData(trainPlanOrderList, isToday);
                    } else {
                        // An empty page leaves whatever rows the list already holds and only shows
                        // a toast.
                        TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
                    }
                } else {
                    TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
                }
            } else {
                if (isLoadMore && currentPageIndex > 0) {
                    currentPageIndex--;
                }
                TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
            }
        }
    }

    /**
     * @param data 设置总的装货合计值以及卸货合计值
     */
    private void setTotalSendAndRecValue(TransportStatusStatisticInfo data) {

        //装货合计
        if (data.totalHasSendWeight > 0) {
            loadCarNumberTotal.setText("" + Constants.getDoubleDealWithPoint(data.totalHasSendWeight));
        } else {
            loadCarNumberTotal.setText("0");
        }

        //如果是当前日期，在途以及收货时显示
        if (isToday) {
            //在途合计
            if (data.totalTransportWeight > 0) {
                transportingCarNumberTotal.setText("" + Constants.getDoubleDealWithPoint(data.totalTransportWeight));
            } else {
                transportingCarNumberTotal.setText("0");
            }

            //已签收
            if (data.totalArriveWeight > 0) {
                downCarNumberTotal.setText("" + Constants.getDoubleDealWithPoint(data.totalArriveWeight));
            } else {
                downCarNumberTotal.setText("0");
            }
        } else {
            transportingCarNumberTotal.setText("-");
            downCarNumberTotal.setText("-");
        }


        //已确认
        if (data.totalCompleteWeight > 0) {
            finishedCarNumberTotal.setText("" + Constants.getDoubleDealWithPoint(data.totalCompleteWeight));
        } else {
            finishedCarNumberTotal.setText("0");
        }

    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        if (evt.requestTag.equals("GETTRANSPORTSTATUSINFOFLAG")) {
            hideLoading();
            pullToRefreshListView.onRefreshComplete();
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPageIndex = 0;
        isLoadMore = false;
        getTransportAllStatics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (totalNum <= trainPlanOrderList.size()) {
            Constants.PullRefreshComplete(pullToRefreshListView);
            TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
        } else {
            currentPageIndex++;
            isLoadMore = true;
            getTransportAllStatics();
        }
    }
}
