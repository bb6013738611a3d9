/*
 * Shows a paged, pull-to-refresh list of transport assignments for a chosen date range, and lets
 * the user edit, batch-edit, delete, add or search them. getOrderList sends a GET tagged
 * "GET_ASSIGNMENT_LIST" built from the shared fields currentPageIndex, startTime and endTime, so
 * callers set those fields first. onResponseSuccess and onResponseFailed route each reply by its
 * request tag. isLoadMore decides whether a returned page replaces orderList or is appended to it.
 * Pull-down, a date pick, a successful delete and a "refresh_assignment_list" event all reset to
 * page 0, while pull-up advances the page.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.valvitix.app.adapter.AssgnmentListAdapter;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetAssgnmentsResponseBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeleteTransAssignmentFactory;
import com.valvitix.app.factory.GetTransAssgnmentsFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Receives both pull directions through OnRefreshListener2 and click events through onClick, which
 * is registered on the header views and also serves the row buttons whose tags index into
 * orderList.
 */
public class TransAssignmentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView btnBack;
    private TextView txtDate;
    private TextView txtTitle;
    private PullToRefreshListView pullToRefreshListView;
    private ImageView imgDate;
    private Button btnSearch;
    private Button btnAdd;
    private LinearLayout llDate;

    private AssgnmentListAdapter ordersAdapter;
    /**
     * Backing list for the adapter; row buttons refer to entries by index into this list and into
     * each entry's TAList, so the indices stay valid only while this list is unchanged.
     */
    private ArrayList<GetAssgnmentsResponseBean.Assgnment> orderList = new ArrayList<>();

    private PopupWindow dateTypesPop;
    private ArrayList<String> dateTypeList = new ArrayList<>();
    private FiltListAdapter dateTypeFiltListAdapter;
    /**
     * Window attributes captured when the date popup opens; the popup's dismiss listener writes
     * them back, and the popup is only ever shown from the llDate click that sets this field.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;

    /**
     * Default range spans the whole current day, the same range that position 0 of the date popup
     * produces.
     */
    private String startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";

    /**
     * Paging state: isLoadMore true means the next successful list reply is appended, false means
     * it replaces the list; currentPageIndex is sent as the page number.
     */
    private boolean isLoadMore = false;
    private int currentPageIndex = 0;

    private View assignmentPopView;

    /**
     * Permission string read once when the activity is constructed; later changes to the stored
     * value are not seen by this instance.
     */
    private String authority;

    public TransAssignmentListActivity() {
        authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
    }

    @Override
    public void initData() {
        // Only shows the loading view; the first list request is issued from updateView when
        // orderList is still empty.
        showLoading();
    }

    @Override
    public void initView() {
        assignmentPopView = findViewById(R.id.assignmentPopView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtDate = (TextView) findViewById(R.id.txtDate);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnAdd = (Button)findViewById(R.id.btnAdd);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

        // BOTH enables pull-down and pull-up; the (false, true) proxy changes only the end-side
        // loading layout, so the custom labels apply to the load-more footer.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        txtTitle.setText("承运分配");
        txtDate.setText("今天");

        btnBack.setVisibility(View.VISIBLE);

        // Substring check, so any stored permission string that contains this key shows the add
        // button.
        if (authority.contains("App.TransAssignment.TransAssignAdd")) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(this);
        llDate.setOnClickListener(this);

        // This local lp shadows the WindowManager field of the same name; it sizes the search
        // button to 20dp square, 45dp from the right edge and vertically centred.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(this, 20), AndroidUtil.dip2px(this, 20));
        lp.setMargins(0, 0, AndroidUtil.dip2px(this, 45), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        btnSearch.setLayoutParams(lp);


        ordersAdapter = new AssgnmentListAdapter(this);
        pullToRefreshListView.setAdapter(ordersAdapter);

        dateTypeFiltListAdapter = new FiltListAdapter(this);

        // Must run after dateTypeFiltListAdapter is created, because the popup setup hands the
        // label list to that adapter.
        initDateTypesPop();
    }

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_assignment_list, null);
    }

    private void initDateTypesPop() {
        // The order of these six labels must match the switch cases in onItemClick, since the
        // tapped position both picks the label shown in txtDate and selects the range.
        dateTypeList.add("今天");
        dateTypeList.add("明天");
        dateTypeList.add("后天");
        dateTypeList.add("近3天");
        dateTypeList.add("本月");
        dateTypeList.add("近一年");
        dateTypeFiltListAdapter.setDataList(dateTypeList);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        // Full width and content height, shown as a drop-down under the clicked date row.
        dateTypesPop = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateTypesPop.dismiss();
                txtDate.setText(dateTypeList.get(position));
                // Each case turns date strings into full-day bounds by appending 00:00:00 to the
                // start and 23:59:59 to the end; case 3 runs from getJinSanTianDate to the end of
                // today. A position outside 0 to 5 would leave the previous range in place.
                switch (position) {
                    case 0:
                        startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        break;
                    case 1:
                        startTime = DateTimeUtil.getMingTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getMingTianDate() + " 23:59:59";
                        break;
                    case 2:
                        startTime = DateTimeUtil.getHouTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getHouTianDate() + " 23:59:59";
                        break;
                    case 3:
                        startTime = DateTimeUtil.getJinSanTianDate() + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        break;
                    case 4:
                        startTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        break;
                    case 5:
                        startTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
                        break;
                }

                System.out.println("==========承运分配starttime==========" + startTime);
                System.out.println("==========承运分配endTime==========" + endTime);

                // A new range always starts from page 0 and replaces the list rather than
                // appending.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();

                getOrderList();
            }
        });
        // Outside-touchable plus focusable lets a tap outside the popup dismiss it, which triggers
        // the listener below.
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha, flips the arrow icon back and hides the dimming
                // overlay; it relies on the lp field captured in the llDate click.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                imgDate.setImageResource(R.drawable.icon_select_down);
                assignmentPopView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and used only by the navigation cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llDate:
                imgDate.setImageResource(R.drawable.icon_select_up);

                // The window attributes are re-applied unchanged; the visible dimming comes from
                // the overlay view at 0.8 alpha, and the popup gets a fully transparent background
                // drawable before it is shown.
                lp = getWindow().getAttributes();
                assignmentPopView.setAlpha(0.8f);
                assignmentPopView.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0x00000000); //背景颜色
                dateTypesPop.setBackgroundDrawable(cd); //产生背景
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.btnAdd:
                intent.setClass(this, AddTransAssignmentActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSearch:
                intent.setClass(this, SearchTransAssignmentsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnEdit:
                // The tag is a string "outer#inner": the first part indexes orderList and the
                // second indexes that entry's TAList; for example "2#0" opens
                // orderList.get(2).TAList.get(0), with the parent's TPValue passed as totalValue.
                String indexStr = (String)v.getTag();
                intent.putExtra("assgnmentArea", orderList.get(Integer.parseInt(indexStr.split("#")[0])).TAList.get(Integer.parseInt(indexStr.split("#")[1])));
                intent.putExtra("totalValue", orderList.get(Integer.parseInt(indexStr.split("#")[0])).TPValue);
                intent.setClass(this, EditAssignmentActivity.class);
                startActivity(intent);
                break;
            case R.id.btnDelete:
                // Declared final so the dialog callback can read it; the same "outer#inner" tag
                // format selects the TAId to delete, and nothing is sent unless OK is pressed.
                final String deleteIndexStr = (String)v.getTag();
                final AlertDialog deleteDialog = new AlertDialog(this, R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定删除吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        delete(orderList.get(Integer.parseInt(deleteIndexStr.split("#")[0])).TAList.get(Integer.parseInt(deleteIndexStr.split("#")[1])).TAId);
                    }

                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.btnEditParent:
                // Unlike the edit and delete buttons, this tag is an Integer position that indexes
                // orderList directly.
                int position = (Integer)v.getTag();
                intent.putExtra("order", orderList.get(position));
                intent.setClass(this, BatchAssignmentActivity.class);
                startActivity(intent);
                break;
            case R.id.btnReLoad:
                // A failed load-more has already rolled currentPageIndex back in onResponseFailed,
                // so incrementing here retries the same page; for example, page 2 fails, the index
                // drops to 1, and retry requests 2 again.
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                if (isLoadMore) {
                    currentPageIndex++;
                }
                getOrderList();
                break;
        }
    }

    /**
     * Sends a POST tagged "DELETE_ASSIGNMENT" whose address carries the factory's parameters as a
     * query string; the reply is handled in onResponseSuccess.
     */
    private void delete(int TAID) {
        MobclickAgent.onEvent(this, "delete_TransAssignmentListActivity");
        DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
        deleteTransAssignmentFactory.setTAID(TAID);
        String address = deleteTransAssignmentFactory.getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT) + "?" + deleteTransAssignmentFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(address, deleteTransAssignmentFactory.create(), "DELETE_ASSIGNMENT");
    }

    /**
     * Reads currentPageIndex, startTime and endTime at call time, asks for 20 rows per page with
     * an empty keyword, and tags the request so the reply is routed back to the list branch.
     */
    private void getOrderList() {
        MobclickAgent.onEvent(this, "getOrderList_TransAssignmentListActivity");
        GetTransAssgnmentsFactory getTransAssgnmentsFactory = new GetTransAssgnmentsFactory();
        getTransAssgnmentsFactory.setPageIndex(currentPageIndex);
        getTransAssgnmentsFactory.setPageSize(20);
        getTransAssgnmentsFactory.setKeyWord("");
        getTransAssgnmentsFactory.setStartTime(startTime);
        getTransAssgnmentsFactory.setEndTime(endTime);
        String address = getTransAssgnmentsFactory.getUrlWithQueryString(Constants.URL_GET_ASSIGNMENT_LIST) + "?" + getTransAssgnmentsFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(address, getTransAssgnmentsFactory.create(), "GET_ASSIGNMENT_LIST");
    }

    @Override
    public void updateView() {
        // Fetches only while the list is empty, so returning to a screen that already has rows
        // does not reload it; with no network it shows the no-network view and hides the failure
        // view.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
            if (orderList.size() == 0) {
                getOrderList();
            }
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        // Returning false leaves asynchronous messages unhandled by this activity.
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves messages unhandled by this activity.
        return false;
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // Always ends the pull spinner and hides loading; for a failed list page loaded by
        // pull-up, the page index is stepped back, guarded at 0, so the next pull-up asks for the
        // same page.
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        if (evt.requestTag.equals("GET_ASSIGNMENT_LIST") && isLoadMore && currentPageIndex > 0) {
            currentPageIndex--;
        }
        // The failure view is shown only for list requests and only when the no-network view is
        // not already visible; a failed delete shows nothing here beyond what the base class does.
        if (viewNoNetwork.getVisibility() != View.VISIBLE) {
            if (evt.requestTag.equals("GET_ASSIGNMENT_LIST")) {
                viewLoadFailed.setVisibility(View.VISIBLE);
                viewNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Ends any pull in progress and hides the failure view before the reply, cast to
        // JSONObject, is parsed per tag.
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject)evt;
        System.out.println("============111111111承运分配列表==========" + jsonObject.toString());
        if (requestTag.equals("GET_ASSIGNMENT_LIST")) {
            GetAssgnmentsResponseBean ordersResponseBean = new Gson().fromJson(jsonObject.toString(), GetAssgnmentsResponseBean.class);
            // Status 1 is treated as success; any other status only shows the server message and
            // leaves orderList untouched.
            if (ordersResponseBean.Status == 1) {
                // Replace or append: for example, page 0 returns 20 rows, then pull-up fetches
                // page 1 with 5 rows, and the list grows to 25.
                if (!isLoadMore) {
                    orderList.clear();
                }
                orderList.addAll(ordersResponseBean.Data);
                ordersAdapter.setDataList(orderList);
                ordersAdapter.notifyDataSetChanged();

                // The no-data view depends on the whole list, so an empty load-more page after
                // earlier rows keeps the rows on screen.
                if (orderList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                    viewLoadFailed.setVisibility(View.GONE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                TXToastUtil.getInstatnce().showMessage(ordersResponseBean.Msg);
            }

            hideLoading();
        } else if (requestTag.equals("DELETE_ASSIGNMENT")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            // Status 1 is treated as success here too; on any other status the server message is
            // shown and no reload is requested.
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("删除成功");
                // After a delete the list is requested again from page 0 and replaced.
                currentPageIndex = 0;
                isLoadMore = false;
                getOrderList();
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
            hideLoading();
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        // Only a String event equal to "refresh_assignment_list" triggers a full reload from page
        // 0; every other event goes only to the base class.
        if (evt instanceof String && ((String) evt).equals("refresh_assignment_list")) {
            currentPageIndex = 0;
            isLoadMore = false;
            getOrderList();
        }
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
        // The page index is advanced before the request; onResponseFailed steps it back if that
        // page fails.
        currentPageIndex++;
        isLoadMore = true;
        getOrderList();
    }
}
