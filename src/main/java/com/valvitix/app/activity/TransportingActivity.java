/*
 * Shows today's freight in transit as a summary line over two lists. initData sends two GET
 * requests for the same window, from midnight to 23:59:59. onResponseSuccess tells the replies
 * apart by request tag. The chart reply fills the summary and the top list with per-material car
 * counts and tonnage. The dispatch-list reply fills the bottom list with per-order car counts and
 * running hours. The replies may arrive in either order because each writes only to its own views,
 * and a failed request shows the base class's failure view, whose reload button runs initData
 * again.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.TransportingDispatchOrderBean;
import com.valvitix.app.bean.TransportingGroupOrderList;
import com.valvitix.app.factory.GetTransportingDataOldFactory;
import com.valvitix.app.factory.GetTransportingDispatchListOldFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 运输中 (from the home page): today's cars in transit, per material (car count and load) and
 * per order (cars still on the way and how long they have been running).
 */
public class TransportingActivity extends BaseActivity {
    private TextView btnBack, txtTitle, txtSummary, txtTopTitle, txtBottomTitle;
    private ArrayAdapter<String> orderAdapter;
    private ArrayAdapter<String> dispatchAdapter;
    /**
     * Both bounds are fixed when the screen is created, as "yyyy-MM-dd HH:mm:ss" strings covering
     * that whole day, so a reload after midnight still asks for the day the screen opened.
     */
    private String startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_today_statistics, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSummary = (TextView) findViewById(R.id.txtSummary);
        txtTopTitle = (TextView) findViewById(R.id.txtTopTitle);
        txtBottomTitle = (TextView) findViewById(R.id.txtBottomTitle);
        txtTitle.setText("运输中");
        txtTopTitle.setText("在途物资");
        txtBottomTitle.setText("已发未完成");
        btnBack.setVisibility(View.VISIBLE);
        // The activity itself is the click listener, and onClick dispatches by view id.
        btnBack.setOnClickListener(this);
        // Both adapters start empty and are filled only when their request succeeds: orderAdapter
        // feeds the top list and dispatchAdapter the bottom one.
        orderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        dispatchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listTop)).setAdapter(orderAdapter);
        ((ListView) findViewById(R.id.listBottom)).setAdapter(dispatchAdapter);
    }

    @Override
    public void initData() {
        // The indicator is shown once for both requests, and onResponseSuccess hides it on
        // whichever reply comes first.
        showLoading();
        GetTransportingDataOldFactory dataFactory = new GetTransportingDataOldFactory();
        dataFactory.setStartTime(startTime);
        dataFactory.setEndTime(endTime);
        // Each request carries a tag constant that onResponseSuccess matches to choose the parser
        // and the list to fill.
        ITmsManager.getInstance().makeGetRequest(dataFactory.getUrlWithQueryString(Constants.URL_GET_BASE_TRANSPORTING_CHART),
                dataFactory.create(), Constants.GETTRANSPORTINGSHANXINGDATAOLD);
        GetTransportingDispatchListOldFactory listFactory = new GetTransportingDispatchListOldFactory();
        listFactory.setStartTime(startTime);
        listFactory.setEndTime(endTime);
        ITmsManager.getInstance().makeGetRequest(listFactory.getUrlWithQueryString(Constants.URL_GET_BASE_TRANSPORTING_DISPATCHLIST),
                listFactory.create(), Constants.GETTRANSPORTINGDISPATCHLISTOLD);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        hideLoading();
        JSONObject jsonObject = (JSONObject) evt;
        // Any Status other than 1 is a server-side failure: its Msg is toasted and no view
        // changes.
        if (jsonObject.optInt("Status") != 1) {
            TXToastUtil.getInstatnce().showMessage(jsonObject.optString("Msg"));
            return;
        }
        // A missing Data array is read as an empty list, so the loops below run zero times; the
        // chart reply then shows 0 cars and 0 tonnes and both lists are emptied.
        String data = jsonObject.optJSONArray("Data") == null ? "[]" : jsonObject.optJSONArray("Data").toString();
        if (requestTag.equals(Constants.GETTRANSPORTINGSHANXINGDATAOLD)) {
            List<TransportingDispatchOrderBean> orders = new Gson().fromJson(data,
                    new TypeToken<List<TransportingDispatchOrderBean>>() { }.getType());
            int totalCars = 0;
            double totalGross = 0;
            List<String> rows = new ArrayList<String>();
            // Totals run over all orders: orders of 3 cars with 60.5 t and 2 cars with 40 t give a
            // summary of 5 cars and 100.5 t, with one row per order, both tonnages formatted by
            // Constants.getDoublePoint.
            for (TransportingDispatchOrderBean order : orders) {
                totalCars += order.getTotalSendNum();
                totalGross += order.getTotalSendGross();
                rows.add(order.getOrderName() + "    " + order.getTotalSendNum() + "车    "
                        + Constants.getDoublePoint(order.getTotalSendGross()) + "吨");
            }
            txtSummary.setText("在途车数：" + totalCars + "车    在途载重：" + Constants.getDoublePoint(totalGross) + "吨");
            // Clearing first makes a reload replace the rows rather than append to them.
            orderAdapter.clear();
            orderAdapter.addAll(rows);
        } else if (requestTag.equals(Constants.GETTRANSPORTINGDISPATCHLISTOLD)) {
            List<TransportingGroupOrderList> groups = new Gson().fromJson(data,
                    new TypeToken<List<TransportingGroupOrderList>>() { }.getType());
            List<String> rows = new ArrayList<String>();
            for (TransportingGroupOrderList group : groups) {
                // A group's car count is the size of its dispatch list, and a null list counts as
                // 0.
                int cars = group.getDispOrderList() == null ? 0 : group.getDispOrderList().size();
                rows.add(group.getOrderName() + "    " + cars + "车    已运输时间："
                        + Constants.getDoublePoint(group.getRunningTime()) + "小时");
            }
            dispatchAdapter.clear();
            dispatchAdapter.addAll(rows);
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // After the base class handles the failure, the failure view is shown, and the btnReLoad
        // case in onClick hides it and starts both requests again.
        super.onResponseFailed(evt);
        viewLoadFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnReLoad:
                viewLoadFailed.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView() {
    }

    /**
     * This screen uses no messages, so returning false leaves each one unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
