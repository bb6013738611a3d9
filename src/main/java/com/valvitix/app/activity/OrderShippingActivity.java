/*
 * Shows a paged, pull-to-refresh list of shipping orders filtered by status, with a popup for
 * choosing the status and row buttons that add, edit or delete transport records. Requests go
 * through ITmsManager tagged "GET_ORDER" or "DELETE_TRANSREL", and onResponseSuccess and
 * onResponseFailed branch on that tag. currentStatus, currentPageIndex and isLoadMore are shared
 * state: a filter choice, the refresh event and pull-down reset to page 0 and replace the list,
 * while pull-up advances the page and appends. A successful delete posts "refresh_transrel_list"
 * on EventBus, which onEventMainThread catches to reload from page 0.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.valvitix.app.adapter.OrdersAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeleteTransOrderFactory;
import com.valvitix.app.factory.GetTransportOrdersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description: 订单托运
 */

public class OrderShippingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private LinearLayout llStatus;
    private Button btnSearch;
    private PullToRefreshListView pullToRefreshListView;
    private OrdersAdapter ordersAdapter;
    private FiltListAdapter orderStatusFiltListAdapter;
    private PopupWindow orderStatusPop;
    private TextView txtTitle, btnBack, txtStatus;
    private ImageView imgStatus;
    /**
     * Holds every page loaded so far. The adapter is given this same list, and the indices carried
     * in row button tags point into it.
     */
    private ArrayList<GetOrdersResponseBean.Orders> orderList = new ArrayList<GetOrdersResponseBean.Orders>();
    private ArrayList<String> orderStatusList = new ArrayList<String>();
    /**
     * Status value sent to the server. Here -1 means all; the other values come from the popup's
     * position mapping.
     */
    private int currentStatus = -1;//默认全部
    /**
     * Decides whether a successful GET_ORDER response is appended or replaces the list, and
     * whether a failure rolls the page index back.
     */
    private boolean isLoadMore = false;
    /**
     * Page requested next. It starts at 0 and returns to 0 on every fresh load; the page size is
     * 20.
     */
    private int currentPageIndex = 0;
    private ColorDrawable cd;
    /**
     * Window attributes captured when the popup opens and read again by popupDismissListener to
     * restore alpha 1.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Overlay view shown at 0.8 alpha behind the status popup and hidden again on dismiss.
     */
    private View olderShippingPopView;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_shipping, null);
    }

    @Override
    public void initData() {
        // The loading indicator stays up until hideLoading in a response handler.
        showLoading();
    }

    @Override
    public void initView() {
        olderShippingPopView = (View) findViewById(R.id.olderShippingPopView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        //PullToRefresh刷新设置
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy changes only the pull-up footer labels and leaves the pull-down
        // header as it is.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        txtTitle.setText("订单托运");
        txtStatus.setText("全部");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        ordersAdapter = new OrdersAdapter(this);
        pullToRefreshListView.setAdapter(ordersAdapter);

        orderStatusFiltListAdapter = new FiltListAdapter(this);
        // Must run after orderStatusFiltListAdapter is created, because the popup's list is bound
        // to it.
        initTypesPop();
    }

    private void initTypesPop() {
        // The order of these labels must match the positions in the click switch below.
        orderStatusList.add("全部");
        orderStatusList.add("新增");
        orderStatusList.add("执行中");
        orderStatusList.add("已完结");
        orderStatusFiltListAdapter.setDataList(orderStatusList);

        View contentView = null;//弹窗视图
        contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        //设置弹窗的宽度和高度
        orderStatusPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(orderStatusFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderStatusPop.dismiss();
                txtStatus.setText(orderStatusList.get(position));
                // List position is not the status value. Picking "已完结" at position 3 sends status
                // 4, and "全部" at position 0 sends -1.
                switch (position) {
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
                }
                // Resetting to page 0 with isLoadMore false makes the response replace the list
                // for the new filter.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getOrderList();
            }
        });
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        orderStatusPop.setOutsideTouchable(true);//设置允许在外点击消失
        // Focusable lets the popup take touches, and together with outside-touchable an outside
        // tap dismisses it and runs popupDismissListener.
        orderStatusPop.setFocusable(true);
        orderStatusPop.setOnDismissListener(new popupDismissListener());
    }

    private void getOrderList() {
        MobclickAgent.onEvent(this, "getOrderList_OrderShippingActivity");
        GetTransportOrdersFactory getTransportOrdersFactory = new GetTransportOrdersFactory();
        getTransportOrdersFactory.setStatus(currentStatus);
        getTransportOrdersFactory.setPageIndex(currentPageIndex);
        // Keyword and time range are empty, so only status and paging narrow the query.
        getTransportOrdersFactory.setPageSize(20);
        getTransportOrdersFactory.setKeyWord("");
        getTransportOrdersFactory.setStartTime("");
        getTransportOrdersFactory.setEndTime("");
        // This full address is only printed; the request below gets the factory's parameters
        // separately.
        String address = getTransportOrdersFactory.getUrlWithQueryString(Constants.URL_GET_ORDER) + "?" + getTransportOrdersFactory.create().toString();
        System.out.println("====订单托运请求address=====" + address);
        // The "GET_ORDER" tag must match the strings compared in onResponseSuccess and
        // onResponseFailed.
        ITmsManager.getInstance().makeGetRequest(address, getTransportOrdersFactory.create(), "GET_ORDER");
    }

    private void deleteTransOrder(int trId){
        MobclickAgent.onEvent(this, "deleteTransOrder_OrderShippingActivity");
        DeleteTransOrderFactory deleteTransOrderFactory = new DeleteTransOrderFactory();
        deleteTransOrderFactory.setTRID(trId);
        String address = deleteTransOrderFactory.getUrlWithQueryString(Constants.URL_DELETE_TRANSREL) + "?" + deleteTransOrderFactory.create().toString();
        // Its result is handled in the DELETE_TRANSREL branch of onResponseSuccess.
        ITmsManager.getInstance().makePostRequest(address, deleteTransOrderFactory.create(), "DELETE_TRANSREL");
    }


    @Override
    public void updateView() {
        // When online, it fetches only if nothing is loaded, so pages already shown are not
        // fetched again. When offline, it hides the load-failed view so the two views never show
        // together.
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
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;

            case R.id.btnAdd:
                // For btnAdd the tag is an Integer index into orderList, unboxed by the cast.
                int position = (int) v.getTag();
                intent.setClass(this, AddOrderShippingActivity.class);
                intent.putExtra("order", orderList.get(position));
                intent.putExtra("electFlag", 1);
                startActivity(intent);
                break;

            case R.id.btnDelete:
                // Delete and edit tags are strings "orderIndex#recordIndex". For example "2#0"
                // selects the first TRList entry of the third order.
                final String deleteIndexStr = (String) v.getTag();
                final AlertDialog deleteDialog = new AlertDialog(this, R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定删除吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        // Deletes by the record's TRID. The row stays until the refresh triggered
                        // by a successful response reloads the list.
                        deleteTransOrder(orderList.get(Integer.parseInt(deleteIndexStr.split("#")[0])).TRList.get(Integer.parseInt(deleteIndexStr.split("#")[1])).TRID);
                    }

                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });

                break;

            case R.id.btnEdit:
                String indexStr = (String) v.getTag();
                intent.setClass(this, EditOrderShippingActivity.class);
                // The edit screen gets the transport record together with both area lists of its
                // parent order.
                intent.putExtra("trans_order", orderList.get(Integer.parseInt(indexStr.split("#")[0])).TRList.get(Integer.parseInt(indexStr.split("#")[1])));
                intent.putExtra("ConOrderAreaList", orderList.get(Integer.parseInt(indexStr.split("#")[0])).ConOrderAreaList);
                intent.putExtra("RcvOrderAreaList", orderList.get(Integer.parseInt(indexStr.split("#")[0])).RcvOrderAreaList);
                startActivity(intent);
                break;

            case R.id.btnSearch:
                intent.setClass(this, SearchOrderShippingActivity.class);
                startActivity(intent);
                break;

            case R.id.llStatus:
                // The arrow flips up and the overlay dims the content. lp is read and set back
                // unchanged here so the dismiss listener has it to restore.
                imgStatus.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                olderShippingPopView.setAlpha((float) 0.8);
                olderShippingPopView.setVisibility(View.VISIBLE);
                // The alpha byte is zero, so the popup background is fully transparent.
                cd = new ColorDrawable(0x000000);
                orderStatusPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                orderStatusPop.showAsDropDown(v);
                break;

            case R.id.btnReLoad:
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                // After a failed load-more the index was rolled back, so incrementing it requests
                // that same page again with isLoadMore still true.
                if (isLoadMore) {
                    currentPageIndex++;
                }
                getOrderList();
                break;


        }
    }

    //EventBus传值处理
    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        // This activity posts the same string after a successful delete, so it also reloads after
        // its own deletions.
        if (evt instanceof String && ((String) evt).equals("refresh_transrel_list")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getOrderList();
        }
    }


    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        System.out.println("====evt1111111====" + evt.toString());
        System.out.println("====requestTag===" + requestTag);
        // Stops the pull indicator for both tags before branching.
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        System.out.println("====jsonObject=====" + jsonObject.toString());

        if (requestTag.equals("GET_ORDER")) {
            GetOrdersResponseBean ordersResponseBean = new Gson().fromJson(jsonObject.toString(), GetOrdersResponseBean.class);
            System.out.println("====ordersResponseBean=====" + ordersResponseBean.Data);
            if (ordersResponseBean.Status == 1) {
                // A fresh load replaces the list and a load-more appends to it. For example page 0
                // with 20 orders then page 1 with 20 leaves 40.
                if (!isLoadMore) {
                    orderList.clear();
                }

                orderList.addAll(ordersResponseBean.Data);
                ordersAdapter.setDataList(orderList);
                ordersAdapter.notifyDataSetChanged();
                System.out.println("====orderList====" + orderList.size());
                // An empty page on load-more shows the no-data view only if the accumulated list
                // is also empty.
                if (orderList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                }else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                // On a non-success status a load-more undoes its page increment so the next
                // pull-up asks for that page again. The check on > 0 keeps the index from going
                // negative.
                if (isLoadMore && currentPageIndex > 0) {
                    currentPageIndex--;
                }
                TXToastUtil.getInstatnce().showMessage(ordersResponseBean.Msg);
                System.out.println("====ordersResponseBean.Msg=====" + ordersResponseBean.Msg);
            }
            hideLoading();

        }else if (requestTag.equals("DELETE_TRANSREL")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("删除成功");
                // The list is reloaded through onEventMainThread and no row is removed locally.
                EventBus.getDefault().post("refresh_transrel_list");
            }else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
            hideLoading();
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        // Only GET_ORDER failures change paging or show the load-failed view. For a delete
        // failure, only the base handling, hiding the loading indicator and stopping the pull
        // indicator apply.
        if (evt.requestTag.equals("GET_ORDER")) {
            if (isLoadMore && currentPageIndex > 0) {
                currentPageIndex--;
            }
            // The no-network view takes precedence, so load-failed is not stacked over it.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
        }
    }


    /******************刷新加载监听**********************/

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No showLoading here because the pull header already shows progress.
        currentPageIndex = 0;
        isLoadMore = false;
        getOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is advanced before the response arrives; it is rolled back on failure but not
        // on an empty page, so a failed load-more retries that page on the next pull-up.
        currentPageIndex++;
        isLoadMore = true;
        getOrderList();
    }

    /******************刷新加载监听**********************/
    class popupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Restores full window alpha, flips the arrow back down and hides the overlay. This
            // runs however the popup closes, whether by an item choice or an outside tap.
            lp.alpha= 1f;
            getWindow().setAttributes(lp);
            imgStatus.setImageResource(R.drawable.icon_select_down);
            olderShippingPopView.setVisibility(View.GONE);

        }
    }

}
