/*
 * Shows a paged list of dispatch orders, filtered by a status code and a start/end time window,
 * and sends each fetch through GetDispatchOrdersFactory and ITmsManager under the tag
 * "GET_DISPATCH_LIST". The status popup, the date popup, the custom date dialog, pull-down, reload
 * and the "refresh_dispatch_order_list" event all prepare the page fields before calling
 * getOrderList. Pull-up instead increments currentPageIndex and sets isLoadMore, so a successful
 * response appends to DispList rather than replacing it. Responses come back into
 * onResponseSuccess and onResponseFailed, keyed by request tag. currentPosition links a tapped row
 * to the later focus or detail result that updates it.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.DispatchOrderListAdapter;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.Dispatch;
import com.valvitix.app.bean.GetListUpdateBean;
import com.valvitix.app.factory.GetDispatchOrdersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 运单管理
 * <p/>
 * 所有的url和参数传值都在factory里
 */
public class OrderManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView btnBack;
    private TextView txtDate;
    private TextView txtStatus;
    private TextView txtTitle;
    private ImageView imgDate;
    private ImageView imgStatus;

    private LinearLayout llStatus, llDate;
    private FiltListAdapter statusFiltListAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;
    private PopupWindow orderStatusPop;
    private PopupWindow dateTypesPop;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Window attributes captured in onClick just before a popup is shown; both dismiss listeners
     * set alpha to 1.0 on this object and write it back, so it must be filled before any dismiss.
     */
    private android.view.WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    /**
     * Overlay made visible at 0.8 alpha while either popup is open and hidden again by the dismiss
     * listeners.
     */
    private View myOrderPopView;  //只要弹出pop,就显示的透明的view

    /**
     * Filled by initStatusPop; its indices are the positions switched on in the status item click.
     */
    private ArrayList<String> orderStatusList = new ArrayList<String>();
    private ArrayList<String> dateTypeList = new ArrayList<String>();
    /**
     * Every loaded order across all fetched pages; the adapter is handed this same list, and row
     * button tags and currentPosition are indices into it.
     */
    private ArrayList<Dispatch> DispList = new ArrayList<Dispatch>();
    private DispatchOrderListAdapter dispatchOrderListAdapter;
    private Button btnSearch;   //搜索按钮
    private Button btnAdd;      //添加按钮
    /**
     * Status code sent to the server; the mapping from popup row to code is in initStatusPop, and
     * -1 matches the initial "全部" label.
     */
    private int currentStatus = -1;      //状态,默认为-1
    /**
     * The default window is the whole of today, matching the "今天" label set in initView.
     */
    private String starTime = DateTimeUtil.getJinTianDate() + " 00:00:00";
    private String endTime = DateTimeUtil.getJinTianDate() + " 23:59:59";
    /**
     * True only after a pull-up; it decides whether a successful list response appends or
     * replaces, and whether a failure or reload adjusts the page index.
     */
    private boolean isLoadMore = false;  //是否为加载更多,默认为false
    /**
     * Page sent with each request (page size 20); reset to 0 for every new filter or refresh.
     */
    private int currentPageIndex = 0;
    /**
     * DispList index of the last row acted on; -1 until a row is tapped or its replay button is
     * used.
     */
    private int currentPosition = -1;   //默认为-1

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_manager, null);
    }

    @Override
    public void initData() {
        // Only the first load shows the full loading overlay; pull-to-refresh requests rely on the
        // list's own indicator.
        showLoadingAndStay();
        getOrderList();
    }

    @Override
    public void initView() {
        myOrderPopView = findViewById(R.id.myOrderPopView);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnAdd = (Button) findViewById(R.id.btnAdd);

        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

        // BOTH enables pull-down to refresh and pull-up to load more; the (false, true) proxy
        // changes only the pull-up labels.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here are one past DispList indices, so position 1 is DispList.get(0).
                currentPosition = position - 1;
                Intent intent = new Intent();
                intent.putExtra("DispatchSN", DispList.get(position - 1).DispatchSN);   //派单号
                intent.setClass(OrderManagerActivity.this, DispatchOrderDetialsActivity.class);
                // Request code 1002 is matched in onActivityResult, which uses currentPosition to
                // pick the row to update.
                startActivityForResult(intent, 1002);
            }
        });

        txtTitle.setText("运单管理");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        txtDate.setText("今天");
        txtStatus.setText("全部");
        llStatus.setOnClickListener(this);
        llDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        dispatchOrderListAdapter = new DispatchOrderListAdapter(this);
        pullToRefreshListView.setAdapter(dispatchOrderListAdapter);

        statusFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        initStatusPop();
        initDateTypesPop();

        // Substring check on the stored PERMISSION string: the add button appears only when it
        // contains "Transfer.DispAdd"; with no stored value the default "" hides it.
        if (TXShareFileUtil.getInstance().getString("PERMISSION", "").contains("Transfer.DispAdd")) {
            btnAdd.setVisibility(View.VISIBLE);
        }

        btnSearch.setVisibility(View.VISIBLE);
        // 20dp square button, vertically centred, 50dp from the right edge; this local lp is
        // separate from the window-attributes field.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(this, 20), AndroidUtil.dip2px(this, 20));
        lp.setMargins(0, 0, AndroidUtil.dip2px(this, 50), 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); //放在布局的垂直居中处
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); //放在父布局的最右边
        btnAdd.setLayoutParams(lp);

    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        // Handles the header controls, the reload button and the per-row track and replay buttons;
        // the row buttons carry their DispList index as the view tag.
        switch (v.getId()) {
            case R.id.llStatus:
                imgStatus.setImageResource(R.drawable.icon_select_up);

                // The dimming itself comes from the overlay view; lp is captured here so the
                // dismiss listener can restore alpha 1.0 on the window.
                lp = getWindow().getAttributes();
                myOrderPopView.setAlpha(0.8f);
                myOrderPopView.setVisibility(View.VISIBLE);
                // 0x000000 has a zero alpha byte, so the popup background is fully transparent.
                cd = new ColorDrawable(0x000000);
                orderStatusPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                orderStatusPop.showAsDropDown(v);
                break;
            case R.id.llDate:
                imgDate.setImageResource(R.drawable.icon_select_up);

                lp = getWindow().getAttributes();
                myOrderPopView.setAlpha(0.8f);
                myOrderPopView.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0x000000);
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnSearch:
                // Search opens with fixed starting criteria: empty keyword, the last year,
                // awaiting-shipment status and Flag 1.
                Intent intentSearch = new Intent(OrderManagerActivity.this, SearchTransTaskActivity.class);
                intentSearch.putExtra("keyword", "");
                intentSearch.putExtra("Time", "近一年");
                intentSearch.putExtra("Status", "待发货");
                intentSearch.putExtra("Flag", 1);
                startActivity(intentSearch);
                break;
            case R.id.btnAdd:
                startActivity(new Intent(this,AddTransportActivity.class));
                break;
            case R.id.btnReLoad:
                // A failed pull-up already stepped the page back in onResponseFailed, so the index
                // is raised again to retry that page; e.g. page 2 fails, the index drops to 1, and
                // reload asks for 2 again.
                viewLoadFailed.setVisibility(View.GONE);
                if (isLoadMore) {
                    currentPageIndex++;
                }
                showLoadingAndStay();
                getOrderList();
                break;
            case R.id.btnTrack:
                Intent intentFollow = new Intent(OrderManagerActivity.this, WebviewActivity.class);
                intentFollow.putExtra("title", "跟踪");
                // The tag is the row's DispList index; the tracking page URL is built from that
                // order's car number.
                intentFollow.putExtra("webUrl", Constants.GETURL_TRACK_NEW(DispList.get((Integer) v.getTag()).car_num));
                startActivity(intentFollow);
                break;
            case R.id.btnCollect:
                // Stores the row index before building the replay URL from the order's car number
                // and DispatchSN.
                currentPosition = (Integer) v.getTag();
                Intent intentReplay = new Intent(OrderManagerActivity.this, WebviewActivity.class);
                intentReplay.putExtra("title", "回放");
                intentReplay.putExtra("webUrl", Constants.URL_PLAY_BACK_NEW(DispList.get(currentPosition).car_num,
                        DispList.get(currentPosition).DispatchSN));
                startActivity(intentReplay);
                break;
            default:
                break;
        }
    }

    /**
     * 运单的状态pop
     */
    private void initStatusPop() {
        // Entry order must match the case numbers in the item click below, which map each position
        // to a status code.
        orderStatusList.add("全部");
        orderStatusList.add("未完成");
        orderStatusList.add("待发货");
        orderStatusList.add("运输中");
        orderStatusList.add("卸货中");
        orderStatusList.add("已完结");
        statusFiltListAdapter.setDataList(orderStatusList);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(0xffffffff);
        // Full-width popup, tall enough for its entries, shown under the tapped filter bar.
        orderStatusPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(statusFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderStatusPop.dismiss();
                txtStatus.setText(orderStatusList.get(position));

                // Picking "运输中" (position 3) sends 3, while the other rows send negative codes;
                // any position outside 0–5 keeps the previous code but still reloads.
                switch (position) {
                    case 0:
                        currentStatus = -1;  //全部
                        break;
                    case 1:
                        currentStatus = -2;  //未完成
                        break;
                    case 2:
                        currentStatus = -5;  //待发货
                        break;
                    case 3:
                        currentStatus = 3;   //运输中
                        break;
                    case 4:
                        currentStatus = -6;  //卸货中
                        break;
                    case 5:
                        currentStatus = -3;  //已完结
                        break;
                    default:
                        break;
                }
                System.out.println("====侧边栏点击进入运单管理界面所选择的运单状态====" + currentStatus);
                // A new status starts from page 0 and replaces the list.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoadingAndStay();
                getOrderList();
            }
        });
        // Outside-touch and focus let a tap outside or the back key close the popup, which runs
        // the dismiss listener.
        orderStatusPop.setOutsideTouchable(true);
        orderStatusPop.setFocusable(true);
        orderStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what onClick did: full window alpha, arrow icon pointing down and overlay
                // hidden.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                imgStatus.setImageResource(R.drawable.icon_select_down);
                myOrderPopView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Computed once when the activity object is created; only the custom-range logging reads it.
     */
    private String todayTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");   //今天的日期

    /**
     * 运单的日期pop
     */
    private void initDateTypesPop() {
        // Entry order must match the cases below; position 4 is the custom range.
        dateTypeList.add("昨天");
        dateTypeList.add("今天");
        dateTypeList.add("本月");
        dateTypeList.add("本年");
        dateTypeList.add("自定义");
        dateTypeFiltListAdapter.setDataList(dateTypeList);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(0xffffffff);
        dateTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateTypesPop.dismiss();
                // The custom entry sets its label only after showDialogTwo confirms a valid range.
                if (position != 4) {
                    txtDate.setText(dateTypeList.get(position));
                }

                switch (position) {
                    case 0:
                        // Each preset expands to full-day bounds, from 00:00:00 on the first day
                        // to 23:59:59 on the last.
                        starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";   //昨天开始时间
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";  //昨天结束时间
                        System.out.println("====侧边栏点击进入运单管理界面运单管理starTime====" + starTime);
                        System.out.println("====侧边栏点击进入运单管理界面运单管理endtime====" + endTime);

                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        getOrderList();
                        break;
                    case 1:
                        starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";   //今天开始时间
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";  //今天结束时间
                        System.out.println("====侧边栏点击进入运单管理界面运单管理starTime====" + starTime);
                        System.out.println("====侧边栏点击进入运单管理界面运单管理endtime====" + endTime);

                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        getOrderList();
                        break;
                    case 2:
                        // "本月" runs from the first day of the month to the end of today, not to
                        // the end of the month.
                        starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";  //本月开始时间
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";  //本月结束时间
                        System.out.println("====侧边栏点击进入运单管理界面运单管理starTime====" + starTime);
                        System.out.println("====侧边栏点击进入运单管理界面运单管理endtime====" + endTime);

                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        getOrderList();
                        break;
                    case 3:
                        starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";  //本年开始时间
                        endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";   //本年结束时间
                        System.out.println("====侧边栏点击进入运单管理界面运单管理starTime====" + starTime);
                        System.out.println("====侧边栏点击进入运单管理界面运单管理endtime====" + endTime);

                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        getOrderList();
                        break;
                    case 4:
                        // The custom option only opens the dialog. The label and the request wait
                        // for a valid range to be confirmed.
                        showDialogTwo();   //自定义时间
                        break;
                    default:
                        break;
                }
            }
        });
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                imgDate.setImageResource(R.drawable.icon_select_down);
                myOrderPopView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示自定义日期的选择dialog
     */
    private void showDialogTwo() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker startTimeSelect = (DatePicker) view.findViewById(R.id.st);
        final DatePicker endTimeSelect = (DatePicker) view.findViewById(R.id.et);
        // The start picker begins at day 1 of its current month.
        startTimeSelect.updateDate(startTimeSelect.getYear(), startTimeSelect.getMonth(), 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择时间");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, hence the +1; the parts are not zero-padded,
                // so month index 2 and day 5 become "-3-5".
                int month = startTimeSelect.getMonth() + 1;
                String st = startTimeSelect.getYear() + "-" + month + "-" + startTimeSelect.getDayOfMonth();
                int month1 = endTimeSelect.getMonth() + 1;
                String et = endTimeSelect.getYear() + "-" + month1 + "-" + endTimeSelect.getDayOfMonth();

                // Only a range accepted by isDate2Bigger is applied; otherwise a toast is shown
                // and the previous range and label stay.
                boolean timeCompare = DateTimeUtil.isDate2Bigger(st, et);
                if (timeCompare == true) {   //判断开始日期小于结束日期
                    starTime = st;
                    endTime = et;
                    System.out.println("====两个日期的大小====" + timeCompare);

                    // The label shows the date-only strings, before the times are appended below.
                    txtDate.setText(starTime + "—" + endTime);
                    System.out.println("====今天的日期是什么===" + todayTime + "====开始日期===" + starTime + "====结束日期===" + endTime);
                    System.out.println("=====比较的结果===" + DateTimeUtil.dateBetween(todayTime, starTime, endTime));

                    // Widens the chosen days to whole-day bounds for the request.
                    starTime = starTime + " 00:00:00";
                    endTime = endTime + " 23:59:59";
                    System.out.println("====侧边栏点击进入运单管理界面运单管理starTime====" + starTime);
                    System.out.println("====侧边栏点击进入运单管理界面运单管理endtime====" + endTime);

                    currentPageIndex = 0;
                    isLoadMore = false;
                    showLoadingAndStay();
                    getOrderList();
                } else {
                    TXToastUtil.getInstatnce().showMessage("自定义时间有误,请重新选择");
                }
            }
        });
        // Cancel leaves the filters and list untouched.
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Keeps the soft keyboard hidden while the date pickers are shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  //隐藏键盘的
    }

    /**
     * 网络请求
     */
    private void getOrderList() {
        // Records an analytics event for each list fetch.
        MobclickAgent.onEvent(this, "getOrderList_OrderManagerActivity");
        GetDispatchOrdersFactory getDispatchOrdersFactory = new GetDispatchOrdersFactory();
        getDispatchOrdersFactory.setStatus(currentStatus);
        getDispatchOrdersFactory.setPageIndex(currentPageIndex);
        getDispatchOrdersFactory.setPageSize(20);
        // The keyword is always empty here; text search is done in SearchTransTaskActivity.
        getDispatchOrdersFactory.setKeyWord("");
        getDispatchOrdersFactory.setStartTime(starTime);
        getDispatchOrdersFactory.setEndTime(endTime);
        // The URL carries the factory's params as a query string; the same params are also passed
        // to makeGetRequest.
        String url = getDispatchOrdersFactory.getUrlWithQueryString(Constants.URL_GET_DISPATCHNEW_LIST) + "?" + getDispatchOrdersFactory.create().toString();
        // This tag routes the result to the list branches of onResponseSuccess and
        // onResponseFailed.
        ITmsManager.getInstance().makeGetRequest(url, getDispatchOrdersFactory.create(), "GET_DISPATCH_LIST");
    }

    /**
     * 网络请求回来的结果
     */
    public void onResponseSuccess(String requestTag, Object obj) {
        // Every tag first clears the loading overlay, the pull indicator and the failure view.
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) obj;
        System.out.println("====侧边栏运单管理====" + jsonObject.toString());

        if (requestTag.equals("GET_DISPATCH_LIST")) {
            GetListUpdateBean getListUpdateBean = new Gson().fromJson(jsonObject.toString(), GetListUpdateBean.class);
            // Status 1 means success; any other status shows the server's Msg and leaves the list
            // unchanged.
            if (getListUpdateBean.Status == 1) {
                // A new filter or refresh replaces the rows; a pull-up appends the next page to
                // those already loaded.
                if (!isLoadMore) {
                    DispList.clear();
                }
                DispList.addAll(getListUpdateBean.Data.DispList);
                dispatchOrderListAdapter.setDataList(DispList);
                dispatchOrderListAdapter.notifyDataSetChanged();
                // The empty view depends on the merged list, so an empty extra page keeps the rows
                // already shown.
                if (DispList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                    viewLoadFailed.setVisibility(View.GONE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                TXToastUtil.getInstatnce().showMessage(getListUpdateBean.Msg);
            }
        } else if (requestTag.equals("LIST_FOCUS_DISP")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("关注成功");
                DispList.get(currentPosition).IsFocus = 1;
                dispatchOrderListAdapter.setDataList(DispList);
                dispatchOrderListAdapter.notifyDataSetChanged();
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
        } else if (requestTag.equals("LIST_UNFOCUS_DISP")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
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
     * 处理网络请求接口失败
     */
    public void onResponseFailed(TXResponseEvent event) {
        // Base handling runs first; viewNoNetwork, checked below, is a view the base class
        // provides.
        super.onResponseFailed(event);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        if (event.requestTag.equals("GET_DISPATCH_LIST")) {
            // Undoes the increment from onPullUpToRefresh so the failed page is requested again;
            // the guard keeps the index from going below 0.
            if (isLoadMore && currentPageIndex > 0) {
                currentPageIndex--;
            }
            // The load-failed view appears only when the no-network view is not already showing.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
                viewNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void updateView() {

    }

    /**
     * Pull-down reloads page 0 with the current filters and replaces the list, without the full
     * loading overlay.
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
        currentPageIndex = 0;
        isLoadMore = false;
        getOrderList();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
        // The page index goes up before the request; onResponseFailed steps it back if the request
        // fails, so the next pull-up asks for the same page again.
        currentPageIndex++;
        // Marks the request as load-more so the response is appended and a failure rolls the page
        // back.
        isLoadMore = true;
        getOrderList();
    }

    /**
     * 接收刷新列表的消息
     *
     * @param event
     */
    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first; only the exact string
        // "refresh_dispatch_order_list" triggers a reload here.
        super.onEventMainThread(event);
        if (event instanceof String) {
            String eventMessage = (String) event;
            if (eventMessage.equals("refresh_dispatch_order_list")) {
                // Reuses the current filters and reloads from page 0, replacing the list.
                currentPageIndex = 0;
                isLoadMore = false;
                getOrderList();// 刷新列表
            }
        }
    }
    /**
     * 运单详情界面返回的回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 1002 that return RESULT_OK update the list.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // Copies the follow state chosen in the detail screen onto the tapped row; a
                // missing extra counts as 0 (not followed).
                DispList.get(currentPosition).IsFocus = data.getIntExtra("isFocus", 0);
                dispatchOrderListAdapter.setDataList(DispList);
                dispatchOrderListAdapter.notifyDataSetChanged();
                System.out.println("=====运单搜索界面返回了====");
            }
        }
    }
}
