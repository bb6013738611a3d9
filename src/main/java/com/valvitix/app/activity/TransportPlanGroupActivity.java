/*
 * Shows a pull-to-refresh list of transport plans, filtered by plan type, date range and transport
 * type through three dropdown popups, and lets the user open a plan's child list, the split and
 * edit screens, and a carrier-assignment dialog. The filter and paging fields (currentCheckType,
 * starTime/endTime, currentTransType, currentPageIndex, isLoadMore) are read by getTransPortPlan
 * each time it builds the list request, and every filter pick, pull gesture or refresh event
 * resets or advances them before requesting again. Results arrive in
 * onResponseSuccess/onResponseFailed and are routed by request tag. The list tag replaces or
 * extends planList, the shipping-message tag builds the carrier dialog for selectedPlan, and the
 * delete tag reloads the list. A single onClick serves the activity's own views and also buttons
 * inside list rows and the dialog, which carry their row index in the view tag.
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
import com.valvitix.app.adapter.PlansGroupAdapter;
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
 * Acts as the click listener for its own views, for list-row buttons inside PlansGroupAdapter and
 * for buttons in the carrier dialog, so every id that can reach onClick is handled in one switch.
 */
public class TransportPlanGroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, XUtilsHelper.MyRequestCallBack{

    private TextView btnBack, txtDate, txtPlanTypes, txtTitle, txtPlanTransportTypes;
    private EditText editKeyWord;
    private Button btnBatch;

    private ImageView imgDate, imgPlanTypes, imgPlanTransportTypes;
    private LinearLayout llPlanTypes, llDate, llKeyWordSearch, llPlanTransportTypes;

    private PopupWindow planTypesPop;
    private FiltListAdapter planTypeFiltListAdapter, dateTypeFiltListAdapter, transTypeFiltListAdapter;
    /**
     * The item order in these three lists fixes the position-to-value mapping used by each popup's
     * item click listener, so reordering items means changing those switch statements too.
     */
    private ArrayList<String> planTypeList = new ArrayList<>();
    private ArrayList<String> dateTypeList = new ArrayList<>();
    private ArrayList<String> transTypeList = new ArrayList<>();
    private PopupWindow dateTypesPop, planTransTypesPop;
    /**
     * Rows currently shown: cleared on a first-page load and appended on load-more; item clicks
     * and row button tags index straight into it.
     */
    private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<>();

    /**
     * Starts at 2 to match the initial "子计划" label, which is popup position 1 and maps to 2;
     * position 0 maps to 1.
     */
    private int currentCheckType = 2;
    private int currentTransType = -1;//-1为全部，1为汽运，3为铁运
    /**
     * Both bounds start as today's full day, matching the initial "今天" label; the date popup
     * overwrites them and getTransPortPlan sends them unchanged.
     */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(),"yyyy-MM-dd") + " 23:59:59";
    /**
     * True only while the last request was a pull-up page; it decides whether a success appends to
     * planList and whether a failure rolls currentPageIndex back.
     */
    private boolean isLoadMore = false;
    private View transLinear;
    /**
     * Window attributes captured when a filter popup opens; every popup dismiss listener writes
     * alpha back through this field, so it is only set once a popup has been shown from onClick.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    private PullToRefreshListView pullToRefreshListView;
    private PlansGroupAdapter plansAdapter;
    /**
     * First page is 0; pull-down and every filter change reset it, pull-up increments it.
     */
    private int currentPageIndex = 0;

    private String authority;

    /**
     * Captured when a row's carrier button is tapped and read again when the shipping response
     * arrives, so a second tap before that response replaces the plan the dialog will describe.
     */
    private int position= -1;
    private GetPlansResponseBean.Plan selectedPlan;
    /**
     * Same list object handed to myAcceptAlertAdapter, so the delete button tag (an adapter
     * position) indexes this list directly.
     */
    private List<TansRel> transrelList = new ArrayList<>();
    private MyAcceptAlertAdapter myAcceptAlertAdapter;
    private AlertDialog alertAcceptDialog;
    /**
     * Its Implementation value is read by the dialog adapter to decide whether delete buttons may
     * appear.
     */
    private TFreightPlan tFreightPlan = new TFreightPlan();

    private int homeIntent = -1;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_transport_plan, null);
    }

    @Override
    public void initView() {

        // A HomeIntent extra of 0 makes the screen open with the road-transport filter
        // preselected; any other value or a missing extra gives "全部".
        Intent intent = getIntent();
        if(intent != null){
            homeIntent = intent.getIntExtra("HomeIntent", -1);
        }
        // Permission codes are matched with contains on this one string; the empty default hides
        // the batch button and disables editing in the carrier dialog.
        authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
        transLinear = (View)findViewById(R.id.transLinear);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        btnBack = (TextView)findViewById(R.id.btnBack);
        txtDate = (TextView)findViewById(R.id.txtDate);
        txtPlanTypes = (TextView)findViewById(R.id.txtPlanTypes);
        editKeyWord = (EditText)findViewById(R.id.editKeyWord);
        btnBatch = (Button)findViewById(R.id.btnBatch);
        imgDate = (ImageView)findViewById(R.id.imgDate);
        imgPlanTypes = (ImageView)findViewById(R.id.imgPlanTypes);
        llPlanTypes = (LinearLayout)findViewById(R.id.llPlanTypes);
        llDate = (LinearLayout)findViewById(R.id.llDate);
        llPlanTransportTypes = (LinearLayout)findViewById(R.id.llPlanTransportTypes);
        txtPlanTransportTypes = (TextView)findViewById(R.id.txtPlanTransportTypes);
        imgPlanTransportTypes = (ImageView)findViewById(R.id.imgPlanTransportTypes);
        llKeyWordSearch = (LinearLayout)findViewById(R.id.llKeyWordSearch);
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);

        // BOTH enables pull-down (reload from page 0) and pull-up (next page); the (false, true)
        // proxy only relabels the pull-up footer.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentDispatchStatisticActivity = new Intent(TransportPlanGroupActivity.this,
                        TransportPlanChildActivity.class);
                // The click position is one ahead of the planList index, so position 1 is
                // planList.get(0).
                int receiveID = planList.get(position - 1).ReceiverId;
                intentDispatchStatisticActivity.putExtra("receiveID", receiveID);
                startActivity(intentDispatchStatisticActivity);
            }
        });
        txtTitle.setText("调运计划");
        txtDate.setText("今天");
        txtPlanTypes.setText("子计划");
        // currentTransType must be set here as well as the label, since the first list request
        // reads the field and not the text.
        if(homeIntent == 0){
            currentTransType = 1;
            txtPlanTransportTypes.setText("汽运");
        }else{
            currentTransType = -1;
            txtPlanTransportTypes.setText("全部");
        }
        btnBack.setVisibility(View.VISIBLE);
        // The batch split button is shown only for the FPlanAdd permission; INVISIBLE keeps its
        // space in the title bar.
        if(authority.contains("App.FPlan.FPlanAdd")){
            btnBatch.setVisibility(View.VISIBLE);
        }else{
            btnBatch.setVisibility(View.INVISIBLE);
        }
        llKeyWordSearch.setVisibility(View.VISIBLE);
        // The search strip is 30dp tall, right-aligned and vertically centred, with 80dp left and
        // 70dp right margins converted from dip to px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                AndroidUtil.dip2px(this, 30.0F));
        lp.setMargins(AndroidUtil.dip2px(this, 80.0F), 0, AndroidUtil.dip2px(this, 70.0F), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);
        editKeyWord.setHint("请输入订单名称关键字");
        // The box cannot take focus, so a tap arrives as a click in onClick and opens the search
        // screen instead of a keyboard.
        editKeyWord.setFocusable(false);
        editKeyWord.setFocusableInTouchMode(false);
        btnBack.setOnClickListener(this);
        llPlanTypes.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llPlanTransportTypes.setOnClickListener(this);
        btnBatch.setOnClickListener(this);
        editKeyWord.setOnClickListener(this);
        plansAdapter = new PlansGroupAdapter(this);
        pullToRefreshListView.setAdapter(plansAdapter);
        planTypeFiltListAdapter = new FiltListAdapter(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        transTypeFiltListAdapter = new FiltListAdapter(this);
        myAcceptAlertAdapter = new MyAcceptAlertAdapter(this);
        // The three popup builders call setDataList on the filter adapters, so they must run after
        // those adapters are created above.
        initTypesPop();
        initDateTypesPop();
        initTransTypesPop();
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The intent is built up front and filled only by the cases that start another screen.
        switch (v.getId()){
            case R.id.btnBack:
                backPage();
                break;
            case R.id.llPlanTypes:
                imgPlanTypes.setImageResource(R.drawable.icon_select_up);
                // Each dropdown case grabs the window attributes for the dismiss listener to
                // restore later, dims the content with the transLinear overlay at 0.8 alpha, gives
                // the popup a transparent ColorDrawable background and anchors it below the tapped
                // filter.
                lp = getWindow().getAttributes();
                cd = new ColorDrawable(0);
                transLinear.setAlpha(0.8f);
                transLinear.setVisibility(View.VISIBLE);
                planTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTypesPop.showAsDropDown(v);
                break;
            case R.id.llDate:
                imgDate.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                transLinear.setAlpha(0.8f);
                transLinear.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0);
                dateTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.llPlanTransportTypes:
                imgPlanTransportTypes.setImageResource(R.drawable.icon_select_up);
                lp = getWindow().getAttributes();
                transLinear.setAlpha(0.8f);
                transLinear.setVisibility(View.VISIBLE);
                cd = new ColorDrawable(0);
                planTransTypesPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                planTransTypesPop.showAsDropDown(v);
                break;
            // After a failed load-more the failure handler has already stepped currentPageIndex
            // back, so it is stepped forward again here to retry the same page; e.g. pull-up 1→2
            // fails, 2→1, reload makes it 2 again.
            case R.id.btnReLoad:
                viewLoadFailed.setVisibility(View.GONE);
                if(isLoadMore){
                    currentPageIndex++;
                }
                showLoading();
                getTransPortPlan();
                break;
            case R.id.btnBatch://批量拆分
                intent.setClass(this, SelectSplitPlansActivity.class);
                startActivity(intent);
                break;
            case R.id.editKeyWord://搜索
                intent.setClass(this, SearchPlanGroupActvity.class);
                startActivity(intent);
                break;
            case R.id.imgMore:
                // The row index in the tag becomes the adapter's operate position; a successful
                // list load resets it to -2.
                plansAdapter.setCurrentOperatePosition((Integer) v.getTag());
                plansAdapter.notifyDataSetChanged();
                break;
            case R.id.acceptOfConsignment://获取承运商承运列表
                // Stores both index and plan so the dialog built later in onResponseSuccess can
                // show the plan's OrderName and EndTime.
                position = (Integer) v.getTag();
                selectedPlan = planList.get(position);
                showLoading();
                getShippingMessageOld(position);
                break;
            case R.id.btnAlertDialogDelete:
                // Final copy so the dialog callback can read it; it is an index into transrelList
                // set by the dialog adapter.
                final int selectPosition = (Integer) v.getTag();
                final com.valvitix.app.customer.AlertDialog deleteDialog = new com.valvitix.app.customer.AlertDialog(TransportPlanGroupActivity.this, R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定将承运分配清零吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new com.valvitix.app.customer.AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        alertAcceptDialog.dismiss();
                        // A TAId of 0 means there is no assignment to delete, so only a toast is
                        // shown and no request is sent; both dialogs are dismissed either way.
                        if(transrelList.get(selectPosition).getTAId() == 0){
                            Toast.makeText(TransportPlanGroupActivity.this, "此承运分配已清空", Toast.LENGTH_SHORT).show();
                        }else{
                            showLoading();
                            delete(transrelList.get(selectPosition).getTAId());
                        }
                    }
                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.btnAlertEditParent:
                // Edits the plan whose carrier dialog is open, using selectedPlan captured when
                // that dialog was requested.
                intent.putExtra("PlanID", selectedPlan.PlanID);
                intent.setClass(TransportPlanGroupActivity.this, PlanSettingActivity.class);
                alertAcceptDialog.dismiss();
                startActivity(intent);
                break;
            case R.id.dialog_pre_entry_close:
                showOrDismissDialog();
                break;
            case R.id.txtAnalysis://拆分计划
                // Split and edit pass the whole plan object from planList, while btnEdit below
                // passes only its PlanID.
                intent.putExtra("plan", planList.get((Integer)v.getTag()));
                intent.setClass(this, SplitPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.txtEdit://编辑计划
                intent.putExtra("plan", planList.get((Integer)v.getTag()));
                intent.setClass(this, EditTotalPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.btnEdit://不是草稿状态下的编辑按钮
                int positionEditClick = (Integer) v.getTag();
                intent.putExtra("PlanID", planList.get(positionEditClick).PlanID);
                intent.setClass(TransportPlanGroupActivity.this, PlanSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取承运商运输信息(直接弹出来了)
     */
    private void getShippingMessageOld(int position) {
        // Records an analytics event, then sends the GET whose response is matched by the
        // URL_GETSHIPPINGMESSAGEOLD tag.
        MobclickAgent.onEvent(this, "huoquyundanxiangxixinxi");
        final GetShippingMessageOldFactory getShippingMessageOldFactory = new GetShippingMessageOldFactory();
        // The PlanID is taken from planList at the given position, the same plan stored in
        // selectedPlan by the caller.
        getShippingMessageOldFactory.setPlanID(planList.get(position).PlanID + "");
        final String address = getShippingMessageOldFactory.
                getUrlWithQueryString(Constants.URL_GET_BASE_SHIPPINGMESSAGE);
        ITmsManager.getInstance().makeGetRequest(address, getShippingMessageOldFactory.create(),
                "URL_GETSHIPPINGMESSAGEOLD");
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        // A list failure rolls back a load-more page index, shows the failure view unless the
        // no-network view is already up, and hides the empty-data view so the two never show
        // together.
        if(evt.requestTag.equals("GET_TRANSPORT_GROUPPLAN")){
            // The currentPageIndex > 0 guard keeps the index from going negative; e.g. page 3
            // failing on load-more leaves it at 2.
            if(isLoadMore && currentPageIndex > 0){
                currentPageIndex--;
            }
            if(viewNoNetwork.getVisibility() != View.VISIBLE){
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if(viewNoData.getVisibility() == View.VISIBLE){
                viewNoData.setVisibility(View.GONE);
            }
        }else if(evt.requestTag.equals("DELETE_ASSIGNMENT")){
            Toast.makeText(this, "获取数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
            if(viewNoNetwork.getVisibility() != View.VISIBLE){
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
            if(viewNoData.getVisibility() == View.VISIBLE){
                viewNoData.setVisibility(View.GONE);
            }
        }else if(evt.requestTag.equals("URL_GETSHIPPINGMESSAGEOLD")){
            Toast.makeText(this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Any success stops the pull animation and clears both error views before the tag-specific
        // handling.
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        viewNoNetwork.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        if(requestTag.equals("GET_TRANSPORT_GROUPPLAN")){
            System.out.println("===="+"集团调用计划"+"====" + jsonObject.toString());
            GetPlansResponseBean plansResponseBean = new Gson() .fromJson(jsonObject.toString(), GetPlansResponseBean.class);
            // Status 1 is treated as success; otherwise the server message is toasted and the
            // current list stays as it was.
            if(plansResponseBean.Status == 1){
                // A first-page load replaces the rows, while load-more keeps them and appends the
                // new page.
                if(!isLoadMore){
                    planList.clear();
                }
                planList.addAll(plansResponseBean.Data);
                plansAdapter.setDataList(planList);
                // -2 clears any row whose extra operations were opened through imgMore, so stale
                // indexes don't carry over to new data.
                plansAdapter.setCurrentOperatePosition(-2);
                plansAdapter.notifyDataSetChanged();
                if(planList.size() == 0){
                    viewNoData.setVisibility(View.VISIBLE);
                }else{
                    viewNoData.setVisibility(View.GONE);
                }
            }else{
                TXToastUtil.getInstatnce().showMessage(plansResponseBean.Msg);
            }
            hideLoading();
        }else if(requestTag.equals("DELETE_ASSIGNMENT")){
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if(baseBean.Status == 1){
                TXToastUtil.getInstatnce().showMessage("删除成功");
            }else{
                TXToastUtil.getInstatnce().showMessage("此承运分配已清空");
            }
            currentPageIndex = 0;
            isLoadMore = false;
            onEventMainThread("deleteShippingReferash");
        }else if(requestTag.equals("URL_GETSHIPPINGMESSAGEOLD")){
            System.out.println("====="+"框架合并获取承运商的弹框信息成功"+"====="+jsonObject.toString());
            hideLoading();
            MsgBaseApiOfTFreightPlan msgBaseApiOfTFreightPlan = new Gson().
                    fromJson(jsonObject.toString(), MsgBaseApiOfTFreightPlan.class);
            // The dialog is built only when the response parsed, Status is 1 and Data is present;
            // a null or empty transrelList returns early with no dialog and no toast.
            if(msgBaseApiOfTFreightPlan != null && msgBaseApiOfTFreightPlan.Status == 1
                    && msgBaseApiOfTFreightPlan.Data != null){
                tFreightPlan = msgBaseApiOfTFreightPlan.Data;
                if(msgBaseApiOfTFreightPlan.Data.transrelList == null){
                    return;
                }
                transrelList = msgBaseApiOfTFreightPlan.Data.transrelList;
                if(transrelList  == null || transrelList.size() <= 0){
                    return;
                }
                // The content view is inflated fresh for every response, while the adapter
                // instance is reused and gets the new list through setTestData.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_accept_dialog);
                View contentView = LayoutInflater.from(this).
                        inflate(R.layout.acceptalertdialogcontent, null);

                TextView txtAlertOrderName = (TextView) contentView.findViewById(R.id.txtAlertOrderName);
                Button btnAlertEditParent = (Button) contentView.findViewById(R.id.btnAlertEditParent);
                txtAlertOrderName.setText(selectedPlan.OrderName);
                btnAlertEditParent.setOnClickListener(this);
                RelativeLayout btnAlertEditParentRelative = (RelativeLayout) contentView.findViewById(R.id.btnAlertEditParentRelative);


                ImageButton dialog_pre_entry_close = (ImageButton) contentView.findViewById(R.id.dialog_pre_entry_close);
                dialog_pre_entry_close.setOnClickListener(this);
                ListView acceptAlertDialogList = (ListView) contentView.findViewById(R.id.acceptAlertDialogList);
                myAcceptAlertAdapter.setTestData(transrelList);
                acceptAlertDialogList.setAdapter(myAcceptAlertAdapter);
                //计划已过期或没有修改权限时不能编辑
                
                if(selectedPlan.EndTime.split("T")[0].
                        compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd"))<0){
                    myAcceptAlertAdapter.setAcceptDataListPosition(false);
                    btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                }else{
                    if(authority.contains("App.FPlan.FPlanUpdate")){
                        myAcceptAlertAdapter.setAcceptDataListPosition(true);
                        btnAlertEditParentRelative.setVisibility(View.VISIBLE);
                    }else{
                        myAcceptAlertAdapter.setAcceptDataListPosition(false);
                        btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
                    }
                }
                TextView txtAlertDistributionTotal = (TextView) contentView.findViewById(R.id.txtAlertDistributionTotal);
                // The total limit is cast to int, so a fractional value is truncated, e.g. 12.7
                // displays as "12T".
                txtAlertDistributionTotal.setText((int)msgBaseApiOfTFreightPlan.Data.totalTALimit+"T");
                TextView txtAlertScale = (TextView) contentView.findViewById(R.id.txtAlertScale);
                txtAlertScale.setText(msgBaseApiOfTFreightPlan.Data.proportion+"%");
                //对话框

                builder.setView(contentView);
                alertAcceptDialog = builder.create();
                alertAcceptDialog.setView(contentView);
                alertAcceptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertAcceptDialog.setCanceledOnTouchOutside(true);
                // A freshly created dialog is not yet showing, so this call shows it and sizes it.
                showOrDismissDialog();
            }else{
                Toast.makeText(this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        System.out.println("===="+"什么时候执行onEventMainThread"+"====="+evt.toString());
        if(evt instanceof String && ((String) evt).equals("refresh_plan_list")){
            System.out.println("===="+"什么时候执行"+"===="+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
        }else if(evt instanceof String && ((String)evt).equals("deleteShippingReferash")){
            System.out.println("===="+"什么时候执行"+"===="+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            getTransPortPlan();
        }else if(evt instanceof String && ((String)evt).equals("planSettingSaveRefreshList")){
            System.out.println("===="+"什么时候执行"+"====="+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANLIST = 0;
        }else if(evt instanceof String && ((String)evt).equals("planSettingDeleteSaveRefreshList")){
            System.out.println("===="+"什么时候执行"+"====" + (String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.YESORNOREFERASHPLANDELETE = 0;
        }else if(evt instanceof String && ((String)evt).equals("piLiangFenChaiSaveRefreshList")){
            System.out.println("===="+"什么时候执行"+"===="+(String) evt);
            currentPageIndex = 0;
            isLoadMore = false;
            showLoading();
            getTransPortPlan();
            Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;
        }else if(evt instanceof String && ((String)evt).equals("diaoYongJiHuaSearchBackRefreshList")){
            System.out.println("===="+"什么时候执行"+"===="+(String) evt);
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
     */
    private void delete(int TAID) {
        MobclickAgent.onEvent(this, "delete_TransAssignmentListActivity");
        final DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
        deleteTransAssignmentFactory.setTAID(TAID);
        String address = deleteTransAssignmentFactory.
                getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT) + "?" + deleteTransAssignmentFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(address, deleteTransAssignmentFactory.create(), "DELETE_ASSIGNMENT");
    }

    /**
     * 获取计划
     */
    private void getTransPortPlan() {
        MobclickAgent.onEvent(this, "getTransPortPlan_TransportPlanGroupActivity");
        final GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
        getTransportPlanFactory .setStartTime(starTime);
        getTransportPlanFactory.setEndTime(endTime);
        getTransportPlanFactory.setPlanType(currentCheckType);
        getTransportPlanFactory.setPageIndex(currentPageIndex);
        getTransportPlanFactory.setPageSize(999);
        getTransportPlanFactory.setStatus(-1);//查询所有的状态
        getTransportPlanFactory.setKeyWord("");
        getTransportPlanFactory.setTransportType(currentTransType);
        String address = getTransportPlanFactory.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_GROUPPLAN);
        System.out.println("===="+"计划集团列表路径"+"====" + address);
        ITmsManager.getInstance().makeGetRequest(address, getTransportPlanFactory.create(), "GET_TRANSPORT_GROUPPLAN");
    }

    /**
     * Feeds the carrier rows of the assignment dialog; each row's delete button reports its
     * position back through the activity's onClick.
     */
    private class MyAcceptAlertAdapter extends BaseAdapter {
        private TransportPlanGroupActivity context;
        public List<TansRel> transrelLists = new ArrayList<>();
        private boolean acceptDialogPositionParentEditVorG;
        /*true的时候可以编辑，false不可以编辑*/

        public MyAcceptAlertAdapter(TransportPlanGroupActivity context) {
            this.context = context;
        }
        /**
         * True lets rows show delete buttons (still subject to the checks in getView); false hides
         * them on every row.
         */
        private void setAcceptDataListPosition(boolean acceptDialogPositionParentEditVorG){
            this.acceptDialogPositionParentEditVorG = acceptDialogPositionParentEditVorG;
        }

        /**
         * Keeps the caller's list reference, the activity's transrelList, without copying it.
         */
        private void setTestData(List<TansRel> transrelList) {
            this.transrelLists = transrelList;
        }

        @Override
        public int getCount() {
            return transrelLists.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates a row only when there is no recycled view and caches its child views in a
         * Wrapper stored as the view tag; recycled rows reuse the cached views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            View view = convertView;
            Wrapper wrapper;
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
            wrapper.txtAlertPlanValue.setText((int)transrelLists.get(position).getTALimit() + "T");
            // The transported weight is formatted through Constants.getDoublePoint before "T" is
            // appended, unlike the plan value, which is truncated to int.
            wrapper.txtAlertYifa.setText(Constants.getDoublePoint(Double.valueOf(transrelLists.get(position).getHasTransportWeight()) ) + "T");
            wrapper.btnAlertDialogDelete.setOnClickListener(context);
            // The tag is reset on every bind, because a recycled row would otherwise report its
            // old position to onClick.
            wrapper.btnAlertDialogDelete.setTag(position);
            if(acceptDialogPositionParentEditVorG){
                // Delete is offered only when editing is allowed, the plan's Implementation is 1
                // and nothing has been transported on that row yet (weight exactly 0.0).
                if(tFreightPlan.Implementation == 1 && transrelLists.get(position).getHasTransportWeight() == 0.0){
                    wrapper.btnAlertDialogDeleteLayout.setVisibility(View.VISIBLE);
                }else{
                    wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
                }
            }else{
                wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * Each getter looks its child view up once and then returns the cached field.
         */
        private class Wrapper {
            private TextView txtAlertName, txtAlertPlanValue, txtAlertYifa;
            private Button btnAlertDialogDelete;
            private RelativeLayout btnAlertDialogDeleteLayout;
            private View accetAlertLine3;

            private View view;
            private Wrapper(View view) {
                this.view = view;
            }

            private TextView getTxtAlertName(){
                if(txtAlertName == null){
                    txtAlertName = (TextView)view.findViewById(R.id.txtAlertName);
                }
                return txtAlertName;
            }
            private TextView getTxtAlertPlanValue(){
                if(txtAlertPlanValue == null){
                    txtAlertPlanValue = (TextView)view.findViewById(R.id.txtAlertPlanValue);
                }
                return txtAlertPlanValue;
            }

            private TextView getTxtAlertYifa(){
                if(txtAlertYifa == null){
                    txtAlertYifa = (TextView)view.findViewById(R.id.txtAlertYifa);
                }
                return txtAlertYifa;
            }

            private RelativeLayout getBtnAlertDialogDeleteLayout(){
                if(btnAlertDialogDeleteLayout == null){
                    btnAlertDialogDeleteLayout = (RelativeLayout) view.findViewById(R.id.btnAlertDialogDeleteLayout);
                }
                return btnAlertDialogDeleteLayout;
            }

            private Button getBtnAlertDialogDelete(){
                if(btnAlertDialogDelete == null){
                    btnAlertDialogDelete = (Button) view.findViewById(R.id.btnAlertDialogDelete);
                }
                return btnAlertDialogDelete;
            }

            private View getView(){
                if(accetAlertLine3 == null){
                    accetAlertLine3 = view.findViewById(R.id.accetAlertLine3);
                }
                return accetAlertLine3;
            }
        }
    }

    /**
     * Toggles the carrier dialog, so alertAcceptDialog must already be built; on show it sets the
     * width after show() to 95% of the display width, e.g. 1080 px gives 1026.
     */
    private void showOrDismissDialog(){
        if(alertAcceptDialog.isShowing()){
            alertAcceptDialog.dismiss();
        }else {
            alertAcceptDialog.show();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = alertAcceptDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.95); //宽度为屏幕宽度的95%
            alertAcceptDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 计划类型的搜索条件
     */
    private void initTypesPop() {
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
                // Position 0 ("总计划") maps to type 1 and position 1 ("子计划") to type 2; any other
                // position leaves the type unchanged.
                switch (position){
                    case 0:
                        currentCheckType = 1;
                        break;
                    case 1:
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
        planTypesPop.setOutsideTouchable(true);
        planTypesPop.setFocusable(true);
        // Undoes what onClick did on open: restores full alpha through the shared lp, flips the
        // arrow back down and hides the dim overlay.
        planTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgPlanTypes.setImageResource(R.drawable.icon_select_down);
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the date dropdown; each pick rewrites starTime/endTime as whole days and reloads from
     * page 0.
     */
    private void initDateTypesPop() {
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
                // Position 0 is yesterday, 1 today, 2 the current month and 3 the current year; "
                // 00:00:00" and " 23:59:59" are appended to the range start and end days.
                switch (position){
                    case 0:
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
                    default:
                        break;
                }
                System.out.println("========调用计划starTime========"+starTime);
                System.out.println("========调用计划endTime========"+endTime);
                currentPageIndex = 0;
                isLoadMore = false;
                showLoading();
                getTransPortPlan();

                // Clears the operate position at once; the list response sets -2 again when the
                // new data arrives.
                plansAdapter.setCurrentOperatePosition(-2);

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
                transLinear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the transport-type dropdown; positions 0, 1 and 2 map to -1 (all), 1 and 3, as noted
     * on currentTransType.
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
                switch (position){
                    case 0:
                        currentTransType = -1;
                        break;
                    case 1:
                        currentTransType = 1;
                        break;
                    case 2:
                        currentTransType = 3;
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
        planTransTypesPop.setOutsideTouchable(true);
        planTransTypesPop.setFocusable(true);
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
    protected void onStop() {
        super.onStop();
        hideLoading();
        if(alertAcceptDialog != null && alertAcceptDialog.isShowing()){
            alertAcceptDialog.dismiss();
        }
    }

    @Override
    public void updateView() {
        if(TXNetworkUtil.isNetworkConnected(this)){
            viewNoNetwork.setVisibility(View.GONE);
            if(planList.size() == 0){
                getTransPortPlan();
            }
        }else{
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }
        // Flags in Constants signal refreshes requested elsewhere; each is turned into the
        // matching event, and that event's handler resets the flag.
        if(Constants.YESORNOREFERASHPLANLIST ==1){
            onEventMainThread("planSettingSaveRefreshList");
        }
        if(Constants.YESORNOREFERASHPLANDELETE == 1){
            onEventMainThread("planSettingDeleteSaveRefreshList");
        }
        if(Constants.PILIANGFENCHAISAVEREFRESHLIST == 1){
            onEventMainThread("piLiangFenChaiSaveRefreshList");
        }
        if(Constants.DIAOYONGJIHUASEARCHBACK ==1){
            onEventMainThread("diaoYongJiHuaSearchBackRefreshList");
        }
    }

    @Override
    public void success(ResponseInfo<String> response) {

    }

    @Override
    public void failure(HttpException httpException, String string) {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPageIndex = 0;
        isLoadMore = false;
        getTransPortPlan();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPageIndex++;
        isLoadMore = true;
        getTransPortPlan();
    }
}
