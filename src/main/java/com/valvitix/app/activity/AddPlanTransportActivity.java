/*
 * Drives a screen for dispatching a vehicle, with an optional driver, against a planned transport
 * order, using a chain of GET requests told apart by their request tag. initData starts the chain
 * by loading the order list. The list response picks an order and requests its details. The
 * details response fills the send and receive areas and the remaining and dispatched volumes, and
 * it fetches the car list only when cars remain. Tapping a car, after a confirmation when the
 * order has a contract number, either opens a driver dialog or posts the dispatch at once. A
 * successful post reloads the order list, so the chain runs again. The chain shares its state
 * through activity fields: the selected IDs, the yesOrNoSelectCar gate, carNumber and the static
 * driverId. The clear* methods reset that state before each step.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.AddDispatchNewBean;
import com.valvitix.app.bean.ConsignAreaList;
import com.valvitix.app.bean.GetAddDispatchCarAndDriverBean;
import com.valvitix.app.bean.GetDispatchListDataBean;
import com.valvitix.app.bean.GetTransportOrderDetailBean;
import com.valvitix.app.bean.ReceiveAreaList;
import com.valvitix.app.bean.TransportOrder;
import com.valvitix.app.bean.TransportOrderInfo;
import com.valvitix.app.factory.GetAddDispatchSelectSendAreaCarAndDriverListFactory;
import com.valvitix.app.factory.GetOrderSendOrderDetailsDataOldFactoryNew;
import com.valvitix.app.factory.GetOrderSendOrderListOldFactoryNew;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.sortlistview.ClearEditText;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.PinyinUtils;
import com.valvitix.app.utils.XUtilsHelper;
import com.valvitix.app.view.CustomAdddispatchDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Views, adapters and popups are created in initView, and initData's request path already touches
 * them through clearAllDispatchData, so initView must have run before initData. Every server reply
 * comes back through onResponseSuccess or onResponseFailed with one of three tag strings.
 */
public class AddPlanTransportActivity extends BaseActivity implements CustomAdddispatchDialog.AdddispatchSucOrFailDialogListener {
    private TextView txtTitle;
    /**
     * The order ID read from the launching intent, or -1 when absent. It is sent with the list
     * request and reused unchanged to reload the list after every successful dispatch.
     */
    private int TransportOrderID = -1;
    private TextView addDispatchName;               //选择运输订单
    private TextView addDispatchSendAreaName;       //选择发货地
    private TextView addDispatchRecAreaName;        //选择收货地
    private TextView addDispatchYuLiang;            //剩余运量
    private TextView hasAddDispatchValue;           //已调度运量
    /**
     * TransOrderID of the order chosen now, with 0 for none. It is sent as TransportOrderID in the
     * dispatch post and checked by the details button. Because clearAllDispatchData leaves it
     * alone, a list reload reselects the same order when it is still present.
     */
    private int orderStrListId = 0;
    private GridView adddispatchCarGridView;      //车辆列表显示Grid
    private AddDispatchCarAdapter addDispatchCarAdapter; //车辆的适配器
    /**
     * Full, unfiltered car list from the last car response. The adapter holds the same reference,
     * so clearCarListData's in-place clear empties the grid too, and filterDatas always builds its
     * subsets from this list.
     */
    private List<GetAddDispatchCarAndDriverBean.CarAndDriver> carAndDriverList = new ArrayList<>();
    private GetDispatchListDataBean getDispatchListDataBean = new GetDispatchListDataBean();
    /**
     * Order names kept in the same order as transportOrderList, so a popup row index i addresses
     * both lists.
     */
    public List<String> orderStrListString = new ArrayList<>();
    private FiltListAdapter orderListAdapter;
    private FiltListAdapter reciveAreaListAdapter;
    private FiltListAdapter sendAreaListAdapter;
    private LinearLayout addDispatchDetailsBtn;         //调度详情
    private AlertDialog alertDriverDialog;              //选择司机的Dialog
    private int ConsignerID;//委托方Id
    private int ReceiverID;//收货方
    /**
     * Set true only by a details response whose leftSendCarNum is positive. It is reset to false
     * by the list request, the details request and every order pick. It gates car taps, the
     * checkbox refetch and the send-area refetch.
     */
    private boolean yesOrNoSelectCar = false;
    private List<TransportOrder> transportOrderList = new ArrayList<>();
    /**
     * Car number of the tapped car, sent as carNum. It is cleared by clearDiaoDuAndYuLiangData and
     * by the driver dialog's cancel button.
     */
    private String carNumber = "";
    /**
     * Drivers of the most recently tapped car, handed to the driver dialog's adapter.
     */
    private List<GetAddDispatchCarAndDriverBean.CarAndDriver.Drivers> driversList = new ArrayList<>();
    private TextView btnBack;
    private CheckBox issendareacheck;   //是否在发货区
    /**
     * Sent as the IsInConsignArea car filter. The details response sets it from the order's
     * default, and user taps on the checkbox change it.
     */
    private int IsInConsignArea = 0;    //IsInConsignArea    是否在发货区(0 否，1 是)
    /**
     * When 1, dispatch requires a driver: the dialog hides its skip row, and a car without drivers
     * cannot be dispatched. When 0, skipping or having no drivers posts driverID 0. Without a
     * transportRequire in the details it keeps its previous value.
     */
    private int IsReceipt;              //是否需要回单（0 不需要，1 需要）,
    private PopupWindow ordersPop;
    /**
     * Window attributes shared by all three popups. onClick dims the alpha to 0.8 before showing a
     * popup, and each dismiss listener sets it back to 1, so a popup must be opened through
     * onClick before it is dismissed.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;
    /**
     * Area objects parallel by index to sendAreaStrListString. A row tap in the send popup reads
     * ID and AreaId from the same index.
     */
    private List<ConsignAreaList> consignAreaList = new ArrayList<>();
    /**
     * Area objects parallel by index to receiveAreaStrListString. A row tap in the receive popup
     * reads ID from the same index.
     */
    public List<ReceiveAreaList> receiveAreaList = new ArrayList<>();
    private PopupWindow sendAreaPop;
    private PopupWindow reciveAreaPop;
    private ClearEditText filter_AddDispatchCar;
    private List<String> sendAreaStrListString = new ArrayList<>();
    private List<String> receiveAreaStrListString = new ArrayList<>();
    /**
     * Selected driver ID, with 0 meaning no driver. It is static so that the static
     * MyDriverAlertAdapter can write it when a row is toggled. postAddNewDispatch sends it as
     * driverID and then resets it.
     */
    private static int driverId = 0;                   //所选司机Id
    /**
     * ConsignerSendAreaID is the area row's ID, sent as conOrderAreaID. ReceiveAreaID is sent as
     * rcvOrderAreaID. Both are 0 when the order has no areas of that kind.
     */
    private int ConsignerSendAreaID, ReceiveAreaID;     //发货地Id和收货地Id
    /**
     * The chosen send area's AreaId, which differs from its row ID. It is sent only as the
     * ConsignAreaID filter of the car request.
     */
    private int AreaID = 0;
    /**
     * Contract number of the selected order. When it is non-empty, every car tap first asks for
     * confirmation.
     */
    private String TransOrderContract = "";
    /**
     * Handle of the in-flight dispatch POST, kept so that onStop can cancel it.
     */
    private HttpHandler<String> httpCommitDispatchHandler;

    /**
     * Supplies the screen's root view, inflated without a parent.
     */
    @Override
    public View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_adddriver_transportation_manage, null);
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // The event is cast to JSONObject for every tag, then serialised back to a string so that
        // Gson can map it onto the matching bean class.
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("URL_GETPLANDISPATCHDATALISTDATA")) { //计划派车调度列表接口
            System.out.println("====计划派车获取订单托运列表数据====" + jsonObject.toString());
            // Drops the previous orders, names, areas and cars before the list is repopulated.
            // Without this, each reload after a dispatch would append the names again and the
            // popup indexes would drift.
            clearAllDispatchData();
            Gson gson = new Gson();
            getDispatchListDataBean = gson.fromJson(jsonObject.toString(), GetDispatchListDataBean.class);
            if (getDispatchListDataBean != null) {
                if (getDispatchListDataBean.Status == 1) {
                    if (getDispatchListDataBean.Data != null) {

                        //运输订单字符串集合
                        transportOrderList = getDispatchListDataBean.Data;
                        // Names are appended in list order, keeping orderStrListString aligned
                        // with transportOrderList for the popup's index lookups.
                        if (transportOrderList != null && transportOrderList.size() > 0) {
                            for (int i = 0; i < transportOrderList.size(); i++) {
                                orderStrListString.add(transportOrderList.get(i).TransportOrderName);
                            }

                            System.out.println("====计划派车当前的orderStrListId====" + orderStrListId);
                            // Tries to keep the previously chosen order. For example, if the IDs
                            // returned are 5, 8 and 12 and orderStrListId is 8, the second order
                            // stays selected. If 8 is missing, the block below falls back to the
                            // order with ID 5. On the first load orderStrListId is 0, so the first
                            // order is chosen.
                            boolean isSaveTransportId = false;
                            for (int i = 0; i < transportOrderList.size(); i++) {
                                if (transportOrderList.get(i) != null) {
                                    System.out.println("====计划派车当前的运输订单ID====" + transportOrderList.get(i).TransOrderID);
                                    if (transportOrderList.get(i).TransOrderID == orderStrListId) {
                                        if (transportOrderList.get(i).TransportOrderName != null && !transportOrderList.get(i).TransportOrderName.equals("")) {
                                            addDispatchName.setText(transportOrderList.get(i).TransportOrderName);
                                        } else {
                                            addDispatchName.setText("");
                                        }
                                        addDispatchName.setText(transportOrderList.get(i).TransportOrderName);
                                        orderStrListId = transportOrderList.get(i).TransOrderID;
                                        ConsignerID = transportOrderList.get(i).ConsignerID;
                                        ReceiverID = transportOrderList.get(i).ReceiverID;
                                        if (transportOrderList.get(i).TransOrderContract != null && !transportOrderList.get(i).TransOrderContract.equals("")) {
                                            TransOrderContract = transportOrderList.get(i).TransOrderContract;
                                        } else {
                                            TransOrderContract = "";
                                        }
                                        isSaveTransportId = true;
                                        break;
                                    }
                                }
                            }
                            // No order matched the remembered ID, so the first order becomes the
                            // selection, along with its contract, consigner and receiver.
                            if (!isSaveTransportId) {
                                if (transportOrderList.get(0).TransportOrderName != null && !transportOrderList.get(0).TransportOrderName.equals("")) {
                                    addDispatchName.setText(transportOrderList.get(0).TransportOrderName);
                                } else {
                                    addDispatchName.setText("");
                                }
                                //合同编号
                                if (transportOrderList.get(0).TransOrderContract != null && !transportOrderList.get(0).TransOrderContract.equals("")) {
                                    TransOrderContract = transportOrderList.get(0).TransOrderContract;
                                } else {
                                    TransOrderContract = "";
                                }
                                orderStrListId = transportOrderList.get(0).TransOrderID;   //首次进入得到第一个
                                ConsignerID = transportOrderList.get(0).ConsignerID;
                                ReceiverID = transportOrderList.get(0).ReceiverID;
                            }
                            // The loading indicator stays up here; it is hidden by whichever later
                            // response ends the chain.
                            getDispatchDetailsData(orderStrListId);//得到第一个运输订单

                        } else {
                            // An empty order list ends the chain with a toast.
                            hideLoading();
                            Toast.makeText(this, "当前无运输订单", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        hideLoading();
                        Toast.makeText(this, "当前无运输订单", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a non-success Status, the server's Msg is shown only when present, and
                    // loading ends either way.
                    if (getDispatchListDataBean.Msg != null && !getDispatchListDataBean.Msg.equals("")) {
                        Toast.makeText(this, getDispatchListDataBean.Msg, Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        } else if (requestTag.equals("URL_GETQUICKLYDISPATCHDETAILS")) { //快速派单详细，获取运输详情
            System.out.println("====计划派车获取运输订单详细数据成功新接口====" + jsonObject.toString());
            Gson gson = new Gson();
            GetTransportOrderDetailBean getTransportOrderDetailBean = gson.fromJson(jsonObject.toString(), GetTransportOrderDetailBean.class);
            if (getTransportOrderDetailBean != null) {
                if (getTransportOrderDetailBean.Status == 1) {
                    TransportOrderInfo transportOrderInfo = getTransportOrderDetailBean.Data;
                    if (transportOrderInfo != null) {
                        // Send-area names are appended parallel to consignAreaList. The first area
                        // is preselected, keeping both its row ID for the post and its AreaId for
                        // the car filter.
                        if (transportOrderInfo.ConsignAreaList != null && transportOrderInfo.ConsignAreaList.size() > 0) {
                            consignAreaList = transportOrderInfo.ConsignAreaList;
                            for (int i = 0; i < consignAreaList.size(); i++) {
                                sendAreaStrListString.add(consignAreaList.get(i).AreaName);
                            }
                            ConsignerSendAreaID = transportOrderInfo.ConsignAreaList.get(0).ID;
                            AreaID = transportOrderInfo.ConsignAreaList.get(0).AreaId;
                            System.out.println("====计划派车新接口发货地的ID====" + ConsignerSendAreaID + "====" + AreaID);
                            if (transportOrderInfo.ConsignAreaList.get(0).AreaName != null && !transportOrderInfo.ConsignAreaList.get(0).AreaName.equals("")) {
                                addDispatchSendAreaName.setText(transportOrderInfo.ConsignAreaList.get(0).AreaName);
                            } else {
                                addDispatchSendAreaName.setText("");
                            }
                        } else {
                            // With no send areas both IDs drop to 0 and the field shows a
                            // placeholder. The name list stays empty, so tapping the field only
                            // shows an empty-list toast.
                            ConsignerSendAreaID = 0;
                            AreaID = 0;
                            addDispatchSendAreaName.setText("暂无发货区域数据");
                        }

                        // Receive areas follow the same rule: names parallel to receiveAreaList,
                        // with the first one preselected.
                        if (transportOrderInfo.ReceiveAreaList != null && transportOrderInfo.ReceiveAreaList.size() > 0) {
                            receiveAreaList = transportOrderInfo.ReceiveAreaList;
                            for (int i = 0; i < receiveAreaList.size(); i++) {
                                receiveAreaStrListString.add(receiveAreaList.get(i).AreaName);
                            }
                            ReceiveAreaID = transportOrderInfo.ReceiveAreaList.get(0).ID;
                            System.out.println("====计划派车新接口收货地的ID====" + ReceiveAreaID);
                            if (transportOrderInfo.ReceiveAreaList.get(0).AreaName != null && !transportOrderInfo.ReceiveAreaList.get(0).AreaName.equals("")) {
                                addDispatchRecAreaName.setText(transportOrderInfo.ReceiveAreaList.get(0).AreaName);
                            } else {
                                addDispatchRecAreaName.setText("");
                            }
                        } else {
                            // With no receive areas, rcvOrderAreaID will be posted as 0.
                            ReceiveAreaID = 0;
                            addDispatchRecAreaName.setText("暂无收货区域数据");
                        }

                        //是否回单
                        if (transportOrderInfo.transportRequire != null) {
                            // Both flags come from transportRequire. Without it, IsReceipt and
                            // IsInConsignArea keep their earlier values.
                            IsReceipt = transportOrderInfo.transportRequire.IsReceipt;
                            IsInConsignArea = transportOrderInfo.transportRequire.IsInConsignArea;
                            // setChecked here is a programmatic change, so the checkbox listener's
                            // isPressed test fails and no extra car request starts.
                            if (IsInConsignArea == 1) {
                                issendareacheck.setChecked(true);
                            } else {
                                issendareacheck.setChecked(false);
                            }
                        }
                        //剩余运量
                        addDispatchYuLiang.setText(Constants.getDoublePoint(transportOrderInfo.leftWeight) + "吨/" + transportOrderInfo.leftSendCarNum + "车");
                        //已调度运量
                        hasAddDispatchValue.setText(Constants.getDoublePoint(transportOrderInfo.hasFinishWeight) + "吨/" + transportOrderInfo.hasSendCars + "车");

                        //是否可以选择车辆了
                        if (transportOrderInfo.leftSendCarNum > 0) {
                            // Only a positive remaining car count opens car selection. The car
                            // request it starts hides the loading indicator when its own response
                            // arrives.
                            yesOrNoSelectCar = true;

                            //清空车辆和司机数据
                            clearCarListData();

                            //获取车辆和司机
                            getSelectSendAreaDriversAndCars();

                        } else {
                            // No cars left to send: the chain ends here, and later car taps,
                            // checkbox taps and send-area picks only toast.
                            yesOrNoSelectCar = false;
                            hideLoading();
                            Toast.makeText(this, "无可派车数", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("====计划派车是否有可派车数1111====" + yesOrNoSelectCar);
                    } else {
                        hideLoading();
                    }
                } else {
                    if (getTransportOrderDetailBean.Msg != null && !getTransportOrderDetailBean.Msg.equals("")) {
                        Toast.makeText(this, getTransportOrderDetailBean.Msg, Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        } else if (requestTag.equals("URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG")) { //获取可筛选在发地车辆和司机列表数据调整
            // Car branch: it hands the parsed car list to the grid, or toasts when the list is
            // empty.
            System.out.println("====计划派车获取可筛选在发地车辆和司机列表数据成功调整====" + jsonObject.toString());
            Gson gson = new Gson();
            GetAddDispatchCarAndDriverBean getAddDispatchCarAndDriverBean = gson.fromJson(jsonObject.toString(), GetAddDispatchCarAndDriverBean.class);
            if (getAddDispatchCarAndDriverBean != null) {
                if (getAddDispatchCarAndDriverBean.Status == 1) {
                    if (getAddDispatchCarAndDriverBean.Data != null) {
                        // The field now references the parsed list. Passing that same list to the
                        // adapter lets filterDatas and clearCarListData work on what the grid
                        // shows.
                        carAndDriverList = getAddDispatchCarAndDriverBean.Data;
                        if (carAndDriverList != null && carAndDriverList.size() > 0) {
                            // setCarListData also rebuilds the selection flags at the new size,
                            // all unselected.
                            addDispatchCarAdapter.setCarListData(carAndDriverList);
                            hideLoading();
                        } else {
                            hideLoading();
                            Toast.makeText(this, "当前无车辆", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hideLoading();
                    }
                } else {
                    // For a non-success Status, the server message is shown only when one was
                    // sent.
                    hideLoading();
                    if (getAddDispatchCarAndDriverBean.Msg != null && !getAddDispatchCarAndDriverBean.Msg.equals("")) {
                        Toast.makeText(this, getAddDispatchCarAndDriverBean.Msg, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                hideLoading();
            }
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // Each tag that fails hides the loading indicator and shows its own toast. The chain stops
        // there, with the fields as the previous step left them.
        super.onResponseFailed(evt);
        if (evt.requestTag.equals("URL_GETPLANDISPATCHDATALISTDATA")) {
            //获取运输订单列表数据失败
            hideLoading();
            Toast.makeText(this, "获取运输订单列表数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (evt.requestTag.equals("URL_GETQUICKLYDISPATCHDETAILS")) {  //快速派单详细，获取运输详情
            hideLoading();
            Toast.makeText(this, "获取运输订单详情数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (evt.requestTag.equals("URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG")) { //获取可筛选在发地车辆和司机列表数据
            hideLoading();
            Toast.makeText(this, "获取车辆列表数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * init该类datas
     */
    @Override
    public void initData() {
        // Reads the order ID from the intent, defaulting to -1, and starts the request chain under
        // a loading indicator.
        Intent transportDispatchIntent = getIntent();
        if (transportDispatchIntent != null) {
            TransportOrderID = transportDispatchIntent.getIntExtra("TransportOrderID", -1);
        }
        System.out.println("====计划派车运输订单传入的id====" + TransportOrderID);
        showLoading();
        getdispatchlistdata(TransportOrderID);
    }

    /**
     * init该类views
     */
    @Override
    public void initView() {
        // Finds the views, wires the click and text listeners, and builds the adapters and the
        // three popups that later methods depend on.
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("计划派车");
        addDispatchName = (TextView) findViewById(R.id.addDispatchName);

        addDispatchSendAreaName = (TextView) findViewById(R.id.addDispatchSendAreaName);
        addDispatchSendAreaName.setOnClickListener(this);

        addDispatchRecAreaName = (TextView) findViewById(R.id.addDispatchRecAreaName);
        addDispatchRecAreaName.setOnClickListener(this);

        addDispatchDetailsBtn = (LinearLayout) findViewById(R.id.addDispatchDetailsBtn);
        hasAddDispatchValue = (TextView) findViewById(R.id.hasAddDispatchValue);
        addDispatchYuLiang = (TextView) findViewById(R.id.addDispatchYuLiang);

        issendareacheck = (CheckBox) findViewById(R.id.issendareacheck);
        // The checkbox switches the IsInConsignArea filter and refetches cars with it.
        issendareacheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed separates a user tap from setChecked in the details response. Only a
                // tap changes the filter and triggers a refetch.
                if (compoundButton.isPressed()) {
                    System.out.println("====计划派车目前的状态====" + b);
                    if (b) {
                        IsInConsignArea = 1;
                    } else {
                        IsInConsignArea = 0;
                    }

                    System.out.println("====计划派车是否有可派车数====" + yesOrNoSelectCar);
                    // With no cars left to send, the new filter value is stored but no request is
                    // made.
                    if (!yesOrNoSelectCar) {
                        Toast.makeText(AddPlanTransportActivity.this, "无可派车数", Toast.LENGTH_SHORT).show();
                    } else {
                        showLoading();

                        clearCarListData();

                        getSelectSendAreaDriversAndCars();
                    }
                }
            }
        });

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        addDispatchDetailsBtn.setOnClickListener(this);
        // Looks up the same view as before, this time to attach the click that opens the order
        // popup.
        addDispatchName = (TextView) findViewById(R.id.addDispatchName);
        addDispatchName.setOnClickListener(this);

        // Three separate name adapters back the order, receive-area and send-area popups. The
        // clear methods reset them by passing the emptied name lists.
        orderListAdapter = new FiltListAdapter(this);
        reciveAreaListAdapter = new FiltListAdapter(this);
        sendAreaListAdapter = new FiltListAdapter(this);

        adddispatchCarGridView = ((PullToRefreshGridView) findViewById(R.id.adddispatchCarGridView)).getRefreshableView();
        addDispatchCarAdapter = new AddDispatchCarAdapter(this);
        adddispatchCarGridView.setAdapter(addDispatchCarAdapter);
        // Starting with the empty list gives carisSelector an array before any car response
        // arrives.
        addDispatchCarAdapter.setCarListData(carAndDriverList);//车辆列表显示

        filter_AddDispatchCar = (ClearEditText) findViewById(R.id.filter_AddDispatchCar);
        // Each keystroke narrows the grid through filterDatas.
        filter_AddDispatchCar.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当字符变换时，过滤数据
                filterDatas(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // An emptied field restores the full list and resets the selection flags.
                if (s.toString().equals("")) {

                    addDispatchCarAdapter.setCarListData(carAndDriverList);
                }
            }
        });

        //初始化运输订单的PopupWindow
        initOrdersPopNew();
        //初始化发货地PopupWindow
        initSendAreaPopNew();
        //初始化收货地PopupWindow
        initReciveAreaPopNew();

    }


    /**
     * 获取可筛选在发地车辆和司机列表数据调整
     */
    private void getSelectSendAreaDriversAndCars() {

        // Clears the grid and the search text before requesting, so that stale cars cannot be
        // tapped while the reply is pending.
        clearCarListData();

        GetAddDispatchSelectSendAreaCarAndDriverListFactory getAddDispatchSelectSendAreaCarAndDriverListFactory
                = new GetAddDispatchSelectSendAreaCarAndDriverListFactory();
        // Keywords is a single space. Narrowing by car number happens locally in filterDatas, not
        // through this request.
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setKeywords(" ");
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setConsignerID(ConsignerID);//委托方ID
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setReceiverID(ReceiverID);//收货方
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setIsInConsignArea(IsInConsignArea);//是否在发货地

        // The filter takes AreaID, the area's AreaId, rather than the row ID that the dispatch
        // post sends.
        getAddDispatchSelectSendAreaCarAndDriverListFactory.setConsignAreaID(AreaID);
        System.out.println("====IsInConsignArea====" + IsInConsignArea + "====" + AreaID);
        //get请求
        String address = getAddDispatchSelectSendAreaCarAndDriverListFactory
                .getUrlWithQueryString(Constants.GETSELECTSENDAREACARSANDDRIVERSURL);
        ITmsManager.getInstance().makeGetRequest(address, getAddDispatchSelectSendAreaCarAndDriverListFactory.create(),
                "URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG");
    }


    /**
     * 获取订单托运个数列表
     */
    private void getdispatchlistdata(int transportOrderID) {

        // Clears all order and area state and closes the car gate before the request goes out, so
        // taps during the round trip do nothing.
        clearAllDispatchData();

        yesOrNoSelectCar = false;

        GetOrderSendOrderListOldFactoryNew getOrderSendOrderListOldFactoryNew = new GetOrderSendOrderListOldFactoryNew();
        getOrderSendOrderListOldFactoryNew.setTransportOrderID(transportOrderID);

        //get请求
        String address = getOrderSendOrderListOldFactoryNew
                .getUrlWithQueryString(Constants.GETPLANDISPACHTRANSPORTLIST);
        ITmsManager.getInstance().makeGetRequest(address, getOrderSendOrderListOldFactoryNew.create(), "URL_GETPLANDISPATCHDATALISTDATA");
    }

    /**
     * 获取调度详情列表数据
     */
    private void getDispatchDetailsData(int transId) {

        // Closes the car gate and clears areas, volumes, cars and the area IDs, keeping
        // orderStrListId, before fetching the details of order transId.
        yesOrNoSelectCar = false;

        clearDiaoDuAndYuLiangData();

        GetOrderSendOrderDetailsDataOldFactoryNew getOrderSendOrderDetailsDataOldFactoryNew = new GetOrderSendOrderDetailsDataOldFactoryNew();
        getOrderSendOrderDetailsDataOldFactoryNew.setOrderID(transId);

        //get请求
        String address = getOrderSendOrderDetailsDataOldFactoryNew
                .getUrlWithQueryString(Constants.GETTRANSPORTLISTDETAILS);
        ITmsManager.getInstance().makeGetRequest(address, getOrderSendOrderDetailsDataOldFactoryNew.create(), "URL_GETQUICKLYDISPATCHDETAILS");
    }

    /**
     * 点击车牌号码以后进行派单操作
     */
    private void postAddNewDispatch() {
        // The POST carries the stored user ID and token as UID and TOKEN headers. VER is added
        // only when an app version has been stored.
        RequestParams params = new RequestParams();   //请求头设置
        params.addHeader("UID", "" + TXShareFileUtil.getInstance().getInt("USER_ID", -1));
        params.addHeader("TOKEN", "" + TXShareFileUtil.getInstance().getString("TOKEN", ""));
        System.out.println("====计划派车快速派单的版本号====" + TXShareFileUtil.getInstance().getString("appversion", ""));
        String APPVERSION = TXShareFileUtil.getInstance().getString("appversion", "");
        if (!APPVERSION.equals("")) {
            params.addHeader("VER", APPVERSION);
        }

        //TransportOrderID  运输订单ID
        //remark        调度备注
        //carNum          调度车号
        //driverID        调度司机
        //conOrderAreaID  发货区域ID
        //rcvOrderAreaID 收货区域ID
        //IsReceipt  是否回单(0 不需要回单，1需要回单）


        //TransportOrderID ， remark ， carNum ， driverID ， conOrderAreaID ， rcvOrderAreaID

        Map<String, String> map = new HashMap<>();
        // Every value is turned into a string and appended to the POST address through
        // Constants.getPath. For example, order 8, car "X1" and no driver give TransportOrderID=8,
        // carNum=X1 and driverID=0, together with the current area IDs and IsReceipt.
        map.put("TransportOrderID", orderStrListId + "");
        map.put("remark", "");
        map.put("carNum", carNumber + "");
        map.put("driverID", driverId + "");
        map.put("conOrderAreaID", ConsignerSendAreaID + "");
        map.put("rcvOrderAreaID", ReceiveAreaID + "");
        map.put("IsReceipt", IsReceipt + "");

        // Connect and socket timeouts are both 30 seconds, and a cache expiry of 0 keeps responses
        // from being reused.
        HttpUtils httpUtils = new HttpUtils(30 * 1000);
        httpUtils.configTimeout(30 * 1000);
        httpUtils.configSoTimeout(30 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        System.out.println("====计划派车提交派单数据的URL====" + Constants.POSTQUICKLYDISPATCHAPI + Constants.getPath(map));

        // The map already holds the driver value, so resetting it here means the next car tap
        // starts with no driver chosen.
        driverId = 0;

        //xutils请求
        httpCommitDispatchHandler = httpUtils.send(HttpRequest.HttpMethod.POST, XUtilsHelper.serverUrl(Constants.POSTQUICKLYDISPATCHAPI + Constants.getPath(map)), params, new RequestCallBack<String>() {
            // A network failure clears the highlighted car and ends loading. The order data on
            // screen stays as it was.
            @Override
            public void onFailure(HttpException error, String message) {

                System.out.println("====计划派车派单失败arg1====" + message + "====arg0====" + error.getMessage() + "====" + error.toString() + "====arg0.getExceptionCode====" + error.getExceptionCode());

                // The no-argument constructor leaves the adapter with an empty car list, so
                // clearing its flags only triggers a redraw.
                if (addDispatchCarAdapter == null) {
                    addDispatchCarAdapter = new AddDispatchCarAdapter();
                }
                addDispatchCarAdapter.clearAllSelectorCar();
                hideLoading();
                Toast.makeText(AddPlanTransportActivity.this, "新增派单失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("====计划派车新增派单提交后返回的数据====" + responseInfo.result);

                if (addDispatchCarAdapter == null) {
                    addDispatchCarAdapter = new AddDispatchCarAdapter();
                }
                addDispatchCarAdapter.clearAllSelectorCar();

                Gson gson = new Gson();
                final AddDispatchNewBean addDispatchNewBean = gson.fromJson(responseInfo.result, AddDispatchNewBean.class);

                if (addDispatchNewBean != null) {
                    // Status 1 reloads the whole order list. The remembered orderStrListId then
                    // reselects the same order, and the fresh details show the new volumes.
                    if (addDispatchNewBean.Status == 1) {

                        if (addDispatchNewBean.Msg != null && !addDispatchNewBean.Msg.equals("")) {
                            Toast.makeText(AddPlanTransportActivity.this, addDispatchNewBean.Msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddPlanTransportActivity.this, "派单成功", Toast.LENGTH_SHORT).show();
                        }
                        getdispatchlistdata(TransportOrderID);

                    } else if (addDispatchNewBean.Status == 10) {
                        // Status 10 shows any message and then hands the context to
                        // Constants.deleteDataLogin.
                        hideLoading();
                        if (addDispatchNewBean.Msg != null && !addDispatchNewBean.Msg.equals("")) {
                            Toast.makeText(AddPlanTransportActivity.this, addDispatchNewBean.Msg, Toast.LENGTH_SHORT).show();
                        }
                        Constants.deleteDataLogin(AddPlanTransportActivity.this);
                    } else if (addDispatchNewBean.Status == 0) {
                        // A Status 0 message is passed to myHandler from a new thread with a 50 ms
                        // delay, and the handler shows it as a long toast.
                        hideLoading();
                        if (addDispatchNewBean.Msg != null && !addDispatchNewBean.Msg.equals("")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.obj = addDispatchNewBean.Msg;
                                    message.what = 100;
                                    myHandler.sendMessageDelayed(message, 50);
                                }
                            }).start();
                        } else {
                            Toast.makeText(AddPlanTransportActivity.this, "新增派单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideLoading();
                        Toast.makeText(AddPlanTransportActivity.this, "新增派单失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoading();
                }

            }
        });
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper. Message
     * code 100 carries a String in obj and shows it as a long toast; other codes are ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(AddPlanTransportActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新该类views，非必须重写方法
     */
    @Override
    public void updateView() {

    }

    /**
     * 该类handler异步返回，非必须重写方法
     */
    @Override
    public boolean handleAsynMsg(Message msg) {
        // Both base-class message hooks report the message as unhandled.
        return false;
    }

    /**
     * 该类handler同步返回，非必须重写方法
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 该类点击事件
     */
    @Override
    public void onClick(View v) {
        // Each tap on one of the three fields shows its popup dimmed and centred; the details
        // button opens the dispatch details screen.
        switch (v.getId()) {

            case R.id.addDispatchName:  //运输订单
                lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                // The colour 0x000000 has a zero alpha byte, so the popup gets a fully transparent
                // background drawable.
                cd = new ColorDrawable(0x000000);
                ordersPop.setBackgroundDrawable(cd);
                getWindow().setAttributes(lp);
                ordersPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);

                break;
            // Opening the details screen needs a chosen order ID and a visible name. It passes
            // both under the keys TransportOrderID and TransportName.
            case R.id.addDispatchDetailsBtn: //调度详情
                System.out.println("====计划派车运输订单id====" + orderStrListId + "====计划派车运输订单名称====" + addDispatchName.getText().toString().trim());
                if (orderStrListId == 0 || addDispatchName.getText().length() == 0) {
                    Toast.makeText(this, "请选择正确的运输订单！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, TransportDispatchDetailsActivity.class);
                    intent.putExtra("TransportOrderID", orderStrListId);
                    intent.putExtra("TransportName", addDispatchName.getText().toString().trim());
                    startActivity(intent);
                }
                break;

            // The area popups open only when their name list has rows; otherwise a toast says the
            // list is empty.
            case R.id.addDispatchSendAreaName://发货地
                if (sendAreaStrListString.size() > 0) {
                    lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    cd = new ColorDrawable(0x000000);
                    sendAreaPop.setBackgroundDrawable(cd);
                    getWindow().setAttributes(lp);
                    sendAreaPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "发货地为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addDispatchRecAreaName://收货地
                if (receiveAreaStrListString.size() > 0) {
                    lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    cd = new ColorDrawable(0x000000);
                    reciveAreaPop.setBackgroundDrawable(cd);
                    getWindow().setAttributes(lp);
                    reciveAreaPop.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "收货地为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sets the same two Constants flags as onBackPressed before leaving this page.
            case R.id.btnBack:
                backPage();
                Constants.SEARCHDISPATCHEDITBACK = 1;
                Constants.BACKTOSEARCHDISPATCHEDIT = 1;
                break;
        }

    }

    /**
     * 筛选数据
     *
     * @param filterStr 输入的汉字和汉语拼音都可以进行进行过滤。
     */
    protected void filterDatas(String filterStr) {
        // Filters the cars by car_num. With "12", for example, "A123" is kept because it contains
        // "12". A car is also kept when PinyinUtils' form of its number starts with the input.
        // Both checks are case-sensitive, and an empty input shows the full list. Either way,
        // setCarListData resets the selection flags.
        List<GetAddDispatchCarAndDriverBean.CarAndDriver> singleDepartStaff;//过滤出来的结果
        if (TextUtils.isEmpty(filterStr)) {
            singleDepartStaff = carAndDriverList;
        } else {
            singleDepartStaff = new ArrayList<>();
            singleDepartStaff.clear();
            for (GetAddDispatchCarAndDriverBean.CarAndDriver Car : carAndDriverList) {
                String name = Car.car_num;
                // Only the car number is matched; driver names are not searched.
                if (name != null && (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getPingYin(name).startsWith(filterStr.toString()))) {
                    singleDepartStaff.add(Car);

                }
            }
        }
        addDispatchCarAdapter.setCarListData(singleDepartStaff);
    }

    /**
     * 重构获取运输订单列表
     */

    private void initOrdersPopNew() {
        orderStrListString.clear();
        //清空调度量和余量
        clearDiaoDuAndYuLiangData();
        // Each popup is 200 dp wide and as tall as its content, and its list uses the shared
        // popupwindow_filt layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundResource(R.drawable.bg_listview);
        ordersPop = new PopupWindow(contentView, AndroidUtil.dip2px(this, 200), LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        // The name list was emptied just above, so on this call the selection and every ID reset
        // to 0 and the name to blank.
        if (orderStrListString == null || orderStrListString.size() == 0) {
            addDispatchName.setText("");
            orderStrListId = 0;
            ConsignerID = 0;
            ReceiverID = 0;
            ConsignerSendAreaID = 0;
            ReceiveAreaID = 0;
            AreaID = 0;
            TransOrderContract = "";
        } else {
            if (orderStrListString.get(0) != null) {
                addDispatchName.setText(orderStrListString.get(0));
            } else {
                addDispatchName.setText("");
            }
            orderStrListId = transportOrderList.get(0).TransOrderID;
            ConsignerID = transportOrderList.get(0).ConsignerID;
            ReceiverID = transportOrderList.get(0).ReceiverID;

            if (transportOrderList.get(0).TransOrderContract != null && !transportOrderList.get(0).TransOrderContract.equals("")) {
                TransOrderContract = transportOrderList.get(0).TransOrderContract;
            } else {
                TransOrderContract = "";
            }
        }
        orderListAdapter.setDataList(orderStrListString);
        popupWindowLv.setAdapter(orderListAdapter);
        // Row i indexes transportOrderList and orderStrListString together. Picking a row closes
        // the car gate, clears areas and cars, and reloads details for the new order.
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ordersPop.dismiss();

                yesOrNoSelectCar = false;

                clearDiaoDuAndYuLiangData();

                orderStrListId = transportOrderList.get(i).TransOrderID;
                ConsignerID = transportOrderList.get(i).ConsignerID;
                ReceiverID = transportOrderList.get(i).ReceiverID;

                if (orderStrListString.get(i) != null) {
                    addDispatchName.setText(orderStrListString.get(i));
                } else {
                    addDispatchName.setText("");
                }

                if (transportOrderList.get(i).TransOrderContract != null && !transportOrderList.get(i).TransOrderContract.equals("")) {
                    TransOrderContract = transportOrderList.get(i).TransOrderContract;
                } else {
                    TransOrderContract = "";
                }

                showLoading();

                //请求服务器获取调度量和余量
                getDispatchDetailsData(orderStrListId);
            }
        });
        ordersPop.setOutsideTouchable(true);
        ordersPop.setFocusable(true);
        // Focusable and outside-touchable let an outside tap dismiss the popup. The dismiss
        // listener then restores full window alpha through the shared lp.
        ordersPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1;
                getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * 重构发货地弹出的PopupWindow
     */
    private void initSendAreaPopNew() {
        sendAreaStrListString.clear();
        consignAreaList.clear();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundResource(R.drawable.bg_listview);
        sendAreaPop = new PopupWindow(contentView, AndroidUtil.dip2px(this, 200), LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        // The name list was cleared just above, so on this call both send-area IDs reset to 0.
        if (sendAreaStrListString == null || sendAreaStrListString.size() == 0) {
            addDispatchSendAreaName.setText("");
            ConsignerSendAreaID = 0;
            AreaID = 0;
        } else {
            ConsignerSendAreaID = consignAreaList.get(0).ID;
            AreaID = consignAreaList.get(0).AreaId;
            if (sendAreaStrListString.get(0) != null) {
                addDispatchSendAreaName.setText(sendAreaStrListString.get(0));
            } else {
                addDispatchSendAreaName.setText("");
            }
        }

        sendAreaListAdapter.setDataList(sendAreaStrListString);
        popupWindowLv.setAdapter(sendAreaListAdapter);
        // Picking a send area updates both the posted row ID and the AreaId filter.
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sendAreaPop.dismiss();
                ConsignerSendAreaID = consignAreaList.get(i).ID;
                AreaID = consignAreaList.get(i).AreaId;
                if (sendAreaStrListString.get(i) != null) {
                    addDispatchSendAreaName.setText(sendAreaStrListString.get(i));
                } else {
                    addDispatchSendAreaName.setText("");
                }


                //发货地改变更该查找车辆和司机列表数据
                if (!yesOrNoSelectCar) {
                    Toast.makeText(AddPlanTransportActivity.this, "无可派车数", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("====计划派车计划派车是否是选中状态？====" + issendareacheck.isChecked());
                    // Cars are refetched only when the checkbox is checked. When it is unchecked,
                    // the pick changes only conOrderAreaID for the next post.
                    if (issendareacheck != null && issendareacheck.isChecked()) { //在发货地
                        showLoading();

                        clearCarListData();

                        getSelectSendAreaDriversAndCars();
                    }
                }
            }
        });
        sendAreaPop.setOutsideTouchable(true);
        sendAreaPop.setFocusable(true);
        sendAreaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1;
                getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * 重构收货地弹出的PopupWindow
     */
    private void initReciveAreaPopNew() {
        receiveAreaStrListString.clear();
        receiveAreaList.clear();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundResource(R.drawable.bg_listview);
        reciveAreaPop = new PopupWindow(contentView, AndroidUtil.dip2px(this, 200), LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);

        // This check looks at the area objects, which were cleared just above, so on this call
        // ReceiveAreaID resets to 0.
        if (receiveAreaList == null || receiveAreaList.size() == 0) {
            addDispatchRecAreaName.setText("");
            ReceiveAreaID = 0;
        } else {
            ReceiveAreaID = receiveAreaList.get(0).ID;
            if (receiveAreaList.get(0).AreaName != null && !receiveAreaList.get(0).AreaName.equals("")) {
                addDispatchRecAreaName.setText(receiveAreaList.get(0).AreaName);
            } else {
                addDispatchRecAreaName.setText("");
            }

        }
        reciveAreaListAdapter.setDataList(receiveAreaStrListString);
        popupWindowLv.setAdapter(reciveAreaListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                reciveAreaPop.dismiss();
                // A row with a blank name sets ReceiveAreaID to 0. A receive-area pick never
                // refetches cars.
                if (receiveAreaStrListString.get(i) != null && !receiveAreaStrListString.get(i).equals("")) {
                    addDispatchRecAreaName.setText(receiveAreaStrListString.get(i));
                    ReceiveAreaID = receiveAreaList.get(i).ID;
                } else {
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
                lp.alpha = 1;
                getWindow().setAttributes(lp);

            }
        });
    }


    /**
     * 司机的adapter
     */
    private static class MyDriverAlertAdapter extends BaseAdapter {

        /**
         * Backs the driver dialog's list. It keeps one selection flag per driver, writes the outer
         * static driverId, and tells the dialog through SelectDriverCallBack whether a driver is
         * now chosen.
         */
        private Context context;
        private List<GetAddDispatchCarAndDriverBean.CarAndDriver.Drivers> drivers = new ArrayList<>();
        private boolean[] isSelectorDriver;
        private SelectDriverCallBack selectCallBack;

        /**
         * Stores the caller's list reference. Callers build the dialog only when the car has at
         * least one driver, and only then is the flag array created, all false.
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

        /**
         * Row count equals the number of drivers.
         */
        @Override
        public int getCount() {
            return drivers.size() > 0 ? drivers.size() : 0;
        }

        /**
         * Returns the position itself rather than a driver object.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row once and caches its views in a Wrapper tag, then fills in the name and
         * mobile, using blanks for missing values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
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
                System.out.println("====计划派车所选的司机ID====" + drivers.get(position).id);
                if (drivers.get(position).driver_name != null && !drivers.get(position).driver_name.equals("")) {
                    wrapper.textDriverName.setText(drivers.get(position).driver_name);
                } else {
                    wrapper.textDriverName.setText("");
                }
                if (drivers.get(position).mobile != null && !drivers.get(position).mobile.equals("")) {
                    wrapper.textDriverPhone.setText(drivers.get(position).mobile);
                } else {
                    wrapper.textDriverPhone.setText("");
                }

            }

            // The row's flag decides which of the two indicator views shows, so exactly one is
            // visible.
            if (isSelectorDriver[position]) {
                wrapper.textSelector.setVisibility(View.VISIBLE);
                wrapper.textnNoSelector.setVisibility(View.GONE);
            } else {
                wrapper.textSelector.setVisibility(View.GONE);
                wrapper.textnNoSelector.setVisibility(View.VISIBLE);
            }

            System.out.println("====所选的司机id====" + driverId);

            return view;
        }

        /**
         * 单选
         *
         * @param selectorPosition
         */
        private void setSelectorPosition(int selectorPosition) {

            // Single-choice toggle. With flags [F, T, F], tapping row 1 clears it, sets driverId
            // to 0 and reports false. Tapping row 2 instead gives [F, F, T], sets driverId to that
            // driver's id and reports true. The redraw then moves the indicator.
            if (isSelectorDriver[selectorPosition]) {
                isSelectorDriver[selectorPosition] = false;
                selectCallBack.selectDriverCallBack(false);
                driverId = 0;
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
                } else {
                    driverId = 0;
                }

            }
            notifyDataSetChanged();
        }


        /**
         * Looks up each row view once; getView stores the results in the row's tag for reuse.
         */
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
         * Lets the dialog enable or disable its skip button as the driver selection changes.
         */
        public interface SelectDriverCallBack {
            //true已选中司机，false取消选中
            void selectDriverCallBack(boolean select);
        }
    }

    /**
     * 选择司机的Dialog
     */
    private class SetDialogCallBack implements MyDriverAlertAdapter.SelectDriverCallBack { //selectDriverDialog
        /**
         * Builds a fresh driver dialog for each car tap. position is the car's grid index, used to
         * highlight that car when the dispatch is confirmed. isSelectDriver is true when a receipt
         * is required, which hides the skip row.
         */
        AlertDialog.Builder builder;
        TextView cancelSelectDriver;//取消按钮
        TextView sureSelectDriver;  //确定按钮
        TextView jumpSelectDriver;//跳过按钮
        LinearLayout jumpselectDriverLinear; //跳过按钮背景
        View contentView;           //布局view

        public void setInitSelectDriverDialog(final int position, boolean isSelectDriver) {
            builder = new AlertDialog.Builder(AddPlanTransportActivity.this, R.style.alert_productcanshu_dialog);
            contentView = LayoutInflater.from(AddPlanTransportActivity.this).inflate(R.layout.adddispatchselectdrivernew, null);

            jumpselectDriverLinear = (LinearLayout) contentView.findViewById(R.id.jumpselectDriverLinear);
            if (isSelectDriver) {
                jumpselectDriverLinear.setVisibility(View.GONE);
            } else {
                jumpselectDriverLinear.setVisibility(View.VISIBLE);
            }

            sureSelectDriver = (TextView) contentView.findViewById(R.id.sureSelectDriver);

            // Confirm needs a chosen driver. It closes the dialog, highlights the car and posts
            // with the selected driverId.
            sureSelectDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (driverId == 0) {
                        Toast.makeText(AddPlanTransportActivity.this, "请选择司机", Toast.LENGTH_SHORT).show();
                    } else {

                        showOrDismissDialog();
                        addDispatchCarAdapter.setSelectorCar(position);

                        showLoading();

                        //派单
                        postAddNewDispatch();
                    }
                }
            });

            jumpSelectDriver = (TextView) contentView.findViewById(R.id.jumpSelectDriver);
            // Skip acts only while no driver is selected and posts driverID 0. Once a driver is
            // chosen, selectDriverCallBack also makes it unclickable.
            jumpSelectDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (driverId == 0) {

                        driverId = 0;

                        showOrDismissDialog();

                        addDispatchCarAdapter.setSelectorCar(position);

                        showLoading();

                        //派单
                        postAddNewDispatch();
                    }
                }
            });
            cancelSelectDriver = (TextView) contentView.findViewById(R.id.cancelSelectDriver);
            // Cancel forgets both the driver and the car number, so nothing chosen here carries
            // over to the next tap.
            cancelSelectDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    driverId = 0;

                    carNumber = "";

                    showOrDismissDialog();
                }
            });

            ListView adddispatchDriverListView = (ListView) contentView.findViewById(R.id.adddispatchDriverListView);
            // The adapter gets the tapped car's drivers and reports selection changes back to this
            // object.
            final MyDriverAlertAdapter myDriverAlertAdapter = new MyDriverAlertAdapter(AddPlanTransportActivity.this, driversList, this);
            adddispatchDriverListView.setAdapter(myDriverAlertAdapter);
            myDriverAlertAdapter.notifyDataSetInvalidated();
            adddispatchDriverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    myDriverAlertAdapter.setSelectorPosition(i);
                }
            });

            builder.setView(contentView);

            // Any earlier dialog is dismissed and dropped, so only one dialog exists. The new one
            // is not yet showing, so the toggle below shows it.
            if (alertDriverDialog != null) {
                alertDriverDialog.dismiss();
                alertDriverDialog = null;
            }

            alertDriverDialog = builder.create();
            alertDriverDialog.setView(contentView);
            alertDriverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back and outside taps cannot close the dialog; only its three buttons do.
            alertDriverDialog.setCancelable(false);
            alertDriverDialog.setCanceledOnTouchOutside(false);
            showOrDismissDialog();
        }


        /**
         * While a driver is selected, skip turns grey and unclickable; clearing the selection
         * restores it.
         */
        @Override
        public void selectDriverCallBack(boolean select) {
            if (select) {
                jumpSelectDriver.setClickable(false);
                jumpSelectDriver.setTextColor(getResources().getColor(R.color.gray));
            } else {
                jumpSelectDriver.setClickable(true);
                jumpSelectDriver.setTextColor(getResources().getColor(R.color.color_FF2196F3));
            }
        }

    }

    // 重构车辆adapter
    private class AddDispatchCarAdapter extends BaseAdapter {

        /**
         * Inner adapter for the car grid that reads the activity's order state directly when a car
         * is tapped. carisSelector holds one flag per car, with at most one true.
         */
        private AddPlanTransportActivity context;
        private List<GetAddDispatchCarAndDriverBean.CarAndDriver> carList = new ArrayList<>();
        private boolean[] carisSelector;

        private AddDispatchCarAdapter(AddPlanTransportActivity context) {
            this.context = context;

        }

        /**
         * Leaves context null and the list empty. It is used only by the dispatch callbacks to
         * clear selection flags.
         */
        private AddDispatchCarAdapter() {
        }

        /**
         * Keeps the given list by reference and builds all-false flags at its size. For a null
         * list the previous flags stay.
         */
        private void setCarListData(List<GetAddDispatchCarAndDriverBean.CarAndDriver> carList) {
            this.carList = carList;
            if (carList != null) {
                carisSelector = new boolean[carList.size()];
                if (carList.size() > 0) {
                    for (int i = 0; i < carList.size(); i++) {
                        carisSelector[i] = false;
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Toggles a single selection. With flags [F, F, T], selecting 0 gives [T, F, F], and
         * selecting 0 again gives all false.
         */
        private void setSelectorCar(int selectorPosition) {

            if (carisSelector != null) {
                if (carisSelector[selectorPosition]) {
                    carisSelector[selectorPosition] = false;
                } else {
                    for (int i = 0; i < carisSelector.length; i++) {
                        if (i == selectorPosition) {
                            carisSelector[selectorPosition] = true;
                        } else {
                            carisSelector[i] = false;
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Clears every flag and redraws, after a dispatch attempt ends.
         */
        private void clearAllSelectorCar() {
            if (carList != null) {
                for (int i = 0; i < carList.size(); i++) {
                    carisSelector[i] = false;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count equals the number of cars.
            return carList.size() > 0 ? carList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Styles each car by IsSendDispatch and its selection flag, then attaches a click handler
         * bound to this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            Wrapper wrapper;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adddispatchdrivercaritem, null);
                wrapper = new Wrapper(view);
                wrapper.addDispatchCarItem = wrapper.getAddDispatchCarItem();
                view.setTag(wrapper);
            } else {
                wrapper = (Wrapper) view.getTag();
            }
            // A missing car number is shown as blank text.
            if (carList.get(position).car_num != null && !carList.get(position).car_num.equals("")) {
                wrapper.addDispatchCarItem.setText(carList.get(position).car_num);
            } else {
                wrapper.addDispatchCarItem.setText("");
            }

            //是否可调度（0 不可调度，根据IsInConsignArea字段判断是否在发货区域；1可调度）
            if (carList.get(position) != null) {
                // IsSendDispatch 1 uses the selectable look, highlighted when flagged. 0 uses the
                // grey look. Any other value keeps whatever styling the recycled view had.
                if (carList.get(position).IsSendDispatch == 1) {
                    if (carisSelector[position]) {
                        wrapper.addDispatchCarItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.carbtn_shapselectorbg));
                        wrapper.addDispatchCarItem.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        wrapper.addDispatchCarItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.carbtn_noselectorbg));
                        wrapper.addDispatchCarItem.setTextColor(getResources().getColor(R.color.color_FF333333));
                    }
                } else if (carList.get(position).IsSendDispatch == 0) {
                    wrapper.addDispatchCarItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.carshapenotselector));
                    wrapper.addDispatchCarItem.setTextColor(getResources().getColor(R.color.gray));
                }

            }

            // The handler is replaced on every bind, so a recycled view always dispatches the car
            // at its current position.
            wrapper.addDispatchCarItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //运输订单有合同编号时，先弹出确认对话框

                    System.out.println("====计划派车订单合同编号====" + TransOrderContract);
                    // A non-empty contract number puts a confirm dialog naming the car in front of
                    // the same branching that runs directly when no contract exists.
                    if (TransOrderContract != null && !TransOrderContract.equals("")) {
                        final com.valvitix.app.customer.AlertDialog emptyDialog = new com.valvitix.app.customer.AlertDialog(context, R.style.alert_dialog);
                        emptyDialog.setMode(0);
                        emptyDialog.show();

                        if (carList.get(position) != null && carList.get(position).car_num != null && !carList.get(position).car_num.equals("")) {
                            emptyDialog.setMessage("请确认是否派此车？" + carList.get(position).car_num);
                        } else {
                            emptyDialog.setMessage("");
                        }

                        emptyDialog.setAlertDialogListener("取消", "确定", new com.valvitix.app.customer.AlertDialog.DialogInterface() {
                            @Override
                            public void OnOkClickListener() {
                                emptyDialog.dismiss();
                                // An IsSendDispatch 1 car proceeds only when an order name is
                                // shown and cars remain. The car's drivers and number are then
                                // loaded and the flow branches on IsReceipt.
                                if (carList.get(position) != null && carList.get(position).IsSendDispatch == 1) {
                                    // TextView.length counts the order name's characters; with no
                                    // name shown, the tap does nothing.
                                    if (addDispatchName.length() > 0) {
                                        if (yesOrNoSelectCar) { // 有可派车数时,重新初始化司机
                                            driverId = 0;
                                            carNumber = "";
                                            driversList = carList.get(position).drivers;  //选择车获得车来获得对应的司机
                                            System.out.println("====计划派车司机集合====" + (driversList != null ? driversList.size() : 0) + "====选择的position====" + position);
                                            carNumber = carList.get(position).car_num;
                                            //是否需要回单   是否回单(0 不需要回单，1需要回单）
                                            System.out.println("====计划派车是否要求回单====" + IsReceipt);
                                            // With no receipt needed, a car with drivers opens the
                                            // dialog with skip allowed. A car without drivers is
                                            // highlighted and posted at once with driverID 0.
                                            if (IsReceipt == 0) {
                                                if (driversList != null && driversList.size() > 0) {
                                                    new SetDialogCallBack().setInitSelectDriverDialog(position, false);
                                                } else {
                                                    driverId = 0; //车辆为默认，即车辆司机ID 指定为 0
                                                    addDispatchCarAdapter.setSelectorCar(position);

                                                    showLoading();

                                                    //派单
                                                    postAddNewDispatch();
                                                }

                                            } else if (IsReceipt == 1) {
                                                // With a receipt required, a driver must be picked
                                                // in the dialog, so a car without drivers is refused
                                                // with a toast.
                                                if (driversList != null && driversList.size() > 0) {
                                                    new SetDialogCallBack().setInitSelectDriverDialog(position, true);
                                                } else {
                                                    Toast.makeText(AddPlanTransportActivity.this, "该运输订单要求选择司机，请预先维护司机信息!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // Any other IsSendDispatch value posts the car directly with
                                    // no driver and no dialog, provided cars remain. No highlight
                                    // is set first.
                                    if (carList.get(position) != null && carList.get(position).IsSendDispatch != 1) {

                                        if (yesOrNoSelectCar) { // 有可派车数时

                                            driverId = 0;

                                            carNumber = "";

                                            carNumber = carList.get(position).car_num;

                                            System.out.println("====计划派车driverId====" + driverId + "====carNumber====" + carNumber);

                                            showLoading();

                                            //派单
                                            postAddNewDispatch();
                                        } else {
                                            Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void OnCancelClickListener() {
                                emptyDialog.dismiss();
                            }
                        });

                    } else {

                        // Without a contract number this repeats the confirmed branch: driver
                        // handling for dispatchable cars and a direct post for the rest.
                        if (carList.get(position) != null && carList.get(position).IsSendDispatch == 1) {

                            if (addDispatchName.length() > 0) {
                                if (yesOrNoSelectCar) { // 有可派车数时,重新初始化司机
                                    driverId = 0;
                                    carNumber = "";
                                    driversList = carList.get(position).drivers;  //选择车获得车来获得对应的司机
                                    System.out.println("====计划派车司机集合====" + (driversList != null ? driversList.size() : 0) + "====选择的position====" + position);
                                    carNumber = carList.get(position).car_num;
                                    //是否需要回单   是否回单(0 不需要回单，1需要回单）
                                    System.out.println("====计划派车是否要求回单====" + IsReceipt);
                                    if (IsReceipt == 0) {
                                        if (driversList != null && driversList.size() > 0) {

                                            new SetDialogCallBack().setInitSelectDriverDialog(position, false);
                                        } else {
                                            driverId = 0; //车辆为默认，即车辆司机ID 指定为 0
                                            addDispatchCarAdapter.setSelectorCar(position);

                                            showLoading();

                                            //派单
                                            postAddNewDispatch();
                                        }

                                    } else if (IsReceipt == 1) {
                                        if (driversList != null && driversList.size() > 0) {
                                            new SetDialogCallBack().setInitSelectDriverDialog(position, true);
                                        } else {
                                            Toast.makeText(AddPlanTransportActivity.this, "该运输订单要求选择司机，请预先维护司机信息!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Same direct post without a driver as in the confirmed branch.
                            if (carList.get(position) != null && carList.get(position).IsSendDispatch != 1) {

                                if (yesOrNoSelectCar) { // 有可派车数时

                                    driverId = 0;

                                    carNumber = "";

                                    carNumber = carList.get(position).car_num;

                                    System.out.println("====计划派车driverId====" + driverId + "====carNumber====" + carNumber);

                                    showLoading();

                                    //派单
                                    postAddNewDispatch();
                                } else {
                                    Toast.makeText(context, "可派车数为0", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                }
            });

            return view;
        }

        class Wrapper {
            private View view;
            private TextView addDispatchCarItem;

            private Wrapper(View view) {
                this.view = view;
            }

            private TextView getAddDispatchCarItem() {
                addDispatchCarItem = (TextView) view.findViewById(R.id.addDispatchCarItem);
                return addDispatchCarItem;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen closes the driver dialog, cancels an in-flight dispatch post and
        // hides the loading indicator.
        if (alertDriverDialog != null && alertDriverDialog.isShowing()) {
            alertDriverDialog.dismiss();
        }

        if (httpCommitDispatchHandler != null) {
            httpCommitDispatchHandler.cancel();
        }

        hideLoading();
    }

    /**
     * 关闭或者弹出Dialog
     */
    private void showOrDismissDialog() {
        // Toggles the driver dialog, which must already have been created. When shown, its width
        // is 80% of the display width, so a 1080 px wide display gives 864 px.
        if (alertDriverDialog.isShowing()) {
            alertDriverDialog.dismiss();
        } else {
            alertDriverDialog.show();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = alertDriverDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8);//设置宽度
            alertDriverDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 清空所有的调度数据
     */
    private void clearAllDispatchData() {
        // Resets the order list, its names, the area data, the consigner and receiver IDs, and the
        // order name. orderStrListId is kept so that the next list response can reselect the same
        // order.
        if (transportOrderList == null) {
            transportOrderList = new ArrayList<>();
        }
        transportOrderList.clear();

        if (orderStrListString == null) {
            orderStrListString = new ArrayList<>();
        }

        clearDiaoDuAndYuLiangData();

        addDispatchName.setText("");
        orderStrListString.clear();
        orderListAdapter.setDataList(orderStrListString);
        orderListAdapter.notifyDataSetChanged();

        ConsignerID = 0;
        ReceiverID = 0;
    }

    /**
     * 清空调度量和余量的数据
     */
    private void clearDiaoDuAndYuLiangData() {
        // Clears the volumes, the area name lists and their adapters, the driver, the car number,
        // all area IDs and the car grid, all belonging to the currently shown order.
        hasAddDispatchValue.setText("");
        addDispatchYuLiang.setText("");

        driverId = 0;
        carNumber = "";
        ConsignerSendAreaID = 0;
        AreaID = 0;
        ReceiveAreaID = 0;

        // Also empties the search field, whose watcher then restores the now-empty list.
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

    /**
     * 清空车辆的数据
     */
    private void clearCarListData() {
        // Clears the list in place. The adapter holds the same reference and gets fresh flags of
        // size zero.
        carAndDriverList.clear();
        addDispatchCarAdapter.setCarListData(carAndDriverList);

        //清空搜索的EditText
        clearSearchEdit();
    }

    /**
     * 清空搜索的EditText
     */
    private void clearSearchEdit() {
        // Looks the field up again if initView has not set it, then clears the text, which fires
        // the text watcher.
        if (filter_AddDispatchCar == null) {
            filter_AddDispatchCar = (ClearEditText) findViewById(R.id.filter_AddDispatchCar);
        }
        filter_AddDispatchCar.setText("");
    }

    /**
     * Sets the same two Constants flags as the back button, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.SEARCHDISPATCHEDITBACK = 1;
        Constants.BACKTOSEARCHDISPATCHEDIT = 1;
        finish();
    }
}
