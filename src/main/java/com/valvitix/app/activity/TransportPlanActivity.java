/*
 * Shows a paged, filterable list of transport plans and the actions reachable from each row.
 * getTransPortPlan builds every list request from shared fields: date range, plan type, transport
 * type, keyword and page index. Each response comes back to onResponseSuccess or onResponseFailed,
 * which pick a branch by request tag; isLoadMore decides whether a page replaces planList or is
 * appended to it. Tapping accept on a row stores that row, fetches its carrier assignments and
 * builds a dialog whose rows are drawn by MyAcceptAlertAdapter; deleting an assignment posts a
 * request and then reloads from page 0. Other screens trigger a reload either with event strings
 * sent to onEventMainThread or with Constants flags that updateView checks.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.PlansAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.MsgBaseApiOfTFreightPlan;
import com.valvitix.app.bean.TFreightPlan;
import com.valvitix.app.bean.TansRel;
import com.valvitix.app.factory.DeleteTransAssignmentFactory;
import com.valvitix.app.factory.GetShippingMessageOldFactory;
import com.valvitix.app.factory.GetTransportPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.valvitix.app.utils.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 调运计划动态显示界面
 */
public class TransportPlanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        XUtilsHelper.MyRequestCallBack {
    /**
     * Dim overlay behind an open filter popup. Each open branch in onClick makes it visible at 0.8
     * alpha, and each popup's dismiss listener sets it back to GONE.
     */
    private View transLinear;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private PlansAdapter plansAdapter;
    /**
     * Rows behind plansAdapter. Row buttons carry an index into this list as their tag, so the
     * list must not be reordered between drawing and a click. A first-page response clears it and
     * a load-more response appends to it.
     */
    private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<>();
    private PopupWindow planTypesPop;
    private PopupWindow dateTypesPop;
    private ImageView imgPlanTypes;
    private ImageView imgDate;
    private TextView txtTitle;
    private TextView btnBack;
    private TextView txtDate;
    private TextView txtPlanTypes;
    private FiltListAdapter planTypeFiltListAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;
    private ArrayList<String> planTypeList = new ArrayList<>();
    private ArrayList<String> dateTypeList = new ArrayList<>();
    private LinearLayout llPlanTypes;
    private LinearLayout llDate;
    /**
     * Window attributes captured when a popup opens. The dismiss listeners write alpha 1 back
     * through this same object, so every open branch sets it before showing its popup.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    // 当前计划类型
    private int currentCheckType = 2;
    /**
     * Together with endTime this defaults to the whole of today, from "yyyy-MM-dd 00:00:00" to the
     * same day at 23:59:59. Both are sent with each list request and are also passed to
     * DispatchStatisticActivity.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
    // 关键字搜索
    private LinearLayout llKeyWordSearch;
    private EditText editKeyWord;
    // 上拉刷新控制
    private boolean isLoadMore = false;
    // 当前要请求结果分页索引
    private int currentPageIndex = 0;
    private AlertDialog alertAcceptDialog;
    /**
     * Index in planList of the row whose accept button was tapped last. It stays -1 until the
     * first tap.
     */
    private int position = -1;
    private GetPlansResponseBean.Plan selectedPlan;
    private MyAcceptAlertAdapter myAcceptAlertAdapter;
    /**
     * Replaced by the list from each carrier-assignment response. The delete button's tag is an
     * index into this list, which is also the list the dialog adapter draws.
     */
    private List<TansRel> transrelList = new ArrayList<>();
    /**
     * Holds the Data of the last carrier-assignment response. The dialog adapter reads its
     * Implementation value to decide whether delete buttons show.
     */
    private TFreightPlan tFreightPlan = new TFreightPlan();
    // 调运计划运输方式选择
    private LinearLayout llPlanTransportTypes;
    private ImageView imgPlanTransportTypes;
    private TextView txtPlanTransportTypes;
    private FiltListAdapter transTypeFiltListAdapter;
    private ArrayList<String> transTypeList = new ArrayList<>();
    private PopupWindow planTransTypesPop;
    /**
     * -1 means all transport types. The transport popup sets it to -1, 1 or 3.
     */
    private int currentTransType = -1;
    // 权限
    private String authority;
    // 批量分拆按钮
    private Button btnBatch;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_transport_plan,
                null);
    }

    @Override
    public void onClick(View v) {
        // Shared by the branches that start another screen; each branch sets its own target class
        // and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.dialog_pre_entry_close:
                showOrDismissDialog();
                break;
            // 父计划编辑
            case R.id.btnAlertEditParent:
                // selectedPlan was set when the accept dialog was requested, so this edits the plan
                // whose dialog is open.
                intent.putExtra("PlanID", selectedPlan.PlanID);
                intent.setClass(this, PlanSettingActivity.class);
                alertAcceptDialog.dismiss();
                startActivity(intent);
                break;
            case R.id.btnAlertDialogDelete:
                // 删除此调运分配
                final int selectPosition = (int) v.getTag();
                final com.valvitix.app.customer.AlertDialog deleteDialog = new com.valvitix.app.customer.AlertDialog(this,
                        R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定将承运分配清零吗？");
                deleteDialog.setAlertDialogListener("取消", "确定",
                        new com.valvitix.app.customer.AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        alertAcceptDialog.dismiss();
                        // A TAId of 0 is treated as an assignment that is already cleared, so no
                        // request is sent and only a toast appears.
                        if (transrelList.get(selectPosition).getTAId() == 0) {
                            Toast.makeText(TransportPlanActivity.this, "此承运分配已清空", Toast.LENGTH_SHORT).show();
                        } else {
                            showLoading();
                            // The result arrives in onResponseSuccess or onResponseFailed under
                            // the tag DELETE_ASSIGNMENT.
                            delete(transrelList.get(selectPosition).getTAId());
                        }
                    }

                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.llDate:
                // 设置底部背景透明
                imgDate.setImageResource(R.drawable.icon_select_up);
                // lp is captured here so that the dismiss listener built in initDateTypesPop can
                // restore full window alpha. The color 0x000000 has an alpha byte of zero, so the
                // popup background drawable is fully transparent.
                lp = getWindow().getAttributes();
                transLinear.setAlpha(0.8f);
                transLinear.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0x000000); // 背景色透明
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            // 计划类型
            case R.id.llPlanTypes:
                imgPlanTypes.setImageResource(R.drawable.icon_select_up);
                // Same opening steps as the date filter, and initTypesPop's dismiss listener
                // undoes them.
                lp = getWindow().getAttributes();
                cd = new ColorDrawable(0x000000); // 背景色透明
                transLinear.setAlpha(0.8f);
                transLinear.setVisibility(View.VISIBLE);
                planTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTypesPop.showAsDropDown(v);
                break;
            case R.id.llPlanTransportTypes:
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_up);
                // Same opening steps again, and initTransTypesPop's dismiss listener undoes them.
                lp = getWindow().getAttributes();
                transLinear.setAlpha(0.8f);
                transLinear.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0x000000); // 背景色透明
                planTransTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTransTypesPop.showAsDropDown(v);
                break;
            case R.id.btnBack:
                backPage();
                break;
            // 编辑
            case R.id.btnEdit:
                // The tag is the row index in planList, set by PlansAdapter.
                int positionEditClick = (int) v.getTag();
                intent.putExtra("PlanID", planList.get(positionEditClick).PlanID);
                intent.setClass(this, PlanSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.imgMore:
                // Marks the tapped row as the one being operated on. List responses and date
                // changes reset this position to -2.
                plansAdapter.setCurrentOperatePosition((int) v.getTag());
                plansAdapter.notifyDataSetChanged();
                break;
            // 点击进入调度分析详情
            case R.id.txtPlanName:
                // 跳转
                Intent intentDispatchStatisticActivity = new Intent(this, DispatchStatisticActivity.class);
                // 订单ID
                int positionOrderID = (int) v.getTag();
                // The statistics screen receives the row's OrderID together with the current
                // starTime and endTime, so it uses the same date range as the list.
                int OrderID = planList.get(positionOrderID).OrderID;
                intentDispatchStatisticActivity.putExtra("OrderID", OrderID);
                intentDispatchStatisticActivity.putExtra("start_time", starTime);
                intentDispatchStatisticActivity.putExtra("end_time", endTime);
                startActivity(intentDispatchStatisticActivity);
                break;
            case R.id.acceptOfConsignment:
                // 接受调运计划
                this.position = (int) v.getTag();
                selectedPlan = planList.get(position);
                showLoading();
                getShippingMessageOld(position);
                break;
            // 分析
            case R.id.txtAnalysis:
                intent.putExtra("plan", planList.get((int) v.getTag()));
                intent.setClass(this, SplitPlanActivity.class);
                startActivity(intent);
                break;
            // 编辑
            case R.id.txtEdit:
                intent.putExtra("plan", planList.get((int) v.getTag()));
                intent.setClass(this, EditTotalPlanActivity.class);
                startActivity(intent);
                break;
            // 加载失败后重新加载
            case R.id.btnReLoad:
                // If the failed request was a load-more, onResponseFailed already stepped the
                // index back, so it is raised again to ask for the same page. For example, a
                // failed request for page 2 leaves the index at 1, and a retry moves it back to 2.
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                if (isLoadMore) {
                    currentPageIndex++;
                }
                getTransPortPlan();
                break;
            // 新建批量计划
            case R.id.btnBatch:
                intent.setClass(this, SelectSplitPlansActivity.class);
                startActivity(intent);
                break;
            // initView makes the keyword field non-focusable, so a tap opens the search screen
            // instead of letting the user type here.
            case R.id.editKeyWord:
                intent.setClass(this, SearchPlanActvity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 取得运输商分配列表
     *
     * @param position
     */
    private void getShippingMessageOld(int position) {
        // Sends a GET for the carrier assignments of the plan at the given planList index. The tag
        // "URL_GETSHIPPINGMESSAGEOLD" must match the string the response handlers compare against.
        MobclickAgent.onEvent(this, "huoquyundanxiangxixinxi");

        GetShippingMessageOldFactory getShippingMessageOldFactory = new GetShippingMessageOldFactory();
        // PlanID is turned into a string by concatenating it with an empty string.
        getShippingMessageOldFactory.setPlanID("" + planList.get(position).PlanID);
        String address = getShippingMessageOldFactory.getUrlWithQueryString(Constants.URL_GET_BASE_SHIPPINGMESSAGE);
        ITmsManager.getInstance().makeGetRequest(address,
                getShippingMessageOldFactory.create(),
                "URL_GETSHIPPINGMESSAGEOLD");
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
        if (evt.requestTag.equals("GET_TRANSPORT_PLAN")) {
            // Undoes the increment made by onPullUpToRefresh, and the check against 0 keeps the
            // index from going negative. For example, a failed request for page 3 leaves the index
            // at 2.
            if (isLoadMore && currentPageIndex > 0) {
                currentPageIndex--;
            }
            // The load-failed view is shown only when the no-network view is hidden, so the two
            // are never shown together.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if (viewNoData.getVisibility() == View.VISIBLE) {
                viewNoData.setVisibility(View.GONE);
            }
        } else if (evt.requestTag.equals("DELETE_ASSIGNMENT")) {
            // A failed delete also shows the load-failed view and hides the no-data view, the same
            // as a failed list request.
            Toast.makeText(this, "获取数据异常，请稍后再试",
                    Toast.LENGTH_SHORT).show();
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if (viewNoData.getVisibility() == View.VISIBLE) {
                viewNoData.setVisibility(View.GONE);
            }
        } else if (evt.requestTag.equals("URL_GETSHIPPINGMESSAGEOLD")) {
            Toast.makeText(this, "获取承运商运输列表失败，请稍后再试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GET_TRANSPORT_PLAN")) {
            System.out.println("=====调用计划=====" + jsonObject.toString());
            GetPlansResponseBean plansResponseBean = new Gson().fromJson(jsonObject.toString(),
                    GetPlansResponseBean.class);
            // A Status of 1 means success; any other value shows the server's Msg text and leaves
            // the list unchanged.
            if (plansResponseBean.Status == 1) {
                // Page 0 replaces the list and later pages are appended. For example, 10 rows from
                // page 0 plus 4 rows from page 1 leave 14 rows.
                if (!isLoadMore) {
                    planList.clear();
                }
                planList.addAll(plansResponseBean.Data);
                plansAdapter.setDataList(planList);
                // -2 clears any row marked by the imgMore button, because indexes may point to
                // different plans after a reload.
                plansAdapter.setCurrentOperatePosition(-2);
                plansAdapter.notifyDataSetChanged();
                // The no-data view follows the total list size, not just the size of the page that
                // arrived.
                if (planList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                TXToastUtil.getInstatnce().showMessage(plansResponseBean.Msg);
            }
            hideLoading();
        } else if (requestTag.equals("DELETE_ASSIGNMENT")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            // The list is reloaded from page 0 whatever the Status value; only the toast text
            // differs.
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("删除成功");
            } else {
                TXToastUtil.getInstatnce().showMessage("此承运分配已清空");
            }
            currentPageIndex = 0;
            isLoadMore = false;
            onEventMainThread("deleteShippingReferash");
        } else if (requestTag.equals("URL_GETSHIPPINGMESSAGEOLD")) {
            System.out.println("=====框架合并获取承运商的弹框信息成功=====" + jsonObject.toString());
            hideLoading();
            MsgBaseApiOfTFreightPlan msgBaseApiOfTFreightPlan =
                    new Gson().fromJson(jsonObject.toString(), MsgBaseApiOfTFreightPlan.class);
            // The dialog is built only when Status is 1 and both Data and its transrelList are
            // non-null and non-empty. An empty list shows nothing, while a null Data or a failed
            // Status shows a toast.
            if (msgBaseApiOfTFreightPlan != null
                    && msgBaseApiOfTFreightPlan.Status == 1
                    && msgBaseApiOfTFreightPlan.Data != null) {
                tFreightPlan = msgBaseApiOfTFreightPlan.Data;
                if (msgBaseApiOfTFreightPlan.Data.transrelList != null) {
                    transrelList = msgBaseApiOfTFreightPlan.Data.transrelList;
                    if (transrelList != null) {
                        if (transrelList.size() > 0) {
                            // 弹出数据
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_accept_dialog);
                            View contentView = LayoutInflater.from(this).inflate(R.layout.acceptalertdialogcontent, null);
                            TextView txtAlertOrderName = (TextView) contentView.findViewById(R.id.txtAlertOrderName);
                            Button btnAlertEditParent = (Button) contentView.findViewById(R.id.btnAlertEditParent);
                            txtAlertOrderName.setText(selectedPlan.OrderName);
                            btnAlertEditParent.setOnClickListener(this);
                            RelativeLayout btnAlertEditParentRelative = (RelativeLayout) contentView.findViewById(R.id.btnAlertEditParentRelative);
                            ImageButton dialog_pre_entry_close = (ImageButton) contentView.findViewById(R.id.dialog_pre_entry_close);
                            dialog_pre_entry_close.setOnClickListener(this);
                            ListView acceptAlertDialogList = (ListView) contentView.findViewById(R.id.acceptAlertDialogList);
                            // The adapter keeps a reference to this same list, so a delete tag
                            // indexes both the dialog rows and transrelList.
                            myAcceptAlertAdapter.setTestData(transrelList);
                            acceptAlertDialogList.setAdapter(myAcceptAlertAdapter);
                            // 如果调运结束日期早于今天，就不能编辑
                            if (selectedPlan.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) < 0) {
                                myAcceptAlertAdapter.setAcceptDataListPosition(false);
                                btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                            } else {
                                // Before the end date passes, editing and deleting also require
                                // the App.FPlan.FPlanUpdate permission.
                                if (authority.contains("App.FPlan.FPlanUpdate")) { //父计划编辑
                                    // 编辑
                                    myAcceptAlertAdapter.setAcceptDataListPosition(true);
                                    btnAlertEditParentRelative.setVisibility(View.VISIBLE);
                                } else {
                                    myAcceptAlertAdapter.setAcceptDataListPosition(false);
                                    btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                                }
                            }
                            TextView txtAlertDistributionTotal = (TextView) contentView.findViewById(R.id.txtAlertDistributionTotal);
                            // The total limit is cast to int, which drops the fraction. For
                            // example, 12.8 is shown as "12T".
                            txtAlertDistributionTotal.setText((int) msgBaseApiOfTFreightPlan.Data.totalTALimit + "T");
                            TextView txtAlertScale = (TextView) contentView.findViewById(R.id.txtAlertScale);
                            txtAlertScale.setText(msgBaseApiOfTFreightPlan.Data.proportion + "%");
                            builder.setView(contentView);
                            // A new dialog is created for every response and replaces the old
                            // reference. Because the new dialog is not yet showing,
                            // showOrDismissDialog shows it.
                            alertAcceptDialog = builder.create();
                            alertAcceptDialog.setView(contentView);
                            alertAcceptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            alertAcceptDialog.setCanceledOnTouchOutside(true);
                            showOrDismissDialog();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "获取承运商运输列表失败，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        if (evt instanceof String
                && ((String) evt).equals("refresh_plan_list")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
        } else if (evt instanceof String
                && ((String) evt).equals("deleteShippingReferash")) {
            currentPageIndex = 0;
            isLoadMore = false;
            // Unlike the other events this one does not call showLoading, because delete already
            // called it before sending its request.
            getTransPortPlan();
        } else if (evt instanceof String
                && ((String) evt).equals("planSettingSaveRefreshList")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANLIST = 0;
        } else if (evt instanceof String
                && ((String) evt).equals("planSettingDeleteSaveRefreshList")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANDELETE = 0;
        } else if (evt instanceof String
                && ((String) evt).equals("piLiangFenChaiSaveRefreshList")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;
        } else if (evt instanceof String
                && ((String) evt).equals("diaoYongJiHuaSearchBackRefreshList")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.DIAOYONGJIHUASEARCHBACK = 0;
        }
    }

    @Override
    public void initData() {
        showLoading();
    }

    /**
     * 删除承运分配
     *
     * @param TAID
     */
    private void delete(int TAID) {
        // Posts a delete for the given TAID; the response is handled under the tag
        // DELETE_ASSIGNMENT.
        MobclickAgent.onEvent(this, "delete_TransAssignmentListActivity");// 删除

        DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
        deleteTransAssignmentFactory.setTAID(TAID);
        String address = deleteTransAssignmentFactory.getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT) +
                "?" + deleteTransAssignmentFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(address,
                deleteTransAssignmentFactory.create(), "DELETE_ASSIGNMENT");
    }

    /**
     * 获取调运计划列表
     */
    private void getTransPortPlan() {
        // Sends one page of plans using the current filters. The response comes back under the tag
        // GET_TRANSPORT_PLAN.
        MobclickAgent.onEvent(this, "getTransPortPlan_TransportPlanActivity");

        GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
        getTransportPlanFactory.setStartTime(starTime);
        getTransportPlanFactory.setEndTime(endTime);
        getTransportPlanFactory.setPlanType(currentCheckType);
        getTransportPlanFactory.setPageIndex(currentPageIndex);
        // Pages hold 10 rows, and the status value -1 is sent unchanged on every request.
        getTransportPlanFactory.setPageSize(10);
        getTransportPlanFactory.setStatus(-1);
        // The keyword is trimmed, so a field holding only spaces sends an empty keyword.
        getTransportPlanFactory.setKeyWord(editKeyWord.getText().toString().trim());
        // 运输类型
        getTransportPlanFactory.setTransportType(currentTransType);
        String address = getTransportPlanFactory.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_PLAN);
        System.out.println("=====调用计划列表地址=====" + address);
        ITmsManager.getInstance().makeGetRequest(address, getTransportPlanFactory.create(), "GET_TRANSPORT_PLAN");
    }

    @Override
    public void initView() {
        // authority is read first because the batch button check below uses it.
        authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
        transLinear = findViewById(R.id.transLinear);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtPlanTypes = (TextView) findViewById(R.id.txtPlanTypes);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        btnBatch = (Button) findViewById(R.id.btnBatch);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        imgPlanTypes = (ImageView) findViewById(R.id.imgPlanTypes);
        llPlanTypes = (LinearLayout) findViewById(R.id.llPlanTypes);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        llPlanTransportTypes = (LinearLayout) findViewById(R.id.llPlanTransportTypes);
        txtPlanTransportTypes = (TextView) findViewById(R.id.txtPlanTransportTypes);
        imgPlanTransportTypes = (ImageView) findViewById(R.id.imgPlanTransportTypes);
        llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // BOTH enables pull-down and pull-up. The library routes them to onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉刷新文本
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        // These labels match the initial field values: today's date range, plan type 2 and
        // transport type -1.
        txtTitle.setText("调运计划");
        txtDate.setText("今天");
        txtPlanTypes.setText ("子计划");
        txtPlanTransportTypes.setText("全部");
        btnBack.setVisibility(View.VISIBLE);
        // The batch button is visible only with the App.FPlan.FPlanAdd permission. INVISIBLE keeps
        // its space in the layout.
        if (authority.contains("App.FPlan.FPlanAdd")) {
            btnBatch.setVisibility(View.VISIBLE);
        } else {
            btnBatch.setVisibility(View.INVISIBLE);
        }
        llKeyWordSearch.setVisibility(View.VISIBLE);
        // The search box is 30dp high, with 80dp left and 70dp right margins. It is aligned to the
        // parent's right edge and centered vertically.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
        lp.setMargins(AndroidUtil.dip2px(this, 80), 0, AndroidUtil.dip2px(this,
                70), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);
        editKeyWord.setHint("请输入订单名称关键字");
        editKeyWord.setFocusable(false);
        editKeyWord.setFocusableInTouchMode(false);

        // 点击事件
        btnBack.setOnClickListener(this);
        llPlanTypes.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llPlanTransportTypes.setOnClickListener(this);
        btnBatch.setOnClickListener(this);
        editKeyWord.setOnClickListener(this);
        plansAdapter = new PlansAdapter(this, listView);
        pullToRefreshListView.setAdapter(plansAdapter);

        planTypeFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        transTypeFiltListAdapter = new FiltListAdapter(this);
        // 分配列表
        myAcceptAlertAdapter = new MyAcceptAlertAdapter(this);
        // 初始化计划类型
        initTypesPop();
        // 初始化日期类型
        initDateTypesPop();
        initTransTypesPop();
    }

    /**
     * 打开/关闭承运分配弹框
     */
    private void showOrDismissDialog() {
        // Toggles the accept dialog. alertAcceptDialog must already exist: this is called only
        // after a response has created it, or from its own close button.
        if (alertAcceptDialog.isShowing()) {
            alertAcceptDialog.dismiss();
        } else {
            alertAcceptDialog.show();

            // 为获取屏幕宽、高
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            android.view.WindowManager.LayoutParams lp = alertAcceptDialog
                    .getWindow().getAttributes();
            // 设置宽度
            lp.width = (int) (display.getWidth() * 0.95); // 设置宽度
            alertAcceptDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 初始化计划类型弹出框
     */
    private void initTypesPop() {
        // The order of these labels decides the type code each popup position maps to in the click
        // listener below.
        planTypeList.add("全部");
        planTypeList.add("总计划");
        planTypeList.add("子计划");
        planTypeFiltListAdapter.setDataList(planTypeList);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        planTypesPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(planTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                planTypesPop.dismiss();
                txtPlanTypes.setText(planTypeList.get(position));
                // Positions 0, 1 and 2 map to type codes -1, 1 and 2. A new type always reloads
                // from page 0.
                switch (position) {
                    case 0:
                        currentCheckType = -1;
                        break;
                    case 1:
                        currentCheckType = 1;
                        break;
                    case 2:
                        currentCheckType = 2;
                        break;
                    default:
                        break;
                }
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
            }
        });
        // With outside touches and focus enabled, a tap outside the popup or the back key
        // dismisses it, and the listener below then runs.
        planTypesPop.setOutsideTouchable(true);
        planTypesPop.setFocusable(true);
        // 监听消失状态
        planTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the lp captured by the onClick branch that opened this popup to restore
                // full window alpha.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgPlanTypes.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化日期类型弹出框
     */
    private void initDateTypesPop() {
        // The order of these six labels must match the case numbers in the click listener below.
        dateTypeList.add("今天");
        dateTypeList.add("明天");
        dateTypeList.add("后天");
        dateTypeList.add("近3天");
        dateTypeList.add("本月");
        dateTypeList.add("近一年");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        dateTypesPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dateTypesPop.dismiss();
                txtDate.setText(dateTypeList.get(position));
                // 日期
                switch (position) {
                    case 0:
                        starTime = TXDateUtil.date2Str(new Date(),
                                "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(),
                                "yyyy-MM-dd") + " 23:59:59";
                        break;
                    // 明天
                    case 1:
                        starTime = DateTimeUtil.getMingTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getMingTianDate() + " 23:59:59";
                        break;
                    // 后天
                    case 2:
                        starTime = DateTimeUtil.getHouTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getHouTianDate() + " 23:59:59";
                        break;
                    case 3:
                        starTime = DateTimeUtil.getJinSanTianDate() + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(),
                                "yyyy-MM-dd") + " 23:59:59";
                        break;
                    // 本月
                    case 4:
                        starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        break;
                    // 本年
                    case 5:
                        starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
                        break;
                    default:
                        break;
                }
                System.out.println("=====调用计划starTime=====" + starTime);
                System.out.println("=====调用计划endTime=====" + endTime);
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
                // Clears the marked row after the new request is sent, because the old indexes no
                // longer apply.
                plansAdapter.setCurrentOperatePosition(-2);
            }
        });
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);

        // 监听消失状态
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
     * 初始化运输方式弹出框：全部、汽运、铁运
     */
    private void initTransTypesPop() {
        // The order of these labels must match the cases in the click listener below.
        transTypeList.add("全部");
        transTypeList.add("汽运");
        transTypeList.add("铁运");
        transTypeFiltListAdapter.setDataList(transTypeList);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        planTransTypesPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(transTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                planTransTypesPop.dismiss();
                txtPlanTransportTypes.setText(transTypeList.get(position));
                // Position 2 maps to code 3, not 2. With no default branch, any other position
                // leaves currentTransType unchanged.
                switch (position) {
                    case 0:
                        currentTransType = -1;
                        break;
                    case 1:
                        currentTransType = 1;
                        break;
                    case 2:
                        currentTransType = 3;
                        break;
                }
                // As with the other filters, a new transport type always reloads from page 0.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
            }
        });
        planTransTypesPop.setOutsideTouchable(true);
        planTransTypesPop.setFocusable(true);
        // 监听消失状态
        planTransTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateView() {
        // When connected, the list is fetched only if planList is empty, so returning to this
        // screen with rows loaded sends no request. Without a connection, the no-network view
        // replaces the load-failed view.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
            if (planList.size() == 0) {
                getTransPortPlan();
            }
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }

        // Other screens set these flags to 1. Each flag sends its event, and the event clears the
        // flag; if several flags are set, each one sends its own list request.
        if (Constants.YESORNOREFERASHPLANLIST == 1) {
            onEventMainThread("planSettingSaveRefreshList");
        }
        if (Constants.YESORNOREFERASHPLANDELETE == 1) {
            onEventMainThread("planSettingDeleteSaveRefreshList");
        }
        if (Constants.PILIANGFENCHAISAVEREFRESHLIST == 1) {
            onEventMainThread("piLiangFenChaiSaveRefreshList");
        }
        if (Constants.DIAOYONGJIHUASEARCHBACK == 1) {
            onEventMainThread("diaoYongJiHuaSearchBackRefreshList");
        }
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新数据
        currentPageIndex = 0;
        isLoadMore = false;
        getTransPortPlan();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is increased before the request. If that request fails, the index is stepped
        // back so the next pull-up asks for the same page again.
        currentPageIndex++;
        isLoadMore = true;
        getTransPortPlan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
        if (alertAcceptDialog != null && alertAcceptDialog.isShowing()) {
            alertAcceptDialog.dismiss();
        }
    }

    @Override
    public void success(ResponseInfo<String> response) {
    }

    @Override
    public void failure(HttpException httpException, String string) {
    }

    // 接受指派弹出框适配器
    private class MyAcceptAlertAdapter extends BaseAdapter {
        private boolean acceptDialogPositionParentEditVorG;
        private TransportPlanActivity context;
        public List<TansRel> transrelLists = new ArrayList<>();

        public MyAcceptAlertAdapter(TransportPlanActivity context) {
            this.context = context;
        }

        private void setAcceptDataListPosition(boolean acceptDialogPositionParentEditVorG) {
            this.acceptDialogPositionParentEditVorG = acceptDialogPositionParentEditVorG;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show in the
         * dialog.
         */
        private void setTestData(List<TansRel> transrelList) {
            transrelLists = transrelList;
        }

        @Override
        public int getCount() {
            return transrelLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index boxed as an Integer, not the TansRel, so callers of getItem do not
            // get row data.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.acceptalertdialogcontentitem, null);
                wrapper = new Wrapper(view);
                wrapper.txtAlertName = wrapper.getTxtAlertName();
                wrapper.txtAlertPlanValue = wrapper.getTxtAlertPlanValue();
                wrapper.txtAlertYifa = wrapper.getTxtAlertYifa();
                wrapper.btnAlertDialogDeleteLayout = wrapper.getBtnAlertDialogDeleteLayout();
                wrapper.btnAlertDialogDelete = wrapper.getBtnAlertDialogDelete();
                wrapper.accetAlertLine3 = wrapper.getView();
                view.setTag(wrapper);
            } else {
                wrapper = (Wrapper) view.getTag();
            }
            wrapper.txtAlertName.setText(transrelLists.get(position)
                    .getShipperName());
            // The limit is truncated to an int before "T" is added, while the transported weight
            // is formatted by Constants.getDoublePoint.
            wrapper.txtAlertPlanValue.setText((int) transrelLists.get(position)
                    .getTALimit() + "T");
            wrapper.txtAlertYifa.setText(Constants.getDoublePoint(transrelLists.get(position)
                    .getHasTransportWeight()) + "T");
            // The activity handles the click, and the tag carries the row index for the
            // btnAlertDialogDelete branch in onClick.
            wrapper.btnAlertDialogDelete.setOnClickListener(context);
            wrapper.btnAlertDialogDelete.setTag(position);
            if (acceptDialogPositionParentEditVorG) {
                // 执行中且尚未发车时才可删除
                if (tFreightPlan.Implementation == 1 && transrelLists.get(position).getHasTransportWeight() == 0.0) {
                    wrapper.btnAlertDialogDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * Holds the row's child views. Each getter finds its view, stores it in the matching field
         * and returns it, and getView assigns the result to that same field.
         */
        private class Wrapper {
            private View view;
            private TextView txtAlertName;
            private TextView txtAlertPlanValue;
            private TextView txtAlertYifa;
            private Button btnAlertDialogDelete;
            private RelativeLayout btnAlertDialogDeleteLayout;
            private View accetAlertLine3;

            private Wrapper(View view) {
                this.view = view;
            }

            private TextView getTxtAlertName() {
                txtAlertName = (TextView) view.findViewById(R.id.txtAlertName);
                return txtAlertName;
            }

            private TextView getTxtAlertPlanValue() {
                txtAlertPlanValue = (TextView) view.findViewById(R.id.txtAlertPlanValue);
                return txtAlertPlanValue;
            }

            private TextView getTxtAlertYifa() {
                txtAlertYifa = (TextView) view.findViewById(R.id.txtAlertYifa);
                return txtAlertYifa;
            }

            private RelativeLayout getBtnAlertDialogDeleteLayout() {
                btnAlertDialogDeleteLayout = (RelativeLayout) view
                        .findViewById(R.id.btnAlertDialogDeleteLayout);
                return btnAlertDialogDeleteLayout;
            }

            private Button getBtnAlertDialogDelete() {
                btnAlertDialogDelete = (Button) view.findViewById(R.id.btnAlertDialogDelete);
                return btnAlertDialogDelete;
            }

            private View getView() {
                accetAlertLine3 = view.findViewById(R.id.accetAlertLine3);
                return accetAlertLine3;
            }
        }
    }

}
