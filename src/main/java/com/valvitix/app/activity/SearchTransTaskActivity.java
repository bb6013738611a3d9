/*
 * Shows a paged, filterable list of dispatch orders with their trip count and send and receive
 * totals, and keeps a recent-keyword history stored through TXShareFileUtil under the key
 * recent_task_search. Intent extras seed the status code, the time range and an optional receive
 * corp id. Each search path ends in getOrderList, which sends one GET tagged GET_DISPATCH_LIST:
 * the enter key, a recent-item tap, the status or date popup, the custom date dialog, the pull
 * gestures, the reload button and updateView. onResponseSuccess and onResponseFailed complete that
 * loop: a first page replaces DispList, a later page is appended to it, and a failed later page
 * rolls the page index back. DispList and currentPosition are shared with the detail screen's
 * result and with the focus responses, which each patch one row's IsFocus in place.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SearchTransTaskListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.Dispatch;
import com.valvitix.app.bean.GetListUpdateBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.factory.GetDispatchOrdersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class SearchTransTaskActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView pullToRefreshListView;
    private EditText editKeyWord;
    private TextView txtRecentSearch, txtNoRecentSearch, txtDate, txtStatus, deleteRecentRecordBtn;
    private ListView listRecentSearch;
    private LinearLayout llList, llRecent, dispatchStatisticsLinear, llKeyWordSearch, llStatus, llDate;
    private TextView totalTime, totalSendValue, totalReceiveValue;
    /**
     * Recent keywords in display order, index 0 oldest; mirrored to storage by
     * addSearchListToLocal and reloaded by getLocalKeywordCache.
     */
    private ArrayList<String> searchList = new ArrayList<String>();
    private ArrayList<String> orderStatusList = new ArrayList<String>();
    private ArrayList<String> dateTypeList = new ArrayList<String>();
    /**
     * All orders loaded so far across pages; row indexes used by the list clicks, the buttons and
     * onActivityResult refer into this list.
     */
    private ArrayList<Dispatch> DispList = new ArrayList<Dispatch>();

    /**
     * Status code sent with every request; -1 is the value the status popup assigns for 全部, and
     * the other codes come only from the mappings in initView and initStatusPop.
     */
    private int currentStatus = -1; //当前状态
    /**
     * starTime and endTime default to today's whole day, the same range the 今天 choice builds, and
     * always carry the time suffix when a request is sent.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";

    /**
     * True only while a pull-up request is pending, so the response is appended instead of
     * replacing DispList and a failure decrements the page index.
     */
    private boolean isLoadMore = false;
    /**
     * Page index sent with each request; every fresh search resets it to 0 and each pull-up adds
     * 1.
     */
    private int currentPageIndex = 0;
    /**
     * DispList index of the row last opened or replayed; onActivityResult and the focus responses
     * write IsFocus at this index, so it must be set before those callbacks arrive.
     */
    private int currentPosition = -1;

    /**
     * Window attributes captured in onClick before a popup is shown; both dismiss listeners write
     * alpha back through this field, which relies on onClick having run first.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    private PopupWindow orderStatusPop, dateTypesPop;
    private ImageView imgStatus, imgDate;
    private FiltListAdapter statusFiltListAdapter, dateTypeFiltListAdapter;
    private KeywordAdapter recentSearchAdapter;
    private SearchTransTaskListAdapter dispatchOrderListAdapter;
    private View searchTransportTaskPopView, search_Transtask_Select_View;

    // 判断自定义控件开始时间和结束时间的参数
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * receiveID stays -1 unless the intent supplies receiveCorpID, and -1 selects the request URL
     * without a corp id in getOrderList.
     */
    private int TransportOrderID = -1, receiveID = -1;

    @Override
    public View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_search_transeport_task, null);
    }

    /**
     * Today's date without a time, compared against the seeded range to choose which filter bar is
     * shown.
     */
    private String todayTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");  //今天时间

    @Override
    public void initView() {

        searchTransportTaskPopView = findViewById(R.id.searchTransportTaskPopView);
        dispatchStatisticsLinear = (LinearLayout) findViewById(R.id.dispatchStatisticsLinear);
        totalTime = (TextView) findViewById(R.id.totalTime);
        totalSendValue = (TextView) findViewById(R.id.totalSendValue);
        totalReceiveValue = (TextView) findViewById(R.id.totalReceiveValue);

        txtDate = (TextView) findViewById(R.id.txtDate);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        search_Transtask_Select_View = findViewById(R.id.search_Transtask_Select_View);
        llDate = (LinearLayout) findViewById(R.id.llDate);

        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
        txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
        deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
        deleteRecentRecordBtn.setOnClickListener(this);
        listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);
        llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
        llList = (LinearLayout) findViewById(R.id.llList);
        llRecent = (LinearLayout) findViewById(R.id.llRecent);

        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
        // BOTH lets pull-down reload page 0 and pull-up fetch the next page; only the footer proxy
        // (false, true) gets the custom loading labels.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false,true)
                .setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false,true)
                .setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false,true)
                .setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        Intent intent = getIntent();
        // When an intent is present, its extras fix the initial status, range and labels; with no
        // intent the field defaults stay in place and only the labels are set.
        if(intent != null) {
            int flag = intent.getIntExtra("Flag",0);
            String Time = intent.getStringExtra("Time");
            String Status = intent.getStringExtra("Status");
            // A missing receiveCorpID yields -1, which keeps the request on the URL without a corp
            // id.
            receiveID = intent.getIntExtra("receiveCorpID", -1);

            // Maps the passed status label to the same codes the status popup uses, so for example
            // 卸货中 becomes -6; any other label, 全部 included, falls back to -1.
            if (Status.equals("待发货")) {
                currentStatus = -5;
            } else if (Status.equals("运输中")) {
                currentStatus = 3;
            } else if (Status.equals("卸货中")) {
                currentStatus = -6;
            } else if (Status.equals("已完结")) {
                currentStatus = -3;
            } else if (Status.equals("排队中")) {
                currentStatus = -7;
            } else {
                currentStatus = -1;
            }

            // Each time label is turned into a full-day range with a 00:00:00 start and a 23:59:59
            // end; unknown labels fall back to today, like the field defaults.
            if (Time.equals("今天")) {
                starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
            } else if (Time.equals("昨天")) {
                starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
            } else if (Time.equals("本周")) {
                starTime = DateTimeUtil.getBenZhouDateStart() + " 00:00:00";
                endTime = DateTimeUtil.getBenZhouDateEnd() + " 23:59:59";
            } else if (Time.equals("本月")) {
                starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
            } else if (Time.equals("近一年")) {
                starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
                endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
            }else if (Time.equals("全部")){
                // 全部 starts at 1970-01-01 and ends at the end of today.
                starTime = "1970-01-01" + " 00:00:00";
                endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
            }else {
                starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
            }
            System.out.println("====传过来的Flag===" + flag);
            System.out.println("====传过来的时间===" + Time);
            System.out.println("====传过来的状态===" + Status);
            System.out.println("====传递来的starTime===" + starTime);
            System.out.println("====传递来的endTime===" + endTime);
            System.out.println("====传递来的状态===" + currentStatus);
            System.out.println("====传递来的子公司CorpID===" + receiveID);
            System.out.println("=====搜索运单列表界面是否包含今天的日期====" + DateTimeUtil.dateBetween(todayTime,starTime,endTime));

            search_Transtask_Select_View.setVisibility(View.GONE);
            // If today lies inside the seeded range, only the status filter is offered; otherwise
            // only the date filter is, so each entry point exposes one of the two popups.
            if(DateTimeUtil.dateBetween(todayTime,starTime,endTime)){
                llDate.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
            }else {
                llDate.setVisibility(View.VISIBLE);
                llStatus.setVisibility(View.GONE);
            }

            // Flag 1 shows both passed labels; flags 2 and -1 show the passed time but label the
            // status 全部, while currentStatus keeps the code mapped above; any other flag shows 今天
            // and 全部.
            if(flag == 1){
                txtDate.setText(Time);
                txtStatus.setText(Status);
            }else if(flag == 2){
                // Only flag 2 reads TransportOrderID, defaulting to -1.
                TransportOrderID = intent.getIntExtra("TransportOrderID", -1);
                txtDate.setText(Time);
                txtStatus.setText("全部");
            }else if (flag == -1){
                txtDate.setText(Time);
                txtStatus.setText("全部");
            }else {
                txtDate.setText("今天");
                txtStatus.setText("全部");
            }
        }else{
            txtDate.setText("今天");
            txtStatus.setText("全部");

        }

        llStatus.setOnClickListener(this);
        llDate.setOnClickListener(this);

        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(this);

        llKeyWordSearch.setVisibility(View.VISIBLE);
        // This local lp is a layout param for the keyword bar and shadows the window-attribute
        // field: 30dp tall, 70dp left and 16dp right margins, right-aligned and vertically
        // centred.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
        lp.setMargins(AndroidUtil.dip2px(this, 70), 0, AndroidUtil.dip2px(this, 16), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);

        dispatchOrderListAdapter = new SearchTransTaskListAdapter(this);
        pullToRefreshListView.setAdapter(dispatchOrderListAdapter);

        statusFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);

        // Both popups are built once here and reused on every tap; their adapters must exist
        // first, because each init method fills its adapter's list.
        initStatusPop();
        initDateTypesPop();

        recentSearchAdapter = new KeywordAdapter(this);
        listRecentSearch.setAdapter(recentSearchAdapter);

        listRecentSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped recent keyword is copied into the box with the cursor at its end,
                // re-saved, and searched as a fresh first page.
                editKeyWord.setText(searchList.get(position));
                editKeyWord.setSelection(searchList.get(position).length());
                addSearchListToLocal();

                currentPageIndex = 0;
                isLoadMore = false;
                showLoadingAndStay();
                dispatchStatisticsLinear.setVisibility(View.VISIBLE);
                getOrderList();
            }
        });

        editKeyWord.setOnKeyListener(new View.OnKeyListener() { //模拟回车
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searches only on the key-down half of enter, and only when TXVerifyUtil.isEmpty
                // reports the keyword box as not empty; the key-up half is ignored, so a single
                // press runs one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && !TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
                    addSearchListToLocal();
                    currentPageIndex = 0;
                    isLoadMore = false;
                    showLoadingAndStay();
                    dispatchStatisticsLinear.setVisibility(View.VISIBLE);
                    getOrderList();
                }
                // Returning false leaves the key event unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        });

        editKeyWord.addTextChangedListener(new TextWatcher() {  //监听输入框
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box switches from the results panel back to the recent-search panel
                // and reloads the history from storage.
                if (s.length() == 0) {
                    llList.setVisibility(View.GONE);
                    llRecent.setVisibility(View.VISIBLE);
                    getLocalKeywordCache();
                }
            }
        });

        editKeyWord.setText("");
        editKeyWord.setHint("请输入车牌号、运单编号");
        // The history panel is filled before the first search, so it is ready when the user clears
        // the box.
        getLocalKeywordCache();

        // Both branches start a fresh first-page load; they differ only in whether the keyword box
        // is prefilled from the keyword extra.
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null && keyword.length() > 0) {
            currentPageIndex = 0;
            isLoadMore = false;
            editKeyWord.setText(keyword);
            showLoadingAndStay();        //加载
            dispatchStatisticsLinear.setVisibility(View.VISIBLE);
            getOrderList();
        } else {
            currentPageIndex = 0;
            isLoadMore = false;
            editKeyWord.setText("");
            showLoadingAndStay();        //加载
            dispatchStatisticsLinear.setVisibility(View.VISIBLE);
            getOrderList();
        }
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one past the DispList index, so position 1 opens
                // DispList[0]; the index is kept for onActivityResult.
                currentPosition = position - 1;
                Intent intent = new Intent();
                intent.putExtra("DispatchSN", DispList.get(position-1).DispatchSN);
                intent.setClass(SearchTransTaskActivity.this, DispatchOrderDetialsActivity.class);
                // Request code 1002 is matched in onActivityResult to copy the detail screen's
                // focus state back into this row.
                startActivityForResult(intent, 1002);

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateView() {
        // A flag set elsewhere in the app asks for a first-page reload when the view updates;
        // resetting it to 0 afterwards makes the reload happen once per set.
        if(Constants.DISPATCHCANCELBTNBACK == 1){
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getOrderList();
            Constants.DISPATCHCANCELBTNBACK = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDate:
                imgDate.setImageResource(R.drawable.icon_select_up);

                // Both popup cases capture the window attributes into lp first, so the dismiss
                // listener can restore alpha on that object; the overlay view is shown at 0.8
                // alpha behind the popup.
                lp = getWindow().getAttributes();
                searchTransportTaskPopView.setAlpha(0.8f);
                searchTransportTaskPopView.setVisibility(View.VISIBLE);

                // Color 0 is fully transparent, giving the popup a transparent background
                // drawable.
                cd = new ColorDrawable(0);
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.llStatus:
                imgStatus.setImageResource(R.drawable.icon_select_up);

                lp = getWindow().getAttributes();
                searchTransportTaskPopView.setAlpha(0.8f);
                searchTransportTaskPopView.setVisibility(View.VISIBLE);

                cd = new ColorDrawable(0);
                orderStatusPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                orderStatusPop.showAsDropDown(v);
                break;

            case R.id.deleteHisBtn:   //删除历史搜索记录
                txtNoRecentSearch.setVisibility(View.VISIBLE);
                listRecentSearch.setVisibility(View.GONE);
                txtRecentSearch.setVisibility(View.GONE);
                deleteRecentRecordBtn.setVisibility(View.GONE);
                // Clears the in-memory list and the stored copy together, so a later
                // getLocalKeywordCache finds nothing to restore.
                searchList.clear();
                TXShareFileUtil.getInstance().remove("recent_task_search");
                recentSearchAdapter.updateData(searchList);
                break;

            case R.id.btnBack:       //返回按钮
                // Sets the same two flags as onBackPressed, so leaving through the button and
                // through the system back key look the same to code that reads them.
                backPage();
                Constants.SEARCHDISPATCHEDITBACK = 1;
                Constants.BACKTOSEARCHDISPATCHEDIT = 1;

                break;
            case R.id.btnTrack:
                MobclickAgent.onEvent(this,"btnTrack_WebviewActivity");
                Intent intentFollow = new Intent(this, WebviewActivity.class);
                intentFollow.putExtra("title", "跟踪");
                // The button's tag is read as the DispList index of its row, and that row's
                // car_num builds the tracking URL.
                System.out.println("=====搜索任务跟踪车号======" + Constants.GETURL_TRACK_NEW(DispList.get((Integer)v.getTag()).car_num));
                intentFollow.putExtra("webUrl", Constants.GETURL_TRACK_NEW(DispList.get((Integer)v.getTag()).car_num));
                startActivity(intentFollow);
                break;
            case R.id.btnCollect:      //列表中的回放
                // The tag index is stored in currentPosition, and the row's car_num and DispatchSN
                // build the playback URL.
                currentPosition = (int) v.getTag();
                Intent intentReplay = new Intent(this,WebviewActivity.class);
                intentReplay.putExtra("title", "回放");
                intentReplay.putExtra("webUrl", Constants.URL_PLAY_BACK_NEW(DispList.get(currentPosition).car_num, DispList.get((Integer)v.getTag()).DispatchSN));
                startActivity(intentReplay);
                break;
            case R.id.btnReLoad:
                // A failed pull-up has already decremented the index, so reloading re-increments
                // it and requests the same page again; for example, page 2 fails and the index
                // goes back to 1, then reload asks for page 2 once more.
                if (isLoadMore) {
                    currentPageIndex++;
                }
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                getOrderList();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();

        if (evt.requestTag.equals("GET_DISPATCH_LIST")) {
            // Undoes the increment from onPullUpToRefresh, keeping currentPageIndex at the last
            // page that loaded.
            if (isLoadMore) {
                currentPageIndex--;
            }
            // The load-failed view is shown only when the no-network view isn't already visible,
            // so the two never stack.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
                viewNoData.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                llRecent.setVisibility(View.GONE);
            }
            // The totals are reset to zero on any failed list request, even a failed later page.
            totalTime.setText("趟次：0");
            totalSendValue.setText("发：0T");
            totalReceiveValue.setText("收：0T");
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object obj) {
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        // Every response handled here is cast to JSONObject and re-serialised to a string for
        // Gson.
        JSONObject jsonObject = (JSONObject)obj;

        if (requestTag.equals("GET_DISPATCH_LIST")) {
            System.out.println("====搜索运单列表====" + jsonObject.toString());

            llList.setVisibility(View.VISIBLE);
            llRecent.setVisibility(View.GONE);

            Gson gson = new Gson();
            GetListUpdateBean ordersResponseBean = gson.fromJson(jsonObject.toString(), GetListUpdateBean.class);

            // Status 1 is treated as success; any other value shows the server's Msg and leaves
            // the list and totals unchanged.
            if (ordersResponseBean.Status == 1) {
                // A first page (isLoadMore false) replaces the list, and a later page is appended
                // to it, so with a page size of 20 a second page grows DispList from 20 to at most
                // 40.
                if (!isLoadMore) {
                    DispList.clear();
                }
                DispList.addAll(ordersResponseBean.Data.DispList);

                dispatchOrderListAdapter.setDataList(DispList);
                dispatchOrderListAdapter.notifyDataSetChanged();

                // The no-data view is driven by the combined list, so an empty later page still
                // shows the rows already loaded.
                if (DispList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                    viewLoadFailed.setVisibility(View.GONE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }

                // Totals come from the server's response, not from summing DispList, so they cover
                // the whole result set rather than only the pages loaded.
                totalTime.setText("趟次：" + ordersResponseBean.Data.TotalCount);
                totalSendValue.setText("发：" + Constants.getDoublePointYiWei(Double.valueOf(ordersResponseBean.Data.TotalSend)) + "T");
                totalReceiveValue.setText("收：" + Constants.getDoublePointYiWei(Double.valueOf(ordersResponseBean.Data.TotalReceive)) + "T");

            } else {
                TXToastUtil.getInstatnce().showMessage(ordersResponseBean.Msg);
            }

        } else if (requestTag.equals("LIST_FOCUS_DISP")) {
            Gson gson = new Gson();
            BaseBean baseBean = gson.fromJson(jsonObject.toString(), BaseBean.class);

            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("关注成功");
                // Marks the row at currentPosition as focused (1) and redraws; the matching
                // unfocus branch below writes 0.
                DispList.get(currentPosition).IsFocus = 1;
                dispatchOrderListAdapter.setDataList(DispList);
                dispatchOrderListAdapter.notifyDataSetChanged();
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
        } else if (requestTag.equals("LIST_UNFOCUS_DISP")) {
            Gson gson = new Gson();
            BaseBean baseBean = gson.fromJson(jsonObject.toString(), BaseBean.class);

            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("取消关注成功");
                DispList.get(currentPosition).IsFocus = 0;
                dispatchOrderListAdapter.setDataList(DispList);
                dispatchOrderListAdapter.notifyDataSetChanged();
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
        }
    }

    /**
     * 获取本地关键字缓存
     */
    private void getLocalKeywordCache() {
        // The list is cleared first, so repeated calls reload from storage instead of appending
        // duplicates.
        searchList.clear();
        String recentSearch = TXShareFileUtil.getInstance().getString("recent_task_search", "");
        Gson gson = new Gson();
        try {
            RecentSearchBean searchBean = gson.fromJson(recentSearch, RecentSearchBean.class);
            // A null parse result adds nothing, and malformed JSON is caught and printed, leaving
            // the list empty; either case falls through to the empty-history layout below.
            if (searchBean != null) {
                searchList.addAll(searchBean.recentSearch);
                recentSearchAdapter.updateData(searchList);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The empty state hides the list, its title and the delete button and shows the no-history
        // text; the non-empty state does the reverse.
        if (searchList.size() == 0) {
            txtNoRecentSearch.setVisibility(View.VISIBLE);
            listRecentSearch.setVisibility(View.GONE);
            txtRecentSearch.setVisibility(View.GONE);
            deleteRecentRecordBtn.setVisibility(View.GONE);
        } else {
            txtNoRecentSearch.setVisibility(View.GONE);
            listRecentSearch.setVisibility(View.VISIBLE);
            txtRecentSearch.setVisibility(View.VISIBLE);
            deleteRecentRecordBtn.setVisibility(View.VISIBLE);
            recentSearchAdapter.updateData(searchList);
        }
    }

    /**
     * 保存关键字缓存
     */
    private void addSearchListToLocal() {
        if (searchList.size() > 0) {
            for (int i = 0; i < searchList.size(); i++) {
                // The contains check makes the keyword be added at most once even though it sits
                // in a loop: after the first add the keyword is present, so later passes skip it.
                if (!searchList.contains(editKeyWord.getText().toString()) && !editKeyWord.getText().toString().trim().equals("")) {
                    deleteRecentRecordBtn.setVisibility(View.VISIBLE);
                    searchList.add(editKeyWord.getText().toString());
                }
            }
        } else {
            // With an empty history, a non-blank keyword is added without the duplicate check.
            if (!editKeyWord.getText().toString().trim().equals("")) {
                searchList.add(editKeyWord.getText().toString());
            }
        }

        // Once the list reaches 10 entries the oldest (index 0) is dropped, so it settles at 9;
        // for example, 9 saved plus a new keyword gives 10, then 9 again.
        if (searchList.size() == 10) {
            searchList.remove(0);
        }

        recentSearchAdapter.notifyDataSetChanged();

        // The whole list is rewritten to storage as JSON under recent_task_search on every save.
        RecentSearchBean searchBean = new RecentSearchBean();
        searchBean.recentSearch = searchList;
        Gson gson = new Gson();
        String recentSearch = gson.toJson(searchBean);
        TXShareFileUtil.getInstance().putString("recent_task_search", recentSearch);
    }

    /**
     * 初始化运单状态选择
     */
    private void initStatusPop() {
        // The switch below keys on list position, so this order must stay in step with its cases;
        // this order differs from the label checks in initView, for example 排队中 sits at position 4
        // here.
        orderStatusList.add("全部");
        orderStatusList.add("未完成");
        orderStatusList.add("待发货");
        orderStatusList.add("运输中");
        orderStatusList.add("排队中");
        orderStatusList.add("卸货中");
        orderStatusList.add("已完结");

        statusFiltListAdapter.setDataList(orderStatusList);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        // The popup spans the full width and wraps its content height, and is anchored under the
        // tapped filter bar in onClick.
        orderStatusPop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);

        popupWindowLv.setAdapter(statusFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderStatusPop.dismiss();
                txtStatus.setText(orderStatusList.get(position));

                // Position 1 maps to -2, a code the initView label mapping never produces, so it
                // is reachable only from this popup.
                switch (position) {
                    case 0:
                        currentStatus = -1;//全部
                        break;
                    case 1:
                        currentStatus = -2;//未完成
                        break;
                    case 2:
                        currentStatus = -5; //待发货
                        break;
                    case 3:
                        currentStatus = 3;  //运输中
                        break;
                    case 4:
                        currentStatus = -7; //排队中
                        break;
                    case 5:
                        currentStatus = -6; //卸货中
                        break;
                    case 6:
                        currentStatus = -3; //已完结
                        break;
                }

                System.out.println("目前选择的运单状态=====" + currentStatus);

                // Each status choice starts a fresh first-page search that keeps the current
                // keyword and date range.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoadingAndStay();
                getOrderList();
            }
        });

        // Outside-touchable and focusable let a tap outside dismiss the popup, which runs the
        // dismiss listener below.
        orderStatusPop.setOutsideTouchable(true);
        orderStatusPop.setFocusable(true);
        orderStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha using the lp captured in onClick, turns the arrow
                // icon back down and hides the overlay view.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgStatus.setImageResource(R.drawable.icon_select_down);
                searchTransportTaskPopView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化运单时间选择
     */
    private void initDateTypesPop() {
        // As with the status popup, the switch keys on position, so this order and the cases must
        // match; the intent path also accepts 近一年, which this list doesn't offer.
        dateTypeList.add("今天");
        dateTypeList.add("昨天");
        dateTypeList.add("本周");
        dateTypeList.add("本月");
        dateTypeList.add("全部");
        dateTypeList.add("自定义");
        dateTypeFiltListAdapter.setDataList(dateTypeList);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        dateTypesPop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);

        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateTypesPop.dismiss();
                txtDate.setText(dateTypeList.get(position));

                // Positions 0 to 4 set a full-day range and load page 0 at once; position 5 only
                // opens the dialog, and loading waits for its confirm button.
                switch (position) {
                    case 0:
                        starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoading();
                        getOrderList();
                        break;
                    case 1:
                        starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoading();
                        getOrderList();
                        break;
                    case 2:
                        starTime = DateTimeUtil.getBenZhouDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenZhouDateEnd() + " 23:59:59";
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoading();
                        getOrderList();
                        break;
                    case 3:
                        starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoading();
                        getOrderList();
                        break;
                    case 4:
                        starTime = "1970-01-01" + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoading();
                        getOrderList();
                        break;
                    case 5:
                        showDialogTwo();
                        break;
                }

                // These prints run before the custom dialog is confirmed, so for position 5 they
                // show the range in effect before the dialog.
                System.out.println("====运单列表starTime====" + starTime);
                System.out.println("====运单列表endTime====" + endTime);
            }
        });

        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgDate.setImageResource(R.drawable.icon_select_down);
                searchTransportTaskPopView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 选择时间Dialog
     */
    private void showDialogTwo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_date, null);

        // The dialog layout supplies two DatePickers, st for the start and et for the end.
        final DatePicker startTimeSelect = (DatePicker) view.findViewById(R.id.st);
        final DatePicker endTimeSelect = (DatePicker) view.findViewById(R.id.et);

        // The saved custom range is restored once its year and day are non-zero. Month is not
        // checked because January is month 0. Otherwise the start picker defaults to
        // the first of its current month.
        if (startYear != 0 && startDay != 0) {
            startTimeSelect.updateDate(startYear, startMonth, startDay);
        } else {
            startTimeSelect.updateDate(startTimeSelect.getYear(), startTimeSelect.getMonth(), 1);
        }

        // The end picker keeps its own default until a custom range has been confirmed once.
        if (endYear != 0 && endDay != 0) {
            endTimeSelect.updateDate(endYear, endMonth, endDay);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择时间");
        builder.setView(view);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, so 1 is added; the parts are joined without
                // zero padding, giving forms such as Y-3-5 for the fourth month's picker index 3
                // minus one, that is index 2 and day 5.
                int month = startTimeSelect.getMonth() + 1;
                String st = startTimeSelect.getYear() + "-" + (month) + "-" + startTimeSelect.getDayOfMonth();
                int month1 = endTimeSelect.getMonth() + 1;
                String et = endTimeSelect.getYear() + "-" + (month1) + "-" + endTimeSelect.getDayOfMonth();
                // When DateTimeUtil.isDate2Bigger(st, et) returns true the picks are kept in
                // order; otherwise start and end are swapped, both in the strings and in the saved
                // picker fields, so the dialog reopens with the swapped order.
                boolean timeCompare = DateTimeUtil.isDate2Bigger(st, et);

                if (timeCompare) {
                    starTime = st;
                    endTime = et;

                    startYear = startTimeSelect.getYear();
                    startMonth = startTimeSelect.getMonth();
                    startDay = startTimeSelect.getDayOfMonth();
                    endYear = endTimeSelect.getYear();
                    endMonth = endTimeSelect.getMonth();
                    endDay = endTimeSelect.getDayOfMonth();
                } else {
                    starTime = et;
                    endTime = st;

                    endYear = startTimeSelect.getYear();
                    endMonth = startTimeSelect.getMonth();
                    endDay = startTimeSelect.getDayOfMonth();
                    startYear = endTimeSelect.getYear();
                    startMonth = endTimeSelect.getMonth();
                    startDay = endTimeSelect.getDayOfMonth();
                }

                System.out.println("====两个日期的大小====" + timeCompare);

                // The label shows the bare dates; the time suffixes are appended only afterwards,
                // for the request.
                txtDate.setText(starTime + "—" + endTime);
                starTime = starTime + " 00:00:00";
                endTime = endTime + " 23:59:59";

                System.out.println("====运单列表StarTime====" + starTime);
                System.out.println("====运单列表EndTime====" + endTime);

                // A confirmed custom range always starts a fresh first-page search; cancel leaves
                // the range and labels unchanged.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getOrderList();
            }
        });

        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        //该代码解决调起软键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    //查询运单列表
    private void getOrderList() {
        // Builds each request from the current fields: status code, page index, a fixed page size
        // of 20, the keyword box text and the two range strings.
        MobclickAgent.onEvent(this,"getOrderList_SearchTransTaskActivity");
        GetDispatchOrdersFactory getDispatchOrdersFactory = new GetDispatchOrdersFactory();
        getDispatchOrdersFactory.setStatus(currentStatus);
        getDispatchOrdersFactory.setPageIndex(currentPageIndex);
        getDispatchOrdersFactory.setPageSize(20);
        getDispatchOrdersFactory.setKeyWord(editKeyWord.getText().toString());
        getDispatchOrdersFactory.setStartTime(starTime);
        getDispatchOrdersFactory.setEndTime(endTime);

        String address;
        // With receiveID -1 the plain URL form is used; any other id goes through
        // getUrlWithQueryParamsString together with that id.
        if(receiveID == -1){ //父公司
             address = getDispatchOrdersFactory.getUrlWithQueryString(Constants.URL_GET_DISPATCHNEW_LIST) + "?" + getDispatchOrdersFactory.create().toString();
        }else {  //子公司
             address = getDispatchOrdersFactory.getUrlWithQueryParamsString(Constants.URL_GET_DISPATCHNEW_LIST, receiveID) + "?" + getDispatchOrdersFactory.create().toString();
        }
        // The tag GET_DISPATCH_LIST is the string matched in onResponseSuccess and
        // onResponseFailed, so renaming it here requires renaming it there too.
        ITmsManager.getInstance().makeGetRequest(address, getDispatchOrdersFactory.create(), "GET_DISPATCH_LIST");
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads page 0 and replaces the list.
        currentPageIndex = 0;
        isLoadMore = false;
        getOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // This asks for the next page and appends the results. The index is rolled back if the
        // request fails.
        currentPageIndex ++;
        isLoadMore = true;
        getOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from request 1002 is applied; a missing isFocus extra writes 0
        // into the row at currentPosition.
        if(requestCode == 1002 && resultCode == RESULT_OK) {
            DispList.get(currentPosition).IsFocus = data.getIntExtra("isFocus", 0);
            dispatchOrderListAdapter.setDataList(DispList);
            dispatchOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen and sets the same two flags as the back button.
        super.onBackPressed();
        finish();
        Constants.SEARCHDISPATCHEDITBACK = 1;
        Constants.BACKTOSEARCHDISPATCHEDIT = 1;

    }
}
