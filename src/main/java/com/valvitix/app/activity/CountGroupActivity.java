/*
 * Shows a group statistics screen for a chosen date range: a four-bar chart of plan,
 * estimated-send, real-send and real-receive totals, and a per-company list below it. Loading runs
 * as a chain. initData or a range change first requests the chart data. Whether that request
 * succeeds or fails, the company board request is sent next, and only its response or failure
 * hides the loading indicator. Chart bar heights are computed in onResponseSuccess and then grown
 * in small steps by handleMessage through four self-repeating handler messages. The startTime and
 * endTime fields are the shared state read by both requests.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.CarRailFinishInfo;
import com.valvitix.app.bean.CountChartCommonBean;
import com.valvitix.app.bean.GetCompanyBoardData;
import com.valvitix.app.factory.GetChartDataFactory;
import com.valvitix.app.factory.NorthBoardFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.valvitix.app.utils.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class CountGroupActivity extends BaseActivity implements XUtilsHelper.MyRequestCallBack {
    private TextView txtTitle, btnBack;
    private Button descriptionBtn;
    private ListView indentListView;
    private ScrollView myScrollView;
    private MyIndentAdapter myIndentAdapter;
    /**
     * The row being bound at the moment; getView overwrites it on every call, so it holds no
     * lasting meaning outside that method.
     */
    private CarRailFinishInfo dayTransport;
    /**
     * Backs the adapter. The board response replaces the whole reference rather than its contents,
     * which works because the adapter reads this field on every call.
     */
    private ArrayList<CarRailFinishInfo> dayTransportDataList = new ArrayList<CarRailFinishInfo>();
    /**
     * Both bounds default to the whole of today as "yyyy-MM-dd HH:mm:ss" strings; the radio
     * listener rewrites them before each reload.
     */
    private String startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
    private CountChartCommonBean chartDataResponseNewBean;

    private RadioGroup rGroupDataTwo;
    private LinearLayout llChart;
    private TextView txtValueOne, txtValueTwo, txtValueThree, txtValueFour;
    private TextView viewProgressOne, viewProgressTwo, viewProgressThree, viewProgressFour;
    /**
     * scale* is each value's share of the four-value sum, and progress*Height is the target bar
     * height in pixels derived from it.
     */
    private double scaleOne, scaleTwo, scaleThree, scaleFour;
    private double progressOneHeight, progressTwoHeight, progressThreeHeight, progressFourHeight;
    /**
     * Read from llChart when the chart response arrives, so it is 0 if the layout has not been
     * measured by then, and all bars then target 0.
     */
    private int chartTotalHeight;
    /**
     * Current animated height of each bar in pixels, stepped by 5 and reset to 0 once its bar
     * reaches its target.
     */
    private int progressSeven = 0, progressEight = 0, progressNine = 0, progressTen = 0;
    private double totalValue;

    @Override
    public View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_countgroup, null);
    }

    @Override
    public void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        descriptionBtn = (Button) findViewById(R.id.descriptionBtn);
        descriptionBtn.setVisibility(View.VISIBLE);
        descriptionBtn.setOnClickListener(this);

        rGroupDataTwo = (RadioGroup) findViewById(R.id.rGroupDataTwo);
        llChart = (LinearLayout) findViewById(R.id.llChart);
        txtValueOne = (TextView) findViewById(R.id.txtValueOne);
        txtValueTwo = (TextView) findViewById(R.id.txtValueTwo);
        txtValueThree = (TextView) findViewById(R.id.txtValueThree);
        txtValueFour = (TextView) findViewById(R.id.txtValueFour);
        viewProgressOne = (TextView) findViewById(R.id.viewProgressOne);
        viewProgressTwo = (TextView) findViewById(R.id.viewProgressTwo);
        viewProgressThree = (TextView) findViewById(R.id.viewProgressThree);
        viewProgressFour = (TextView) findViewById(R.id.viewProgressFour);
        indentListView = (ListView) findViewById(R.id.indentListView);
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        myScrollView.smoothScrollTo(0, 20);
        // Created here but only attached to the list once a reload starts or board data arrives.
        myIndentAdapter = new MyIndentAdapter();
        txtTitle.setText("统计");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);


        // Each range choice resets both time bounds, then redraws and resizes the emptied list so
        // old rows vanish before the new chart and board requests run.
        rGroupDataTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtnToday:
                        startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        break;
                    case R.id.rbtnYestoday:
                        startTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
                        break;
                    case R.id.rbtnThisWeek:
                        startTime = DateTimeUtil.getBenZhouDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenZhouDateEnd() + " 23:59:59";
                        break;
                    case R.id.rbtnThisMonth:
                        startTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        break;
                }

                System.out.println("=====总统计starttime=====" + startTime);
                System.out.println("=====总统计endtime=====" + endTime);
                showLoading();
                dayTransportDataList.clear();
                indentListView.setAdapter(myIndentAdapter);
                myIndentAdapter.notifyDataSetChanged();
                Constants.setListViewHeightBasedOnChildren(indentListView);
                // Starts the same chained load as initData, using the bounds just set.
                getChartCommonData();
            }
        });
    }

    @Override
    public void initData() {
        // Same chain as a range change, starting from today's bounds, without re-attaching the
        // adapter.
        showLoading();
        dayTransportDataList.clear();
        getChartCommonData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack://返回
                backPage();
                break;
            case R.id.descriptionBtn://说明
                showDescriptionDialog();
                break;
        }
    }

    /**
     * The factory's create() is called twice: once for the query string appended to the URL and
     * once for the parameters passed with the request. The tag string is how onResponseSuccess and
     * onResponseFailed route the reply.
     */
    private void getChartCommonData() {
        MobclickAgent.onEvent(CountGroupActivity.this, "zongtitongjizhuzhuangtu");
        GetChartDataFactory getChartDataFactory = new GetChartDataFactory();
        getChartDataFactory.setStartTime(startTime);
        getChartDataFactory.setEndTime(endTime);
        String url = getChartDataFactory.getUrlWithQueryString(Constants.URL_GET_GROUPCHART_DETIALS_COMMONNEW) + "?" + getChartDataFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(url, getChartDataFactory.create(), "REQUEST_TAG_GET_GROUPCHART_DETIALS_NEWCOMMON");
    }

    /**
     * Page 0 with size 1000 fetches up to 1000 company rows in a single page for the same time
     * bounds as the chart.
     */
    private void getBeiFangBoardData() {
        NorthBoardFactory northBoardFactory = new NorthBoardFactory();
        northBoardFactory.setPageIndex(0);
        northBoardFactory.setPageSize(1000);
        northBoardFactory.setDateTimeStart(startTime);
        northBoardFactory.setDateTimeEnd(endTime);
        String url = northBoardFactory.getUrlWithQueryOtherString(Constants.GETGETCOMPANYBOARDDATA);
        ITmsManager.getInstance().makeGetRequest(url, northBoardFactory.create(), "GETCOMPANYBOARDDATAFLAG");
    }

    private class MyIndentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dayTransportDataList.size();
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
            // Rows reuse convertView; the Wrapper stored in the tag keeps the four TextViews so
            // findViewById runs only when a row is first inflated.
            View view = convertView;
            Wrapper wrapper = null;
            if (view == null) {
                view = LayoutInflater.from(CountGroupActivity.this).inflate(R.layout.indentitemgroup, null);
                wrapper = new Wrapper(view);
                wrapper.txtDispatchName = wrapper.getTextViewDispatchName();
                wrapper.txtPlanValue = wrapper.getTextViewPlanValue();
                wrapper.txtYifaOrYiShou = wrapper.getTextYifaOrYiShou();
                wrapper.requirements = wrapper.getTextViewRequirements();
                view.setTag(wrapper);
            } else {
                wrapper = (Wrapper) view.getTag();
            }
            //数据展示
            dayTransport = dayTransportDataList.get(position);
            if (dayTransport.companyName != null && !dayTransport.companyName.equals("")) {
                wrapper.txtDispatchName.setText(dayTransport.companyName);
            } else {
                wrapper.txtDispatchName.setText("");
            }

            // Negative tonnage shows as "0T"; other values are truncated, not rounded, e.g. 12.8
            // shows "12T".
            if (dayTransport.carPlanNumber < 0) {
                wrapper.txtPlanValue.setText("0T");
            } else {
                wrapper.txtPlanValue.setText((int) dayTransport.carPlanNumber + "T");
            }

            if (dayTransport.carFinishNumber < 0) {
                wrapper.txtYifaOrYiShou.setText("0T");
            } else {
                wrapper.txtYifaOrYiShou.setText((int) dayTransport.carFinishNumber + "T");
            }

            if (dayTransport.carProgressBar != null && !dayTransport.carProgressBar.equals("")) {
                wrapper.requirements.setText(dayTransport.carProgressBar);
            } else {
                wrapper.requirements.setText("");
            }

            return view;
        }

        private class Wrapper {
            private TextView txtDispatchName, txtPlanValue, txtYifaOrYiShou, requirements;
            private View view;

            private Wrapper(View view) {
                super();
                this.view = view;
            }

            private TextView getTextViewDispatchName() {
                txtDispatchName = (TextView) view.findViewById(R.id.txtDispatchNames);
                return txtDispatchName;
            }

            private TextView getTextViewPlanValue() {
                txtPlanValue = (TextView) view.findViewById(R.id.txtPlanValues);
                return txtPlanValue;
            }

            private TextView getTextYifaOrYiShou() {
                txtYifaOrYiShou = (TextView) view.findViewById(R.id.txtYifaOrYiShous);
                return txtYifaOrYiShou;
            }

            private TextView getTextViewRequirements() {
                requirements = (TextView) view.findViewById(R.id.requirementss);
                return requirements;
            }
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Both request tags are handled by casting the event to a JSONObject and parsing it with
        // Gson into the matching bean.
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("REQUEST_TAG_GET_GROUPCHART_DETIALS_NEWCOMMON")) {
            // The board request goes out before the chart is parsed, so the list loads even when
            // Status is not 1.
            getBeiFangBoardData();
            System.out.println("=====集团统计界面共同接口数据回调=====" + jsonObject.toString());
            chartDataResponseNewBean = new Gson().fromJson(jsonObject.toString(), CountChartCommonBean.class);
            if (chartDataResponseNewBean.Status == 1) {
                chartTotalHeight = llChart.getHeight();
                txtValueOne.setText((int) chartDataResponseNewBean.Data.PlanNumber + "T");
                txtValueTwo.setText((int) chartDataResponseNewBean.Data.EstimateSendNumber + "T");
                txtValueThree.setText((int) chartDataResponseNewBean.Data.RealSendNumber + "T");
                txtValueFour.setText((int) chartDataResponseNewBean.Data.RealReceiveNumber + "T");
                // Bars are sized relative to the sum of the four values. With 100, 50, 30 and 20
                // the total is 200 and scaleOne is 0.5; if llChart is 300 px high,
                // progressOneHeight = 0.5 * 300 * 2 = 300.
                totalValue = (chartDataResponseNewBean.Data.PlanNumber + chartDataResponseNewBean.Data.EstimateSendNumber + chartDataResponseNewBean.Data.RealSendNumber + chartDataResponseNewBean.Data.RealReceiveNumber);
                scaleOne = (chartDataResponseNewBean.Data.PlanNumber / totalValue);
                scaleTwo = (chartDataResponseNewBean.Data.EstimateSendNumber / totalValue);
                scaleThree = (chartDataResponseNewBean.Data.RealSendNumber / totalValue);
                scaleFour = (chartDataResponseNewBean.Data.RealReceiveNumber / totalValue);
                progressOneHeight = (scaleOne * chartTotalHeight) * 2;
                progressTwoHeight = (scaleTwo * chartTotalHeight) * 2;
                progressThreeHeight = (scaleThree * chartTotalHeight) * 2;
                progressFourHeight = (scaleFour * chartTotalHeight) * 2;
                // The four messages start four independent animations, one per bar, driven by
                // handleMessage.
                mMainHandler.sendEmptyMessage(6);
                mMainHandler.sendEmptyMessage(7);
                mMainHandler.sendEmptyMessage(8);
                mMainHandler.sendEmptyMessage(9);

            } else if (chartDataResponseNewBean.Msg != null && !chartDataResponseNewBean.Msg.equals("")) {
                TXToastUtil.getInstatnce().showMessage(chartDataResponseNewBean.Msg);
            }
        } else if (requestTag.equals("GETCOMPANYBOARDDATAFLAG")) {
            System.out.println("=====北方看板数据=====" + jsonObject.toString());
            GetCompanyBoardData getCompanyBoardData = new Gson().fromJson(jsonObject.toString(), GetCompanyBoardData.class);
            if (getCompanyBoardData.Status == 1 && getCompanyBoardData.Data != null) {
                // The list reference is replaced, so the adapter sees the new rows after it is
                // re-attached and notified.
                dayTransportDataList = getCompanyBoardData.Data.companyListData;
                if (dayTransportDataList.size() == 0) {
                    TXToastUtil.getInstatnce().showMessage("此时间段无数据");
                }
                indentListView.setAdapter(myIndentAdapter);
                myIndentAdapter.notifyDataSetChanged();
                Constants.setListViewHeightBasedOnChildren(indentListView);
            } else if (getCompanyBoardData.Msg != null && !getCompanyBoardData.Msg.equals("")) {
                TXToastUtil.getInstatnce().showMessage(getCompanyBoardData.Msg);
            }
            // The loading indicator is hidden only here, because this is the last request in the
            // chain.
            hideLoading();
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        // A failed chart request still sends the board request, whose response or failure then
        // hides the loading indicator.
        if (evt.requestTag.equals("REQUEST_TAG_GET_GROUPCHART_DETIALS_NEWCOMMON")) {
            getBeiFangBoardData();
            TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
        } else if (evt.requestTag.equals("GETCOMPANYBOARDDATAFLAG")) {
            hideLoading();
            TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
        }
    }

    @Override
    public void updateView() {

    }

    /**
     * Each message grows one bar by 5 px and sends itself again after 1 ms until it reaches its
     * target. Nothing happens until a chart bean with Data exists. It returns false for every
     * message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (chartDataResponseNewBean != null && chartDataResponseNewBean.Data != null) {
            switch (msg.what) {
                case 6:
                    // Bar one is set before its counter steps. For a 300 px target it shows 0, 5,
                    // …, 295, then the else branch sets 301 and resets the counter.
                    if (progressSeven < progressOneHeight) {
                        viewProgressOne.setHeight(progressSeven);
                        mMainHandler.sendEmptyMessageDelayed(6, 1);
                        progressSeven += 5;
                    } else {
                        // A zero target only sets height 0; the counter was never stepped, so no
                        // reset is needed.
                        if (progressOneHeight != 0)
                        {
                            viewProgressOne.setHeight((int)progressOneHeight+1);
                            mMainHandler.removeMessages(6);
                            progressSeven = 0;
                        }else {
                            viewProgressOne.setHeight(0);
                        }
                    }
                    break;
                case 7:
                    // Unlike the other three bars, bar two steps before setting, so it starts at 5
                    // and a stepped height can pass the target by up to 4 px before the final set
                    // corrects it.
                    if (progressEight < progressTwoHeight) {
                        progressEight += 5;
                        viewProgressTwo.setHeight(progressEight);
                        mMainHandler.sendEmptyMessageDelayed(7, 1);
                    } else {
                        if (progressTwoHeight != 0)
                        {
                            viewProgressTwo.setHeight((int)progressTwoHeight+1);
                            mMainHandler.removeMessages(7);
                            progressEight = 0;
                        } else {
                            viewProgressTwo.setHeight(0);
                        }

                    }
                    break;
                case 8:
                    if (progressNine < progressThreeHeight) {
                        viewProgressThree.setHeight(progressNine);
                        mMainHandler.sendEmptyMessageDelayed(8, 1);
                        progressNine += 5;
                    } else {
                        if (progressThreeHeight != 0)
                        {
                            viewProgressThree.setHeight((int)progressThreeHeight+1);
                            mMainHandler.removeMessages(8);
                            progressNine = 0;
                        } else {
                            viewProgressThree.setHeight(0);
                        }
                    }
                    break;
                case 9:
                    if (progressTen < progressFourHeight) {
                        viewProgressFour.setHeight(progressTen);
                        mMainHandler.sendEmptyMessageDelayed(9, 1);
                        progressTen += 5;
                    } else {
                        if (progressFourHeight != 0)
                        {
                            viewProgressFour.setHeight((int)progressFourHeight+1);
                            mMainHandler.removeMessages(9);
                            progressTen = 0;
                        } else {
                            viewProgressFour.setHeight(0);
                        }
                    }
                    break;

            }
        }
        return false;
    }

    @Override
    public void success(ResponseInfo<String> responseInfo) {

    }

    @Override
    public void failure(HttpException e, String s) {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    /**
     * Hides the loading indicator if the screen stops while the chain is still running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }
}
