/*
 * Searches transport plans by order-name keyword, date range, plan type and transport type, and
 * shows the results ten per page in a pull-to-refresh list. Every filter change, pull gesture,
 * keyword entry or refresh event resets or advances currentPageIndex and isLoadMore, then calls
 * getTransPortPlan. The reply comes back through onResponseSuccess or onResponseFailed and is
 * routed by its request tag string. Recent keywords are kept in searchList and stored as JSON in
 * the shared file store. Tapping a row's carrier-assignment control loads that plan's assignments
 * into a dialog whose rows can zero an assignment; once the server answers, the list reloads
 * through onEventMainThread.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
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
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SearchPlansAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.MsgBaseApiOfTFreightPlan;
import com.valvitix.app.bean.RecentSearchBean;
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
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 计划搜索
 */
public class SearchPlanActvity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,XUtilsHelper.MyRequestCallBack
{
    private TextView btnBack;
    private TextView txtTitle;
    private TextView txtDate;
    private TextView txtPlanTypes;
    private TextView txtPlanTransportTypes;//运输类型
    private EditText editKeyWord;
    private ImageView imgDate;
    private ImageView imgPlanTypes;
    private ImageView imgPlanTransportTypes;//运输类型
    private LinearLayout llPlanTypes;//计划类型
    private LinearLayout llDate;
    /**
     * llList holds the results and llRecent holds the recent keywords. Emptying the keyword box
     * shows llRecent, and any search response or search failure switches back to llList.
     */
    private LinearLayout llList;
    private LinearLayout llKeyWordSearch;
    private KeywordAdapter recentSearchAdapter;
    private TextView deleteRecentRecordBtn;
    private LinearLayout llRecent;
    private LinearLayout llPlanTransportTypes;//运输类型
    private TextView txtRecentSearch;
    private TextView txtNoRecentSearch;
    private ListView listRecentSearch;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SearchPlansAdapter plansAdapter;


    /**
     * Rows of the current query. A first-page success replaces the contents and a load-more
     * success appends to them. Row controls carry their index here as their view tag, so onClick
     * reads planList.get(tag).
     */
    private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<>();

    /**
     * The three filter drop-downs are built once in initView and shown under their header when it
     * is tapped; dismissing any of them restores the arrow icon and hides the dim overlay.
     */
    private PopupWindow planTypesPop;
    private PopupWindow dateTypesPop;
    private PopupWindow planTransTypesPop;//运输类型
    /**
     * The position of a label in planTypeList, dateTypeList or transTypeList is what the popup
     * click handlers switch on to choose the filter value.
     */
    private ArrayList<String> planTypeList = new ArrayList<>();
    private ArrayList<String> dateTypeList = new ArrayList<>();
    /**
     * Recent search keywords in insertion order, persisted as a RecentSearchBean JSON string under
     * the key "recent_plan_search".
     */
    private ArrayList<String> searchList = new ArrayList<>();
    private FiltListAdapter planTypeFiltListAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;
    private FiltListAdapter transTypeFiltListAdapter;//运输类型
    /**
     * Plan-type filter sent as PlanType: -1 for all, otherwise 1 or 2, taken from popup positions
     * 1 and 2.
     */
    private int currentCheckType = -1;
    private ColorDrawable cd;
    /**
     * Window attributes captured each time a filter popup opens. Every dismiss listener writes
     * alpha 1 back through this field, so it must be assigned before any popup can be dismissed.
     */
    private WindowManager.LayoutParams lp;
    /**
     * The default range covers today, from "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd 23:59:59". The
     * date popup replaces both strings, and they are also passed on to DispatchStatisticActivity.
     */
    private String  starTime = TXDateUtil.date2Str(new Date(),"yyyy-MM-dd")+" 00:00:00";
    private String endTime =  TXDateUtil.date2Str(new Date(),"yyyy-MM-dd")+" 23:59:59";
    /**
     * True only while the most recent list request is a pull-up page. It decides whether a success
     * appends and whether a failure or retry adjusts currentPageIndex.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page index. It is reset to 0 on every new query and advanced by a load-more
     * request, which steps it back if that request fails.
     */
    private int currentPageIndex = 0;//页码下标
    /**
     * Rebuilt on every assignment response that has rows, so it is null until the first one.
     * showOrDismissDialog dereferences it without a check.
     */
    private AlertDialog alertAcceptDialog;
    private MyAcceptAlertAdapter myAcceptAlertAdapter;
    /**
     * Index into planList of the plan whose assignment dialog is being loaded, and that plan
     * itself. The shipping-message response reads the plan to fill the dialog title, so both must
     * be set before the request is sent.
     */
    private int position = -1;
    private GetPlansResponseBean.Plan selectedPlan;
    /**
     * The plan details from the latest assignment response. The adapter reads its Implementation
     * flag when it decides whether a row shows a delete button.
     */
    private TFreightPlan tFreightPlan = new TFreightPlan();
    /**
     * Rows of the assignment dialog. A delete button's tag is an index into this list, and onClick
     * uses it to read the TAId to zero.
     */
    private List<TansRel> transrelList = new ArrayList<>();
    private ArrayList<String> transTypeList = new ArrayList<>();//运输类型
    /**
     * Transport-type filter: -1 for all, 1 for popup position 1 and 3 for position 2, so the value
     * is not the popup index.
     */
    private int currentTransType = -1;
    /**
     * Permission string read once in initView. A substring test for "App.FPlan.FPlanUpdate"
     * decides whether a plan that has not ended offers editing and deleting in the assignment
     * dialog.
     */
    private String authority;//权限
    /**
     * Overlay set to 0.8 alpha and shown while a filter popup is open, then hidden again by each
     * popup's dismiss listener.
     */
    private View searchPlanPopView;

    @Override
    public View inflateContentView()
    {
        return LayoutInflater.from(this).inflate(R.layout.activity_search_plan, null);
    }

    @Override
    public void onClick(View v) {
        // One Intent shared by the cases that start PlanSettingActivity, SplitPlanActivity or
        // EditTotalPlanActivity; each case sets its own extras and target.
        Intent intent = new Intent();
        switch (v.getId()) {
            /**关闭aler-dialog*/
            case R.id.dialog_pre_entry_close:
                // The close button lives only inside the assignment dialog, so the dialog exists
                // and is showing here, and the toggle dismisses it.
                showOrDismissDialog();

                break;
            /**alerdialog的编辑父计划*/
            case R.id.btnAlertEditParent:
                // Edits the plan whose dialog is open; selectedPlan was set when the row's
                // assignment control was tapped. The dialog is dismissed before the new screen
                // starts.
                intent.putExtra("PlanID", selectedPlan.PlanID);
                intent.setClass(this, PlanSettingActivity.class);
                alertAcceptDialog.dismiss();
                startActivity(intent);
                break;
            case R.id.btnAlertDialogDelete:
                // Row index set by MyAcceptAlertAdapter.getView, used to look up the TAId in
                // transrelList once the user confirms.
                final int selectPosition = (int) v.getTag();
                final com.valvitix.app.customer.AlertDialog deleteDialog = new com.valvitix.app.customer.AlertDialog(SearchPlanActvity.this, R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定将承运分配清零吗？");
                deleteDialog.setAlertDialogListener("取消", "确定",new com.valvitix.app.customer.AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {

                        deleteDialog.dismiss();
                        alertAcceptDialog.dismiss();
                        // A TAId of 0 means there is no assignment to zero, so only a toast is
                        // shown and no request is sent.
                        if (transrelList.get(selectPosition).getTAId() == 0) {
                            Toast.makeText(SearchPlanActvity.this, "此承运分配已清空", Toast.LENGTH_SHORT).show();
                        }else

                        {showLoading();
                            // The loading indicator stays up until the DELETE_ASSIGNMENT reply;
                            // that reply then triggers a list refresh.
                            delete(transrelList.get(selectPosition).getTAId());}
                    }
                    @Override
                    public void OnCancelClickListener()
                    {
                        deleteDialog.dismiss();
                    }
                });
                break;

            /**日期筛选下拉框*/
            case R.id.llDate:
                // Opens the date drop-down: flips the arrow, shows the overlay, gives the popup a
                // transparent background (colour 0) and anchors it under the tapped header. The
                // attributes are written back unchanged, so all dimming comes from the overlay.
                imgDate.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                searchPlanPopView.setAlpha(0.8f);
                searchPlanPopView.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0);
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            /**历史搜索，删除按钮*/

            case R.id.deleteHisBtn:
                // Clears recent keywords both on screen and in storage: the in-memory list is
                // emptied, the stored key is removed and the adapter is refreshed with the empty
                // list.
                txtNoRecentSearch.setVisibility(View.VISIBLE);
                listRecentSearch.setVisibility(View.GONE);
                txtRecentSearch.setVisibility(View.GONE);
                deleteRecentRecordBtn.setVisibility(View.GONE);
                searchList.clear();
                TXShareFileUtil.getInstance().remove("recent_plan_search");
                recentSearchAdapter.updateData(searchList);
                break;

            /**计划类型下拉框*/
            case R.id.llPlanTypes:
                // Same opening sequence as the date drop-down, for the plan-type popup.
                imgPlanTypes.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                searchPlanPopView.setAlpha(0.8f);
                searchPlanPopView.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0);
                planTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTypesPop.showAsDropDown(v);
                break;
            /**运输类型下拉框*/
            case R.id.llPlanTransportTypes:
                // Same opening sequence again, for the transport-type popup.
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                searchPlanPopView.setAlpha(0.8f);
                searchPlanPopView.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0);
                planTransTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTransTypesPop.showAsDropDown(v);
                break;

            /**返回*/
            case R.id.btnBack:
                // After leaving the page, sets the static flag that other screens read to learn
                // that the user came back from this search.
                backPage();
                Constants.DIAOYONGJIHUASEARCHBACK = 1;
                break;
            /**编辑子计划*/
            case R.id.btnEdit:

                // The row index comes from the button's view tag, so it must match the current
                // planList order.
                int positionEditClick = (Integer) v.getTag();
                intent.putExtra("PlanID", planList.get(positionEditClick).PlanID);
                intent.setClass(this, PlanSettingActivity.class);
                startActivity(intent);
                break;
            /**更多的三个点...*/
            case R.id.imgMore:
                // Marks which row's extra actions the adapter should expand; the full redraw
                // applies the change.
                plansAdapter.setCurrentOperatePosition((int) v.getTag());
                plansAdapter.notifyDataSetChanged();


                break;
            /**计划名称的跳转*/
            case R.id.txtPlanName:
                // Opens dispatch statistics for the row's order and passes the current date range
                // so that screen filters the same span.
                Intent intentDispatchStatisticActivity = new Intent(this, DispatchStatisticActivity.class);
                int positionOrderID = (int) v.getTag();
                int OrderID = planList.get(positionOrderID).OrderID;
                intentDispatchStatisticActivity.putExtra("OrderID", OrderID);
                intentDispatchStatisticActivity.putExtra("start_time", starTime);//传递上一页面日期选择的筛选条件，和列表页联动
                intentDispatchStatisticActivity.putExtra("end_time", endTime);//传递上一页面日期选择的筛选条件，和列表页联动
                startActivity(intentDispatchStatisticActivity);

                break;
            /**点击承运分配弹出，aleartDialog*/
            case R.id.acceptOfConsignment:
                // Records the row's plan before the async request, because the response handler
                // reads the field rather than a value carried with the request; a list refresh in
                // between does not change which plan is shown.
                position = (int) v.getTag();
                // Position and plan are stored here and read later by the response handler and the
                // dialog buttons.
                selectedPlan = planList.get(position);
                showLoading();
                getShippingMessageOld(position);
                break;

            /**计划拆分*/
            case R.id.txtAnalysis:
                intent.putExtra("plan",planList.get((int)v.getTag()));
                intent.setClass(this,SplitPlanActivity.class);
                startActivity(intent);
                break;
            /**计划修改*/
            case R.id.txtEdit:
                intent.putExtra("plan",planList.get((int)v.getTag()));
                intent.setClass(this,EditTotalPlanActivity.class);
                startActivity(intent);
                break;
            /**重新加载*/
            case R.id.btnReLoad:
                // Retry hides the failure view and re-runs the query with the current filters; a
                // failed load-more asks for the page it could not load.
                viewLoadFailed.setVisibility(View.GONE);
                showLoading();
                if (isLoadMore) {
                    currentPageIndex++;
                }
                getTransPortPlan();
                break;
            default:break;
        }
    }
    /**
     * Sends a GET for one plan's carrier assignments, with the PlanID placed in the query string.
     * The parameter shadows the position field, and the reply arrives under the tag
     * "URL_GETSEARCHSHIPPINGMESSAGEOLD".
     */
    private void getShippingMessageOld(final int position){
        GetShippingMessageOldFactory getShippingMessageOldFactory = new GetShippingMessageOldFactory();
        getShippingMessageOldFactory.setPlanID(planList.get(position).PlanID+"");
        String address = getShippingMessageOldFactory.getUrlWithQueryString(Constants.URL_GET_BASE_SHIPPINGMESSAGE);
        ITmsManager.getInstance().makeGetRequest(address, getShippingMessageOldFactory.create(), "URL_GETSEARCHSHIPPINGMESSAGEOLD");
    }
    private String getPath(Map<String, String> params){
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        for(String key:params.keySet()){
            sb.append(key).append("=").append(params.get(key)).append("&");
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
    /**承运清零*/
    private void delete(int TAID)
    {
        MobclickAgent.onEvent(this,"delete_TransAssignmentListActivity");
        DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
        deleteTransAssignmentFactory.setTAID(TAID);
        String address = deleteTransAssignmentFactory.getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT) + "?" + deleteTransAssignmentFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(address, deleteTransAssignmentFactory.create(), "DELETE_ASSIGNMENT");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // The loading indicator and the pull animation are cleared for every failed tag before the
        // tag-specific handling.
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        if (evt.requestTag.equals("GET_SEARCH_PLAN")) {
            if (isLoadMore) {
                currentPageIndex--;
            }
            // The load-failed view is not stacked over the no-network view when that one is
            // already visible.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            // Switches to the results area so the failure view appears there, even when the search
            // started from the recent list.
            llList.setVisibility(View.VISIBLE);
            llRecent.setVisibility(View.GONE);
        } else if (evt.requestTag.equals("DELETE_ASSIGNMENT"))
        {
            // A failed zeroing leaves the list as it was and shows the failure view in place of
            // any no-data view.
            TXToastUtil.getInstatnce().showMessage("服务器返回异常，请稍后再试");
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if (viewNoData.getVisibility() == View.VISIBLE) {
                viewNoData.setVisibility(View.GONE);
            }
        } else if (evt.requestTag.equals("URL_GETSEARCHSHIPPINGMESSAGEOLD"))
        {
            Toast.makeText(this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Runs for every tag. It ends the pull animation and hides the failure view, and the reply
        // object is expected to be a JSONObject.
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GET_SEARCH_PLAN")) {
            llList.setVisibility(View.VISIBLE);
            llRecent.setVisibility(View.GONE);
            // Status 1 means success. Any other status shows the server's Msg and leaves planList
            // unchanged.
            GetPlansResponseBean plansResponseBean = new Gson().fromJson(jsonObject.toString(), GetPlansResponseBean.class);
            if (plansResponseBean.Status == 1) {
                // Paging example: page 0 returns 10 plans; a pull-up asks for page 1, which
                // returns 4, and these are appended for 14 rows. A pull-down resets to page 0 and
                // replaces all rows.
                if (!isLoadMore) {
                    planList.clear();
                }
                planList.addAll(plansResponseBean.Data);
                plansAdapter.setDataList(planList);
                plansAdapter.notifyDataSetChanged();
                // An empty first page shows the no-data view. After an append the list is never
                // empty, because it already held the earlier pages.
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
            // The list reloads from page 0 whatever status comes back; a non-1 status is reported
            // as the assignment already being cleared.
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("删除成功");
            } else
            {
                TXToastUtil.getInstatnce().showMessage("此承运分配已清空");
            }
            currentPageIndex = 0;
            isLoadMore = false;
            // This reloads without showing the loading indicator; the indicator from the delete
            // request was not hidden on this path.
            onEventMainThread("deleteShippingReferash");
        }
        else if (requestTag.equals("URL_GETSEARCHSHIPPINGMESSAGEOLD")) {
            System.out.println("=====获取搜索承运商的弹框信息成功arg0arg0====="+jsonObject.toString());
            hideLoading();
            MsgBaseApiOfTFreightPlan msgBaseApiOfTFreightPlan = new Gson().fromJson(jsonObject.toString(), MsgBaseApiOfTFreightPlan.class);
            // A dialog is built only when the status is 1, Data is present and transrelList has at
            // least one row. An empty list closes loading and shows neither a dialog nor a toast.
            if (msgBaseApiOfTFreightPlan != null && msgBaseApiOfTFreightPlan.Status == 1 && msgBaseApiOfTFreightPlan.Data != null) {
                    tFreightPlan = msgBaseApiOfTFreightPlan.Data;
                    if (msgBaseApiOfTFreightPlan.Data.transrelList != null) {
                        transrelList = msgBaseApiOfTFreightPlan.Data.transrelList;
                        if (transrelList != null && transrelList.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_accept_dialog);
                            View contentView = LayoutInflater.from(this).inflate(R.layout.acceptalertdialogcontent, null);
                            TextView txtAlertOrderName = (TextView) contentView.findViewById(R.id.txtAlertOrderName);
                            Button btnAlertEditParent = (Button) contentView.findViewById(R.id.btnAlertEditParent);
                            // The dialog title is the order name of the plan recorded when the row
                            // was tapped, not data from this reply.
                            txtAlertOrderName.setText(selectedPlan.OrderName);
                            btnAlertEditParent.setOnClickListener(this);
                            RelativeLayout btnAlertEditParentRelative = (RelativeLayout) contentView.findViewById(R.id.btnAlertEditParentRelative);

                            ImageButton dialog_pre_entry_close = (ImageButton) contentView.findViewById(R.id.dialog_pre_entry_close);
                            dialog_pre_entry_close.setOnClickListener(this);
                            ListView acceptAlertDialogList = (ListView) contentView.findViewById(R.id.acceptAlertDialogList);
                            // The one adapter created in initView is reused, and its rows are
                            // swapped for the new assignments.
                            myAcceptAlertAdapter.setTestData(transrelList);
                            acceptAlertDialogList.setAdapter(myAcceptAlertAdapter);
                            // The date part before "T" in the plan's EndTime is compared as a
                            // string with today's "yyyy-MM-dd". Both use the same fixed-width
                            // format, so sorting earlier means the plan has ended. An ended plan
                            // hides parent editing and every delete button whatever the
                            // permissions.
                            if (selectedPlan.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) < 0) {
                                myAcceptAlertAdapter.setAcceptDataListPosition(false);
                                btnAlertEditParentRelative.setVisibility(View.INVISIBLE);

                            } else {
                                // For a plan that has not ended, both parent editing and row
                                // delete buttons require the update permission in the stored
                                // permission string.
                                if (authority.contains("App.FPlan.FPlanUpdate")) {
                                    myAcceptAlertAdapter.setAcceptDataListPosition(true);
                                    btnAlertEditParentRelative.setVisibility(View.VISIBLE);
                                } else {
                                    myAcceptAlertAdapter.setAcceptDataListPosition(false);
                                    btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                                }
                            }
                            TextView txtAlertDistributionTotal = (TextView) contentView.findViewById(R.id.txtAlertDistributionTotal);//总分配
                            // The total is cast to int and so truncated, for example 12.8 is shown
                            // as "12T".
                            txtAlertDistributionTotal.setText((int) msgBaseApiOfTFreightPlan.Data.totalTALimit + "T");
                            TextView txtAlertScale = (TextView) contentView.findViewById(R.id.txtAlertScale);//比例
                            txtAlertScale.setText(msgBaseApiOfTFreightPlan.Data.proportion + "%");
                            builder.setView(contentView);
                            // The content view is set on both the builder and the created dialog
                            // before the window background is made transparent.
                            alertAcceptDialog = builder.create();
                            alertAcceptDialog.setView(contentView);
                            alertAcceptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            alertAcceptDialog.setCanceledOnTouchOutside(true);
                            // A newly created dialog is not showing, so the toggle shows it at 95
                            // % of the screen width.
                            showOrDismissDialog();
                        }
                    }
            } else {
                Toast.makeText(this,"获取承运商运输列表失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void initData() {
    }
    /**
     * Reloads searchList from storage. An empty stored value parses to null and adds nothing, and
     * malformed JSON is caught and leaves the list empty. The four recent-search views are then
     * shown or hidden to match.
     */
    private void getLocalKeywordCache() {
        searchList.clear();
        String recentSearch = TXShareFileUtil.getInstance().getString("recent_plan_search", "");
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
            deleteRecentRecordBtn.setVisibility(View.VISIBLE);
            recentSearchAdapter.updateData(searchList);
        }

    }
    /**
     * 添加历史搜索到本地
     */

    private void addSearchListToLocal() {

        // Adds the current keyword at most once: inside the loop, contains becomes true after the
        // first add, so the remaining passes add nothing. Whitespace-only input is never stored,
        // but stored text keeps its surrounding spaces.
        if (searchList.size() > 0) {
            for (int i = 0; i < searchList.size(); i++) {
                if (!searchList.contains(editKeyWord.getText().toString()) && !editKeyWord.getText().toString().trim().equals("")) {
                    deleteRecentRecordBtn.setVisibility(View.VISIBLE);
                    searchList.add(editKeyWord.getText().toString());
                }
            }
        } else {
            if (!editKeyWord.getText().toString().trim().equals("")) {
                searchList.add(editKeyWord.getText().toString());
            }
        }
        // Keeps the history below ten entries. With 9 stored, a new keyword makes 10, the oldest
        // is removed and 9 remain. The list is then written back to storage as JSON.
        if (searchList.size() == 10) {
            searchList.remove(0);
        }
        recentSearchAdapter.notifyDataSetChanged();
        RecentSearchBean searchBean = new RecentSearchBean();
        searchBean.recentSearch = searchList;
        String recentSearch = new Gson().toJson(searchBean);
        TXShareFileUtil.getInstance().putString("recent_plan_search", recentSearch);
    }

    /**
     * Builds a query from the current fields: the date range, plan type, page index, page size 10,
     * status -1, the trimmed keyword and the transport type. The reply is tagged "GET_SEARCH_PLAN"
     * and handled by onResponseSuccess or onResponseFailed.
     */
    private void getTransPortPlan() {
        MobclickAgent.onEvent(this,"getTransPortPlan_SearchPlanActvity");
        GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
        getTransportPlanFactory.setStartTime(starTime);
        getTransportPlanFactory.setEndTime(endTime);
        getTransportPlanFactory.setPlanType(currentCheckType);
        getTransportPlanFactory.setPageIndex(currentPageIndex);
        getTransportPlanFactory.setPageSize(10);
        getTransportPlanFactory.setStatus(-1);
        getTransportPlanFactory.setKeyWord(editKeyWord.getText().toString().trim());
        getTransportPlanFactory.setTransportType(currentTransType);//set联动的参数
        String address = getTransportPlanFactory.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_PLAN) + "?" + getTransportPlanFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(address, getTransportPlanFactory.create(), "GET_SEARCH_PLAN");
    }

    @Override
    public void initView() {
        searchPlanPopView = findViewById(R.id.searchPlanPopView);


        authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtPlanTypes = (TextView) findViewById(R.id.txtPlanTypes);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        imgPlanTypes = (ImageView) findViewById(R.id.imgPlanTypes);
        txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
        txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
        deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
        deleteRecentRecordBtn.setOnClickListener(this);
        listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);

        llPlanTypes = (LinearLayout) findViewById(R.id.llPlanTypes);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        llPlanTransportTypes = (LinearLayout) findViewById(R.id.llPlanTransportTypes);
        txtPlanTransportTypes = (TextView) findViewById(R.id.txtPlanTransportTypes);
        imgPlanTransportTypes = (ImageView) findViewById(R.id.imgPlanTransportTypes);
        llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
        llList = (LinearLayout) findViewById(R.id.llList);
        llRecent = (LinearLayout) findViewById(R.id.llRecent);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // BOTH enables pulling down, which calls onPullDownToRefresh, and pulling up, which calls
        // onPullUpToRefresh. The three labels customise only the end (pull-up) loading layout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();

        txtTitle.setText("调运计划");
        txtDate.setText("今天");
        txtPlanTypes.setText("全部");
        txtPlanTransportTypes.setText("全部");
        btnBack.setVisibility(View.VISIBLE);
        llKeyWordSearch.setVisibility(View.VISIBLE);
        // This local lp shadows the window-attribute field. It sizes the search box 30 dp high,
        // with 70 dp left and 16 dp right margins, right-aligned and vertically centred, since
        // addRule's -1 is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
        lp.setMargins(AndroidUtil.dip2px(this, 70), 0, AndroidUtil.dip2px(this, 16), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        llKeyWordSearch.setLayoutParams(lp);

        btnBack.setOnClickListener(this);
        llPlanTypes.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llPlanTransportTypes.setOnClickListener(this);
        plansAdapter = new SearchPlansAdapter(this, listView);
        pullToRefreshListView.setAdapter(plansAdapter);
        planTypeFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        transTypeFiltListAdapter = new FiltListAdapter(this);
        myAcceptAlertAdapter = new MyAcceptAlertAdapter(this);
        initTypesPop();
        initDateTypesPop();
        initTransTypesPop();

        recentSearchAdapter = new KeywordAdapter(this);
        listRecentSearch.setAdapter(recentSearchAdapter);
        listRecentSearch.setOnItemClickListener(this);
        editKeyWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter (its key-down event) starts a search only for non-empty input. It saves the
                // keyword and restarts at page 0. Returning false lets the key event propagate.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
                        addSearchListToLocal();
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        getTransPortPlan();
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

                // An emptied keyword box returns to the recent-search view and reloads the stored
                // history; non-empty text changes nothing until Enter is pressed.
                if (s.length() == 0) {
                    llList.setVisibility(View.GONE);
                    llRecent.setVisibility(View.VISIBLE);
                    //获取历史搜索记录
                    getLocalKeywordCache();
                }
            }

        });
        // The box is cleared and the history loaded at the end of setup, so the screen opens on
        // the recent keywords.
        editKeyWord.setText("");
        editKeyWord.setHint("请输入订单名称关键字");
        getLocalKeywordCache();
    }

    /**
     * Builds the plan-type popup. Picking position 0, 1 or 2 sets currentCheckType to -1, 1 or 2,
     * updates the header text and queries again from page 0.
     */
    private void initTypesPop() {
        planTypeList.add("全部");
        planTypeList.add("总计划");
        planTypeList.add("子计划");
        planTypeFiltListAdapter.setDataList(planTypeList);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        // The popup spans the full width and wraps its content height.
        planTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(planTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                planTypesPop.dismiss();
                txtPlanTypes.setText(planTypeList.get(position));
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
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
            }
        });
        // Focusable and outside-touchable, so a touch outside the popup or the back key dismisses
        // it and runs the dismiss listener below.
        planTypesPop.setOutsideTouchable(true);
        planTypesPop.setFocusable(true);
        planTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full alpha through the attributes captured when the popup opened, then
                // resets the arrow and hides the overlay.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgPlanTypes.setImageResource(R.drawable.icon_select_down);
                searchPlanPopView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds the date popup with six ranges. Each pick rewrites starTime and endTime as date
     * strings with day-start and day-end times, then queries again from page 0.
     */
    private void initDateTypesPop() {
        dateTypeList.add("今天");
        dateTypeList.add("明天");
        dateTypeList.add("后天");
        dateTypeList.add("近3天");
        dateTypeList.add("本月");
        dateTypeList.add("近一年");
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
                        starTime = TXDateUtil.date2Str(new Date(),"yyyy-MM-dd")+" 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(),"yyyy-MM-dd")+" 23:59:59";
                        break;
                    case 1:
                        //获取明天的日期
                        starTime = DateTimeUtil.getMingTianDate()+" 00:00:00";
                        endTime = DateTimeUtil.getMingTianDate()+" 23:59:59";
                        break;
                    case 2:
                        //获取后天的日期
                        starTime = DateTimeUtil.getHouTianDate()+" 00:00:00";
                        endTime = DateTimeUtil.getHouTianDate()+" 23:59:59";
                        break;
                    case 3:
                        //获取近3天的日期
                        starTime = DateTimeUtil.getJinSanTianDate()+" 00:00:00";
                        // For the last-three-days range only the start comes from the helper, and
                        // the range ends at the end of today.
                        endTime = TXDateUtil.date2Str(new Date(),"yyyy-MM-dd")+" 23:59:59";
                        break;
                    case 4:
                        //获取本月的日期
                        starTime = DateTimeUtil.getBenYueDateStart() +" 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() +" 23:59:59";
                        break;
                    case 5:
                        //获取近一年的日期
                        starTime = DateTimeUtil.getBenNainDateStart()+" 00:00:00";
                        endTime = DateTimeUtil.getBenNainDateEnd()+" 23:59:59";
                        break;
                }

                System.out.println("===========货运计划starTime============"+starTime);
                System.out.println("===========货运计划endTime============"+endTime);
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();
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
                searchPlanPopView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds the transport-type popup. Positions 0, 1 and 2 map to the filter values -1, 1 and 3.
     */
    private void initTransTypesPop() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                planTransTypesPop.dismiss();
                txtPlanTransportTypes.setText(transTypeList.get(position));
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
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_down);
                searchPlanPopView.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    /**
     * A pull-down always reloads the first page, replacing the rows; no loading indicator is shown
     * because the pull animation is visible.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPageIndex = 0;
        isLoadMore = false;
        getTransPortPlan();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances one page and appends the results. The index is stepped back if the request
        // fails.
        currentPageIndex++;
        isLoadMore = true;
        getTransPortPlan();
    }

    /**
     * Tapping a recent keyword puts it in the box with the cursor at the end and saves it again,
     * which adds nothing because it is already stored. It then searches from page 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editKeyWord.setText(searchList.get(position));
        editKeyWord.setSelection(searchList.get(position).length());
        addSearchListToLocal();
        currentPageIndex = 0;
        isLoadMore = false;
        showLoadingAndStay();
        getTransPortPlan();
    }
    /**
     * 承运分配的弹框
     */
    private void showOrDismissDialog() {
        if (alertAcceptDialog.isShowing()) {
            alertAcceptDialog.dismiss();
        } else {
            alertAcceptDialog.show();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = alertAcceptDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.95); //设置宽度
            alertAcceptDialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void updateView() {
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }
        if (Constants.YESORNOREFERASHPLANLIST == 1) {
            onEventMainThread("planSettingSaveRefreshList");
        }
        if (Constants.YESORNOREFERASHPLANDELETE == 1) {
            onEventMainThread("planSettingDeleteSaveRefreshList");
        }

        if (Constants.PILIANGFENCHAISAVEREFRESHLIST == 1) {
            onEventMainThread("piLiangFenChaiSaveRefreshList");
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        System.out.println("==========执行onEventMainThread==========="+evt.toString());
        if (evt instanceof String && ((String) evt).equals("refresh_plan_list")) {
            System.out.println("==============执行================"+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
        } else if (evt instanceof String && ((String) evt).equals("deleteShippingReferash")) {
            System.out.println("==============执行================"+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            getTransPortPlan();
        } else if (evt instanceof String && ((String) evt).equals("planSettingSaveRefreshList")) {
            System.out.println("==============执行================"+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANLIST = 0;//刷新复位
        } else if (evt instanceof String && ((String) evt).equals("planSettingDeleteSaveRefreshList")) {
            System.out.println("==============执行================"+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANDELETE = 0;//刷新复位
        }
        else if (evt instanceof String && ((String) evt).equals("piLiangFenChaiSaveRefreshList")) {
            System.out.println("==============执行================"+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;//刷新复位
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Constants.DIAOYONGJIHUASEARCHBACK = 1;
    }
    /**
     * Formats to exactly two decimals, for example 3.456 becomes "3.46" and 2.0 becomes "2.00".
     */
    private String getDoublePoint(Double point){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(point);
    }

    @Override
    public void success(ResponseInfo<String> response) {

    }

    @Override
    public void failure(HttpException httpException, String msg) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (alertAcceptDialog != null&&alertAcceptDialog.isShowing()) {
            alertAcceptDialog.dismiss();
        }
    }
    /**
     * Supplies the rows of the assignment dialog. It holds the assignment list and a flag that
     * says whether delete buttons may appear at all; the response handler sets both before
     * attaching the adapter.
     */
    private class MyAcceptAlertAdapter extends BaseAdapter
    {
        public List<TansRel> transrelLists = new ArrayList<>();
        private boolean acceptDialogPositionParentEditVorG;
        private SearchPlanActvity context;
        public MyAcceptAlertAdapter(SearchPlanActvity context) {
            this.context = context;
        }

        /**
         * True only for a plan that has not ended, viewed with the update permission; false hides
         * every delete button.
         */
        private void setAcceptDataListPosition(boolean dialogPosition) {
            this.acceptDialogPositionParentEditVorG = dialogPosition;
        }

        private void setTestData(List<TansRel> lists) {
            this.transrelLists = lists;
        }

        @Override
        public int getCount() {
            return transrelLists.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the assignment; the activity reads rows from
            // transrelList instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Wrapper wrapper = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.acceptalertdialogcontentitem, null);
                wrapper = new Wrapper(convertView);
                wrapper.txtAlertName = wrapper.getTxtAlertName();
                wrapper.txtAlertPlanValue = wrapper.getTxtAlertPlanValue();
                wrapper.txtAlertYifa = wrapper.getTxtAlertYifa();
                wrapper.btnAlertDialogDeleteLayout = wrapper.getBtnAlertDialogDeleteLayout();
                wrapper.btnAlertDialogDelete = wrapper.getBtnAlertDialogDelete();
                wrapper.accetAlertLine3 = wrapper.getView();
                convertView.setTag(wrapper);
            } else {
                wrapper = (Wrapper) convertView.getTag();
            }
            wrapper.txtAlertName.setText(transrelLists.get(position).getShipperName());
            wrapper.txtAlertPlanValue.setText((int)transrelLists.get(position).getTALimit() + "T");
            wrapper.txtAlertYifa.setText(getDoublePoint(transrelLists.get(position).getHasTransportWeight()) + "T");

            // The activity handles the click. The tag is reset on every bind, so a recycled view
            // reports its current row index.
            wrapper.btnAlertDialogDelete.setOnClickListener(context);
            wrapper.btnAlertDialogDelete.setTag(position);
            if (acceptDialogPositionParentEditVorG) {
                if (tFreightPlan.Implementation ==1)
                {
                    if (transrelLists.get(position).getHasTransportWeight() == 0) {
                        wrapper.btnAlertDialogDeleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the row's child views. Each getter looks up its view by id, stores it in the
         * matching field and returns it, and getView calls them once per newly inflated row.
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

            private View getView() {
                accetAlertLine3 = view.findViewById(R.id.accetAlertLine3);
                return accetAlertLine3;
            }
        }
    }

}
