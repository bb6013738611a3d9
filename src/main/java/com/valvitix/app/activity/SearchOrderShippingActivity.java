/*
 * Searches transport orders by keyword and status, shows the results as a paged pull-to-refresh
 * list, and keeps a history of recent keywords in shared storage. A search starts when Enter is
 * pressed, a history item is tapped or a status is picked. The keyword is saved by
 * addSearchListToLocal, then getOrderList sends a request tagged "SEARCH_ORDER", and
 * onResponseSuccess either replaces or appends to orderList. Every request reads the shared fields
 * KEYWORD, currentStatus, currentPageIndex and isLoadMore, so those fields must be set before
 * getOrderList is called. A successful delete posts "refresh_transrel_list", and onEventMainThread
 * reacts to that string by reloading page 0.
 */
package com.valvitix.app.activity;

import android.app.ActionBar;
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
import com.valvitix.app.adapter.SearchOrdersAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeleteTransOrderFactory;
import com.valvitix.app.factory.GetTransportOrdersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener2, so pull-down and pull-up gestures on the list reach
 * onPullDownToRefresh and onPullUpToRefresh. Button taps come through onClick, with the row
 * position carried in each view's tag.
 */
public class SearchOrderShippingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {



    private TextView txtRecentSearch, deleteRecentRecordBtn;
    private TextView btnBack;//返回
    private TextView txtTitle,txtStatus;
    private LinearLayout llKeyWordSearch,llList,llRecent,llStatus;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listRecentSearch;
    private EditText editKeyWord;
    /**
     * Holds the recent keywords. The same list object is handed to recentSearchAdapter, persisted
     * under "recent_order_search", and indexed by history item clicks.
     */
    private ArrayList<String> searchList = new ArrayList<String>();
    private PopupWindow orderStatusPop;
    /**
     * Holds every order page loaded so far. The indices in the add, edit and delete button tags
     * point into this list, so it must match what the adapter is showing.
     */
    private ArrayList<GetOrdersResponseBean.Orders> orderList = new ArrayList<GetOrdersResponseBean.Orders>();
    private FiltListAdapter orderStatusFiltListAdapter;
    private ArrayList<String> orderStatusList = new ArrayList<String>();
    private TextView txtNoRecentSearch;
    private View searchOlderShippingPopView;
    private ImageView imgStatus;
    /**
     * Window attributes captured when the status popup opens. The popup's dismiss listener writes
     * them back with alpha 1.0, so this field must be set before the popup is shown.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    private SearchOrdersAdapter ordersAdapter;
    private int currentStatus =-1;//1新增、2执行、4完结
    private KeywordAdapter recentSearchAdapter;
    /**
     * When true, the next successful search response is appended to orderList instead of replacing
     * it. A failed response also uses this flag to decide whether to roll the page index back.
     */
    private boolean isLoadMore = false;
    /**
     * The last submitted keyword. Pull-to-refresh, retry and the refresh event reuse it instead of
     * reading the text field again.
     */
    private String KEYWORD = "";
    /**
     * Starts at 0, goes up by one on each pull-up and returns to 0 on any new search or pull-down.
     */
    private int currentPageIndex =0;

    @Override
    public void onClick(View v) {
        // A single Intent is built up here, but only the add and edit cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnAdd://新增按钮
                // This tag is an Integer index into orderList. The whole order is passed on,
                // together with electFlag 1.
                int index = (Integer) v.getTag();
                intent.setClass(this, AddOrderShippingActivity.class);
                intent.putExtra("order", orderList.get(index));
                intent.putExtra("electFlag", 1);
                startActivity(intent);
                break;
            case R.id.btnDelete:
                // This tag has the form "orderIndex#transIndex". For example, "2#0" picks
                // orderList.get(2).TRList.get(0).
                final String indexStr = (String) v.getTag();
                final AlertDialog deleteDialog = new AlertDialog(this, R.style.alert_dialog);
                deleteDialog.setMode(0);//明确操作提示
                deleteDialog.show();
                deleteDialog.setMessage("您确定删除吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        // The tag is split and resolved only when OK is tapped, so it is resolved
                        // against orderList as it stands at that moment, and only the TRID is
                        // sent.
                        deleteTransOrder(orderList.get(Integer.parseInt(indexStr.split("#")[0])).TRList.get(Integer.parseInt(indexStr.split("#")[1])).TRID);
                    }

                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });

                break;
            case R.id.btnEdit:
                String editIndex = (String) v.getTag();
                intent.setClass(this, EditOrderShippingActivity.class);
                // Uses the same "i#j" tag form as delete. It passes the single TRList entry, plus
                // the ConOrderAreaList and RcvOrderAreaList of its parent order.
                intent.putExtra("trans_order", orderList.get(Integer.parseInt(editIndex.split("#")[0])).TRList.get(Integer.parseInt(editIndex.split("#")[1])));
                intent.putExtra("ConOrderAreaList", orderList.get(Integer.parseInt(editIndex.split("#")[0])).ConOrderAreaList);
                intent.putExtra("RcvOrderAreaList", orderList.get(Integer.parseInt(editIndex.split("#")[0])).RcvOrderAreaList);
                startActivity(intent);
                break;
            case R.id.llStatus://状态筛选
                imgStatus.setImageResource(R.drawable.icon_select_up);
                // This captured lp is what the popup's onDismiss later restores to full opacity.
                lp = getWindow().getAttributes();
                searchOlderShippingPopView.setAlpha((float) 0.8);
                searchOlderShippingPopView.setVisibility(View.VISIBLE);
                // ColorDrawable(0) is fully transparent, so only the popup's white content view is
                // visible.
                cd = new ColorDrawable(0);
                // 设置弹出窗体的背景
                orderStatusPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                orderStatusPop.showAsDropDown(v);
                break;
            case R.id.deleteHisBtn:
                txtNoRecentSearch.setVisibility(View.VISIBLE);
                listRecentSearch.setVisibility(View.GONE);
                txtRecentSearch.setVisibility(View.GONE);
                deleteRecentRecordBtn.setVisibility(View.GONE);
                searchList.clear();
                // Removing the stored key means the next getLocalKeywordCache call finds no saved
                // history.
                TXShareFileUtil.getInstance().remove("recent_order_search");
                recentSearchAdapter.updateData(searchList);
                break;
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnReLoad:
                // Retry reuses the last submitted KEYWORD and the last requested page and status,
                // not whatever is now typed in the box.
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                // Undoes the rollback done in onResponseFailed. For example, a pull-up moves page
                // 0 to 1, the failure moves it back to 0, and this step brings it to 1 again.
                if (isLoadMore) {
                    currentPageIndex++;
                }
                getOrderList(KEYWORD);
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
    public void onEventMainThread(Object evt) {
        // 刷新订单列表事件刷新
        super.onEventMainThread(evt);
        // Matches the string posted after a successful delete. The list reloads from page 0 with
        // the last submitted keyword, keeping the current status filter.
        if (evt instanceof String && ((String) evt).equals("refresh_transrel_list")) {
            currentPageIndex = 0;
            isLoadMore = false;
            getOrderList(KEYWORD);
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        if(evt.requestTag.equals("SEARCH_ORDER")){
            // Reverses the increment made by onPullUpToRefresh. The > 0 guard keeps the index from
            // going negative.
            if (isLoadMore && currentPageIndex > 0) {
                currentPageIndex--;
            }
            // The load-failed view is shown only when the no-network view is hidden, so the two
            // never appear together. updateView also hides load-failed when the network is down.
            if (viewNoNetwork.getVisibility() != View.VISIBLE){
                viewLoadFailed.setVisibility(View.VISIBLE);
                llList.setVisibility(View.VISIBLE);
                llRecent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("SEARCH_ORDER")) {
            llList.setVisibility(View.VISIBLE);
            llRecent.setVisibility(View.GONE);
            // The whole JSON body is parsed into a bean. Status 1 means success; any other status
            // shows the server's Msg and leaves the list unchanged.
            GetOrdersResponseBean ordersResponseBean = new Gson().fromJson(jsonObject.toString(), GetOrdersResponseBean.class);
            if (ordersResponseBean.Status == 1) {
                // A new search or pull-down replaces the list, while a pull-up appends the next
                // page to it.
                if(!isLoadMore){
                    orderList.clear();
                }
                orderList.addAll(ordersResponseBean.Data);
                ordersAdapter.setDataList(orderList);
                ordersAdapter.notifyDataSetChanged();
                // An empty result on page 0 shows the no-data view. An appended empty page leaves
                // it hidden as long as earlier rows exist.
                if(orderList.size() ==0){
                    viewNoData.setVisibility(View.VISIBLE);
                }else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                TXToastUtil.getInstatnce().showMessage(ordersResponseBean.Msg);
            }
        } else if (requestTag.equals("DELETE_TRANSREL")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("删除成功");
                // The list is not edited locally. Posting this event triggers a full reload
                // through onEventMainThread.
                EventBus.getDefault().post("refresh_transrel_list");
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
        }
    }

    /**
     * Rebuilds searchList from the stored JSON and switches the history panel between its empty
     * state and its list state.
     */
    private void getLocalKeywordCache(){
        searchList.clear();
        String recentSearch = TXShareFileUtil.getInstance().getString("recent_order_search", "");
        Gson gson = new Gson();
        try {
            RecentSearchBean searchBean = gson.fromJson(recentSearch, RecentSearchBean.class);
            if (searchBean != null) {
                searchList.addAll(searchBean.recentSearch);
                recentSearchAdapter.updateData(searchList);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (searchList.size() == 0) {
            txtNoRecentSearch.setVisibility(View.VISIBLE);
            listRecentSearch.setVisibility(View.GONE);
            txtRecentSearch.setVisibility(View.GONE);
            deleteRecentRecordBtn.setVisibility(View.GONE);
        } else {
            txtNoRecentSearch.setVisibility(View.GONE);
            listRecentSearch.setVisibility(View.VISIBLE);
            txtRecentSearch.setVisibility(View.VISIBLE);
            recentSearchAdapter.updateData(searchList);
            deleteRecentRecordBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the field's current text to the history when the text is non-blank and not already
     * present, trims the list, and saves the whole list as JSON.
     */
    private void addSearchListToLocal() {
        if(searchList.size() >0){
            // The loop adds at most one entry, because after the first add contains() returns
            // true. For example, with ["a","b"] and text "c", the first pass adds "c" and the
            // second pass skips. Adding also shows the clear button.
            for (int i = 0; i < searchList.size(); i++) {
                if(!searchList.contains(editKeyWord.getText().toString())){
                    if(!editKeyWord.getText().toString().trim().equals("")){
                        deleteRecentRecordBtn.setVisibility(View.VISIBLE);
                        searchList.add(editKeyWord.getText().toString());
                    }
                }
            }
        }else{
            // With an empty history, the first non-blank keyword is added. The clear button's
            // visibility is left as it was.
            if(!editKeyWord.getText().toString().trim().equals("")){
                searchList.add(editKeyWord.getText().toString());
            }
        }
        // The oldest entry, at index 0, is dropped only when the size is exactly 10. For example,
        // 9 entries plus a new keyword make 10, which is trimmed back to 9.
        if (searchList.size() == 10) {
            searchList.remove(0);
        }
        recentSearchAdapter.notifyDataSetChanged();
        // 将搜索的关键字保存
        RecentSearchBean searchBean = new RecentSearchBean();
        searchBean.recentSearch = searchList;
        String recentSearch = new Gson().toJson(searchBean);
        TXShareFileUtil.getInstance().putString("recent_order_search", recentSearch);
    }

    @Override
    public View inflateContentView() {
        View activityContent = View.inflate(this, R.layout.activity_search_order_shipping, null);
        return activityContent;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        searchOlderShippingPopView = findViewById(R.id.searchOlderShippingPopView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);

        txtStatus = (TextView) findViewById(R.id.txtStatus);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
        deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
        txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
        listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);
        llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
        llList = (LinearLayout) findViewById(R.id.llList);
        llRecent = (LinearLayout) findViewById(R.id.llRecent);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));// 设置上拉加载文本
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));// 刷新时的文本
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));// 设置松手刷新文本
        pullToRefreshListView.setOnRefreshListener(this);
        txtTitle.setText("搜索托运");
        txtStatus.setText("全部");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        llStatus.setOnClickListener(this);

        llKeyWordSearch.setVisibility(View.VISIBLE);
        deleteRecentRecordBtn.setOnClickListener(this);

        // This local lp is a RelativeLayout parameter set and shadows the window-attributes field
        // of the same name. It sizes the search box to 30dp high, with 70dp left and 16dp right
        // margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AndroidUtil.dip2px(this,30));
        lp.setMargins(AndroidUtil.dip2px(this,70),0,AndroidUtil.dip2px(this,16),0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);

        ordersAdapter = new SearchOrdersAdapter(this);

        pullToRefreshListView.setAdapter(ordersAdapter);

        orderStatusFiltListAdapter = new FiltListAdapter(this);
        initTypesPop();

        recentSearchAdapter = new KeywordAdapter(this);
        listRecentSearch.setAdapter(recentSearchAdapter);
        listRecentSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history text goes into the field and the cursor moves to its end. KEYWORD
                // then takes the untrimmed text, unlike the Enter path, which trims it.
                editKeyWord.setText(searchList.get(position));
                editKeyWord.setSelection(searchList.get(position).length());
                addSearchListToLocal();
                currentPageIndex = 0;
                isLoadMore = false;
                showLoadingAndStay();
                KEYWORD = editKeyWord.getText().toString();
                getOrderList(KEYWORD);
            }
        });
        editKeyWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter's key-down event starts a search. Returning false lets the field
                // handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Searching runs only when TXVerifyUtil reports the field as not empty. Any
                    // feedback for an empty field is left to that utility.
                    if(!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
                        addSearchListToLocal();
                        currentPageIndex = 0;
                        isLoadMore = false;
                        KEYWORD = editKeyWord.getText().toString().trim();
                        showLoadingAndStay();
                        getOrderList(KEYWORD);
                    }

                }
                return false;
            }
        });
        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field switches back from the results list to the recent-search
                // panel and reloads the history from storage.
                if (s.length() == 0) {
                    llList.setVisibility(View.GONE);
                    llRecent.setVisibility(View.VISIBLE);
                    getLocalKeywordCache();
                }
            }
        });
        editKeyWord.setText("");
        editKeyWord.setHint("输入订单名称关键字");
        // Loads the stored history up front, so the recent-search panel is filled before the first
        // search.
        getLocalKeywordCache();
    }

    private void initTypesPop(){
        // Positions 0 to 3 in this list map to the status codes chosen in the click handler below.
        orderStatusList.add("全部");
        orderStatusList.add("新增");
        orderStatusList.add("执行中");
        orderStatusList.add("已完结");
        orderStatusFiltListAdapter.setDataList(orderStatusList);
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        orderStatusPop = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(orderStatusFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderStatusPop.dismiss();
                txtStatus.setText(orderStatusList.get(position));
                // Position 0 means all statuses (-1) and positions 1 and 2 map to themselves.
                // Position 3 ("已完结") maps to 4, not 3.
                switch (position){
                    case 0:
                        currentStatus = -1;
                        break;
                    case 1:
                        currentStatus = 1;
                        break;
                    case 2:
                        currentStatus = 2;
                        break;
                    case 3:
                        currentStatus = 4;
                        break;
                    default:
                        break;
                }
                currentPageIndex = 0;
                isLoadMore = false;
                // A status change triggers a new search only when the field holds a non-blank
                // keyword. Otherwise the filter label changes and a toast is shown, and the next
                // search uses the new status.
                if(editKeyWord.getText().toString().trim().length()>0){
                    KEYWORD = editKeyWord.getText().toString().trim();
                    showLoading();
                    getOrderList(KEYWORD);
                }else {
                    TXToastUtil.getInstatnce().showMessage("关键字不能为空");
                }
            }
        });
        // 设置允许在外点击消失
        orderStatusPop.setOutsideTouchable(true);
        // 这个是为了点击返回键也能使其消失
        orderStatusPop.setFocusable(true);
        orderStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                // Restores full opacity using the lp captured in onClick, swaps the arrow icon
                // back, and hides the dimming overlay view.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                imgStatus.setImageResource(R.drawable.icon_select_down);
                searchOlderShippingPopView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the query from the shared state: currentStatus, currentPageIndex, a page size of 20,
     * the given keyword, and empty start and end times.
     */
    private void getOrderList(String keyWord) {
        MobclickAgent.onEvent(this,"getOrderList_SearchOrderShippingActivity");
        GetTransportOrdersFactory getTransportOrdersFactory = new GetTransportOrdersFactory();
        getTransportOrdersFactory.setStatus(currentStatus);
        getTransportOrdersFactory.setPageIndex(currentPageIndex);
        getTransportOrdersFactory.setPageSize(20);
        getTransportOrdersFactory.setKeyWord(keyWord);
        getTransportOrdersFactory.setStartTime("");
        getTransportOrdersFactory.setEndTime("");
        // The full address with its query string is built here and printed to standard output. The
        // same factory output is also passed to the request as its parameters.
        String address = getTransportOrdersFactory.getUrlWithQueryString(Constants.URL_GET_ORDER) + "?" + getTransportOrdersFactory.create().toString();
        System.out.println("==============订单托运搜索数据提交===============" + address);
        // The "SEARCH_ORDER" tag routes the result to the matching branches of onResponseSuccess
        // and onResponseFailed.
        ITmsManager.getInstance().makeGetRequest(address, getTransportOrdersFactory.create(), "SEARCH_ORDER");
    }
    /**
     * Sends a POST tagged "DELETE_TRANSREL" for a single transport entry, identified by trId. The
     * result is handled in onResponseSuccess.
     */
    private void deleteTransOrder(int trId) {
        DeleteTransOrderFactory deleteTransOrderFactory = new DeleteTransOrderFactory();
        deleteTransOrderFactory.setTRID(trId);
        String address = deleteTransOrderFactory.getUrlWithQueryString(Constants.URL_DELETE_TRANSREL) + "?" + deleteTransOrderFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(address, deleteTransOrderFactory.create(), "DELETE_TRANSREL");
    }
    @Override
    public void updateView() {
        // Shows the no-network view when offline and hides load-failed at the same time, so the
        // two views never overlap.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 0 in replace mode, using the last submitted keyword
        // and the current status.
        currentPageIndex = 0;
        isLoadMore = false;
        getOrderList(KEYWORD);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index advances before the request and is rolled back if the request fails,
        // so a retry after a failed pull-up asks for the same page again.
        currentPageIndex++;
        isLoadMore = true;
        getOrderList(KEYWORD);
    }
}
