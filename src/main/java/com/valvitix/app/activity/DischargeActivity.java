/*
 * Shows today's receiving statistics in two lists and a summary line, fed by two GET requests that
 * initData sends together. Each answer reaches onResponseSuccess under its request tag. The hourly
 * answer refills the top list and the received-total text. The transport-state answer refills the
 * bottom list with one multi-line row per consigner, and the queue text. The two summary fields
 * are shared by both branches and joined again after either answer. A failed request reveals the
 * reload view, and its button sends both requests again.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.GetShippersTransportStateStatisticByDayJsonBean;
import com.valvitix.app.bean.GetTotalSendGrossStatisticJsonBeanNew;
import com.valvitix.app.bean.SendAndReceiveByHourNew;
import com.valvitix.app.bean.ShippersGroupList;
import com.valvitix.app.bean.ShippersGroupSummary;
import com.valvitix.app.bean.ShippersStatusByDay;
import com.valvitix.app.factory.GetSendShipperTimeDataOldFactory;
import com.valvitix.app.factory.GetShippersTranportorsDataOldFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import org.json.JSONObject;

/**
 * 实收量 (from the home page): today's received tonnage and cars hour by hour, and for each
 * consigner the cars in each transport state and the average wait.
 */
public class DischargeActivity extends BaseActivity {
    private TextView btnBack, txtTitle, txtSummary, txtTopTitle, txtBottomTitle;
    /** The waybill states by DStatus, as the dispatch details name them. */
    private static final String[] STATES = {"新增", "装货", "装货完成", "运输中", "等待卸货", "正在卸货", "已完成", "已离厂", "手动结束"};
    private ArrayAdapter<String> hourAdapter;
    private ArrayAdapter<String> shipperAdapter;
    /** Today's totals from the hourly list, shown before the queue summary. */
    private String receiveSummary = "";
    /**
     * Stays empty until a transport-state answer brings a shipper summary; while it is empty the
     * summary shows no second line.
     */
    private String queueSummary = "";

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
        txtTitle.setText("实收量");
        txtTopTitle.setText("今日收货（按小时）");
        txtBottomTitle.setText("发货单位运输状态");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        // Rows are plain strings in the system one-line layout, and each answer clears and refills
        // its own adapter.
        hourAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        shipperAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listTop)).setAdapter(hourAdapter);
        ((ListView) findViewById(R.id.listBottom)).setAdapter(shipperAdapter);
    }

    @Override
    public void initData() {
        // One loading indicator covers both requests, and the first answer to arrive hides it.
        showLoading();
        GetSendShipperTimeDataOldFactory timeFactory = new GetSendShipperTimeDataOldFactory();
        // Both requests go out at once and may answer in either order; the tag passed last picks
        // the branch in onResponseSuccess.
        ITmsManager.getInstance().makeGetRequest(timeFactory.getUrlWithQueryString(Constants.URL_GET_BASE_TODAYRECEIVESTATIC_DISPATCHLIST),
                timeFactory.create(), Constants.GETSENDSHIPPERTIMEDATAOLDFACTORYOLD);
        GetShippersTranportorsDataOldFactory stateFactory = new GetShippersTranportorsDataOldFactory();
        ITmsManager.getInstance().makeGetRequest(stateFactory.getUrlWithQueryString(Constants.URL_GET_BASE_TODAYRECEIVETRANDPORTSTATE_DISPATCHLIST),
                stateFactory.create(), Constants.GETSHIPPERSTRANPORTORSDATAOLD);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        hideLoading();
        // The manager hands over a JSONObject, which is turned back into text so Gson can map it
        // onto the bean.
        String json = ((JSONObject) evt).toString();
        if (requestTag.equals(Constants.GETSENDSHIPPERTIMEDATAOLDFACTORYOLD)) {
            GetTotalSendGrossStatisticJsonBeanNew response = new Gson().fromJson(json, GetTotalSendGrossStatisticJsonBeanNew.class);
            // Any Status but 1 shows the server's Msg and returns before the summary line is
            // redrawn.
            if (response.Status != 1) {
                TXToastUtil.getInstatnce().showMessage(response.Msg);
                return;
            }
            // Totals are summed over the same rows that are listed: hours with 3 and 5 cars and
            // 40.5 and 60 tonnes give 8 cars and 100.5 tonnes.
            int totalCount = 0;
            double totalReceive = 0;
            // Clearing first keeps a reload from appending the rows a second time.
            hourAdapter.clear();
            if (response.Data != null) {
                for (SendAndReceiveByHourNew hour : response.Data) {
                    totalCount += hour.totalCount;
                    totalReceive += hour.totalReceive;
                    hourAdapter.add(hour.time + "时    " + hour.totalCount + "车    "
                            + Constants.getDoublePoint(hour.totalReceive) + "吨");
                }
            }
            receiveSummary = "今日实收：" + Constants.getDoublePoint(totalReceive) + "吨    " + totalCount + "车";
        } else if (requestTag.equals(Constants.GETSHIPPERSTRANPORTORSDATAOLD)) {
            GetShippersTransportStateStatisticByDayJsonBean response = new Gson().fromJson(json,
                    GetShippersTransportStateStatisticByDayJsonBean.class);
            if (response.getStatus() != 1) {
                TXToastUtil.getInstatnce().showMessage(response.getMsg());
                return;
            }
            ShippersGroupSummary sum = response.getShipperSum();
            // Without a summary in the answer, the previous queue text is kept.
            if (sum != null) {
                queueSummary = "排队：" + sum.TotalQueue + "车    卸车中：" + sum.TotalUnloading
                        + "车    已卸：" + sum.TotalUnloaded + "车";
            }
            shipperAdapter.clear();
            if (response.getData() != null) {
                for (ShippersGroupList shipper : response.getData()) {
                    StringBuilder row = new StringBuilder(shipper.getConsignerName() + "    平均等待："
                            + Constants.getDoublePoint(shipper.getAvgWaitTime()) + "小时");
                    if (shipper.getShippersList() != null) {
                        for (ShippersStatusByDay status : shipper.getShippersList()) {
                            // The status number indexes STATES directly, so 0 reads as 新增 and 8 as
                            // 手动结束.
                            row.append("\n").append(STATES[status.getStatus()]).append("：").append(status.getTotalSendNum()).append("车");
                        }
                    }
                    shipperAdapter.add(row.toString());
                }
            }
        }
        // The text is rebuilt from both fields on every successful answer, so it shows both parts
        // whichever request finishes last.
        txtSummary.setText(receiveSummary + (queueSummary.equals("") ? "" : "\n" + queueSummary));
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        // viewLoadFailed holds the reload button, which onClick handles as btnReLoad.
        viewLoadFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnReLoad:
                // Hides the panel and repeats both requests; the lists and summaries are redrawn
                // as the answers arrive.
                viewLoadFailed.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to do here; data reaches the screen only through onResponseSuccess.
     */
    @Override
    public void updateView() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled on this screen.
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
