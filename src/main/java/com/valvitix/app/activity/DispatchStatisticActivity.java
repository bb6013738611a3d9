/*
 * Shows the status breakdown of one shipping-plan order. initView reads the order ID and the start
 * and end times from the launching Intent, binds the views, and shows or hides the pie-chart block
 * depending on whether today falls in that period. initData then sends a GET request for the order
 * details. onResponseSuccess parses the JSON reply with Gson into detailsFromShippingPlanSetting,
 * fills the header labels and the shipper list, and draws the per-status counts and pie chart for
 * the first shipper; tapping a row redraws them for that shipper from the same stored reply.
 * getDetails reads fields that initView sets, so initView has to run before initData.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.ChengyunListAdapter;
import com.valvitix.app.bean.PlanDetailsFromShippingPlanSetting;
import com.valvitix.app.customer.PinChart;
import com.valvitix.app.factory.GetDispatchDetailsFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.view.TXListViewForScrollView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 发货计划 状态详情页
 */
public class DispatchStatisticActivity extends BaseActivity {

    //标题栏
    private TextView txtTitle;
    /**
     * Only click target handled in onClick; initView makes it visible and registers this activity
     * as its listener.
     */
    private TextView btnBack;

    private TextView txtName;
    private TextView txtFahuofang;
    private TextView txtShouhuofang;
    private TextView txtJihualiang;

    private TextView txtXinzeng;//状态统计(新增)
    private TextView txtZhuanghuozhong;//状态统计(装货中)
    private TextView txtYanshuzhong;//状态统计(运输中)
    private TextView txtDaixiehuo;//状态统计(待卸货)
    private TextView txtXiehuozhong;//状态统计(卸货中)
    private TextView txtChengyunName;

    private TextView txtYiwancheng;
    private TextView txtOverCount;
    private PinChart pinchart;
    private TXListViewForScrollView listViewForScrollView;

    private ChengyunListAdapter chengyunListAdapter;

    /**
     * Order ID from the Intent extra "OrderID": -1 when the extra is absent, 0 if there was no
     * Intent at all. getDetails sends it to the server as a string.
     */
    private int planOrderID;
    /**
     * The start and end of the plan period come from the Intent and are used twice: as request
     * parameters and to decide whether the pie-chart block is shown.
     */
    private String startTimePlan;
    private String endTimePlan;
    /**
     * Container of the pie chart; it is set to GONE when today is outside the plan period.
     */
    private RelativeLayout dispatchDetailsPieChart;
    /**
     * Today's date as yyyy-MM-dd, fixed when the activity object is created, so it is not
     * refreshed if the screen stays open past midnight.
     */
    private String todayTime = TXDateUtil.date2Str(new Date(),"yyyy-MM-dd");

    /**
     * Last parsed reply, null until a response arrives. The row click handler reads it without a
     * null check, relying on the list having been filled from this object in onResponseSuccess.
     */
    private PlanDetailsFromShippingPlanSetting detailsFromShippingPlanSetting;

    @Override
    public View inflateContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout
                .activity_dispatch_statistic, null);
        return view;
    }

    /**
     * Only btnBack is handled; any other view routed here is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // hideLoading comes first so the spinner started in initData is dismissed on every path,
        // including replies for tags this method does not handle.
        hideLoading();
        // This tag must match the one passed in getDetails; replies for other tags are ignored.
        if (requestTag.equals("GET_BASE_DISPATCH_DIAOYONGPLANFROM_DETAILS")) {
            JSONObject jsonObjectPlan = (JSONObject) evt;
            System.out.println("=====订单详情=====" + jsonObjectPlan.toString());
            // The JSONObject is turned back into text and mapped by Gson; the result replaces any
            // earlier reply and is what later row clicks read.
            detailsFromShippingPlanSetting = new Gson().fromJson(jsonObjectPlan.toString(),PlanDetailsFromShippingPlanSetting.class);
            // Status 1 takes the success branch; any other value shows the server's Msg as a
            // toast.
            if (detailsFromShippingPlanSetting.Status == 1) {
                if (detailsFromShippingPlanSetting.Data != null) {
                    txtName.setText("订单名称：" + detailsFromShippingPlanSetting.Data.OrderName);
                    txtFahuofang.setText("发货方：" + detailsFromShippingPlanSetting.Data.consignername);
                    txtShouhuofang.setText("收货方：" + detailsFromShippingPlanSetting.Data.ReceiverName);
                    // The planned amount is cast to int before display, so any fraction is
                    // dropped; for example, 12.8 would show as 12吨.
                    txtJihualiang.setText("计划量：" + (int) detailsFromShippingPlanSetting.Data.TPValue + "吨");
                    // With a null or empty shipper list, the header is still filled, but the
                    // status labels, list and chart are left unchanged.
                    if (detailsFromShippingPlanSetting.Data.dispatchDetaillist != null && detailsFromShippingPlanSetting.Data.dispatchDetaillist.size() > 0) {
                        // The adapter gets the same list that the click handler indexes, so a row
                        // position maps straight to an index in dispatchDetaillist.
                        chengyunListAdapter.setDataList(detailsFromShippingPlanSetting.Data.dispatchDetaillist);
                        chengyunListAdapter.notifyDataSetChanged();
                        // On first load, the shipper at index 0 drives the status labels and the
                        // chart.
                        txtChengyunName.setText(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).shippername + "承运状况");
                        //1.新增 2.装货中 3.运输中 4.待卸货 5.卸货中 6.已完成
                        //新增
                        txtXinzeng.setText("新增：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalNewwork + "车");
                        //装货中
                        txtZhuanghuozhong.setText("装货中：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalLoad + "车");
                        //运输中
                        txtYanshuzhong.setText("运输中：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalTransporting + "车");
                        //待卸货
                        txtDaixiehuo.setText("待卸货：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnload + "车");
                        //卸货中
                        txtXiehuozhong.setText("卸货中：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnloading + "车");
                        //已完成
                        txtYiwancheng.setText("已完成：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalFinished + "车");
                        // Same finished count as txtYiwancheng, split over two lines for the
                        // centre label.
                        txtOverCount.setText("已完成" + "\n" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalFinished + "车");
                        // Sum of the five unfinished statuses; adding totalFinished gives
                        // totalCar, the denominator for every slice.
                        int allorder = detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalNewwork +
                                detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalLoad +
                                detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalTransporting +
                                detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnload +
                                detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnloading;
                        // totalCar is a float, so each count * 360 / totalCar below is a float
                        // division; only count * 360 is computed in int.
                        float totalCar = detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalFinished + allorder;
                        // Three parallel lists hold the slice angle in degrees, the percent label
                        // and the colour. Each status adds one entry to all three or to none,
                        // keeping them aligned by index.
                        ArrayList<Float> value = new ArrayList<>();
                        ArrayList<String> des = new ArrayList<>();
                        ArrayList<String> color = new ArrayList<>();
                        //1.新增
                        if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalNewwork * 360 / totalCar) > 0) {
                            value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalNewwork * 360 / totalCar);
                            // The int cast truncates the percent, so labels need not add up to
                            // 100; three equal counts each show 33%.
                            des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalNewwork * 100 / totalCar) + "%");
                            color.add("#2cbae7");
                        }
                        // 2.装货中
                        if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalLoad * 360 / totalCar) > 0) {

                            // Here des is filled before value, unlike the 新增 branch. The order
                            // inside a branch does not matter, because each list still gets
                            // exactly one entry.
                            des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalLoad * 100 / totalCar) + "%");
                            value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalLoad * 360 / totalCar);
                            color.add("#ffa500");
                        }

                        //3.运输中
                        if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalTransporting * 360 / totalCar) > 0) {
                            value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalTransporting * 360 / totalCar);
                            des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalTransporting * 100 / totalCar) + "%");
                            color.add("#ff5b3b");
                        }
                        //4、待卸货
                        if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnload * 360 / totalCar) > 0) {

                            des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnload * 100 / totalCar) + "%");
                            value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnload * 360 / totalCar);
                            color.add("#9fa0a4");
                        }

                        //5.卸货中
                        if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnloading * 360 / totalCar) > 0) {
                            value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnloading * 360 / totalCar);
                            des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalUnloading * 100 / totalCar) + "%");
                            color.add("#6a71e5");
                        }
                        //6.已完成
                        if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalFinished * 360 / totalCar) > 0) {

                            des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalFinished * 100 / totalCar) + "%");
                            value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(0).totalFinished * 360 / totalCar);
                            color.add("#f83f5d");
                        }
                        // The three lists are handed to the chart together before start is called,
                        // so it draws the new data.
                        pinchart.setData(value, des, color);
                        pinchart.start(2);
                        // Marks row 0 in the adapter to match the shipper shown above, then
                        // refreshes the list.
                        chengyunListAdapter.setCheckPosition(0);
                        chengyunListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Reached when Status is 1 but Data is null; the labels keep their layout
                    // text.
                    TXToastUtil.getInstatnce().showMessage("此订单目前无运输详情");
                }
            } else {
                TXToastUtil.getInstatnce().showMessage(detailsFromShippingPlanSetting.Msg);
            }
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // The base class handles the failure first, then hideLoading ends the spinner. The branch
        // for this tag adds nothing, so a failed load leaves the layout text in place.
        super.onResponseFailed(evt);
        hideLoading();
        if (evt.requestTag.equals("GET_BASE_DISPATCH_DIAOYONGPLANFROM_DETAILS")) {

        }
    }

    @Override
    public void initData() {
        // The loading indicator is dismissed in onResponseSuccess or onResponseFailed.
        showLoading();
        getDetails();
    }

    @Override
    public void initView() {
        // Extras are read first because setPieChartVisiableOrGone below, and later getDetails, use
        // the start and end times.
        Intent intent = getIntent();
        if (intent != null) {
            planOrderID = intent.getIntExtra("OrderID", -1);
            startTimePlan = intent.getStringExtra("start_time");
            endTimePlan = intent.getStringExtra("end_time");
            System.out.println("=====订单详情订单ID=====" + planOrderID);
            System.out.println("=====订单详情开始时间=====" + startTimePlan);
            System.out.println("=====订单详情结束时间=====" + endTimePlan);
        }
        this.btnBack = (TextView) findViewById(R.id.btnBack);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.txtName = (TextView) findViewById(R.id.txtName);
        this.txtFahuofang = (TextView) findViewById(R.id.txtFahuofang);
        this.txtShouhuofang = (TextView) findViewById(R.id.txtShouhuofang);
        this.txtJihualiang = (TextView) findViewById(R.id.txtJihualiang);

        this.txtXinzeng = (TextView) findViewById(R.id.txtXinzeng);
        this.txtZhuanghuozhong = (TextView) findViewById(R.id.txtZhuanghuozhong);
        this.txtYanshuzhong = (TextView) findViewById(R.id.txtYanshuzhong);
        this.txtDaixiehuo = (TextView) findViewById(R.id.txtDaixiehuo);
        this.txtXiehuozhong = (TextView) findViewById(R.id.txtXiehuozhong);
        this.txtChengyunName = (TextView) findViewById(R.id.txtChengyunName);

        this.txtYiwancheng = (TextView) findViewById(R.id.txtYiwancheng);
        this.txtOverCount = (TextView) findViewById(R.id.txtOverCount);
        this.pinchart = (PinChart) findViewById(R.id.pinchart);
        this.listViewForScrollView = (TXListViewForScrollView) findViewById(R.id.listview);
        this.dispatchDetailsPieChart = (RelativeLayout) findViewById(R.id.dispatchDetailsPieChart);
        // Must run after dispatchDetailsPieChart is looked up and after the time extras are read,
        // or it would use a null view or null times.
        setPieChartVisiableOrGone();
        this.txtTitle.setText("详情");
        this.btnBack.setVisibility(View.VISIBLE);
        this.btnBack.setOnClickListener(this);
        // onResponseSuccess supplies the rows; until then, tapping does nothing because there is
        // nothing to tap.
        this.chengyunListAdapter = new ChengyunListAdapter(this);
        this.listViewForScrollView.setAdapter(chengyunListAdapter);
        // Rebuilds the labels and chart for the tapped shipper with the same steps
        // onResponseSuccess uses for index 0, with position indexing dispatchDetaillist directly.
        this.listViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtChengyunName.setText(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).shippername + "承运状况");
                txtXinzeng.setText("新增：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalNewwork + "车");
                //装货中
                txtZhuanghuozhong.setText("装货中：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalLoad + "车");
                //运输中
                txtYanshuzhong.setText("运输中：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalTransporting + "车");
                //待卸货
                txtDaixiehuo.setText("待卸货：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnload + "车");
                //卸货中
                txtXiehuozhong.setText("卸货中：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnloading + "车");
                //已完成
                txtYiwancheng.setText("已完成：" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalFinished + "车");
                txtOverCount.setText("已完成" + "\n" + detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalFinished + "车");
                int allorder = detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalNewwork +
                        detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalLoad +
                        detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalTransporting +
                        detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnload +
                        detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnloading;
                // Same denominator as in onResponseSuccess; a shipper whose counts are all 0 gives
                // NaN for every slice and an empty chart.
                float totalCar = detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalFinished + allorder;
                ArrayList<Float> value = new ArrayList<>();
                ArrayList<String> des = new ArrayList<>();
                ArrayList<String> color = new ArrayList<>();
                //1.新增
                if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalNewwork * 360 / totalCar) > 0) {
                    value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalNewwork * 360 / totalCar);
                    des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalNewwork * 100 / totalCar) + "%");
                    color.add("#2cbae7");
                }
                // 2.装货中
                if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalLoad * 360 / totalCar) > 0) {

                    // des before value again; each list still gets one entry.
                    des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalLoad * 100 / totalCar) + "%");
                    value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalLoad * 360 / totalCar);
                    color.add("#ffa500");
                }

                //3.运输中
                if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalTransporting * 360 / totalCar) > 0) {
                    value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalTransporting * 360 / totalCar);
                    des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalTransporting * 100 / totalCar) + "%");
                    color.add("#ff5b3b");
                }
                //4、待卸货
                if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnload * 360 / totalCar) > 0) {

                    des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnload * 100 / totalCar) + "%");
                    value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnload * 360 / totalCar);
                    color.add("#9fa0a4");
                }

                //5.卸货中
                if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnloading * 360 / totalCar) > 0) {
                    value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnloading * 360 / totalCar);
                    des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalUnloading * 100 / totalCar) + "%");
                    color.add("#6a71e5");
                }
                //6.已完成
                if ((detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalFinished * 360 / totalCar) > 0) {

                    des.add((int) (detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalFinished * 100 / totalCar) + "%");
                    value.add(detailsFromShippingPlanSetting.Data.dispatchDetaillist.get(position).totalFinished * 360 / totalCar);
                    color.add("#f83f5d");
                }
                // The chart is replaced with the tapped shipper's slices.
                pinchart.setData(value, des, color);
                pinchart.start(2);
                // Moves the checked row to the tapped position and refreshes the list so the
                // highlight follows the tap.
                chengyunListAdapter.setCheckPosition(position);
                chengyunListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the pie-chart block only when DateTimeUtil.dateBetween reports today within the plan's
     * start and end times; either time may be null if the Intent lacked it.
     */
    private void setPieChartVisiableOrGone(){
        // dateBetween is called twice with the same arguments, once for this log line and once for
        // the decision.
        System.out.println("=====是否包含今天的时间=====" + DateTimeUtil.dateBetween(todayTime,startTimePlan,endTimePlan));
        if (DateTimeUtil.dateBetween(todayTime,startTimePlan,endTimePlan)){
           dispatchDetailsPieChart.setVisibility(View.VISIBLE);
        }else{
            dispatchDetailsPieChart.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    /**
     * 获取订单详情 传参数 订单id 公司id 开始时间 结束时间
     */
    private void getDetails(){
        // Builds the request from the order ID, company ID and plan period. The tag passed to
        // makeGetRequest routes the reply back to onResponseSuccess or onResponseFailed.
        GetDispatchDetailsFactory getDispatchDetailsFactory = new GetDispatchDetailsFactory();
        getDispatchDetailsFactory.setOrderId(planOrderID + "");
        // Company ID comes from shared preferences under CORP_ID, or -1 if it was never stored.
        getDispatchDetailsFactory.setCorpId(TXShareFileUtil.getInstance().getInt("CORP_ID",-1));
        getDispatchDetailsFactory.setStartTime(startTimePlan);
        getDispatchDetailsFactory.setEndTime(endTimePlan);
        // The URL is the factory's base URL plus "?" and the text of create(). The RequestParams
        // sent alongside is empty, so every parameter travels in this query string.
        String url = getDispatchDetailsFactory.getUrlWithQueryString(Constants
                .URL_GET_BASE_DIAOYONGJIHUAFROMDETAIL) + "?" + getDispatchDetailsFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(url, new RequestParams(),
                "GET_BASE_DISPATCH_DIAOYONGPLANFROM_DETAILS");
    }
}
