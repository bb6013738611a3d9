/*
 * Shows a paged, filterable list of transport plans, optionally limited to the receiver ID passed
 * in the launching intent. Date, plan-type and transport-type popups and pull-to-refresh all
 * update the shared filter and paging fields, then call getTransPortPlan. That method's response
 * comes back through onResponseSuccess or onResponseFailed, which tell requests apart by string
 * tag. Tapping a plan's consignment entry fetches its carrier assignments and opens a dialog built
 * from MyAcceptAlertAdapter. From that dialog a carrier assignment can be deleted, and the list
 * then reloads from page 0. Flags in Constants and event strings set by other screens trigger the
 * same reload in updateView and onEventMainThread.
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
import com.valvitix.app.adapter.PlansChildAdapter;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 计划列表Activity;
 */
public class TransportPlanChildActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, XUtilsHelper.MyRequestCallBack {
    private TextView txtTitle;
    private TextView btnBack;
    private TextView txtDate;
    private TextView txtPlanTypes;
    private TextView txtPlanTransportTypes;
    private EditText editKeyWord;
    private View transLinear;
    private Button btnBatch;
    private ImageView imgDate;
    private ImageView imgPlanTypes;
    private ImageView imgPlanTransportTypes;
    private LinearLayout llPlanTypes;
    private LinearLayout llDate;
    private LinearLayout llPlanTransportTypes;
    private LinearLayout llKeyWordSearch;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private PlansChildAdapter plansAdapter;
    /**
     * Rows shown by plansAdapter. A full reload replaces its contents and a load-more appends to
     * it; onClick handlers index it by the position stored in each row view's tag.
     */
    private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
    private FiltListAdapter planTypeFiltListAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;
    private FiltListAdapter transTypeFiltListAdapter;
    private ArrayList<String> planTypeList = new ArrayList<String>();
    private ArrayList<String> dateTypeList = new ArrayList<String>();
    private ColorDrawable cd;
    private WindowManager.LayoutParams lp;
    private PopupWindow planTypesPop;
    private PopupWindow dateTypesPop;
    private PopupWindow planTransTypesPop;
    /**
     * Plan-type filter sent as PlanType. The plan-type popup sets -1 for 全部, 1 for 总计划 and 2 for
     * 子计划; the default 2 matches the initial 子计划 label set in initView.
     */
    private int currentCheckType = 2;                       //调用计划类型
    /**
     * Start and end of the date filter, as "yyyy-MM-dd HH:mm:ss" strings. They default to today's
     * full day, matching the 今天 label, and the date popup overwrites both together.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";    //调用计划开始时间
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";     //调用计划结束时间
    /**
     * True while the in-flight list request is a pull-up page. The success handler then appends
     * instead of replacing, and failure handlers undo the page increment.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page sent with a page size of 10. Every filter change, pull-down or event refresh
     * resets it to 0; pull-up raises it by one.
     */
    private int currentPageIndex = 0;
    private AlertDialog alertAcceptDialog;
    private MyAcceptAlertAdapter myAcceptAlertAdapter;
    /**
     * Row position of the last consignment tap, used to build the shipping-message request.
     */
    private int position = -1;
    private GetPlansResponseBean.Plan selectedPlan;
    /**
     * Carrier assignments of the selected plan. It is replaced on each successful shipping-message
     * response and handed to myAcceptAlertAdapter, so the delete button's tag indexes this same
     * list.
     */
    private List<TansRel> transrelList = new ArrayList<TansRel>();
    /**
     * Plan detail from the last shipping-message response. The adapter reads its Implementation
     * field to decide whether delete buttons are shown.
     */
    private TFreightPlan tFreightPlan = new TFreightPlan();
    /**
     * Receiver filter taken from the launching intent's "receiveID" extra, -1 when absent. It is
     * sent with every list request and forwarded to the search screen.
     */
    private int receiveID = -1;
    /**
     * Permission string read from shared preferences. Substring checks against it gate the batch
     * button and the edit controls in the assignment dialog.
     */
    private String authority;
    private ArrayList<String> transTypeList = new ArrayList<String>();
    /**
     * Transport-type filter: -1 for 全部, 1 for 汽运, 3 for 铁运, as mapped in the transport popup.
     */
    private int currentTransType = -1;                      //运输类型

    /***************************填装内容*******************************/
    @Override
    public View inflateContentView() {
        // Inflated without a parent, so the base activity decides where the layout is attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_transport_plan, null);
    }

    /***************************点击事件*******************************/
    @Override
    public void onClick(View v) {
        // One intent is built up front and only the branches that start a plain screen use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.dialog_pre_entry_close:
                showOrDismissDialog();
                break;
            case R.id.btnAlertEditParent:
                // selectedPlan was set by the last acceptOfConsignment tap, which is what opened
                // this dialog.
                intent.putExtra("PlanID", selectedPlan.PlanID);
                intent.setClass(TransportPlanChildActivity.this, PlanSettingActivity.class);
                alertAcceptDialog.dismiss();
                startActivity(intent);
                break;
            case R.id.btnAlertDialogDelete:     //从点击list显示出来的Dialog中点击删除按钮
                // The tag is the row position that MyAcceptAlertAdapter.getView stored on this
                // button.
                final int selectPosition = (Integer)v.getTag();
                final com.valvitix.app.customer.AlertDialog deleteDialog = new com.valvitix.app.customer.AlertDialog(TransportPlanChildActivity.this, R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定将承运分配清零吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new com.valvitix.app.customer.AlertDialog.DialogInterface() {

                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        alertAcceptDialog.dismiss();
                        // A TAId of 0 means there is no assignment to clear, so only a toast is
                        // shown and no request is sent.
                        if (transrelList.get(selectPosition).getTAId() == 0) {
                            Toast.makeText(TransportPlanChildActivity.this, "此承运分配已清空", Toast.LENGTH_SHORT).show();
                        } else {
                            showLoading();
                            // The loading view stays up until the list reload triggered by the
                            // delete response completes.
                            delete(transrelList.get(selectPosition).getTAId());
                        }
                    }

                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.llDate:                   //选择日期
                imgDate.setImageResource(R.drawable.icon_select_up);
                // lp is kept in a field because each popup's dismiss listener writes alpha 1 back
                // into it and reapplies it. transLinear is shown at 0.8 alpha behind the popup and
                // hidden again on dismiss.
                lp = getWindow().getAttributes();
                transLinear.setAlpha((float) 0.8);
                transLinear.setVisibility(View.VISIBLE);
                // An ARGB value with a zero alpha byte, so the popup background is fully
                // transparent.
                cd = new ColorDrawable(0x000000);
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.llPlanTypes:              //选择计划类型
                imgPlanTypes.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                cd = new ColorDrawable(0x000000);
                transLinear.setAlpha((float) 0.8);
                transLinear.setVisibility(View.VISIBLE);
                planTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTypesPop.showAsDropDown(v);
                break;
            case R.id.llPlanTransportTypes:     //选择运输类型(汽运,铁运)
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                transLinear.setAlpha((float) 0.8);
                transLinear.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0x000000);
                planTransTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTransTypesPop.showAsDropDown(v);
                break;
            case R.id.btnBack:                  //点击返回按钮
                backPage();
                break;
            case R.id.btnEdit:              //点击编辑按钮
                // Row position stored in the edit button's tag by the list adapter.
                int positionEditClick = (Integer)v.getTag();
                intent.putExtra("PlanID", planList.get(positionEditClick).PlanID);
                intent.setClass(TransportPlanChildActivity.this, PlanSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.imgMore:
                // Records which row was tapped and redraws the list. List reloads and date changes
                // reset this value to -2.
                plansAdapter.setCurrentOperatePosition((Integer)v.getTag());
                plansAdapter.notifyDataSetChanged();
                break;
            case R.id.txtPlanName:  //点击list 进入派车统计界面
                Intent intentDispatchStatisticActivity = new Intent(this, DispatchStatisticActivity.class);
                // Opens dispatch statistics for the tapped row's OrderID, using the same date
                // range as the current list filter.
                int positionOrderID = (Integer) v.getTag();
                int OrderID = planList.get(positionOrderID).OrderID;
                intentDispatchStatisticActivity.putExtra("OrderID", OrderID);
                intentDispatchStatisticActivity.putExtra("start_time", starTime);
                intentDispatchStatisticActivity.putExtra("end_time", endTime);
                startActivity(intentDispatchStatisticActivity);
                break;
            case R.id.acceptOfConsignment:                          //点击查看承托量
                // The tapped plan is stored on the activity because the async response handler
                // reads it to title the dialog, so a list refresh before the response arrives
                // does not change which plan is shown.
                position = (Integer)v.getTag();
                selectedPlan = planList.get(position);
                showLoading();
                getShippingMessageOld(position);
                break;
            case R.id.txtAnalysis:                                  //点击拆分计划
                // The whole Plan object goes into the intent, not just its ID.
                intent.putExtra("plan", planList.get((Integer)v.getTag()));
                intent.setClass(TransportPlanChildActivity.this, SplitPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.txtEdit:                                      //跳转到编辑计划
                intent.putExtra("plan", planList.get((Integer)v.getTag()));
                intent.setClass(TransportPlanChildActivity.this, EditTotalPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.btnReLoad:                                    //失败点击刷新
                // Retries the last list request. For a load-more, the failure handler has already
                // rolled the page back, so it is advanced again; a failed pull-up from page 1 to 2
                // drops to 1, and this re-requests page 2.
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                if (isLoadMore) {
                    currentPageIndex++;
                }
                getTransPortPlan();
                break;
            case R.id.btnBatch:                                     //点击批量拆分按钮
                intent.setClass(TransportPlanChildActivity.this, SelectSplitPlansActivity.class);
                startActivity(intent);
                break;
            case R.id.editKeyWord:                                  //点击搜索
                // editKeyWord is made non-focusable in initView, so a tap lands here and opens the
                // separate search screen with the same receiver filter.
                intent.putExtra("receiveID",receiveID);
                intent.setClass(TransportPlanChildActivity.this, SearchPlanChildActvity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取计划的承运商分配信息
     * @param position 获取在list的位置
     */
    private void getShippingMessageOld(int position) {
        // Sends a GET for the plan's carrier assignments. The answer is handled under the tag
        // "URL_GETSHIPPINGMESSAGEOLD" in onResponseSuccess or onResponseFailed.
        MobclickAgent.onEvent(this, "huoquyundanxiangxixinxi");
        GetShippingMessageOldFactory getShippingMessageOldFactory = new GetShippingMessageOldFactory();
        getShippingMessageOldFactory.setPlanID(planList.get(position).PlanID + "");
        String address = getShippingMessageOldFactory.getUrlWithQueryString(Constants.URL_GET_BASE_SHIPPINGMESSAGE);
        ITmsManager.getInstance().makeGetRequest(address, getShippingMessageOldFactory.create(), "URL_GETSHIPPINGMESSAGEOLD");
    }

    /*****************************主线程消息处理********************************/
    @Override
    public boolean handleMessage(Message msg) {
        // Main-thread messages are not handled here; returning false leaves them unconsumed.
        return false;
    }

    /****************************请求出错*************************************/
    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // Runs for every failed request. It stops the pull-to-refresh spinner and loading view,
        // then reacts per request tag.
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        if (evt.requestTag.equals("GET_TRANSPORT_CHILDSPLAN")) {
            // The failed page was never loaded, so the increment from onPullUpToRefresh or
            // btnReLoad is undone. The next pull-up then asks for the same page again.
            if (isLoadMore) {
                currentPageIndex--;
            }
            // The failure view is shown only when the no-network view is not already covering the
            // screen. The empty-data view is hidden so the two do not overlap.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if (viewNoData.getVisibility() == View.VISIBLE) {
                viewNoData.setVisibility(View.GONE);
            }
        } else if (evt.requestTag.equals("DELETE_ASSIGNMENT")) {
            Toast.makeText(TransportPlanChildActivity.this, "获取数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if (viewNoData.getVisibility() == View.VISIBLE) {
                viewNoData.setVisibility(View.GONE);
            }
        } else if (evt.requestTag.equals("URL_GETSHIPPINGMESSAGEOLD")) {
            Toast.makeText(TransportPlanChildActivity.this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /****************************请求成功*************************************/
    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Runs for every successful request, so the spinner stops and the error views clear no
        // matter which tag answered.
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        // The manager delivers the response body as a JSONObject, which is re-serialised and
        // parsed with Gson into the matching bean.
        JSONObject jsonObject = (JSONObject)evt;
        if (requestTag.equals("GET_TRANSPORT_CHILDSPLAN")) {
            System.out.println("======获取电厂子调用计划======" + jsonObject.toString());
            GetPlansResponseBean plansResponseBean = new Gson().fromJson(jsonObject.toString(), GetPlansResponseBean.class);
            if (plansResponseBean.Status == 1) {//控制刷新逻辑;
                // A full reload clears first; a load-more appends. For example, page 0 with 10
                // rows followed by page 1 with 4 rows leaves 14 rows.
                if (!isLoadMore) {      //判断是用户刷新还是上拉刷新();
                    planList.clear();
                }
                planList.addAll(plansResponseBean.Data);
                plansAdapter.setDataList(planList);
                // -2 is the same reset value used after a date change, clearing whichever row was
                // marked by an imgMore tap.
                plansAdapter.setCurrentOperatePosition(-2);
                plansAdapter.notifyDataSetChanged();
                // The empty view reflects the whole accumulated list, so a load-more page with no
                // rows does not show it.
                if (planList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                // Status other than 1 means the page was not delivered, so a load-more increment
                // is undone as on a network failure, and the server's Msg is shown.
                if (isLoadMore) {
                    currentPageIndex--;
                }
                TXToastUtil.getInstatnce().showMessage(plansResponseBean.Msg);
            }
            hideLoading();
        } else if (requestTag.equals("DELETE_ASSIGNMENT")) {
            // A success toast or a "already cleared" toast is shown depending on Status. Either
            // way the list reloads from page 0 through the deleteShippingReferash event, which
            // leaves the loading view from the delete step up until that reload answers.
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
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
            MsgBaseApiOfTFreightPlan msgBaseApiOfTFreightPlan = new Gson().fromJson(jsonObject.toString(), MsgBaseApiOfTFreightPlan.class);
            // Any failed check, including a null Data, falls through to the failure toast. A valid
            // response with an empty transrelList shows nothing.
            if (msgBaseApiOfTFreightPlan != null && msgBaseApiOfTFreightPlan.Status == 1 && msgBaseApiOfTFreightPlan.Data != null) {
                tFreightPlan = msgBaseApiOfTFreightPlan.Data;
                if (msgBaseApiOfTFreightPlan.Data.transrelList != null) {
                    transrelList = msgBaseApiOfTFreightPlan.Data.transrelList;
                    if (transrelList != null && transrelList.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_accept_dialog);
                        View contentView = LayoutInflater.from(this).inflate(R.layout.acceptalertdialogcontent, null);
                        TextView txtAlertOrderName = (TextView) contentView.findViewById(R.id.txtAlertOrderName);
                        Button btnAlertEditParent = (Button) contentView.findViewById(R.id.btnAlertEditParent);
                        // Titled from selectedPlan, which was fixed at tap time rather than read
                        // from planList now.
                        txtAlertOrderName.setText(selectedPlan.OrderName);
                        btnAlertEditParent.setOnClickListener(this);
                        RelativeLayout btnAlertEditParentRelative = (RelativeLayout) contentView.findViewById(R.id.btnAlertEditParentRelative);
                        ImageButton dialog_pre_entry_close = (ImageButton) contentView.findViewById(R.id.dialog_pre_entry_close);
                        dialog_pre_entry_close.setOnClickListener(this);
                        ListView acceptAlertDialogList = (ListView) contentView.findViewById(R.id.acceptAlertDialogList);
                        // The adapter keeps a reference to the same list that the delete click
                        // indexes by position.
                        myAcceptAlertAdapter.setTestData(transrelList);
                        acceptAlertDialogList.setAdapter(myAcceptAlertAdapter);
                        // The date part before "T" is compared as a string with today's
                        // yyyy-MM-dd. Zero-padded fields make string order match calendar order,
                        // so a plan that ended before today loses its edit button and row delete
                        // buttons.
                        if (selectedPlan.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) < 0) {
                            myAcceptAlertAdapter.setAcceptDataListPosition(false);
                            btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                        } else {
                            //当前登录的权限判断;
                            if (authority.contains("App.FPlan.FPlanUpdate")) {
                                myAcceptAlertAdapter.setAcceptDataListPosition(true);
                                btnAlertEditParentRelative.setVisibility(View.VISIBLE);
                            } else {
                                myAcceptAlertAdapter.setAcceptDataListPosition(false);
                                btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                            }
                        }
                        TextView txtAlertDistributionTotal = (TextView) contentView.findViewById(R.id.txtAlertDistributionTotal);
                        // The cast drops the fraction, so a total of 120.7 displays as "120T".
                        txtAlertDistributionTotal.setText((int)msgBaseApiOfTFreightPlan.Data.totalTALimit + "T");
                        TextView txtAlertScale = (TextView) contentView.findViewById(R.id.txtAlertScale);
                        txtAlertScale.setText(msgBaseApiOfTFreightPlan.Data.proportion + "%");
                        builder.setView(contentView);
                        // Each response builds a new dialog, and the field is replaced with it.
                        // onClick and onStop then act on this latest one.
                        alertAcceptDialog = builder.create();
                        alertAcceptDialog.setView(contentView);
                        // A transparent window background lets the inflated layout supply the
                        // visible shape.
                        alertAcceptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alertAcceptDialog.setCanceledOnTouchOutside(true);
                        // The dialog was just created and is not showing yet, so this call shows
                        // it and applies the width.
                        showOrDismissDialog();
                    }
                }
            } else {
                Toast.makeText(TransportPlanChildActivity.this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /****************************编辑返回消息*************************************/
    @Override
    public void onEventMainThread(Object evt) {
        // Each recognised event string resets paging to page 0 and reloads with the current
        // filters. All except deleteShippingReferash also show the loading view.
        super.onEventMainThread(evt);
        if (evt instanceof String && ((String) evt).equals("refresh_plan_list")) {
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
        } else if (evt instanceof String && ((String) evt).equals("deleteShippingReferash")) {
            currentPageIndex = 0;
            isLoadMore = false;
            getTransPortPlan();
        } else if (evt instanceof String && ((String) evt).equals("planSettingSaveRefreshList")) {   //调计划列表刷新....
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            // The flag is cleared so the next updateView does not trigger the same reload again.
            // The three branches below do the same with their own flags.
            Constants.YESORNOREFERASHPLANLIST = 0;
        } else if (evt instanceof String && ((String) evt).equals("planSettingDeleteSaveRefreshList")) {   //调计划列表刷新....
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANDELETE = 0;
        } else if (evt instanceof String && ((String) evt).equals("piLiangFenChaiSaveRefreshList")) {   //调计划列表刷新....
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;
        } else if (evt instanceof String && ((String) evt).equals("diaoYongJiHuaSearchBackRefreshList")) {   //调计划列表刷新....
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.DIAOYONGJIHUASEARCHBACK = 0;
        }
    }

    @Override
    public void initData() {
        // Only the loading view is shown here; the first list request comes from updateView when
        // planList is still empty.
        showLoading();
    }

    /**
     * 发送删除承运分配请求
     *
     * @param	TAID
     */
    private void delete(int TAID) {
        // Sends a POST that deletes the carrier assignment with the given TAID. The reply is
        // handled under the tag "DELETE_ASSIGNMENT".
        MobclickAgent.onEvent(this, "delete_TransAssignmentListActivity");
        DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
        deleteTransAssignmentFactory.setTAID(TAID);
        String address = deleteTransAssignmentFactory.getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT)
                + "?" + deleteTransAssignmentFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(address, deleteTransAssignmentFactory.create(),
                "DELETE_ASSIGNMENT");
    }

    /**
     * get调用计划
     */
    private void getTransPortPlan() {
        // Builds the list query from the current filter fields. The page size is fixed at 10 and
        // Status is -1. Every list refresh path in this class ends here, and replies carry the tag
        // "GET_TRANSPORT_CHILDSPLAN".
        MobclickAgent.onEvent(this, "getTransPortPlan_TransportPlanActivity");
        GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
        getTransportPlanFactory.setStartTime(starTime);
        getTransportPlanFactory.setEndTime(endTime);
        getTransportPlanFactory.setPlanType(currentCheckType);
        getTransportPlanFactory.setPageIndex(currentPageIndex);
        getTransportPlanFactory.setPageSize(10);
        getTransportPlanFactory.setStatus(-1);
        // The keyword field cannot take typed input here, so this sends whatever text the field
        // already holds.
        getTransportPlanFactory.setKeyWord(editKeyWord.getText().toString().trim());
        getTransportPlanFactory.setReceiverID(receiveID);
        getTransportPlanFactory.setTransportType(currentTransType);
        String address = getTransportPlanFactory.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_CHILDSPLAN);
        System.out.println("======集团下属子计划列表路径=======" + address);
        ITmsManager.getInstance().makeGetRequest(address, getTransportPlanFactory.create(),
                "GET_TRANSPORT_CHILDSPLAN");
    }

    @Override
    public void initView() {
        // Read before the views are set up because the batch button's visibility depends on it
        // below.
        authority = TXShareFileUtil.getInstance().getString("PERMISSION","");
        Intent intent = getIntent();
        if (intent != null) {
            receiveID = intent.getIntExtra("receiveID", -1);
        }
        transLinear = (View) findViewById(R.id.transLinear);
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
        // BOTH enables pull-down, which calls onPullDownToRefresh, and pull-up, which calls
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy selects the end (pull-up) loading layout, so these labels apply
        // only to the load-more footer.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        txtTitle.setText("调运计划");
        // The initial labels match the field defaults: today's date range, plan type 2 and
        // transport type -1.
        txtDate.setText("今天");
        txtPlanTypes.setText("子计划");
        txtPlanTransportTypes.setText("全部");
        btnBack.setVisibility(View.VISIBLE);
        // The batch split entry appears only when the permission string contains
        // App.FPlan.FPlanAdd.
        if (authority.contains("App.FPlan.FPlanAdd")) {
            btnBatch.setVisibility(View.VISIBLE);
        } else {
            btnBatch.setVisibility(View.INVISIBLE);
        }
        llKeyWordSearch.setVisibility(View.VISIBLE);
        // Resizes the search box to 30dp high with 80dp left and 70dp right margins, right-aligned
        // and vertically centred in its RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
        lp.setMargins(AndroidUtil.dip2px(this, 80), 0, AndroidUtil.dip2px(this, 70), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);
        editKeyWord.setHint("请输订单名称关键字");
        // Turning off both focus modes keeps the keyboard from opening, so a tap is delivered to
        // onClick and opens the search screen instead.
        editKeyWord.setFocusable(false);
        editKeyWord.setFocusableInTouchMode(false);

        btnBack.setOnClickListener(this);
        llPlanTypes.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llPlanTransportTypes.setOnClickListener(this);
        btnBatch.setOnClickListener(this);
        editKeyWord.setOnClickListener(this);

        plansAdapter = new PlansChildAdapter(this, listView);
        pullToRefreshListView.setAdapter(plansAdapter);
        planTypeFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        transTypeFiltListAdapter = new FiltListAdapter(this);
        myAcceptAlertAdapter = new MyAcceptAlertAdapter(this);
        // Each popup and its option list is built once here; initTypesPop and the others append to
        // their lists, so calling them again would duplicate entries.
        initTypesPop();
        initDateTypesPop();
        initTransTypesPop();
    }

    /**
     * 显示或关闭承运分配对话框
     */
    private void showOrDismissDialog() {
        // Toggles the assignment dialog. The width is set after show() so it overrides the size
        // used when the window is first shown; on a 1080-pixel-wide display it becomes 1026.
        if (alertAcceptDialog.isShowing()){
            alertAcceptDialog.dismiss();
        } else {
            alertAcceptDialog.show();

            WindowManager wm = this.getWindowManager();
            Display display = wm.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = alertAcceptDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (display.getWidth() * 0.95); //宽度为屏幕宽度0.95
            alertAcceptDialog.getWindow().setAttributes(p);  //设置生效
        }
    }

    /**
     * Lists the carrier assignments of the selected plan inside the assignment dialog. Each row
     * shows shipper, limit and shipped weight, plus a delete button whose clicks go to the
     * activity's onClick.
     */
    private class MyAcceptAlertAdapter extends BaseAdapter {

        private TransportPlanChildActivity context;

        /**
         * Set by the shipping-message handler; false hides every row's delete button regardless of
         * the row's data.
         */
        private boolean acceptDialogPositionParentEditVorG;

        public List<TansRel> transrelLists = new ArrayList<TansRel>();

        public MyAcceptAlertAdapter(TransportPlanChildActivity context) {
            this.context = context;
        }

        /**
         * Only stores the flag; the activity's own code calls setAdapter afterwards, which draws
         * the rows using it.
         */
        private void setAcceptDataListPosition(boolean acceptDialogPositionParentEditVorG) {
            this.acceptDialogPositionParentEditVorG = acceptDialogPositionParentEditVorG;
        }

        /**
         * Keeps the caller's list reference rather than copying it.
         */
        private void setTestData(List<TansRel> transrelList) {
            this.transrelLists = transrelList;
        }

        @Override
        public int getCount() {
            return transrelLists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper = null;
            // A recycled row reuses the Wrapper stored in its tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.acceptalertdialogcontentitem, null);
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
            wrapper.txtAlertName.setText(transrelLists.get(position).getShipperName());
            // The limit is truncated to a whole number while shipped weight keeps two decimals,
            // for example 50.9 shows "50T" and 12.5 shows "12.50T".
            wrapper.txtAlertPlanValue.setText((int) transrelLists.get(position).getTALimit() + "T");
            wrapper.txtAlertYifa.setText(getDoublePoint(transrelLists.get(position).getHasTransportWeight()) + "T");
            wrapper.btnAlertDialogDelete.setOnClickListener(context);
            // The position tag is set on every bind, so a recycled button always reports its
            // current row.
            wrapper.btnAlertDialogDelete.setTag(position);
            // Delete is shown only when editing is allowed, the plan's Implementation is 1 and
            // this carrier has shipped nothing yet (HasTransportWeight of 0).
            if (acceptDialogPositionParentEditVorG) {
                if (tFreightPlan.Implementation == 1 && transrelLists.get(position).getHasTransportWeight() == 0) {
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
         * Holds a row's child views. Each getter looks a view up by ID, caches it in the matching
         * field and returns it.
         */
        private class Wrapper {
            private View view;
            private TextView txtAlertName;
            private TextView txtAlertPlanValue;
            private TextView txtAlertYifa;
            private RelativeLayout btnAlertDialogDeleteLayout;
            private Button btnAlertDialogDelete;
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
                btnAlertDialogDeleteLayout = (RelativeLayout) view.findViewById(R.id.btnAlertDialogDeleteLayout);
                return btnAlertDialogDeleteLayout;
            }

            private Button getBtnAlertDialogDelete() {
                btnAlertDialogDelete = (Button) view.findViewById(R.id.btnAlertDialogDelete);
                return btnAlertDialogDelete;
            }

            /**
             * Looks up and caches accetAlertLine3 like the other getters.
             */
            private View getView() {
                accetAlertLine3 = (View) view.findViewById(R.id.accetAlertLine3);
                return accetAlertLine3;
            }
        }
    }

    /**
     * 计划类型 Pop 初始化
     */
    private void initTypesPop() {
        // The list positions here drive the switch in onItemClick, so this order must stay in step
        // with the type codes -1, 1 and 2.
        planTypeList.add("全部");
        planTypeList.add("总计划");
        planTypeList.add("子计划");
        planTypeFiltListAdapter.setDataList(planTypeList);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        planTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(planTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                planTypesPop.dismiss();
                txtPlanTypes.setText(planTypeList.get(position));
                // Maps the tapped position to the PlanType code; for example, tapping 总计划 at
                // position 1 sets 1.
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
                }
                // A new filter always starts again at page 0 with a full replace of the list.
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
            }
        });
        // Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup,
        // which runs the listener below.
        planTypesPop.setOutsideTouchable(true);
        planTypesPop.setFocusable(true);
        planTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the window alpha stored in lp by onClick and hides the overlay, and
                // flips the arrow back down.
                lp.alpha = (float) 1;
                getWindow().setAttributes(lp);
                imgPlanTypes.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 日期 Pop
     */
    private void initDateTypesPop() {
        // The order must match the switch below: yesterday, today, this month, this year.
        dateTypeList.add("昨天");
        dateTypeList.add("今天");
        dateTypeList.add("本月");
        dateTypeList.add("本年");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        dateTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateTypesPop.dismiss();
                txtDate.setText(dateTypeList.get(position));
                switch (position) {
                    case 0:
                        // Each range covers whole days, from 00:00:00 on the first day to 23:59:59
                        // on the last.
                        starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
                        break;
                    case 1:
                        starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        break;
                    case 2:
                        starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        break;
                    case 3:
                        starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
                        break;
                }
                System.out.println("==============调用计划starTime==============" + starTime);
                System.out.println("==============调用计划endTime==============" + endTime);
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
                // Clears the marked row right after the date-filtered request is sent, before its
                // response replaces the rows.
                plansAdapter.setCurrentOperatePosition(-2);
            }
        });
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = (float) 1;
                getWindow().setAttributes(lp);
                imgDate.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 运输类型 Pop 初始化
     */
    private void initTransTypesPop() {
        // The codes sent are -1, 1 and 3, so the list position and the transport code differ for
        // 铁运.
        transTypeList.add("全部");
        transTypeList.add("汽运");
        transTypeList.add("铁运");
        transTypeFiltListAdapter.setDataList(transTypeList);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        planTransTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(transTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                planTransTypesPop.dismiss();
                txtPlanTransportTypes.setText(transTypeList.get(position));
                switch (position) {
                    case 0:     //全部
                        currentTransType = -1;
                        break;
                    case 1:
                        currentTransType = 1;
                        break;
                    case 2:
                        currentTransType = 3;
                        break;
                }
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
            }
        });
        planTransTypesPop.setOutsideTouchable(true);
        planTransTypesPop.setFocusable(true);
        planTransTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = (float) 1;
                getWindow().setAttributes(lp);
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    /***************************更新界面*******************************/
    @Override
    public void updateView() {
        // Fetches only when the list is empty, so returning to this screen with loaded rows does
        // not reload unless a flag below is set.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
            if (planList.size() == 0) {
                getTransPortPlan();
            }
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }
        // Other screens set these Constants flags to 1. Each set flag triggers its own reload
        // through onEventMainThread, which clears the flag.
        if (Constants.YESORNOREFERASHPLANLIST == 1) {
            onEventMainThread("planSettingSaveRefreshList");    //修改调运计划刷新
        }
        if (Constants.YESORNOREFERASHPLANDELETE == 1) {
            onEventMainThread("planSettingDeleteSaveRefreshList");  //删除调运计划
        }
        if (Constants.PILIANGFENCHAISAVEREFRESHLIST == 1) {
            onEventMainThread("piLiangFenChaiSaveRefreshList");
        }
        if (Constants.DIAOYONGJIHUASEARCHBACK == 1) {
            onEventMainThread("diaoYongJiHuaSearchBackRefreshList");
        }
    }

    /*****************************子线程消息处理********************************/

    @Override
    public boolean handleAsynMsg(Message msg) {
        // Background-thread messages are not handled; false leaves them unconsumed.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down discards loaded pages and reloads page 0 without showing the full-screen
        // loading view.
        currentPageIndex = 0;
        isLoadMore = false;
        getTransPortPlan();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page indexes start at 0 with 10 rows per page, so the second pull-up asks for page 2,
        // which is rows 20-29. The index is rolled back if that request fails.
        currentPageIndex++;
        isLoadMore = true;
        getTransPortPlan();
    }

    /**
     * 小数点后两位
     *
     * @param point
     */
    private String getDoublePoint(Double point) {
        // Always shows two decimals, for example 12.5 becomes "12.50" and 3.456 becomes "3.46".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(point);
    }

    @Override
    protected void onStop() {
        // Clears the loading view and any open assignment dialog when the screen leaves view.
        super.onStop();
        hideLoading();
        if (alertAcceptDialog != null && alertAcceptDialog.isShowing()) {
            alertAcceptDialog.dismiss();
        }
    }

    /**
     * Left empty; this screen sends its requests through ITmsManager and handles the results in
     * onResponseSuccess and onResponseFailed.
     */
    @Override
    public void success(ResponseInfo<String> responseInfo) {

    }

    /**
     * Left empty for the same reason as success above.
     */
    @Override
    public void failure(HttpException error, String msg) {

    }

}
