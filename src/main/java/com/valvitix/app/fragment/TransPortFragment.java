/*
 * Shows a transport dashboard for a chosen date range and, for group users, a power-plant or
 * coal-mine role: a pull-to-refresh list of day transport rows, plus vehicle counts and tonnage
 * per stage (loading, in transit, queuing, unloading, finished). Every filter change, pull-down
 * and initData goes through getTransportList, which builds a GET URL from starTime, endTime and
 * currentPageIndex and sends it under the tag GET_BASE_DISPATCH. onResponseSuccess parses the
 * reply with Gson, fills dayTransportList and writes the stage totals. The filter handlers write
 * shared fields (range bounds, range label, isToday, currentRolesType, isLoadMore), and the
 * request, response and click code read them. onClick turns taps on totals or rows into activity
 * launches that carry the current range label and a status text.
 */
package com.valvitix.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.DispatchStatisticActivity;
import com.valvitix.app.activity.SearchTransTaskActivity;
import com.valvitix.app.activity.TransportChildsActivity;
import com.valvitix.app.adapter.DayTransportAdapter;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.DispSum;
import com.valvitix.app.bean.GetTransPortListDataJavaBean;
import com.valvitix.app.factory.GetDayTransportFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Serves as the list's refresh listener and, since setOnClickListener(this) is used, as the click
 * listener for the filter bars and stage boxes; network results come back through
 * onResponseSuccess and onResponseFailed.
 */
public class TransPortFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private LinearLayout linearTransWan;
    private TextView queueCarNumber;
    private TextView queueDun;
    private TextView loadCarNumber;
    private TextView loadDun;
    private RadioGroup rGroupDateTwo;
    private PullToRefreshListView pullToRefreshListView;
    private DayTransportAdapter dayTransportAdapter;
    /**
     * Range bounds are sent as text: the date in yyyy-MM-dd form plus a fixed start or end clock
     * time, so the initial range covers the whole current day. Each date handler overwrites both
     * bounds together.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") +" 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") +" 23:59:59";

    private LinearLayout linearTransZhuang;//装车数量
    private LinearLayout linearTransYun;//运输中数量
    private LinearLayout linearTransXie;//卸货数量
    /**
     * Set only by onPullUpToRefresh and cleared by every other request path; onResponseSuccess
     * keeps the existing rows only while it is true.
     */
    private boolean isLoadMore   = false;//是否加载更多
    /**
     * Zero-based page sent with each request; reset to 0 on any filter change or pull-down, and
     * increased by one on pull-up.
     */
    private int currentPageIndex = 0;//页码
    /**
     * Backing list handed to the adapter through setDataList; the row cases in onClick index into
     * it, so it must hold the same rows the adapter shows.
     */
    private ArrayList<GetTransPortListDataJavaBean.DayTransport> dayTransportList = new ArrayList<GetTransPortListDataJavaBean.DayTransport>();
    private LinearLayout linearTransQueue;//排队数量
    /**
     * Range label passed as the Time extra to SearchTransTaskActivity; both date handlers keep it
     * in step with starTime and endTime.
     */
    private String selectorTransTime = "今天";//默认显示当天
    private TextView finishedCarNumber;
    private TextView finishedDun;
    private TextView downCarNumber;
    private TextView downDun;
    private TextView transportingCarNumber;
    private TextView transportingDun;
    private LinearLayout transportStatisticsCarValue;//左侧车辆统计
    private TextView allCarValue;//左侧全部所有车辆
    private TextView allDunValue;//左侧全部所有数量
    private LinearLayout llRoles;
    private LinearLayout llDate;
    private ImageView imgDate;
    private ImageView imgRoles;
    private TextView txtDate;
    private TextView txtRoles;
    private FiltListAdapter rolesFiltListAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;
    private PopupWindow rolesTypePop;
    private PopupWindow dateTypesPop;
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    /**
     * Overlay shown at reduced alpha while a popup is open and hidden again by each popup's
     * dismiss listener.
     */
    private View searchTransportTaskPopView;//运输管理弹出框
    private ArrayList<String> rolesList = new ArrayList<String>(); //角色列表
    private ArrayList<String> dateTypeList = new ArrayList<String>(); //时间列表
    /**
     * 0 selects the power-plant endpoint, 1 the coal-mine one; only the roles popup changes it,
     * and that popup sits in llSelectBar, which is visible only to group users.
     */
    private int currentRolesType = 0;//默认是电厂运输列表
    /**
     * Read once, when the fragment object is created; with the empty default, contains("IsGroup")
     * is false and the non-group layout is used.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION","");//权限
    private LinearLayout llSelectBar;
    /**
     * Last statistics received; used only as the source of the totals text.
     */
    private DispSum dispsums;//集团运输模块车辆统计列表
    /**
     * False only for yesterday; week and month count as true. It decides whether the stage totals
     * show numbers or dashes and whether the top stage boxes are clickable, and it is passed to
     * the adapter with each list update.
     */
    private boolean isToday = true;//判断数据是否是今天

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        return inflater.inflate(R.layout.fragment_transport_revisenew, null);
    }

    @Override
    public void initView(View view) {
        llSelectBar = (LinearLayout) view.findViewById(R.id.llSelectBar);

        searchTransportTaskPopView = view.findViewById(R.id.searchTransportTaskPopView);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtRoles = (TextView) view.findViewById(R.id.txtRoles);
        imgDate = (ImageView) view.findViewById(R.id.imgDate);
        imgRoles = (ImageView) view.findViewById(R.id.imgRoles);
        llRoles = (LinearLayout)view.findViewById(R.id.llRoles);
        llDate = (LinearLayout)view.findViewById(R.id.llDate);

        // Initial labels match the field defaults: today's range and role 0.
        txtDate.setText("今天");
        txtRoles.setText("电厂");
        llRoles.setOnClickListener(this);
        llDate.setOnClickListener(this);
        // Both adapters must exist before initRolesPop and initDateTypesPop run, because those
        // methods hand their lists to them.
        rolesFiltListAdapter = new FiltListAdapter(getActivity());
        dateTypeFiltListAdapter = new FiltListAdapter(getActivity());
        initRolesPop();//初始化默认角色弹出窗
        initDateTypesPop();//初始化默认时间弹出窗

        linearTransZhuang = (LinearLayout) view.findViewById(R.id.linearTransZhuang);
        linearTransYun = (LinearLayout) view.findViewById(R.id.linearTransYun);
        linearTransQueue = (LinearLayout) view.findViewById(R.id.linearTransQueue);
        linearTransXie = (LinearLayout) view.findViewById(R.id.linearTransXie);
        linearTransWan = (LinearLayout) view.findViewById(R.id.linearTransWan);
        rGroupDateTwo = (RadioGroup) view.findViewById(R.id.rGroupDataTwo);
        // Group users get the role and date popup bar, others get the radio-group date selector,
        // so exactly one of the two date controls is visible.
        if(authority.contains("IsGroup")){//集团
            llSelectBar.setVisibility(View.VISIBLE);
            rGroupDateTwo.setVisibility(View.GONE);
        }else {
            llSelectBar.setVisibility(View.GONE);
            rGroupDateTwo.setVisibility(View.VISIBLE);
        }
        // The finished box is wired here but left out of setViewClickable, so it stays clickable
        // for every range.
        linearTransZhuang.setOnClickListener(this);
        linearTransYun.setOnClickListener(this);
        linearTransQueue.setOnClickListener(this);
        linearTransXie.setOnClickListener(this);
        linearTransWan.setOnClickListener(this);

        transportStatisticsCarValue = (LinearLayout) view.findViewById(R.id.transportStatisticsCarValue);//左侧车辆统计
        allCarValue = (TextView)view.findViewById(R.id.allCarValue);//左侧全部所有车辆
        allDunValue = (TextView) view.findViewById(R.id.allDunValue);//左侧全部所有数量
        loadCarNumber = (TextView) view.findViewById(R.id.loadCarNumber);//左侧装车车辆
        loadDun = (TextView) view.findViewById(R.id.loadDun);//左侧装车吨数
        transportingCarNumber = (TextView) view.findViewById(R.id.transportingCarNumber);//左侧运输中车辆
        transportingDun = (TextView) view.findViewById(R.id.transportingDun);//左侧运输中吨数
        queueCarNumber = (TextView) view.findViewById(R.id.queueCarNumber);//左侧排队车辆
        queueDun = (TextView) view.findViewById(R.id.queueDun);//左侧排队吨数
        downCarNumber = (TextView) view.findViewById(R.id.downCarNumber);//左侧下货车辆
        downDun = (TextView) view.findViewById(R.id.downDun);//左侧下货吨数
        finishedCarNumber = (TextView)view.findViewById(R.id.finishedCarNumber);//左侧已完结车辆
        finishedDun = (TextView)view.findViewById(R.id.finishedDun);//左侧已完结吨数

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        // In this mode only the pull-down gesture is active; the labels below configure the end
        // (footer) loading layout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        // The adapter receives the fragment itself. The row cases in onClick read the clicked
        // view's tag as an int row index, so every row view routed there must carry its position
        // as an Integer tag.
        dayTransportAdapter = new DayTransportAdapter(this);
        pullToRefreshListView.setAdapter(dayTransportAdapter);
        rGroupDateTwo.setOnCheckedChangeListener(new LogisticsAbnormity_check());
    }

    @Override
    public void initData() {
        // A blocking loading indicator is shown before the first request; hideLoading in either
        // response callback removes it. currentRolesType is still 0 at this point, matching the
        // argument.
        showLoadingAndStay();
        getTransportList(0);
    }

    //日期选择改变事件
    class LogisticsAbnormity_check implements RadioGroup.OnCheckedChangeListener {
        /**
         * Date handler for the non-group radio buttons. It mirrors the popup date handler but
         * always requests role type 0, which agrees with currentRolesType because non-group users
         * never see the roles popup.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // If the id matches no case, the previous range stays as it was, but the list is
                // still cleared and reloaded below.
                case R.id.rbtnYestoday:
                    // Yesterday is the only range with isToday false, so the stage totals will
                    // show dashes and the top boxes stop responding to clicks.
                    starTime = DateTimeUtil.getZuoTianDate()+" 00:00:00";
                    endTime = DateTimeUtil.getZuoTianDate()+" 23:59:59";
                    selectorTransTime = "昨天";
                    isToday = false;
                    break;

                case R.id.rbtnToday:
                    starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") +" 00:00:00";
                    endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") +" 23:59:59";
                    selectorTransTime = "今天";
                    isToday = true;
                    break;
                case R.id.rbtnThisWeek:
                    starTime = DateTimeUtil.getBenZhouDateStart()+" 00:00:00";
                    endTime = DateTimeUtil.getBenZhouDateEnd()+" 23:59:59";
                    selectorTransTime = "本周";
                    isToday = true;
                    break;
                case R.id.rbtnThisMonth:
                    starTime = DateTimeUtil.getBenYueDateStart()+" 00:00:00";
                    endTime = DateTimeUtil.getBenYueDateEnd()+" 23:59:59";
                    selectorTransTime = "本月";
                    isToday = true;
                    break;
            }
            System.out.println("====运输管理starTime===="+starTime);
            System.out.println("====运输管理endTime===="+endTime);

            // The list and adapter are cleared before the request, so stale rows disappear even if
            // the request fails. The page and load-more flags are reset so that the response
            // replaces the rows rather than appending to them.
            dayTransportList.clear();
            setViewClickable(isToday);
            dayTransportAdapter.setDataList(dayTransportList,isToday);
            dayTransportAdapter.notifyDataSetChanged();
            currentPageIndex = 0;
            isLoadMore   = false;
            showLoadingAndStay();
            viewNoData.setVisibility(View.GONE);

            // The totals panel stays hidden until a response that has rows makes it visible again.
            transportStatisticsCarValue.setVisibility(View.GONE);
            getTransportList(0);//电厂数据
        }
    }

    //顶部装运排卸总计View是否可点击
    private void setViewClickable(boolean isToday) {
        System.out.println("===顶部装运排卸总计View是否可点击==="+isToday);
        // Only the loading, in-transit, queuing and unloading boxes are toggled; when isToday is
        // false their counts read '-', so clicks on them are turned off.
        linearTransZhuang.setClickable(isToday);
        linearTransYun.setClickable(isToday);
        linearTransQueue.setClickable(isToday);
        linearTransXie.setClickable(isToday);
    }

    //获取派车列表

    /**
     * @param rolesType 分别代表  0电厂运输  1煤矿运输
     */
    private void getTransportList(int rolesType){
        System.out.println("当前选择的角色类型======"+rolesType);
        // Records an analytics event on every list request, refreshes included.
        MobclickAgent.onEvent(getActivity(),"getList_TransPortFragment");//统计
        // A new factory is built on each call from the current shared state. Page size is fixed at
        // 1000, and only the pull-up handler asks for a page index above 0.
        GetDayTransportFactory getDayTransportFactory = new GetDayTransportFactory();
        getDayTransportFactory.setStartTime(starTime);
        getDayTransportFactory.setEndTime(endTime);
        getDayTransportFactory.setPageIndex(currentPageIndex);
        getDayTransportFactory.setPageSize(1000);//单页显示条目数量
        //默认电厂运输
        String url = getDayTransportFactory.getUrlWithQueryString(Constants.URL_GET_BASE_TRANSPORTING) + "?" + getDayTransportFactory.create().toString();
        //切换角色运输
        switch (rolesType){
            case 0://电厂运输
                url = getDayTransportFactory.getUrlWithQueryString(Constants.URL_GET_BASE_TRANSPORTING ) + "?" + getDayTransportFactory.create().toString();
                break;
            case 1://煤矿运输
                url = getDayTransportFactory.getUrlWithQueryString(Constants.URL_GET_BASE_COLLIERY_TRANSPORTING ) + "?" + getDayTransportFactory.create().toString();
                break;
        }
        // Both response callbacks check for the tag GET_BASE_DISPATCH; the RequestParams is empty
        // because the query is already part of the URL.
        ITmsManager.getInstance().makeGetRequest(url, new RequestParams(), "GET_BASE_DISPATCH");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled here.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down restarts at page 0 for the current role and range, so the response replaces
        // the rows.
        currentPageIndex = 0;
        isLoadMore   = false;
        getTransportList(currentRolesType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Moves on one page and flags load-more so the response appends. If this request fails,
        // the index stays advanced.
        currentPageIndex++;
        isLoadMore   = true;
        getTransportList(currentRolesType);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object obj) {
        // Loading and refresh indicators are stopped before the tag check, whatever request
        // answered.
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        JSONObject jsonObject = (JSONObject) obj;
        if (requestTag.equals("GET_BASE_DISPATCH")) {//获取运输列表
            System.out.println("===运输模块获取运输列表==="+jsonObject.toString());
            // Gson maps the JSON fields by name onto GetTransPortListDataJavaBean; Status, Msg,
            // Data and dispsum are read below.
            GetTransPortListDataJavaBean dayTransportBean = new Gson().fromJson(jsonObject.toString(),GetTransPortListDataJavaBean.class);
            // Status 1 marks success. Any other value hides the totals panel and shows the
            // server's Msg, leaving the list as it was.
            if(dayTransportBean.Status == 1){
                // A first-page response replaces the list; a load-more response keeps the earlier
                // rows and appends the new ones.
                if (!isLoadMore){
                    dayTransportList.clear();
                }
                // A null or empty Data shows the no-data view and hides the totals panel. When
                // there are rows the panel is shown, though it is hidden again below if dispsum is
                // null.
                if(dayTransportBean.Data!=null){
                    if(dayTransportBean.Data.size()>0){
                        viewNoData.setVisibility(View.GONE);
                        transportStatisticsCarValue.setVisibility(View.VISIBLE);
                    }else{
                        viewNoData.setVisibility(View.VISIBLE);
                        transportStatisticsCarValue.setVisibility(View.GONE);
                    }
                }else{
                    viewNoData.setVisibility(View.VISIBLE);
                    transportStatisticsCarValue.setVisibility(View.GONE);
                }
                if(dayTransportBean.Data!=null){
                    dayTransportList.addAll(dayTransportBean.Data);
                }
                // isToday is read when the response arrives, so it reflects the range selected at
                // that moment.
                dayTransportAdapter.setDataList(dayTransportList,isToday);
                dayTransportAdapter.notifyDataSetChanged();
                // Totals come from dispsum, separately from the rows. Counts print as integers;
                // each weight goes through Constants.getDoubleDealWithPoint unless it is exactly
                // 0, which prints as '0'.
                if(dayTransportBean.dispsum!=null){//集团运输时车辆统计列表
                    dispsums = dayTransportBean.dispsum;
                    allCarValue.setText(dispsums.totalSum+"");//左侧集团运输全部车辆
                    if(dispsums.totalSumWeight == 0){
                        allDunValue.setText("0吨");//左侧集团运输全部数量
                    }else{
                        // The int cast truncates the overall weight, unlike the stage weights: a
                        // total of 1234.9 shows as '1234吨'.
                        allDunValue.setText((int)dispsums.totalSumWeight+"吨");//左侧集团运输全部数量
                    }
                    // In-progress stage totals are filled only for today, week and month; for
                    // yesterday each one shows '-'.
                    if(isToday){
                        loadCarNumber.setText(dispsums.totalLoading + "");//左侧集团运输装车车辆
                        if(dispsums.totalLoadingWeight == 0){
                            loadDun.setText("0");//左侧集团运输装车数量
                        }else{
                            loadDun.setText(Constants.getDoubleDealWithPoint(dispsums.totalLoadingWeight));//左侧集团运输装车数量
                        }
                        transportingCarNumber.setText(dispsums.totalTransporting + "");//左侧集团运输运输中车辆
                        if(dispsums.totalTransportingWeight == 0){
                            transportingDun.setText("0");//左侧集团运输运输中数量
                        }else{
                            transportingDun.setText(Constants.getDoubleDealWithPoint(dispsums.totalTransportingWeight));//左侧集团运输运输中数量
                        }
                        queueCarNumber.setText(dispsums.totalQueue + "");//左侧集团运输排队中车辆
                        if(dispsums.totalQueueWeight == 0){
                            queueDun.setText("0");//左侧集团运输排队中数量
                        }else{
                            queueDun.setText(Constants.getDoubleDealWithPoint(dispsums.totalQueueWeight));//左侧集团运输排队中数量
                        }
                        downCarNumber.setText(dispsums.totalUnloading + "");//左侧集团运输下货中车辆
                        if(dispsums.totalUnloadingWeight == 0){
                            downDun.setText("0");//左侧集团运输下货中数量
                        }else{
                            downDun.setText(Constants.getDoubleDealWithPoint(dispsums.totalUnloadingWeight));//左侧集团运输下货中数量
                        }
                    }else{
                        loadCarNumber.setText("-");//左侧集团运输装车车辆
                        loadDun.setText("-");//左侧集团运输装车数量
                        transportingCarNumber.setText("-");//左侧集团运输运输中车辆
                        transportingDun.setText("-");//左侧集团运输运输中数量
                        queueCarNumber.setText("-");//左侧集团运输排队中车辆
                        queueDun.setText("-");//左侧集团运输排队中数量
                        downCarNumber.setText("-");//左侧集团运输下货中车辆
                        downDun.setText("-");//左侧集团运输下货中数量
                    }
                    // Finished totals are filled for every range, yesterday included.
                    finishedCarNumber.setText(dispsums.totalFinished + "");//左侧集团运输已完结车辆
                    if(dispsums.totalFinishedWeight == 0){
                        finishedDun.setText("0");//左侧集团运输已完结数量
                    }else{
                        finishedDun.setText(Constants.getDoubleDealWithPoint(dispsums.totalFinishedWeight));//左侧集团运输已完结数量
                    }
                }else{//无车辆统计时清零
                    // Without dispsum every total is reset to zero and the panel stays hidden,
                    // even if rows were loaded.
                    transportStatisticsCarValue.setVisibility(View.GONE);
                    allCarValue.setText("0");//左侧集团运输全部车辆
                    allDunValue.setText("0吨");//左侧集团运输全部数量

                    loadCarNumber.setText("0");//左侧集团运输装车车辆
                    loadDun.setText("0");//左侧集团运输装车数量
                    transportingCarNumber.setText("0");//左侧集团运输运输中车辆
                    transportingDun.setText("0");//左侧集团运输运输中数量
                    queueCarNumber.setText("0");//左侧集团运输排队中车辆
                    queueDun.setText("0");//左侧集团运输排队中数量
                    downCarNumber.setText("0");//左侧集团运输下货中车辆
                    downDun.setText("0");//左侧集团运输下货中数量

                    finishedCarNumber.setText("0");//左侧集团运输已完结车辆
                    finishedDun.setText("0");//左侧集团运输已完结数量

                }

            }else{
                transportStatisticsCarValue.setVisibility(View.GONE);
                TXToastUtil.getInstatnce().showMessage(dayTransportBean.Msg);
            }
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent event) {
        // The base handling runs first, then the indicators are stopped for any tag. A retry toast
        // appears only for the list request, and the list is left unchanged.
        super.onResponseFailed(event);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        if (event.requestTag.equals("GET_BASE_DISPATCH")) {
            TXToastUtil.getInstatnce().showMessage("数据加载失败，请重试！");
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View view) {
        // Each case either starts one activity or, for the two filter bars, opens a dropdown; ids
        // not listed here do nothing.
        Intent intent = null;
        switch (view.getId()){
            // Stage boxes open the task search with no keyword, the current range label, that
            // stage's status text and Flag 1.
            case R.id.linearTransZhuang://装车
                    intent = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intent.putExtra("keyword", "");//点击装车、运输、卸货、已完结、排队跳转不带关键字
                    intent.putExtra("Time",selectorTransTime);
                    intent.putExtra("Status", "待发货");
                    intent.putExtra("Flag", 1);
                    startActivity(intent);
                break;
            case R.id.linearTransYun:   //运输
                    intent = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intent.putExtra("keyword", "");//点击装车、运输、卸货、已完结、排队跳转不带关键字
                    intent.putExtra("Time",selectorTransTime);
                    intent.putExtra("Status", "运输中");
                    intent.putExtra("Flag", 1);
                    startActivity(intent);
                break;
            case R.id.linearTransXie:  //卸货
                    intent = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intent.putExtra("keyword", "");//点击装车、运输、卸货、已完结、排队跳转不带关键字
                    intent.putExtra("Time",selectorTransTime);
                    intent.putExtra("Status", "卸货中");
                    intent.putExtra("Flag", 1);
                    startActivity(intent);
                break;
            case R.id.linearTransWan:  // 已完结
                intent = new Intent(getActivity(), SearchTransTaskActivity.class);
                intent.putExtra("keyword", "");//点击装车、运输、卸货、已完结、排队跳转不带关键字
                intent.putExtra("Time",selectorTransTime);
                intent.putExtra("Status", "已完结");
                intent.putExtra("Flag", 1);
                startActivity(intent);
                break;
            case R.id.linearTransQueue:   //排队
                intent = new Intent(getActivity(), SearchTransTaskActivity.class);
                intent.putExtra("keyword", "");//点击装车、运输、卸货、已完结、排队跳转不带关键字
                intent.putExtra("Time",selectorTransTime);
                intent.putExtra("Status", "排队中");
                intent.putExtra("Flag", 1);
                startActivity(intent);
                break;
            // Row cases: the tag holds the row's index in dayTransportList. Rows not marked
            // IsYourOrder open TransportChildsActivity with the receiver id and name; own orders
            // open the task search keyed by OrderName, with this column's status.
            case R.id.txtZhuang:
                int positiontxtZhuang = (int) view.getTag();
                if(!dayTransportList.get(positiontxtZhuang).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(positiontxtZhuang).ReceiverId;
                    String receiverName = dayTransportList.get(positiontxtZhuang).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intenttxtZhuang = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intenttxtZhuang.putExtra("keyword", dayTransportList.get(positiontxtZhuang).OrderName);//跳转时带上orderName
                    intenttxtZhuang.putExtra("Time",selectorTransTime);
                    intenttxtZhuang.putExtra("Status", "待发货");
                    intenttxtZhuang.putExtra("Flag", 1);
                    startActivity(intenttxtZhuang);
                }
                break;
            case R.id.txtYun:
                int positiontxtYun = (int) view.getTag();
                if(!dayTransportList.get(positiontxtYun).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(positiontxtYun).ReceiverId;
                    String receiverName = dayTransportList.get(positiontxtYun).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intenttxtYun = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intenttxtYun.putExtra("keyword", dayTransportList.get(positiontxtYun).OrderName);//跳转时带上orderName
                    intenttxtYun.putExtra("Time",selectorTransTime);
                    intenttxtYun.putExtra("Status", "运输中");
                    intenttxtYun.putExtra("Flag", 1);
                    startActivity(intenttxtYun);
                }
                break;
            case R.id.txtXie:
                int positiontxtXie = (int) view.getTag();
                if(!dayTransportList.get(positiontxtXie).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(positiontxtXie).ReceiverId;
                    String receiverName = dayTransportList.get(positiontxtXie).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intenttxtXie = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intenttxtXie.putExtra("keyword", dayTransportList.get(positiontxtXie).OrderName);//跳转时带上orderName
                    intenttxtXie.putExtra("Time",selectorTransTime);
                    intenttxtXie.putExtra("Status", "卸货中");
                    intenttxtXie.putExtra("Flag", 1);
                    startActivity(intenttxtXie);
                }
                break;
            case R.id.txtQueue:
                int positiontxtQueue = (int) view.getTag();
                if(!dayTransportList.get(positiontxtQueue).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(positiontxtQueue).ReceiverId;
                    String receiverName = dayTransportList.get(positiontxtQueue).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intenttxtQueue = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intenttxtQueue.putExtra("keyword", dayTransportList.get(positiontxtQueue).OrderName);//跳转时带上orderName
                    intenttxtQueue.putExtra("Time",selectorTransTime);
                    intenttxtQueue.putExtra("Status", "排队中");
                    intenttxtQueue.putExtra("Flag", 1);
                    startActivity(intenttxtQueue);
                }
                break;
            case R.id.txtWan:
                int positiontxtWan = (int) view.getTag();
                if(!dayTransportList.get(positiontxtWan).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(positiontxtWan).ReceiverId;
                    String receiverName = dayTransportList.get(positiontxtWan).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intenttxtWan = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intenttxtWan.putExtra("keyword", dayTransportList.get(positiontxtWan).OrderName);//跳转时带上orderName
                    intenttxtWan.putExtra("Time",selectorTransTime);
                    intenttxtWan.putExtra("Status", "已完结");
                    intenttxtWan.putExtra("Flag", 1);
                    startActivity(intenttxtWan);
                }
                break;

            // The vehicle-count column differs only on the own-order path, which asks for status
            // '查看运输' with Flag -1 instead of a stage status.
            case R.id.txtCarNub:
                int position = (int) view.getTag();
                if(!dayTransportList.get(position).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(position).ReceiverId;
                    String receiverName = dayTransportList.get(position).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intent2 = new Intent(getActivity(), SearchTransTaskActivity.class);
                    intent2.putExtra("keyword", dayTransportList.get(position).OrderName);//跳转时带上orderName
                    intent2.putExtra("Time",selectorTransTime);
                    intent2.putExtra("Status", "查看运输");
                    intent2.putExtra("Flag", -1);
                    startActivity(intent2);
                }
                break;

            // The name column sends own orders to DispatchStatisticActivity with the order id and
            // the raw start and end strings rather than the range label. OrderId is read before
            // the branch but used only on the own-order path.
            case R.id.txtName:
                int positionOrderID = (int) view.getTag();
                int OrderID = dayTransportList.get(positionOrderID).OrderId;
                if(!dayTransportList.get(positionOrderID).IsYourOrder){
                    int receiveCorpID = dayTransportList.get(positionOrderID).ReceiverId;
                    String receiverName = dayTransportList.get(positionOrderID).ReceiverName;
                    Intent transportChildIntent = new Intent(getActivity(), TransportChildsActivity.class);
                    transportChildIntent.putExtra("receiveCorpID",receiveCorpID);
                    transportChildIntent.putExtra("receiverName",receiverName);
                    startActivity(transportChildIntent);
                }else{
                    Intent intentDispatchStatisticActivity = new Intent(getActivity(), DispatchStatisticActivity.class);
                    intentDispatchStatisticActivity.putExtra("OrderID",OrderID);
                    intentDispatchStatisticActivity.putExtra("start_time",starTime);
                    intentDispatchStatisticActivity.putExtra("end_time",endTime);
                    startActivity(intentDispatchStatisticActivity);
                }
                break;

            // Opening a popup flips the arrow icon and shows the overlay at 0.8 alpha. lp is
            // captured here, before the popup is shown, and the dismiss listener depends on that
            // because it writes lp back.
            case R.id.llRoles:
                imgRoles.setImageResource(R.drawable.icon_select_up);
                lp = getActivity().getWindow().getAttributes();
                searchTransportTaskPopView.setAlpha(0.8f);
                searchTransportTaskPopView.setVisibility(View.VISIBLE);
                // Colour 0 is fully transparent; setting a non-null background lets
                // setOutsideTouchable dismiss the popup on touches outside it.
                cd = new ColorDrawable(0x0000000);
                rolesTypePop.setBackgroundDrawable(cd);
                getActivity().getWindow().setAttributes(lp);
                rolesTypePop.showAsDropDown(view);
                break;
            case R.id.llDate:
                imgDate.setImageResource(R.drawable.icon_select_up);
                lp = getActivity().getWindow().getAttributes();
                searchTransportTaskPopView.setAlpha(0.8f);
                searchTransportTaskPopView.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0x0000000);
                dateTypesPop.setBackgroundDrawable(cd);
                getActivity().getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(view);
                break;
        }
    }


    /**
     * Builds the group users' date popup and is called from initView after dateTypeFiltListAdapter
     * exists. The entries must stay in the same order as the switch cases in the item handler,
     * positions 0 to 3.
     */
    private void initDateTypesPop() {

        dateTypeList.add("昨天");
        dateTypeList.add("今天");
        dateTypeList.add("本周");
        dateTypeList.add("本月");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        // Full width, with the height sized to the list contents.
        dateTypesPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ListView popupWindowLv = (ListView) contentView
                .findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position picks the range. For example, position 2 sets the week
                // bounds from DateTimeUtil, the label '本周' and isToday true, then reloads page 0.
                dateTypesPop.dismiss();
                txtDate.setText(dateTypeList.get(position));
                switch (position){
                    case 0://昨天
                        starTime = DateTimeUtil.getZuoTianDate()+" 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate()+" 23:59:59";
                        selectorTransTime = "昨天";
                        isToday = false;
                        break;
                    case 1://今天
                        starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") +" 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") +" 23:59:59";
                        selectorTransTime = "今天";
                        isToday = true;
                        break;
                    case 2://本周
                        starTime = DateTimeUtil.getBenZhouDateStart()+" 00:00:00";
                        endTime = DateTimeUtil.getBenZhouDateEnd()+" 23:59:59";
                        selectorTransTime = "本周";
                        isToday = true;
                        break;
                    case 3://本月
                        starTime = DateTimeUtil.getBenYueDateStart()+" 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd()+" 23:59:59";
                        selectorTransTime = "本月";
                        isToday = true;
                        break;
                }

                System.out.println("====集团运输模块列表starTime===="+starTime);
                System.out.println("====集团运输模块列表endTime===="+endTime);

                // Same reset as the radio handler, except that the request keeps the selected
                // role.
                dayTransportList.clear();
                setViewClickable(isToday);
                dayTransportAdapter.setDataList(dayTransportList,isToday);
                dayTransportAdapter.notifyDataSetChanged();
                currentPageIndex = 0;
                isLoadMore   = false;
                showLoadingAndStay();
                viewNoData.setVisibility(View.GONE);
                transportStatisticsCarValue.setVisibility(View.GONE);
                getTransportList(currentRolesType);
            }
        });
        // Focusable lets the popup take input, and a touch outside it closes the popup, which
        // fires the dismiss listener below.
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the opening step: restores full window alpha, resets the arrow icon and
                // hides the overlay. lp must already have been set by onClick, the only place this
                // popup is shown.
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                imgDate.setImageResource(R.drawable.icon_select_down);
                searchTransportTaskPopView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 运输管理主页角色列表（电厂，煤矿）
     */
    private void initRolesPop() {
        // Entry order must match the currentRolesType values: position 0 is power plant (0) and
        // position 1 is coal mine (1).
        rolesList.add("电厂");
        rolesList.add("煤矿");
        rolesFiltListAdapter.setDataList(rolesList);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        rolesTypePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ListView popupWindowLv = (ListView) contentView
                .findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(rolesFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isToday does not change here, so setViewClickable is not called; the list is
                // cleared and page 0 is reloaded with the new role and the same range.
                rolesTypePop.dismiss();
                txtRoles.setText(rolesList.get(position));
                switch (position){
                    case 0://电厂
                        currentRolesType = 0;
                        break;
                    case 1://煤矿
                        currentRolesType = 1;
                        break;
                }

                System.out.println("目前选择的角色类型========"+currentRolesType);
                dayTransportList.clear();
                dayTransportAdapter.setDataList(dayTransportList,isToday);
                dayTransportAdapter.notifyDataSetChanged();
                currentPageIndex = 0;
                isLoadMore   = false;
                showLoadingAndStay();
                viewNoData.setVisibility(View.GONE);

                transportStatisticsCarValue.setVisibility(View.GONE);
                getTransportList(currentRolesType);
            }
        });
        rolesTypePop.setOutsideTouchable(true);
        rolesTypePop.setFocusable(true);
        // Same dismiss handling as the date popup, but it restores the roles arrow icon.
        rolesTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                imgRoles.setImageResource(R.drawable.icon_select_down);
                searchTransportTaskPopView.setVisibility(View.GONE);
            }
        });
    }

}
