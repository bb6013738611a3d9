/*
 * Drives a screen that dispatches one vehicle, and optionally a driver, against a transport order.
 * Loading is a chain of three GET requests, each answered in onResponseSuccess by its tag: the
 * order list picks a current order and requests its details; the details fill the send and receive
 * areas and the remaining amounts, and when cars remain they request the first car page. Tapping a
 * car may show a confirmation and a driver picker, then postAddNewDispatch sends the dispatch and
 * reloads the order list on success. Shared fields carry the selection between these steps, and
 * the clear helpers reset them before each reload.
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.AddDispatchNewBean;
import com.valvitix.app.bean.ConsignAreaList;
import com.valvitix.app.bean.DriverInfo;
import com.valvitix.app.bean.DriverInfoBean;
import com.valvitix.app.bean.GetAddDispatchCarAndDriverBean;
import com.valvitix.app.bean.GetDispatchListDataBean;
import com.valvitix.app.bean.GetTransportOrderDetailBean;
import com.valvitix.app.bean.ReceiveAreaList;
import com.valvitix.app.bean.ResponseBean;
import com.valvitix.app.bean.TransportOrder;
import com.valvitix.app.bean.TransportOrderInfo;
import com.valvitix.app.customer.AlertDialogAddDriverInfo;
import com.valvitix.app.customer.InstallApkAlertDialog;
import com.valvitix.app.factory.GetAddDispatchSelectSendAreaCarAndDriverListFactory;
import com.valvitix.app.factory.GetOrderSendOrderDetailsDataOldFactoryNew;
import com.valvitix.app.factory.GetOrderSendOrderListOldFactoryNew;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.sortlistview.ClearEditText;
import com.valvitix.app.utils.XUtilsHelper;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.PinyinUtils;
import com.valvitix.app.utils.StringUtils;
import com.valvitix.app.view.CustomAdddispatchDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增运输管理
 */
@SuppressLint({"InflateParams", "NewApi", "DefaultLocale", "HandlerLeak"})
public class AddTransportActivity extends BaseActivity implements CustomAdddispatchDialog.AdddispatchSucOrFailDialogListener,PullToRefreshBase.OnRefreshListener2<GridView> {

    private TextView btnBack;
    private TextView txtTitle;
    private TextView addDispatchName ;
    private TextView addDispatchSendAreaName;
    private TextView addDispatchRecAreaName;
    private TextView hasAddDispatchValue;
    private TextView addDispatchYuLiang;
    private LinearLayout addDispatchDetailsBtn;
    private Button searchBtn;
    private ClearEditText filter_AddDispatchCar;
    private PullToRefreshGridView adddispatchCarGridView;
    private AddDispatchCarAdapter addDispatchCarAdapter;

    private CheckBox issendareacheck;
    // ID of the currently chosen transport order; 0 means none, and then the detail screen will
    // not open. The clear helpers do not reset it, so after a list reload the same order is chosen
    // again if its TransOrderID still appears.
    private int orderStrListId = 0;
    // carAndDriverList holds every page loaded so far. carAndDriverListTemp holds only the latest
    // page, and its size decides whether pull-up paging stays enabled.
    private List<GetAddDispatchCarAndDriverBean.CarAndDriver> carAndDriverList = new ArrayList<>();
    private List<GetAddDispatchCarAndDriverBean.CarAndDriver> carAndDriverListTemp = new ArrayList<>();
    private GetDispatchListDataBean getDispatchListDataBean = new GetDispatchListDataBean();
    // Display names kept parallel to transportOrderList by index. The order popup's click position
    // indexes both lists, so they must always be filled together and in the same order.
    public List<String> orderStrListString = new ArrayList<>();

    private PopupWindow ordersPop;
    private PopupWindow sendAreaPop ;
    private PopupWindow reciveAreaPop ;
    private FiltListAdapter orderListAdapter ;
    private FiltListAdapter reciveAreaListAdapter;
    private FiltListAdapter sendAreaListAdapter;
    // Window attributes shared by all three popups. Opening a popup dims the activity window to
    // 0.8 alpha, and each popup's dismiss listener writes alpha 1 back through this same object.
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    // Order ID from the intent extra "TransportOrderID", or -1 when the extra is absent. Every
    // order-list request sends it, including the reload after a successful dispatch;
    // orderStrListId tracks the user's current pick separately.
    private int TransportOrderID = -1;
    // True only after the loaded order detail reports leftSendCarNum > 0. Car taps, the checkbox
    // and the send-area picker all check it, and every new list or detail request sets it back to
    // false until the detail arrives.
    private boolean yesOrNoSelectCar = false ;
    private List<TransportOrder> transportOrderList = new ArrayList<>();
    // ConsignerID and ReceiverID come from the chosen order and feed the car query. The two area
    // IDs come from the detail's area lists and go into the dispatch post. IsReceipt decides
    // whether a driver must be picked (1) or may be skipped (0).
    private int ConsignerID ;
    private int ReceiverID ;
    private int ConsignerSendAreaID ;
    private int ReceiveAreaID ;
    private int IsReceipt;
    // Plate of the car being dispatched. It is set when a car is tapped and sent as carNum.
    private String carNumber = "" ;
    private List<GetAddDispatchCarAndDriverBean.CarAndDriver.Drivers> driversList = new ArrayList<>();
    private AlertDialog alertDriverDialog;
    // Driver picked in the picker, or 0 when none. It is static so the static MyDriverAlertAdapter
    // can write it. postAddNewDispatch reads it into the form and then resets it to 0 before
    // sending.
    private static int driverId = 0;
    // Index into driversList of the picked driver, or -1 when none. It lets the driver-info prompt
    // open for that driver after a dispatch is refused.
    private static int driverPosition = -1;
    // AreaId of the chosen consign area, which differs from its row ID kept in
    // ConsignerSendAreaID. Only the car query sends it, as the consign-area filter.
    private int AreaID = 0;
    private String TransOrderContract = "";
    // Starts from the detail's transportRequire value and is then toggled by the checkbox; the car
    // query sends it.
    private int IsInConsignArea = 0;// 0=不在发货地 1=在发货地
    private List<ConsignAreaList> consignAreaList = new ArrayList<>();
    public List<ReceiveAreaList> receiveAreaList = new ArrayList<>();
    private List<String> sendAreaStrListString = new ArrayList<>();
    private List<String> receiveAreaStrListString = new ArrayList<>();
    // Car-list paging state. A fresh load resets to page 0 with size 15; each pull-up advances
    // pageIndex by one.
    private int pageIndex = 0;
    private int pageSize = 15;

    //提交派单数据的请求标识
    private HttpHandler<String> httpCommitDispatchHandler;
    // Prompt shown when the server refuses a dispatch for incomplete driver data, and the form it
    // opens. The form is prefilled by the GET_DRIVER_INFO_TAG response and closed only by a
    // successful UPDATE_DRIVER_INFO_TAG response.
    private InstallApkAlertDialog alertDialog;
    private AlertDialogAddDriverInfo alertDialogAddDriverInfo;

    // Delivers messages that the worker thread in postAddNewDispatch posts, so they are handled on
    // the main thread. what 100 shows msg.obj as a toast; what 99 reopens the driver-info prompt,
    // but only when a driver position is recorded.
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(AddTransportActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 99:
                    if (driverPosition != -1)
                        popDriverInfoView(driverPosition);
                    break;
            }
        }
    };

    // Inflates the screen layout without a parent; BaseActivity decides when and where it is
    // attached.
    @Override
    public View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_adddriver_transportation_manage, null);
    }

    // Single callback for every ITmsManager request, branching on the request tag. The loading
    // indicator stays up across the chained list, detail and car requests. Each branch must
    // therefore call hideLoading on its empty, error and final paths, or hand off to the next
    // request.
    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        JSONObject jsonObject= (JSONObject)evt;
        // Order list: old orders are cleared and the names refilled. The previously chosen
        // orderStrListId is kept if it still appears, otherwise the first order is used. Example:
        // on the first load orderStrListId is 0 and the orders are [12, 15]; nothing matches, so
        // order 12 is chosen along with its consigner, receiver and contract.
        if(requestTag.equals("URL_GETQUICKLYDISPATCHDATALISTDATA")){
            System.out.println("===========获取订单托运列表数据===========" + jsonObject.toString());
            clearAllDispatchData();
            Gson gson = new Gson();
            getDispatchListDataBean = gson.fromJson(jsonObject.toString(),GetDispatchListDataBean.class);
            if(getDispatchListDataBean != null){
                if(getDispatchListDataBean.Status == 1){
                    boolean isSaveTransportId = false;
                    if(getDispatchListDataBean.Data != null){
                        transportOrderList = getDispatchListDataBean.Data;

                        if(transportOrderList != null && transportOrderList.size()>0){
                            // The names are appended in the same order as transportOrderList, so
                            // popup positions stay aligned with it.
                            for(int i = 0 ; i < transportOrderList.size() ; i++){
                                orderStrListString.add(transportOrderList.get(i).TransportOrderName);
                            }
                            System.out.println("=========当前的orderStrListId======="+orderStrListId);
                            // Looks for the earlier pick; a match copies its IDs and contract, and
                            // the break keeps the first match.
                            for(int i = 0 ; i< transportOrderList.size() ; i++){

                                if(transportOrderList.get(i) != null){
                                    System.out.println("=========当前的运输订单ID========"+transportOrderList.get(i).TransOrderID);
                                    if(transportOrderList.get(i).TransOrderID == orderStrListId){
                                        System.out.println("==========当前的这里不会执行？===========");
                                        if(transportOrderList.get(i).TransportOrderName != null && !transportOrderList.get(i).TransportOrderName.equals("")){
                                            addDispatchName.setText(transportOrderList.get(i).TransportOrderName);
                                        }else{
                                            addDispatchName.setText("");
                                        }
                                        addDispatchName.setText(transportOrderList.get(i).TransportOrderName);
                                        orderStrListId = transportOrderList.get(i).TransOrderID;
                                        ConsignerID =  transportOrderList.get(i).ConsignerID;
                                        ReceiverID = transportOrderList.get(i).ReceiverID;
                                        if(transportOrderList.get(i).TransOrderContract != null && !transportOrderList.get(i).TransOrderContract.equals("")){
                                            TransOrderContract = transportOrderList.get(i).TransOrderContract ;
                                        }else{
                                            TransOrderContract = "";
                                        }
                                        isSaveTransportId = true;
                                        break;
                                    }
                                }
                            }
                            // No earlier pick survived, so index 0 becomes the current order. The
                            // size check above guarantees that index 0 exists.
                            if(!isSaveTransportId){
                                if(transportOrderList.get(0).TransportOrderName != null && !transportOrderList.get(0).TransportOrderName.equals("")){
                                    addDispatchName.setText(transportOrderList.get(0).TransportOrderName);
                                }else{
                                    addDispatchName.setText("");
                                }
                                if(transportOrderList.get(0).TransOrderContract != null && !transportOrderList.get(0).TransOrderContract.equals("")){
                                    TransOrderContract = transportOrderList.get(0).TransOrderContract ;
                                }else{
                                    TransOrderContract = "";
                                }
                                orderStrListId = transportOrderList.get(0).TransOrderID;
                                ConsignerID =  transportOrderList.get(0).ConsignerID;
                                ReceiverID = transportOrderList.get(0).ReceiverID;
                            }

                            // Chains to the detail request; its response either ends the loading
                            // indicator or chains on to the car request.
                            getDispatchDetailsData(orderStrListId);
                        }else {
                            hideLoading();
                            Toast.makeText(AddTransportActivity.this,"当前无运输订单", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        hideLoading();
                        Toast.makeText(AddTransportActivity.this,"当前无运输订单", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    if(getDispatchListDataBean.Msg != null && ! getDispatchListDataBean.Msg.equals("")){
                        Toast.makeText(AddTransportActivity.this,getDispatchListDataBean.Msg, Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }else{
                hideLoading();
            }
        }else if(requestTag.equals("URL_GETQUICKLYDISPATCHDETAILS")){
            System.out.println("===========获取运输订单详细数据成功新接口===========" + jsonObject.toString());

            Gson gson = new Gson();
            GetTransportOrderDetailBean getTransportOrderDetailBean = gson.fromJson(jsonObject.toString(),GetTransportOrderDetailBean.class);
            if(getTransportOrderDetailBean != null){
                if(getTransportOrderDetailBean.Status == 1){
                    TransportOrderInfo transportOrderInfo = getTransportOrderDetailBean.Data;
                    if(transportOrderInfo != null){
                        if(transportOrderInfo.ConsignAreaList != null && transportOrderInfo.ConsignAreaList.size() > 0){
                            consignAreaList = transportOrderInfo.ConsignAreaList;
                            // The name list is appended to rather than replaced;
                            // getDispatchDetailsData has already emptied it through
                            // clearDiaoDuAndYuLiangData.
                            for(int i = 0 ; i < consignAreaList.size() ; i ++){
                                sendAreaStrListString.add(consignAreaList.get(i).AreaName);
                            }

                            ConsignerSendAreaID = transportOrderInfo.ConsignAreaList.get(0).ID;
                            AreaID = transportOrderInfo.ConsignAreaList.get(0).AreaId;
                            System.out.println("==========新接口发货地的ID=========="+ConsignerSendAreaID+"====="+AreaID);
                            if(transportOrderInfo.ConsignAreaList.get(0).AreaName != null && !transportOrderInfo.ConsignAreaList.get(0).AreaName.equals("")){
                                addDispatchSendAreaName.setText(transportOrderInfo.ConsignAreaList.get(0).AreaName);
                            }else{
                                addDispatchSendAreaName.setText("");
                            }
                        }else{
                            // With no send areas the IDs become 0, and the car query and dispatch
                            // post will send that value.
                            ConsignerSendAreaID = 0;
                            AreaID = 0;
                            addDispatchSendAreaName.setText("暂无发货区域数据");
                        }

                        if(transportOrderInfo.ReceiveAreaList != null && transportOrderInfo.ReceiveAreaList.size() > 0){
                            receiveAreaList = transportOrderInfo.ReceiveAreaList;
                            for(int i = 0 ; i< receiveAreaList.size() ; i++){
                                receiveAreaStrListString.add(receiveAreaList.get(i).AreaName);
                            }

                            ReceiveAreaID = transportOrderInfo.ReceiveAreaList.get(0).ID;
                            System.out.println("==========新接口收货地的ID=========="+ReceiveAreaID);
                            if(transportOrderInfo.ReceiveAreaList.get(0).AreaName != null && !transportOrderInfo.ReceiveAreaList.get(0).AreaName.equals("")){
                                addDispatchRecAreaName.setText(transportOrderInfo.ReceiveAreaList.get(0).AreaName);
                            }else{
                                addDispatchRecAreaName.setText("");
                            }
                        }else{
                            ReceiveAreaID = 0;
                            addDispatchRecAreaName.setText("暂无收货区域数据");
                        }

                        // setChecked here is a call from code, so the checkbox listener's
                        // isPressed test stops it from firing another car request.
                        if(transportOrderInfo.transportRequire != null){
                            IsReceipt = transportOrderInfo.transportRequire.IsReceipt;
                            IsInConsignArea = transportOrderInfo.transportRequire.IsInConsignArea;
                            if(IsInConsignArea == 1){
                                issendareacheck.setChecked(true);
                            }else{
                                issendareacheck.setChecked(false);
                            }
                        }

                        // Weights arrive as values that Double.valueOf parses, then
                        // Constants.getDoublePoint formats them before the tonne and car units are
                        // added.
                        addDispatchYuLiang.setText(Constants.getDoublePoint(Double.valueOf(transportOrderInfo.leftWeight))+"吨/"+transportOrderInfo.leftSendCarNum+"车");
                        hasAddDispatchValue.setText(Constants.getDoublePoint(Double.valueOf(transportOrderInfo.hasFinishWeight))+"吨/"+transportOrderInfo.hasSendCars+"车");

                        // leftSendCarNum is the only source of yesOrNoSelectCar, which gates every
                        // dispatch path.
                        if(transportOrderInfo.leftSendCarNum > 0){
                            yesOrNoSelectCar = true ;
                            // clearCarListData also empties the search box, so this first page is
                            // requested with empty keywords.
                            clearCarListData();
                            getSelectSendAreaDriversAndCars(false);
                        }else{
                            yesOrNoSelectCar = false;
                            hideLoading();
                            Toast.makeText(AddTransportActivity.this,"无可派车数", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("==========是否有可派车数1111========="+yesOrNoSelectCar);
                    }else{
                        hideLoading();
                    }

                }else{
                    if(getTransportOrderDetailBean.Msg != null && !getTransportOrderDetailBean.Msg.equals("")){
                        Toast.makeText(AddTransportActivity.this,getTransportOrderDetailBean.Msg, Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }else{
                hideLoading();
            }
        }else if( requestTag.equals("URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG")){
            adddispatchCarGridView.onRefreshComplete();
            System.out.println("===========获取可筛选在发地车辆和司机列表数据成功调整=========="+jsonObject.toString());
            Gson gson = new Gson();
            GetAddDispatchCarAndDriverBean getAddDispatchCarAndDriverBean = gson.fromJson(jsonObject.toString(),GetAddDispatchCarAndDriverBean.class);
            if(getAddDispatchCarAndDriverBean != null){
                if(getAddDispatchCarAndDriverBean.Status == 1){
                    if(getAddDispatchCarAndDriverBean.Data != null){
                        carAndDriverListTemp = getAddDispatchCarAndDriverBean.Data ;
                        if (pageIndex == 0) {
                            // The parsed page list itself becomes carAndDriverList, so later pages
                            // are appended into that same list object.
                            carAndDriverList = carAndDriverListTemp;
                        }else {
                            carAndDriverList.addAll(carAndDriverListTemp);
                        }

                        if (carAndDriverListTemp.size() < pageSize) {
                            adddispatchCarGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else {
                            adddispatchCarGridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        if(carAndDriverList != null && carAndDriverList.size() > 0){
                            // setCarListData rebuilds every selection flag as false, so any
                            // highlighted car is cleared on each page.
                            addDispatchCarAdapter.setCarListData(carAndDriverList);
                            hideLoading();
                        }else{
                            hideLoading();
                            Toast.makeText(AddTransportActivity.this,"当前无车辆", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        hideLoading();
                    }
                }else{
                    hideLoading();
                    if(getAddDispatchCarAndDriverBean.Msg != null && !getAddDispatchCarAndDriverBean.Msg.equals("")){
                        Toast.makeText(AddTransportActivity.this, getAddDispatchCarAndDriverBean.Msg, Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                hideLoading();
            }
        }else if (requestTag.equals("UPDATE_DRIVER_INFO_TAG")) {
            ResponseBean bean = new Gson().fromJson(jsonObject.toString(),  ResponseBean.class);
            hideLoading();
            if (bean != null) {
                if (bean.Status == 1) {
                    if (alertDialogAddDriverInfo != null)
                        alertDialogAddDriverInfo.dismiss();
                }
                Toast.makeText(AddTransportActivity.this, bean.Msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddTransportActivity.this, "数据错误!", Toast.LENGTH_LONG).show();
            }
        }else if (requestTag.equals("GET_DRIVER_INFO_TAG")) {
            hideLoading();
            DriverInfoBean driverInfoBean = new Gson().fromJson(jsonObject.toString(), DriverInfoBean.class);
            if (driverInfoBean.Status == 1) {
                if (alertDialogAddDriverInfo != null) {
                    alertDialogAddDriverInfo.dialog_driver_phone_number_Txt.setText(driverInfoBean.Data.PhoneNumber);
                    alertDialogAddDriverInfo.dialog_bank_card_number_Tex.setText(driverInfoBean.Data.Account);
                    alertDialogAddDriverInfo.dialog_bank_name_Tex.setText(driverInfoBean.Data.AccountHolderName);
                    alertDialogAddDriverInfo.dialog_driver_name_Txt.setText(driverInfoBean.Data.Name);
                    alertDialogAddDriverInfo.dialog_identity_card_number_Tex.setText(driverInfoBean.Data.AccountHolderIDCardNumber);
                }
            } else {
                Toast.makeText(AddTransportActivity.this, driverInfoBean.Msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Any failed request stops the pull-to-refresh animation. The three load tags also hide
    // loading and show a toast; other tags get only the base class handling.
    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        adddispatchCarGridView.onRefreshComplete();
        if(evt.requestTag.equals("URL_GETQUICKLYDISPATCHDATALISTDATA")){
            hideLoading();
            Toast.makeText(AddTransportActivity.this, "获取运输订单列表数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }else if(evt.requestTag.equals("URL_GETQUICKLYDISPATCHDETAILS")){
            hideLoading();
            Toast.makeText(AddTransportActivity.this, "获取运输订单详情数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }else if(evt.requestTag.equals("URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG")){
            if (pageIndex > 0) {
                pageIndex--;
            }
            hideLoading();
            adddispatchCarGridView.onRefreshComplete();
            Toast.makeText(AddTransportActivity.this, "获取车辆列表数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    // Reads the incoming order ID and starts the load chain. Loading stays visible until one of
    // the chained responses ends it.
    @Override
    public void initData() {
        Intent transportDispatchIntent = getIntent();
        if(transportDispatchIntent != null){
            TransportOrderID = transportDispatchIntent.getIntExtra("TransportOrderID",-1);
        }
        System.out.println("==========运输订单传入的id============"+TransportOrderID);
        showLoading();
        getdispatchlistdata(TransportOrderID);
    }

    // Binds the views, sets up the car grid and search box, and builds the three popups. The clear
    // helpers that each request runs use the text views and list adapters created here.
    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("新增运输");

        addDispatchName = (TextView)findViewById(R.id.addDispatchName);
        addDispatchSendAreaName = (TextView)findViewById(R.id.addDispatchSendAreaName);
        addDispatchSendAreaName.setOnClickListener(this);
        addDispatchRecAreaName = (TextView)findViewById(R.id.addDispatchRecAreaName);
        addDispatchRecAreaName.setOnClickListener(this);
        addDispatchDetailsBtn = (LinearLayout)findViewById(R.id.addDispatchDetailsBtn);
        hasAddDispatchValue = (TextView)findViewById(R.id.hasAddDispatchValue);
        addDispatchYuLiang = (TextView)findViewById(R.id.addDispatchYuLiang);

        issendareacheck = (CheckBox)findViewById(R.id.issendareacheck);
        issendareacheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // isPressed tells a real tap apart from setChecked calls made in code. Only a tap
                // changes IsInConsignArea and reloads page 0 of the cars.
                if (buttonView.isPressed()) {
                    System.out.println("=========目前的状态========" + isChecked);
                    if (isChecked) {
                        IsInConsignArea = 1;
                    } else {
                        IsInConsignArea = 0;
                    }

                    System.out.println("========是否有可派车数========"+yesOrNoSelectCar);
                    if(!yesOrNoSelectCar){
                        Toast.makeText(AddTransportActivity.this,"无可派车数", Toast.LENGTH_SHORT).show();
                    }else{
                        showLoading();
                        clearCarListData();// 清除车数据
                        getSelectSendAreaDriversAndCars(false);//不管勾不勾选都要刷新
                    }
                }
            }

        });
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        addDispatchDetailsBtn.setOnClickListener(this);
        addDispatchName = (TextView)findViewById(R.id.addDispatchName);
        addDispatchName.setOnClickListener(this);
        orderListAdapter = new FiltListAdapter(AddTransportActivity.this);
        reciveAreaListAdapter = new FiltListAdapter(AddTransportActivity.this);
        sendAreaListAdapter = new FiltListAdapter(AddTransportActivity.this);

        adddispatchCarGridView = (PullToRefreshGridView) findViewById(R.id.adddispatchCarGridView);
        // BOTH enables pull-down refresh and pull-up paging; each car page response may then
        // narrow it to pull-down only.
        adddispatchCarGridView.setMode(PullToRefreshBase.Mode.BOTH);
        adddispatchCarGridView.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        adddispatchCarGridView.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        adddispatchCarGridView.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        adddispatchCarGridView.setOnRefreshListener(this);
        addDispatchCarAdapter = new AddDispatchCarAdapter(AddTransportActivity.this);
        adddispatchCarGridView.setAdapter(addDispatchCarAdapter);
        // Starts the adapter on the empty list so getCount never sees a null list.
        addDispatchCarAdapter.setCarListData(carAndDriverList);

        filter_AddDispatchCar = (ClearEditText)findViewById(R.id.filter_AddDispatchCar);
        // Filters the cars already loaded on each keystroke, without a request. The search button
        // instead re-queries the server with this text as keywords.
        filter_AddDispatchCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当编辑框中的文本改变的时候，调用该方法进行搜索。

                filterDatas(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box puts the full loaded list back, resetting the selection flags.
                if (s.toString().equals("")) {// 清空搜索框，变换为原始数据
                    addDispatchCarAdapter.setCarListData(carAndDriverList);
                }
            }
        });

        searchBtn = (Button) findViewById(R.id.search_btn);
        // Reloads page 0 from the server with the current text as keywords. Unlike the checkbox
        // and area paths, it keeps the text in the box.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getSelectSendAreaDriversAndCars(false);
            }
        });

        initOrdersPopNew();//运输订单
        initSendAreaPopNew();//发货地区域
        initReciveAreaPopNew();//收货地区域
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    // The two area popups open only when there are area names to show. The order popup opens even
    // when empty.
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addDispatchSendAreaName://发货地区域
                if(sendAreaStrListString.size()>0){
                    // The 0x000000 drawable gives the popup a background, which PopupWindow needs
                    // to dismiss on an outside touch.
                    lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    cd = new ColorDrawable(0x000000);
                    sendAreaPop.setBackgroundDrawable(cd);
                    getWindow().setAttributes(lp);
                    sendAreaPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                }else{
                    Toast.makeText(AddTransportActivity.this,"发货地为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addDispatchRecAreaName://收货地区域
                if(receiveAreaStrListString.size() > 0){
                    lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    cd = new ColorDrawable(0x000000);
                    reciveAreaPop.setBackgroundDrawable(cd);
                    getWindow().setAttributes(lp);
                    reciveAreaPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                }else{
                    Toast.makeText(AddTransportActivity.this,"收货地为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addDispatchName:
                lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                cd = new ColorDrawable(0x000000);
                ordersPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                ordersPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                break;
            // Sets both shared Constants flags to 1 on leaving, the same as onBackPressed does.
            case R.id.btnBack:
                backPage();
                Constants.SEARCHDISPATCHEDITBACK = 1;
                Constants.BACKTOSEARCHDISPATCHEDIT = 1;
                break;
            case R.id.addDispatchDetailsBtn:
                //获取运输订单详情
                System.out.println("========运输订单id========="+orderStrListId+"=========运输订单名称=========="+addDispatchName.getText().toString().trim());
                // Needs both an order ID and a non-empty displayed name before opening the detail
                // screen with them.
                if(orderStrListId == 0 || addDispatchName.getText().length()==0){
                    Toast.makeText(AddTransportActivity.this, "请选择正确的运输订单！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(AddTransportActivity.this,TransportDispatchDetailsActivity.class);
                    intent.putExtra("TransportOrderID", orderStrListId);
                    intent.putExtra("TransportName",addDispatchName.getText().toString().trim());
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 车辆筛选功能
     *
     * @param filterStr
     */
    @SuppressLint("DefaultLocale")
    protected void filterDatas(String filterStr) {
        // Keeps a car when its plate contains the text, or when PinyinUtils.getPingYin of the
        // plate starts with it. Empty text shows the full loaded list. The filtered list is handed
        // to the adapter, so selection flags and tap positions then refer to the filtered list,
        // not to carAndDriverList.
        List<GetAddDispatchCarAndDriverBean.CarAndDriver> singleDepartStaff = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {

            singleDepartStaff = carAndDriverList;
        } else {
            singleDepartStaff.clear();
            for (GetAddDispatchCarAndDriverBean.CarAndDriver Car : carAndDriverList) {
                String name = Car.car_num;

                if (name != null && (name.indexOf(filterStr.toString()) != -1
                        || PinyinUtils.getPingYin(name).startsWith(
                        filterStr.toString()))) {
                    singleDepartStaff.add(Car);
                }
            }
        }
        addDispatchCarAdapter.setCarListData(singleDepartStaff);
    }

    /**
     * 运输订单选择弹出框
     */
    private void initOrdersPopNew() {
        // Builds the order popup once. Because the name list has just been cleared, the empty
        // branch runs here and every selection ID starts at 0.
        orderStrListString.clear();
        clearDiaoDuAndYuLiangData();
        View contentView = LayoutInflater.from(AddTransportActivity.this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundResource(R.drawable.bg_listview);
        ordersPop = new PopupWindow(contentView, AndroidUtil.dip2px(AddTransportActivity.this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        //默认设置第一个值
        if(orderStrListString == null || orderStrListString.size() == 0){
            addDispatchName.setText("");
            orderStrListId = 0;
            ConsignerID = 0;
            ReceiverID = 0;
            ConsignerSendAreaID = 0;
            ReceiveAreaID = 0;
            AreaID = 0;
            TransOrderContract = "";
        }else{
            if(orderStrListString.get(0) != null){
                addDispatchName.setText(orderStrListString.get(0));
            }else{
                addDispatchName.setText("");
            }
            orderStrListId = transportOrderList.get(0).TransOrderID;
            ConsignerID =  transportOrderList.get(0).ConsignerID;
            ReceiverID = transportOrderList.get(0).ReceiverID;
            if(transportOrderList.get(0).TransOrderContract != null && ! transportOrderList.get(0).TransOrderContract.equals("")){
                TransOrderContract = transportOrderList.get(0).TransOrderContract ;
            }else{
                TransOrderContract = "";
            }
        }

        orderListAdapter.setDataList(orderStrListString);
        popupWindowLv.setAdapter(orderListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking an order clears areas, amounts and cars, and copies the IDs and contract
            // from transportOrderList at the same position. It then requests that order's detail,
            // and yesOrNoSelectCar stays false until the detail arrives.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ordersPop.dismiss();
                yesOrNoSelectCar = false;
                clearDiaoDuAndYuLiangData();
                //获取运输订单详情
                orderStrListId = transportOrderList.get(position).TransOrderID;
                ConsignerID =  transportOrderList.get(position).ConsignerID;
                ReceiverID = transportOrderList.get(position).ReceiverID;
                if(orderStrListString.get(position) != null){
                    addDispatchName.setText(orderStrListString.get(position));
                }else{
                    addDispatchName.setText("");
                }

                if(transportOrderList.get(position).TransOrderContract != null && ! transportOrderList.get(position).TransOrderContract.equals("")){
                    TransOrderContract = transportOrderList.get(position).TransOrderContract ;
                }else{
                    TransOrderContract = "";
                }

                showLoading();
                getDispatchDetailsData(orderStrListId);//获取运输订单详情
            }
        });

        ordersPop.setOutsideTouchable(true);
        ordersPop.setFocusable(true);
        // Undims the activity window once the popup closes, whether by an item pick or an outside
        // touch.
        ordersPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 发货地的区域调度
     */
    private void initSendAreaPopNew() {
        // Builds the send-area popup once. The lists were just cleared, so the defaults fall back
        // to 0 and an empty name.
        sendAreaStrListString.clear();
        consignAreaList.clear();

        View contentView = LayoutInflater.from(AddTransportActivity.this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundResource(R.drawable.bg_listview);
        sendAreaPop = new PopupWindow(contentView, AndroidUtil.dip2px(AddTransportActivity.this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        //默认设置第一个值
        if(sendAreaStrListString == null || sendAreaStrListString.size() == 0){
            addDispatchSendAreaName.setText("");
            ConsignerSendAreaID = 0;
            AreaID = 0;
        }else{
            ConsignerSendAreaID = consignAreaList.get(0).ID;
            AreaID = consignAreaList.get(0).AreaId;
            if(sendAreaStrListString.get(0) != null){
                addDispatchSendAreaName.setText(sendAreaStrListString.get(0));
            }else{
                addDispatchSendAreaName.setText("");
            }
        }

        sendAreaListAdapter.setDataList(sendAreaStrListString);
        popupWindowLv.setAdapter(sendAreaListAdapter);
        // Picking a send area updates both the row ID and AreaID. The car list is re-queried only
        // when cars remain and the in-area checkbox is ticked.
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendAreaPop.dismiss();
                ConsignerSendAreaID = consignAreaList.get(position).ID;
                AreaID = consignAreaList.get(position).AreaId;

                if(sendAreaStrListString.get(position) != null){
                    addDispatchSendAreaName.setText(sendAreaStrListString.get(position));
                }else{
                    addDispatchSendAreaName.setText("");
                }

                if(!yesOrNoSelectCar){
                    Toast.makeText(AddTransportActivity.this,"无可派车数", Toast.LENGTH_SHORT).show();
                }else{
                    System.out.println("======是否是选中状态？========"+issendareacheck.isChecked());
                    if(issendareacheck != null && issendareacheck.isChecked()){
                        showLoading();
                        clearCarListData();//清除车数据
                        getSelectSendAreaDriversAndCars(false);//刷新车辆数据
                    }
                }
            }
        });

        sendAreaPop.setOutsideTouchable(true);
        sendAreaPop.setFocusable(true);
        sendAreaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 收货地的区域调度
     */
    private void initReciveAreaPopNew() {
        // Builds the receive-area popup; receiveAreaList was just cleared, so ReceiveAreaID starts
        // at 0.
        receiveAreaStrListString.clear();
        receiveAreaList.clear();
        View contentView = LayoutInflater.from(AddTransportActivity.this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundResource(R.drawable.bg_listview);
        reciveAreaPop = new PopupWindow(contentView, AndroidUtil.dip2px(AddTransportActivity.this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        //默认设置第一个值
        if(receiveAreaList == null || receiveAreaList.size() == 0){
            addDispatchRecAreaName.setText("");
            ReceiveAreaID = 0;
        }else{
            ReceiveAreaID = receiveAreaList.get(0).ID;
            if(receiveAreaList.get(0).AreaName != null && !receiveAreaList.get(0).AreaName.equals("")){
                addDispatchRecAreaName.setText(receiveAreaList.get(0).AreaName);
            }else{
                addDispatchRecAreaName.setText("");
            }
        }
        reciveAreaListAdapter.setDataList(receiveAreaStrListString);
        popupWindowLv.setAdapter(reciveAreaListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a receive area changes only ReceiveAreaID, which the dispatch post sends,
            // and does not reload cars. An empty name resets the ID to 0.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reciveAreaPop.dismiss();
                if(receiveAreaStrListString.get(position) != null && !receiveAreaStrListString.get(position).equals("")){
                    addDispatchRecAreaName.setText(receiveAreaStrListString.get(position));
                    ReceiveAreaID = receiveAreaList.get(position).ID;
                }else{
                    ReceiveAreaID = 0;
                    addDispatchRecAreaName.setText("");
                }
            }
        });

        reciveAreaPop.setOutsideTouchable(true);
        reciveAreaPop.setFocusable(true);
        reciveAreaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 获取运输订单数据列表新接口
     * @param transportOrderID 运输订单的ID
     */
    private void getdispatchlistdata(int transportOrderID) {
        // Clears all earlier order state and blocks dispatching, then sends the list GET for the
        // given order ID. The reply arrives as URL_GETQUICKLYDISPATCHDATALISTDATA.
        clearAllDispatchData();
        yesOrNoSelectCar = false;
        GetOrderSendOrderListOldFactoryNew getOrderSendOrderListOldFactoryNew = new GetOrderSendOrderListOldFactoryNew();
        getOrderSendOrderListOldFactoryNew.setTransportOrderID(transportOrderID);
        String address = getOrderSendOrderListOldFactoryNew.getUrlWithQueryString(Constants.GETQUICKDISPACHTRANSPORTLIST);
        ITmsManager.getInstance().makeGetRequest(address, getOrderSendOrderListOldFactoryNew.create(), "URL_GETQUICKLYDISPATCHDATALISTDATA");
    }

    /**
     * 获取运输订单详情新接口
     * @param transId 运输订单ID
     */
    private void getDispatchDetailsData(int transId) {
        // Blocks dispatching and clears areas, amounts and cars, then requests the detail of one
        // order. The reply arrives as URL_GETQUICKLYDISPATCHDETAILS.
        yesOrNoSelectCar = false;
        clearDiaoDuAndYuLiangData();
        GetOrderSendOrderDetailsDataOldFactoryNew getOrderSendOrderDetailsDataOldFactoryNew = new GetOrderSendOrderDetailsDataOldFactoryNew();
        getOrderSendOrderDetailsDataOldFactoryNew.setOrderID(transId);
        String address = getOrderSendOrderDetailsDataOldFactoryNew.getUrlWithQueryString(Constants.GETTRANSPORTLISTDETAILS);
        ITmsManager.getInstance().makeGetRequest(address, getOrderSendOrderDetailsDataOldFactoryNew.create(), "URL_GETQUICKLYDISPATCHDETAILS");
    }

    // Builds the car query from the search text, consigner, receiver, in-area flag and AreaID.
    // With isLoadMore the next page is requested, otherwise paging restarts. Example: a fresh load
    // asks for page 0 with size 15, and two pull-ups then ask for pages 1 and 2.
    private void getSelectSendAreaDriversAndCars(boolean isLoadMore) {
        GetAddDispatchSelectSendAreaCarAndDriverListFactory getAddDispatchSelectSendAreaCarAndDriverListFactory = new GetAddDispatchSelectSendAreaCarAndDriverListFactory();
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setKeywords(filter_AddDispatchCar.getText().toString());
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setConsignerID(ConsignerID);
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setReceiverID(ReceiverID);
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setIsInConsignArea(IsInConsignArea);
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setConsignAreaID(AreaID);

        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
            pageSize = 15;
        }
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setPageIndex(pageIndex);
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setPageSize(pageSize);
        System.out.println("========IsInConsignArea========="+IsInConsignArea+"======="+AreaID);

        String address = getAddDispatchSelectSendAreaCarAndDriverListFactory.getUrlWithQueryString(Constants.GETSELECTSENDAREACARSANDDRIVERSURL_NEW);
        ITmsManager.getInstance().makeGetRequest(address, getAddDispatchSelectSendAreaCarAndDriverListFactory.create(), "URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG");
    }

    /**
     * 提交新增派单数据新接口
     */
    private void postAddNewDispatch() {
        // Sends the dispatch through xUtils rather than ITmsManager, so the result comes to the
        // callback below and never to onResponseSuccess. UID and TOKEN come from TXShareFileUtil,
        // and VER is added only when a stored version string is non-empty.
        RequestParams params = new RequestParams();
        params.addHeader("UID", TXShareFileUtil.getInstance().getInt("USER_ID", -1) + "");
        params.addHeader("TOKEN", TXShareFileUtil.getInstance().getString("TOKEN", ""));
        System.out.println("=========快速派单的版本号========"+TXShareFileUtil.getInstance().getString("appversion",""));
        String APPVERSION = TXShareFileUtil.getInstance().getString("appversion","");
        if(! APPVERSION.equals("")){
            params.addHeader("VER",APPVERSION);
        }

        Map<String,String> map = new HashMap<String,String>();
        // The form values go into the URL query through Constants.getPath. driverID 0 means no
        // driver, and either area ID is 0 when no area was loaded.
        map.put("TransportOrderID", orderStrListId+"");
        map.put("remark","");
        map.put("carNum",carNumber+"");
        map.put("driverID",driverId+"");
        map.put("conOrderAreaID",ConsignerSendAreaID+"");
        map.put("rcvOrderAreaID",ReceiveAreaID+"");
        map.put("IsReceipt",IsReceipt+"");

        // 30-second connect and socket timeouts, with cache expiry set to 0.
        HttpUtils httpUtils = new HttpUtils(30000);
        httpUtils.configTimeout(30000);
        httpUtils.configSoTimeout(30000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        System.out.println("===============提交派单数据的URL================"+Constants.POSTQUICKLYDISPATCHAPI + Constants.getPath(map));
        // driverId is already copied into the map, so it is cleared before sending and the next
        // tap starts with no driver.
        if (driverId == 0) {
            driverPosition = -1;
        }
        driverId = 0;
        // The handler is kept so that onStop can cancel a post still in flight.
        httpCommitDispatchHandler = httpUtils.send(HttpRequest.HttpMethod.POST, XUtilsHelper.serverUrl(Constants.POSTQUICKLYDISPATCHAPI + Constants.getPath(map)), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                System.out.println("===========新增派单提交后返回的数据===========" + arg0.result);
                // Both callbacks clear the car highlight; the no-argument adapter constructor
                // covers a null adapter.
                if(addDispatchCarAdapter == null){
                    addDispatchCarAdapter = new AddDispatchCarAdapter();
                }
                addDispatchCarAdapter.clearAllSelectorCar();
                final AddDispatchNewBean addDispatchNewBean = new Gson().fromJson(
                        arg0.result, AddDispatchNewBean.class);

                if (addDispatchNewBean != null) {
                    // Status 1 shows a toast and reloads from the original intent order ID, which
                    // refreshes the remaining counts. Status 10 calls Constants.deleteDataLogin.
                    // Status 11 or 12 opens the driver-info prompt for the picked driver, if one
                    // is recorded. Other statuses hide loading and show a message.
                    if (addDispatchNewBean.Status == 1) {
                        if(addDispatchNewBean.Msg != null && !addDispatchNewBean.Msg.equals("")){
                            Toast.makeText(AddTransportActivity.this, addDispatchNewBean.Msg, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(AddTransportActivity.this, "派单成功", Toast.LENGTH_SHORT).show();
                        }
                        getdispatchlistdata(TransportOrderID);
                    } else if (addDispatchNewBean.Status == 10) {
                        hideLoading();
                        if(addDispatchNewBean.Msg != null && !addDispatchNewBean.Msg.equals("")){
                            Toast.makeText(AddTransportActivity.this, addDispatchNewBean.Msg, Toast.LENGTH_SHORT).show();
                        }
                        Constants.deleteDataLogin(AddTransportActivity.this);
                    }else if (addDispatchNewBean.Status == 11 || addDispatchNewBean.Status == 12) {
                        hideLoading();
                        if (driverPosition != -1)
                            popDriverInfoView(driverPosition);
                    } else if (addDispatchNewBean.Status == 0) {
                        hideLoading();
                        if (addDispatchNewBean.Msg != null && !addDispatchNewBean.Msg.equals("")) {
                            // The message is built on a worker thread and delivered to myHandler
                            // after 50 ms. A Msg equal to "司机信息不全" becomes what 99, which opens
                            // the driver-info prompt, and any other text becomes what 100, a
                            // toast.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.obj = addDispatchNewBean.Msg;
                                    message.what = 100;
                                    if (addDispatchNewBean.Msg.equals("司机信息不全"))
                                        message.what = 99;
                                    myHandler.sendMessageDelayed(message, 50);
                                }
                            }).start();
                        }else{
                            Toast.makeText(AddTransportActivity.this, "新增派单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideLoading();
                        Toast.makeText(AddTransportActivity.this, "新增派单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                System.out.println("=============派单失败arg1=============="+arg1+"=======arg0========="+arg0.getMessage()+"========"+arg0.toString()+"===="+"arg0.getExceptionCode======"+arg0.getExceptionCode());
                if(addDispatchCarAdapter == null){
                    addDispatchCarAdapter = new AddDispatchCarAdapter();
                }
                addDispatchCarAdapter.clearAllSelectorCar();
                hideLoading();
                Toast.makeText(AddTransportActivity.this, "新增派单失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 车辆列表的adapter
     */
    private  class AddDispatchCarAdapter extends BaseAdapter {
        /**
         * Grid adapter over the current car list, with carisSelector marking at most one
         * highlighted car. The array always matches the list size because every setCarListData
         * call rebuilds it.
         */
        private AddTransportActivity context;
        private List<GetAddDispatchCarAndDriverBean.CarAndDriver> carList = new ArrayList<>();
        private boolean[] carisSelector;

        private AddDispatchCarAdapter() {

        }

        private AddDispatchCarAdapter(AddTransportActivity context) {
            this.context = context;
        }

        private class Wrapper {
            private TextView addDispatchCarItem;
            private View view;

            private Wrapper(View view) {
                this.view = view;
            }

            private TextView getAddDispatchCarItem() {
                addDispatchCarItem = (TextView) view.findViewById(R.id.addDispatchCarItem);
                return addDispatchCarItem;
            }

        }

        /**
         * Replacing the list drops any highlight; a null list leaves the old flag array in place.
         */
        private void setCarListData(List<GetAddDispatchCarAndDriverBean.CarAndDriver> carList) {
            this.carList = carList;
            if(carList != null){
                carisSelector = new boolean[carList.size()];
                if(carList.size() > 0){
                    for(int i = 0 ; i < carList.size() ; i++ ){
                        carisSelector[i] = false;
                    }
                }
            }
            notifyDataSetChanged();

        }
        /**
         * Tapping the highlighted car clears it; tapping any other car makes it the only
         * highlighted one. Example: with flags [F,T,F], selecting 0 gives [T,F,F]; from [F,T,F],
         * selecting 1 gives [F,F,F].
         */
        private void setSelectorCar(int selectorPosition){
            if(carisSelector != null){
                if(carisSelector[selectorPosition]){
                    carisSelector[selectorPosition] = false;
                }else{
                    for(int i = 0 ; i < carisSelector.length ; i ++){
                        if(i == selectorPosition){
                            carisSelector[selectorPosition] = true;
                        }else{
                            carisSelector[i] = false;
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }
        /**
         * Depends on carisSelector having at least carList's size, which setCarListData keeps.
         */
        private void clearAllSelectorCar(){
            if(carList != null){
                for(int i = 0 ; i < carList.size() ;i++){
                    carisSelector[i] = false;
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return carList.size() > 0 ? carList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; callers read the car from carList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its Wrapper tag. A car with IsSendDispatch 1 shows selected
         * or unselected styling from carisSelector, and a car with 0 is greyed. A fresh click
         * listener is set on every bind so it captures the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.adddispatchdrivercaritem, null);
                wrapper = new Wrapper(view);
                wrapper.addDispatchCarItem = wrapper.getAddDispatchCarItem();
                view.setTag(wrapper);
            }else{
                wrapper = (Wrapper) view.getTag();
            }

            if(carList.get(position).car_num != null && !carList.get(position).car_num.equals("")){
                wrapper.addDispatchCarItem.setText(carList.get(position).car_num);
            }else{
                wrapper.addDispatchCarItem.setText("");
            }

            if(carList.get(position) != null){
                if(carList.get(position).IsSendDispatch == 1){
                    if(carisSelector[position]){
                        wrapper.addDispatchCarItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.carbtn_shapselectorbg));
                        wrapper.addDispatchCarItem.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        wrapper.addDispatchCarItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.carbtn_noselectorbg));
                        wrapper.addDispatchCarItem.setTextColor(getResources().getColor(R.color.color_FF333333));
                    }
                }else if(carList.get(position).IsSendDispatch == 0){
                    wrapper.addDispatchCarItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.carshapenotselector));
                    wrapper.addDispatchCarItem.setTextColor(getResources().getColor(R.color.gray));
                }
            }

            // When the order has a contract number, a confirmation dialog runs the dispatch logic
            // on OK; otherwise the same logic runs at once. IsSendDispatch 1 cars need an order
            // name and remaining cars. With IsReceipt 0 the picker shows a skip option, or the car
            // posts at once if it has no drivers; with IsReceipt 1 a driver is required.
            wrapper.addDispatchCarItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    System.out.println("=============订单合同编号=========="+TransOrderContract);
                    if(TransOrderContract != null && !TransOrderContract.equals("")){
                        final com.valvitix.app.customer.AlertDialog emptyDialog = new com.valvitix.app.customer.AlertDialog(context,R.style.alert_dialog);
                        emptyDialog.setMode(0);
                        emptyDialog.show();
                        if(carList.get(position) != null && carList.get(position).car_num != null && !carList.get(position).car_num.equals("")){
                            emptyDialog.setMessage("请确认是否派此车？"+carList.get(position).car_num);
                        }else{
                            emptyDialog.setMessage("");

                        }

                        emptyDialog.setAlertDialogListener("取消", "确定",new com.valvitix.app.customer.AlertDialog.DialogInterface() {
                            @Override
                            public void OnOkClickListener() {
                                emptyDialog.dismiss();

                                if(carList.get(position) != null && carList.get(position).IsSendDispatch == 1){
                                    if(addDispatchName.getText().length() > 0){
                                        if(yesOrNoSelectCar){
                                            // Clears any earlier car and driver before recording
                                            // this car's plate and driver list.
                                            driverId = 0;
                                            carNumber = "";
                                            driversList = carList.get(position).drivers;
                                            System.out.println("============司机集合=========="+(driversList != null ? driversList.size() : 0)+"==========选择的position=========="+position);
                                            carNumber = carList.get(position).car_num ;
                                            System.out.println("============是否要求回单=========="+IsReceipt);
                                            if(IsReceipt == 0){//0为不需要回单信息，可直接派单
                                                if(driversList != null && driversList.size() > 0){
                                                    SetDialogCallBack setDialogCallBack = new SetDialogCallBack();
                                                    setDialogCallBack.setInitSelectDriverDialog(position, false);
                                                }else{
                                                    driverId = 0;
                                                    addDispatchCarAdapter.setSelectorCar(position);
                                                    showLoading();
                                                    postAddNewDispatch();
                                                }

                                            }else if(IsReceipt == 1){//1为需要回单信息，此时需要选择司机
                                                if(driversList != null && driversList.size() > 0){
                                                    SetDialogCallBack setDialogCallBack = new SetDialogCallBack();
                                                    setDialogCallBack.setInitSelectDriverDialog(position, true);
                                                }else{
                                                    Toast.makeText(AddTransportActivity.this, "该运输订单要求选择司机，请预先维护司机信息!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }else{
                                            Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }else if(carList.get(position) != null && carList.get(position).IsSendDispatch != 1){
                                    if(yesOrNoSelectCar){
                                        driverId = 0;
                                        carNumber = "";
                                        carNumber = carList.get(position).car_num ;
                                        System.out.println("============driverId=========="+driverId+"========carNumber========"+carNumber);
                                        showLoading();
                                        postAddNewDispatch() ;

                                    }else{
                                        Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void OnCancelClickListener() {
                                emptyDialog.dismiss();
                            }
                        });


                    }else{//合同编号为空的情况
                        // Same decision path as the OK handler above, without the confirmation
                        // step.
                        if(carList.get(position) != null && carList.get(position).IsSendDispatch == 1){
                            if( addDispatchName.getText().length()>0){
                                if(yesOrNoSelectCar){
                                    driverId = 0;
                                    carNumber = "";
                                    driversList = carList.get(position).drivers;
                                    System.out.println("============司机集合=========="+(driversList != null ? driversList.size() : 0)+"==========选择的position=========="+position);
                                    carNumber = carList.get(position).car_num ;
                                    System.out.println("============是否要求回单=========="+IsReceipt);
                                    if(IsReceipt == 0){//0为不需要回单信息，可直接派单
                                        if(driversList != null && driversList.size() > 0){
                                            SetDialogCallBack setDialogCallBack = new SetDialogCallBack();
                                            setDialogCallBack.setInitSelectDriverDialog(position, false);
                                        }else{
                                            driverId = 0;
                                            addDispatchCarAdapter.setSelectorCar(position);
                                            showLoading();
                                            postAddNewDispatch();
                                        }

                                    }else if(IsReceipt == 1){//1为需要回单信息，此时需要选择司机
                                        if(driversList != null && driversList.size() > 0){
                                            SetDialogCallBack setDialogCallBack = new SetDialogCallBack();
                                            setDialogCallBack.setInitSelectDriverDialog(position, true);
                                        }else{
                                            Toast.makeText(AddTransportActivity.this, "该运输订单要求选择司机，请预先维护司机信息!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else{
                                    Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else if(carList.get(position) != null && carList.get(position).IsSendDispatch != 1){
                            if(yesOrNoSelectCar){
                                driverId = 0;
                                carNumber = "";
                                carNumber = carList.get(position).car_num ;
                                System.out.println("============driverId=========="+driverId+"========carNumber========"+carNumber);
                                showLoading();
                                postAddNewDispatch() ;
                            }else{
                                Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }


            });
            return view;
        }

    }

    // Pull-down restarts the car list at page 0.
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getSelectSendAreaDriversAndCars(false);
    }

    // Pull-up asks for the next page, which the response appends.
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getSelectSendAreaDriversAndCars(true);
    }

    // Builds and shows the driver picker for one car. As the picker's callback it greys out and
    // disables the skip button while a driver is picked.
    private class SetDialogCallBack implements AddTransportActivity.MyDriverAlertAdapter.SelectDriverCallBack {
        TextView cancelSelectDriver, sureSelectDriver , jumpSelectDriver;
        LinearLayout jumpselectDriverLinear;
        AlertDialog.Builder builder;
        View contentView;

        /**
         * isSelectDriver true hides the skip row, making a driver mandatory; false shows it so the
         * car can be dispatched without one.
         */
        public void setInitSelectDriverDialog(final int position, boolean isSelectDriver) {
            builder = new AlertDialog.Builder(AddTransportActivity.this, R.style.alert_productcanshu_dialog);
            contentView = LayoutInflater.from(AddTransportActivity.this).inflate(R.layout.adddispatchselectdrivernew, null);
            jumpselectDriverLinear = (LinearLayout) contentView.findViewById(R.id.jumpselectDriverLinear) ;
            if(isSelectDriver){
                jumpselectDriverLinear.setVisibility(View.GONE);
            }else{
                jumpselectDriverLinear.setVisibility(View.VISIBLE);
            }


            sureSelectDriver = (TextView) contentView.findViewById(R.id.sureSelectDriver);
            // Needs a driverId set by the list; it then closes the picker, highlights the car at
            // position and posts.
            sureSelectDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(driverId == 0){
                        Toast.makeText(AddTransportActivity.this, "请选择司机", Toast.LENGTH_SHORT).show();
                    }else{
                        showOrDismissDialog();
                        addDispatchCarAdapter.setSelectorCar(position);
                        showLoading();
                        postAddNewDispatch();
                    }

                }
            });

            jumpSelectDriver = (TextView) contentView.findViewById(R.id.jumpSelectDriver);
            // Skip acts only while no driver is picked. selectDriverCallBack also disables the
            // button once a driver is picked.
            jumpSelectDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(driverId == 0){
                        driverId = 0;
                        showOrDismissDialog();
                        addDispatchCarAdapter.setSelectorCar(position);
                        showLoading();
                        postAddNewDispatch();
                    }
                }
            });

            cancelSelectDriver = (TextView)contentView.findViewById(R.id.cancelSelectDriver);
            // Cancelling drops both the driver and the car plate, so nothing carries over to the
            // next tap.
            cancelSelectDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    driverId = 0;
                    carNumber = "";
                    showOrDismissDialog();
                }
            });

            ListView adddispatchDriverListView = (ListView) contentView.findViewById(R.id.adddispatchDriverListView);
            // Lists the drivers of the tapped car, taken from driversList.
            final MyDriverAlertAdapter myDriverAlertAdapter = new MyDriverAlertAdapter(AddTransportActivity.this, driversList, this);
            adddispatchDriverListView.setAdapter(myDriverAlertAdapter);
            myDriverAlertAdapter.notifyDataSetInvalidated();
            adddispatchDriverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    myDriverAlertAdapter.setSelectorPosition(position);
                }
            });

            builder.setView(contentView);
            // Any earlier picker is dismissed and dropped first, so at most one picker exists.
            if (alertDriverDialog != null) {
                alertDriverDialog.dismiss();
                alertDriverDialog = null;
            }
            alertDriverDialog = builder.create();
            alertDriverDialog.setView(contentView);
            alertDriverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The picker cannot be cancelled by back or by touching outside, so one of its three
            // buttons must close it.
            alertDriverDialog.setCancelable(false);
            alertDriverDialog.setCanceledOnTouchOutside(false);
            // The newly created dialog is not yet showing, so this call shows it and sets its
            // width.
            showOrDismissDialog();
        }

        /**
         * select is true while a driver is picked; the skip button is then greyed and not
         * clickable.
         */
        @Override
        public void selectDriverCallBack(boolean select) {
            if(select){
                jumpSelectDriver.setClickable(false);
                jumpSelectDriver.setTextColor(getResources().getColor(R.color.gray));
            }else{
                jumpSelectDriver.setClickable(true);
                jumpSelectDriver.setTextColor(getResources().getColor(R.color.color_FF2196F3));
            }
        }
    }

    // Static adapter for the driver list; it writes the outer static driverId and driverPosition
    // directly. isSelectorDriver is allocated only for a non-empty list, and the picker is only
    // opened when driversList is non-empty.
    private static class MyDriverAlertAdapter extends BaseAdapter {
        private Context context;
        private boolean[] isSelectorDriver;
        private List<GetAddDispatchCarAndDriverBean.CarAndDriver.Drivers> drivers = new ArrayList<>();
        private SelectDriverCallBack selectCallBack;

        /**
         * All flags start false, so no driver is picked when the picker opens.
         */
        private MyDriverAlertAdapter(Context context, List<GetAddDispatchCarAndDriverBean.CarAndDriver.Drivers> drivers, SelectDriverCallBack selectDriverCallBack) {

            this.selectCallBack = selectDriverCallBack;
            this.context = context;
            this.drivers = drivers;
            if (drivers != null && drivers.size() > 0) {
                isSelectorDriver = new boolean[drivers.size()];
                for (int i = 0; i < drivers.size(); i++) {
                    isSelectorDriver[i] = false;
                }
            }
        }


        @Override
        public int getCount() {
            return drivers.size() > 0 ? drivers.size() : 0;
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
            Wrapper wrapper;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.driverselectoritem, null);
                wrapper = new Wrapper(view);
                wrapper.textDriverName = wrapper.getTextDriverName();
                wrapper.textDriverPhone = wrapper.getTextDriverPhone();
                wrapper.textSelector = wrapper.getTextSelector();
                wrapper.textnNoSelector = wrapper.getTextNoSelector();
                view.setTag(wrapper);
            } else {
                wrapper = (Wrapper) view.getTag();
            }
            if (drivers.get(position) != null) {
                System.out.println("======所选的司机ID========"+drivers.get(position).id);
                if (drivers.get(position).driver_name != null && !drivers.get(position).driver_name.equals(""))
                    wrapper.textDriverName.setText(drivers.get(position).driver_name);
                else
                    wrapper.textDriverName.setText("");
                if (drivers.get(position).mobile != null && !drivers.get(position).mobile.equals(""))
                    wrapper.textDriverPhone.setText(drivers.get(position).mobile);
                else
                    wrapper.textDriverPhone.setText("");
            }
            // Exactly one of the two markers is visible, based on the row's flag.
            if (isSelectorDriver[position]) {
                wrapper.textSelector.setVisibility(View.VISIBLE);
                wrapper.textnNoSelector.setVisibility(View.GONE);
            } else {
                wrapper.textSelector.setVisibility(View.GONE);
                wrapper.textnNoSelector.setVisibility(View.VISIBLE);
            }
            System.out.println("========所选的司机id========="+driverId);
            return view;
        }

        /**
         * A single-choice toggle. Example: with drivers whose ids are 7 and 9, tapping row 1 sets
         * driverId 9 and driverPosition 1 and disables skip. Tapping row 1 again resets them to 0
         * and -1 and re-enables skip. A null driver entry counts as no pick.
         */
        private void setSelectorPosition(int selectorPosition) {
            if (isSelectorDriver[selectorPosition]) {
                isSelectorDriver[selectorPosition] = false;
                selectCallBack.selectDriverCallBack(false);
                driverId = 0;
                driverPosition = -1;
            } else {
                isSelectorDriver[selectorPosition] = true;
                for (int i = 0; i < drivers.size(); i++) {
                    if (selectorPosition != i) {
                        isSelectorDriver[i] = false;
                    }
                }
                selectCallBack.selectDriverCallBack(true);
                if (drivers.get(selectorPosition) != null) {
                    driverId = drivers.get(selectorPosition).id;
                    driverPosition = selectorPosition;
                } else {
                    driverId = 0;
                    driverPosition = -1;
                }
            }
            notifyDataSetChanged();
        }

        class Wrapper {
            private View view;
            private TextView textDriverName;
            private TextView textDriverPhone;
            private TextView textSelector;
            private TextView textnNoSelector;

            private Wrapper(View view) {
                this.view = view;

            }

            private TextView getTextDriverName() {
                textDriverName = (TextView) view.findViewById(R.id.textDriverName);
                return textDriverName;
            }

            private TextView getTextDriverPhone() {
                textDriverPhone = (TextView) view.findViewById(R.id.textDriverPhone);
                return textDriverPhone;
            }

            private TextView getTextNoSelector() {
                textnNoSelector = (TextView) view.findViewById(R.id.textnNoSelector);
                return textnNoSelector;
            }

            private TextView getTextSelector() {
                textSelector = (TextView) view.findViewById(R.id.textSelector);
                return textSelector;
            }

        }

        /**
         * Lets the picker hear when a pick is made or cleared.
         */
        public interface SelectDriverCallBack {
            public void selectDriverCallBack(boolean select);
        }
    }

    // Leaving the screen closes the driver picker, cancels a dispatch post still in flight and
    // hides loading.
    @Override
    protected void onStop() {
        super.onStop();
        if(alertDriverDialog != null && alertDriverDialog.isShowing()){
            alertDriverDialog.dismiss();
        }
        if (httpCommitDispatchHandler != null) {
            httpCommitDispatchHandler.cancel();
        }
        hideLoading();
    }

    // Toggles the driver picker. The width is set after show(), to 80% of the screen width; for
    // example, a 1080-pixel-wide display gives 864.
    private void showOrDismissDialog() {
        if (alertDriverDialog.isShowing()) {
            alertDriverDialog.dismiss();
        } else {
            alertDriverDialog.show();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = alertDriverDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8); //设置对话框的宽度为屏幕宽度的80%
            alertDriverDialog.getWindow().setAttributes(lp);
        }

    }

    // Empties the orders and their names, and through clearDiaoDuAndYuLiangData the areas, amounts
    // and cars. orderStrListId is left as it is, so the next list response can choose the same
    // order again.
    private void clearAllDispatchData(){
        if(transportOrderList == null)
            transportOrderList = new ArrayList<>();
        transportOrderList.clear();

        if(orderStrListString == null)
            orderStrListString = new ArrayList<>();
        clearDiaoDuAndYuLiangData();
        addDispatchName.setText("");
        orderStrListString.clear();
        orderListAdapter.setDataList(orderStrListString);
        orderListAdapter.notifyDataSetChanged();
        ConsignerID = 0;
        ReceiverID = 0;
    }

    // Resets amounts, driver, car plate, the three area IDs, the car list and both area name
    // lists. consignAreaList and receiveAreaList are not emptied here; the next detail response
    // replaces them.
    private void clearDiaoDuAndYuLiangData(){
        hasAddDispatchValue.setText("");
        addDispatchYuLiang.setText("");
        driverId = 0;
        carNumber = "";
        ConsignerSendAreaID = 0;
        AreaID = 0;
        ReceiveAreaID = 0;
        clearCarListData();
        sendAreaStrListString.clear();
        addDispatchSendAreaName.setText("");
        sendAreaListAdapter.setDataList(sendAreaStrListString);
        sendAreaListAdapter.notifyDataSetChanged();
        receiveAreaStrListString.clear();
        addDispatchRecAreaName.setText("");
        reciveAreaListAdapter.setDataList(receiveAreaStrListString);
        reciveAreaListAdapter.notifyDataSetChanged();
    }

    // Empties the loaded list object itself, so any alias of it is emptied too. Clearing the
    // search box fires the text watcher, which shows the empty list again.
    private void clearCarListData(){
        carAndDriverList.clear();
        addDispatchCarAdapter.setCarListData(carAndDriverList);
        clearSearchEdit();
    }
    // Looks the box up again if it is not yet bound.
    private void clearSearchEdit(){
        if(filter_AddDispatchCar == null)
            filter_AddDispatchCar = (ClearEditText) findViewById(R.id.filter_AddDispatchCar);
        filter_AddDispatchCar.setText("");
    }


    // Sets the same two Constants flags as the back button, then finishes.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.SEARCHDISPATCHEDITBACK = 1;
        Constants.BACKTOSEARCHDISPATCHEDIT = 1;
        finish();
    }


    /**
     * 弹出提示框
     *
     * @param position
     */
    public void popDriverInfoView(final int position) {
        // Asks the user to complete a driver's data. On confirm, it opens the form and prefills
        // the name and mobile of driversList[position] when the name is non-empty. It then
        // requests the stored values. On OK it validates and posts the form as JSON under
        // UPDATE_DRIVER_INFO_TAG.
        alertDialog = new InstallApkAlertDialog(this, R.style.alert_dialog);
        alertDialog.setMode(0);
        alertDialog.show();
        alertDialog.setTitle("请补全司机信息");
        alertDialog.setMessage("司机基础信息不全,派车失败,请联系司机完善或手动完善");
        alertDialog.setAlertDialogListener("下次再说", "补全信息", new InstallApkAlertDialog.DialogInterface() {
            @Override
            public void OnOkClickListener() {
                alertDialog.dismiss();
                alertDialogAddDriverInfo = new AlertDialogAddDriverInfo(AddTransportActivity.this, R.style.alert_dialog);
                alertDialogAddDriverInfo.setMode(0);
                alertDialogAddDriverInfo.show();
                final DriverInfo driverInfo = new DriverInfo();
                if (driversList.get(position) != null) {
                    System.out.println("======所选的司机ID========"+driversList.get(position).id);
                    if (driversList.get(position).driver_name != null && !driversList.get(position).driver_name.equals("")) {
                        driverInfo.PhoneNumber = driversList.get(position).mobile;
                        driverInfo.Name = driversList.get(position).driver_name;
                        alertDialogAddDriverInfo.dialog_driver_phone_number_Txt.setText(driverInfo.PhoneNumber);
                        alertDialogAddDriverInfo.dialog_driver_name_Txt.setText(driverInfo.Name);
                    }
                }
                // Runs even when the driver had no name, in which case both query values are still
                // unset.
                getDriverInfo(driverInfo);
                alertDialogAddDriverInfo.setAlertDialogListener("取消", "确定", new AlertDialogAddDriverInfo.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {

                        if (checkDriverInfo()) {
                            showLoading();
                            // The driver ID and the three bank and ID fields are read only when OK
                            // is pressed, after validation passes.
                            driverInfo.Id = "" + driversList.get(position).id;
                            driverInfo.Account = alertDialogAddDriverInfo.dialog_bank_card_number_Tex.getText().toString();
                            driverInfo.AccountHolderName = alertDialogAddDriverInfo.dialog_bank_name_Tex.getText().toString();
                            driverInfo.AccountHolderIDCardNumber = alertDialogAddDriverInfo.dialog_identity_card_number_Tex.getText().toString();
                            Log.e("driverInfo", driverInfo.toString());
                            TXResponseHandler handler = new TXResponseHandler();
                            handler.setRequestTag("UPDATE_DRIVER_INFO_TAG");
                            ITmsManager.getInstance().requestRemoteData(AddTransportActivity.this, Constants.UPDATE_DRIVER_INFO_URL,
                                    new Gson().toJson(driverInfo), handler);
                        }

                    }

                    @Override
                    public void OnCancelClickListener() {


                    }
                });
            }

            @Override
            public void OnCancelClickListener() {

            }
        });
    }

    // Name and phone are appended as query parameters with no request factory; the reply arrives
    // as GET_DRIVER_INFO_TAG.
    public void getDriverInfo(DriverInfo driverInfo) {
        showLoading();
        ITmsManager.getInstance().makeGetRequest(Constants.GET_DRIVER_INFO_URL + "?" + "name=" + driverInfo.Name + "&number=" + driverInfo.PhoneNumber, null, "GET_DRIVER_INFO_TAG");
    }


    // Each field is checked only when it is filled, and the first failing check shows a toast and
    // returns false. The card number must be 16 to 21 characters: 19 passes, 15 fails. The holder
    // name and ID number go through StringUtils.checkName and checkIdentityCard.
    public boolean checkDriverInfo() {
        boolean flag = false;
        if (!StringUtils.isEmpty(alertDialogAddDriverInfo.dialog_bank_name_Tex.getText().toString()) && !StringUtils.checkName(alertDialogAddDriverInfo.dialog_bank_name_Tex.getText().toString())) {
            Toast.makeText(this, "开户人有误,请修改!", Toast.LENGTH_LONG).show();
        } else if (!StringUtils.isEmpty(alertDialogAddDriverInfo.dialog_bank_card_number_Tex.getText().toString()) && (alertDialogAddDriverInfo.dialog_bank_card_number_Tex.getText().toString().length() > 21 || alertDialogAddDriverInfo.dialog_bank_card_number_Tex.getText().toString().length() < 16)) {
            Toast.makeText(this, "银行卡号有误,请修改!", Toast.LENGTH_LONG).show();
        } else if (!StringUtils.isEmpty(alertDialogAddDriverInfo.dialog_identity_card_number_Tex.getText().toString()) && !StringUtils.checkIdentityCard(alertDialogAddDriverInfo.dialog_identity_card_number_Tex.getText().toString())) {
            Toast.makeText(this, "身份证号有误,请修改", Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }

        return flag;
    }

}
