/*
 * Shows transport tonnage statistics for a chosen period as a four-bar chart of plan, pre-sent,
 * actually sent and actually received amounts, above a list of orders. Choosing a period in the
 * radio group resets startTime and endTime and requests the chart data. Each chart reply or chart
 * failure then requests the order list, so the two requests run in that order and the loading
 * indicator stays up until the list reply, a list failure or onStop. Bar heights come from each
 * value's share of the four-value total and grow through handler messages 6 to 9. Tapping an order
 * highlights its row and opens DispatchStatisticActivity with the order id and the same time
 * window.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.CountChartCommonBean;
import com.valvitix.app.bean.GetDayTransportBean;
import com.valvitix.app.factory.GetChartDataFactory;
import com.valvitix.app.factory.GetCountDispatchListFactory;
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

public class CountActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XUtilsHelper.MyRequestCallBack {
    private TextView txtTitle;
    private TextView btnBack;
    private Button descriptionBtn;
    private RadioGroup rGroupDataTwo;
    private LinearLayout llChart;
    private ListView indentListView;
    private ScrollView myScrollView;
    private MyIndentAdapter myIndentAdapter;
    /**
     * Backs the adapter's count and rows. It is cleared on each period change and replaced by the
     * list reply.
     */
    private ArrayList<GetDayTransportBean.DayTransport> dayTransportDataList = new ArrayList<GetDayTransportBean.DayTransport>();
    /**
     * Last parsed chart reply. handleMessage ignores every message until this and its Data are
     * non-null.
     */
    private CountChartCommonBean chartDataResponseNewBean;
    /**
     * Scratch holder reused by getView for the row being bound.
     */
    private GetDayTransportBean.DayTransport dayTransport;

    private TextView txtValueOne;// 计划量
    private TextView txtValueTwo;// 预发量
    private TextView txtValueThree;// 实发量
    private TextView txtValueFour;// 实收量
    /**
     * Read from llChart when the chart reply arrives. If the layout has not been measured yet, it
     * is 0 and every bar target becomes 0.
     */
    private int chartTotalHeight;
    /**
     * Sum of the four chart values. If all four are zero, every share is 0/0, which is NaN in
     * double arithmetic.
     */
    private double totalValue;
    private double scaleOne;
    private double scaleTwo;
    private double scaleThree;
    private double scaleFour;

    /**
     * Target bar heights in pixels, set from each share times twice the chart height.
     */
    private double progressOneHeight;
    private double progressTwoHeight;
    private double progressThreeHeight;
    private double progressFourHeight;

    /**
     * The default window is today, from midnight to one second before the next midnight.
     */
    private String startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";

    /**
     * Current animated height of bar one, driven by message 6 and reset to 0 once the target is
     * reached. The fields for bars two, three and four work the same way with messages 7, 8 and 9.
     */
    private int progressSeven = 0;
    private TextView viewProgressOne;
    private int progressEight = 0;
    private TextView viewProgressTwo;
    private int progressNine = 0;
    private TextView viewProgressThree;
    private int progressTen = 0;
    private TextView viewProgressFour;

    @Override
    public View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_count, null);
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
        indentListView.setOnItemClickListener(this);
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        // Scrolls the outer ScrollView slightly down from the top on first layout.
        myScrollView.smoothScrollTo(0, 20);

        // The adapter is created here but only attached to the list on a period change or a list
        // reply.
        myIndentAdapter = new MyIndentAdapter();
        txtTitle.setText("统计");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        // Recomputes the time window for the chosen period and reloads. An unknown id falls to
        // default and keeps the previous window.
        rGroupDataTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtnYestoday:// 昨日
                        startTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
                        break;
                    case R.id.rbtnToday:// 今日
                        startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        break;
                    case R.id.rbtnThisWeek:// 本周
                        startTime = DateTimeUtil.getBenZhouDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenZhouDateEnd() + " 23:59:59";
                        break;
                    case R.id.rbtnThisMonth:// 本月
                        startTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        break;

                    default:
                        break;
                }
                System.out.println("=====总统计starttime=====" + startTime);
                System.out.println("=====总统计endtime=====" + endTime);
                showLoading();
                // Empties the rows and resets the highlight to -1 so no row is selected. Constants
                // then adjusts the list's height after this change, as the list reply handler also
                // does, before the new chart request goes out.
                dayTransportDataList.clear();
                indentListView.setAdapter(myIndentAdapter);
                myIndentAdapter.setCheckMyIndentAdapterPosition(-1);
                myIndentAdapter.notifyDataSetChanged();
                Constants.setListViewHeightBasedOnChildren(indentListView);
                getChartCommonData();
            }
        });
    }

    @Override
    public void initData() {
        // First load uses the default window of today.
        showLoading();
        dayTransportDataList.clear();
        getChartCommonData();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回
                backPage();
                break;

            case R.id.descriptionBtn:// 帮助
                showDescriptionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Animation messages that arrive before a chart reply has been parsed are dropped.
        if (chartDataResponseNewBean != null) {
            if (chartDataResponseNewBean.Data != null) {
                switch (msg.what) {
                    case 6:
                        // Bar one sets the height first and then adds 5, reposting itself every 1
                        // ms. For a target of 47.3 it shows 0, 5 and so on up to 45, then the
                        // counter reaches 50 and the height is set to (int)47.3+1 = 48 and the
                        // counter is reset.
                        if (progressSeven < progressOneHeight) {
                            viewProgressOne.setHeight(progressSeven);
                            mMainHandler.sendEmptyMessageDelayed(6, 1);
                            progressSeven += 5;
                        } else {
                            // With a target of 0 the loop never runs, so the bar is set to height
                            // 0 and nothing is reposted. With a NaN target the comparison is
                            // false, but NaN != 0, so the bar gets (int)NaN+1 = 1.
                            if (progressOneHeight != 0) {
                                viewProgressOne.setHeight((int) progressOneHeight+1);
                                mMainHandler.removeMessages(6);
                                progressSeven = 0;
                            }else {
                                viewProgressOne.setHeight(0);
                            }

                        }
                        break;
                    case 7:
                        // Unlike the other three bars, bar two adds 5 before setting the height,
                        // so its first frame is already 5 px.
                        if (progressEight < progressTwoHeight) {
                            progressEight += 5;
                            viewProgressTwo.setHeight(progressEight);
                            mMainHandler.sendEmptyMessageDelayed(7, 1);
                        } else {
                            if (progressTwoHeight != 0) {
                                viewProgressTwo.setHeight((int) progressTwoHeight +1);
                                mMainHandler.removeMessages(7);
                                progressEight = 0;
                            }else{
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
                            if (progressThreeHeight != 0) {
                                viewProgressThree.setHeight((int) progressThreeHeight + 1);
                                mMainHandler.removeMessages(8);
                                progressNine = 0;
                            }else{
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
                            if (progressFourHeight != 0) {
                                viewProgressFour.setHeight((int) progressFourHeight+1);
                                mMainHandler.removeMessages(9);
                                progressTen = 0;
                            }else{
                                viewProgressFour.setHeight(0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Returns false for every message, including the animation steps.
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DispatchStatisticActivity.class);
        // Highlights the tapped row. The next getView pass paints it with the selected colours.
        myIndentAdapter.setCheckMyIndentAdapterPosition(position);
        myIndentAdapter.notifyDataSetChanged();
        // OrderId is a string in the bean. Integer.parseInt throws if it is not a plain integer.
        int OrderID = Integer.parseInt(dayTransportDataList.get(position).OrderId);
        intent.putExtra("OrderID", OrderID);
        // The detail screen gets the same window that produced this list.
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        startActivity(intent);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Both request tags deliver a JSONObject, which is re-serialized and parsed with Gson
        // below.
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("REQUEST_TAG_GET_GROUPCHART_DETIALS_BYELEC")) { // 图表统计
            // The list request is fired before the chart reply is checked, so the list loads even
            // when the chart Status is not 1.
            getListsOld();
            System.out.println("=====电厂统计界面共同接口数据回调=======" + jsonObject.toString());
            Gson gson = new Gson();
            chartDataResponseNewBean = gson.fromJson(jsonObject.toString(), CountChartCommonBean.class);
            if (chartDataResponseNewBean.Status == 1) {
                // The bar targets depend on llChart's measured height at this moment.
                chartTotalHeight = llChart.getHeight();// 获取图表总高度
                // Labels truncate each value to an int and append the unit T.
                txtValueOne.setText((int) chartDataResponseNewBean.Data.PlanNumber + "T");
                txtValueTwo.setText((int) chartDataResponseNewBean.Data.EstimateSendNumber + "T");
                txtValueThree.setText((int) chartDataResponseNewBean.Data.RealSendNumber + "T");
                txtValueFour.setText((int) chartDataResponseNewBean.Data.RealReceiveNumber + "T");
                // Each scale is its share of the summed four values. For example, 100, 50, 30 and
                // 20 give a total of 200 and scaleOne = 0.5.
                totalValue = (chartDataResponseNewBean.Data.PlanNumber + chartDataResponseNewBean.Data.EstimateSendNumber
                        + chartDataResponseNewBean.Data.RealSendNumber + chartDataResponseNewBean.Data.RealReceiveNumber);
                scaleOne = chartDataResponseNewBean.Data.PlanNumber / totalValue;
                scaleTwo = chartDataResponseNewBean.Data.EstimateSendNumber / totalValue;
                scaleThree = chartDataResponseNewBean.Data.RealSendNumber / totalValue;
                scaleFour = chartDataResponseNewBean.Data.RealReceiveNumber / totalValue;
                // With scaleOne 0.5 and a chart height of 300, the target is 0.5*300*2 = 300 px.
                // Any share above one half gives a bar taller than llChart's measured height.
                progressOneHeight = scaleOne*chartTotalHeight*2;// 计划量所占比例
                progressTwoHeight = scaleTwo * chartTotalHeight*2;// 预发量所占比例
                progressThreeHeight = scaleThree * chartTotalHeight*2;// 实发量所占比例
                progressFourHeight = scaleFour * chartTotalHeight*2;// 实收量所占比例
                // Starts all four bar animations. They interleave on the main handler because each
                // step reposts its own message.
                mMainHandler.sendEmptyMessage(6);
                mMainHandler.sendEmptyMessage(7);
                mMainHandler.sendEmptyMessage(8);
                mMainHandler.sendEmptyMessage(9);
            } else {
                // The server message is shown only when it is present and not empty.
                if (chartDataResponseNewBean.Msg != null && !chartDataResponseNewBean.Msg.equals("")) {
                    TXToastUtil.getInstatnce().showMessage(chartDataResponseNewBean.Msg);
                }
            }
        }
        if (requestTag.equals("URL_GETDISPATCHANRIHUIZONG")) { // 获取电厂运单列表信息框架合并
            GetDayTransportBean dayTransportBean = new Gson().fromJson(jsonObject.toString(), GetDayTransportBean.class);
            String data = jsonObject.toString();
            System.out.println("=====电厂统计订单列表=====" + data);
            if (dayTransportBean.Status == 1) {
                if (dayTransportBean.Data != null) {
                    // Replaces the list reference. The adapter reads this field on each call, so
                    // notifyDataSetChanged picks up the new list.
                    dayTransportDataList = dayTransportBean.Data;
                    // An empty list still gets attached, so the old rows disappear, and a short
                    // "no data" toast is shown.
                    if (dayTransportDataList.size() == 0) {
                        Toast.makeText(getApplicationContext(), "此时间段无数据", Toast.LENGTH_SHORT).show();
                    }
                    indentListView.setAdapter(myIndentAdapter);
                    myIndentAdapter.notifyDataSetChanged();
                    Constants.setListViewHeightBasedOnChildren(indentListView);
                }
            } else {
                // On a non-1 status, Msg is shown as it is.
                TXToastUtil.getInstatnce().showMessage(dayTransportBean.Msg);
            }
            // The loading indicator is hidden here whatever the status, ending the sequence that
            // began with the chart request.
            hideLoading();
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // The base class handles the failure first.
        super.onResponseFailed(evt);
        if (evt.requestTag.equals("REQUEST_TAG_GET_GROUPCHART_DETIALS_BYELEC")) {
            // A failed chart request still goes on to request the list, so the loading indicator
            // is later hidden by that list's reply or failure.
            getListsOld();
            TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
        } else if (evt.requestTag.equals("URL_GETDISPATCHANRIHUIZONG")) {
            hideLoading();
            TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
        }
    }

    /**
     * @Description: 电厂选择日期获取统计图表共同数据
     */
    private void getChartCommonData() {
        MobclickAgent.onEvent(this, "zongtitongjizhuzhuangtu");//总体统计柱状图
        GetChartDataFactory getChartDataFactory = new GetChartDataFactory();
        getChartDataFactory.setStartTime(startTime);
        getChartDataFactory.setEndTime(endTime);
        // The URL carries the factory's parameters in its query string. The same parameter object
        // is also passed to makeGetRequest, and the tag routes the reply back to
        // onResponseSuccess.
        String url = getChartDataFactory.getUrlWithQueryString(Constants.URL_GET_GROUPCHART_DETIALS_BYELEC) + "?"
                + getChartDataFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(url, getChartDataFactory.create(),
                "REQUEST_TAG_GET_GROUPCHART_DETIALS_BYELEC");
    }

    /**
     * @Description: 获取电厂运单列表信息
     */
    private void getListsOld() {
        MobclickAgent.onEvent(this, "zongtitongjiyundanliebiao");//总体统计运单列表
        GetCountDispatchListFactory getCountDispatchListFactory = new GetCountDispatchListFactory();
        getCountDispatchListFactory.setStartTime(startTime);
        getCountDispatchListFactory.setEndTime(endTime);
        // Unlike the chart request, this URL is taken from getUrlWithQueryString alone, with no
        // extra query appended.
        String url = getCountDispatchListFactory.getUrlWithQueryString(Constants.URL_GET_BASE_DISPATCH_NEW);
        System.out.println("=====获取电厂运单列表信息框架合并======" + url);
        ITmsManager.getInstance().makeGetRequest(url, getCountDispatchListFactory.create(),
                "URL_GETDISPATCHANRIHUIZONG");
    }

    /**
     * Both XUtilsHelper callbacks are left empty. The replies handled here arrive by tag in
     * onResponseSuccess and onResponseFailed.
     */
    @Override
    public void success(ResponseInfo<String> response) {

    }

    @Override
    public void failure(HttpException httpException, String string) {

    }

    /**
     * Row adapter over dayTransportDataList. A check_position of -1 means no row is highlighted.
     */
    private class MyIndentAdapter extends BaseAdapter {
        private int check_position = -1;

        public void setCheckMyIndentAdapterPosition(int position) {
            check_position = position;
        }

        @Override
        public int getCount() {
            return dayTransportDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean. Callers read the bean from the
            // list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows. The Wrapper stored as the view's tag caches the four TextViews, so
         * findViewById runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper = null;
            if (view == null) {
                view = LayoutInflater.from(CountActivity.this).inflate(R.layout.indentitem, null);
                wrapper = new Wrapper(view);
                wrapper.txtDispatchName = wrapper.getTextViewDispatchName();
                wrapper.txtPlanValue = wrapper.getTextViewPlanValue();
                wrapper.txtYifaOrYiShou = wrapper.getTextYifaOrYiShou();
                wrapper.requirements = wrapper.getTextViewRequirements();
                view.setTag(wrapper);
            } else {
                wrapper = (Wrapper) view.getTag();
            }

            dayTransport = dayTransportDataList.get(position);
            wrapper.txtDispatchName.setText(dayTransport.OrderName);
            // An empty TPValue shows 0T. Otherwise the plan value is truncated, so "12.8" shows as
            // 12T.
            if (dayTransport.TPValue.length() == 0) {
                wrapper.txtPlanValue.setText("0T");
            } else {
                wrapper.txtPlanValue.setText((int) Double.parseDouble(dayTransport.TPValue) + "T");// 运单计划量TPValue
            }
            // Sent and received amounts are formatted by Constants.getDoublePoint on two lines.
            // Double.valueOf throws if either string is not numeric.
            wrapper.txtYifaOrYiShou.setText(Constants.getDoublePoint(Double.valueOf(dayTransport.totalFatCoal)) + "T/\n"
                    + Constants.getDoublePoint(Double.valueOf(dayTransport.totalPaid)) + "T");
            // Achievement is sent amount times 100 divided by plan, so 30 against 120 gives 25
            // before formatting. The guard avoids parsing an empty plan and dividing by zero.
            if (dayTransport.TPValue.length() > 0 && Double.parseDouble(dayTransport.TPValue) > 0) {
                wrapper.requirements.setText(Constants.getDoublePoint(Double.valueOf(Double.parseDouble(dayTransport.totalFatCoal) * 100 / Double.parseDouble(dayTransport.TPValue))) + "%");
            } else {
                wrapper.requirements.setText("0%");
            }

            // Both branches set every colour because rows are recycled. Without the else branch, a
            // reused row would keep the highlight colours.
            if (check_position == position) { // 点击当前条目字体变白色
                view.setBackgroundColor(Color.parseColor("#347ea9"));
                wrapper.txtDispatchName.setTextColor(Color.parseColor("#ffffff"));
                wrapper.txtPlanValue.setTextColor(Color.parseColor("#ffffff"));
                wrapper.txtYifaOrYiShou.setTextColor(Color.parseColor("#ffffff"));
                wrapper.requirements.setTextColor(Color.parseColor("#ffffff"));
            } else { // 没点击条目字体变灰色
                view.setBackgroundColor(Color.parseColor("#00ffffff"));
                wrapper.txtDispatchName.setTextColor(Color.parseColor("#515151"));
                wrapper.txtPlanValue.setTextColor(Color.parseColor("#515151"));
                wrapper.txtYifaOrYiShou.setTextColor(Color.parseColor("#515151"));
                wrapper.requirements.setTextColor(Color.parseColor("#515151"));
            }
            return view;
        }

        /**
         * Holds one row's views. Each getter looks up its view, stores it in the matching field
         * and returns it.
         */
        private class Wrapper {
            private View view;
            private TextView txtDispatchName;// 运单名
            private TextView txtPlanValue;// 计划量
            private TextView txtYifaOrYiShou;// 已发//已收
            private TextView requirements;// 达成

            private Wrapper(View view) {
                this.view = view;
            }

            private TextView getTextViewDispatchName() {
                txtDispatchName = (TextView) view.findViewById(R.id.txtDispatchName);
                return txtDispatchName;
            }

            private TextView getTextViewPlanValue() {
                txtPlanValue = (TextView) view.findViewById(R.id.txtPlanValue);
                return txtPlanValue;
            }

            private TextView getTextYifaOrYiShou() {
                txtYifaOrYiShou = (TextView) view.findViewById(R.id.txtYifaOrYiShou);
                return txtYifaOrYiShou;
            }

            private TextView getTextViewRequirements() {
                requirements = (TextView) view.findViewById(R.id.requirements);
                return requirements;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading indicator on stop, so it does not stay up if the screen is left while
        // a request is pending.
        hideLoading();
    }
}
