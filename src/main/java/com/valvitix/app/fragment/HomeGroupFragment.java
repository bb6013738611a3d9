/*
 * Drives a group home screen made of three parts: animated transport figures at the top, a short
 * message list with an unread badge, and four switchable charts (a today bar chart, a yesterday
 * bar chart, a current-month line chart and a twelve-month line chart). updateView,
 * pull-to-refresh and the "refresh_chart" event send GET requests through ITmsManager, each tagged
 * with a string. onResponseSuccess routes each reply by its tag, parses it with Gson into a field
 * (homeDataResponseBean, msgList, currentMonthDataList or oneYearDataList) and renders from that
 * field. Two radio groups hold shared state: rGroupData picks which TransportType record feeds the
 * figures and what a figure click opens, and rGroupDataCharts picks which chart is visible and
 * which chart request is sent. The day and month label lists are built in initView before any
 * chart listener reads them.
 */
package com.valvitix.app.fragment;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.MessageCenterActivity;
import com.valvitix.app.activity.SysMsgDetailActivity;
import com.valvitix.app.activity.TransportAllStaticsActivity;
import com.valvitix.app.adapter.MsgListAdapter;
import com.valvitix.app.bean.CurrentMonthChartBean;
import com.valvitix.app.bean.CurrentMonthDataBean;
import com.valvitix.app.bean.GetMsgListResponseBean;
import com.valvitix.app.bean.HomeDataForApp;
import com.valvitix.app.bean.HomeDataForAppBean;
import com.valvitix.app.bean.PushMessageBean;
import com.valvitix.app.charts.BarChartManager;
import com.valvitix.app.charts.DayAxisValueFormatter;
import com.valvitix.app.charts.DayOneYearAxisValueFormatter;
import com.valvitix.app.factory.GetHomeChartDataFactory;
import com.valvitix.app.factory.GetHomeChartYearDataFactory;
import com.valvitix.app.factory.GetHomeDataFactory;
import com.valvitix.app.factory.GetMsgListFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.view.TXListViewForScrollView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */

public class HomeGroupFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private TextView txtMessageTitle;
	private TXListViewForScrollView lvMsgGroud;
	private RelativeLayout messageNotify;
	private RadioGroup rGroupData;

	private LineChart chartCurrentMonth, chartOneYear, chartHalfYear, chartThreeMonth;
	private BarChart barTodayChart, barYesterdayChart;

	private RadioGroup rGroupDataCharts;

	private TextView finishIntroductRate_Txt;
	private TextView all_FinishRate_Txt, car_FinishRate_Txt, train_FinishRate_Txt;
	private TextView all_FinishValue_Txt, car_FinishValue_Txt, train_FinishValue_Txt;

	private PullToRefreshScrollView pullToRefreshScrollView;

	private TextView txtMsgCount;
	private MsgListAdapter msgListAdapter;
	/**
	 * Filled only by the message-list reply and handed to the adapter, so a list position is also
	 * an index into this list.
	 */
	public ArrayList<PushMessageBean> msgList = new ArrayList<PushMessageBean>();

	/**
	 * Last parsed statistics reply; the statistics tab listener reads it again on every tab change
	 * without sending a new request.
	 */
	private HomeDataForAppBean homeDataResponseBean;

	private TextView totalPlanValue,totalSendValue,totalWayingValue,totalWaitRecValue,totalFinishLoadValue,totalReceiverCarNum,totalPlanHotvalueValue,totalReceiverHotvalueValue;
	private LinearLayout linearFinishRate,lineartop,totalPlanValueLinear;

	/**
	 * Read once when the fragment is built; onClick only tests whether this text contains
	 * "IsGroup".
	 */
	private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

	private String todayTime = "今天",yesterdayTime = "昨天";
	/**
	 * Formats each day of the current month, for example "03-07", into mMonthsList.
	 */
	private SimpleDateFormat currentMonthSdf = new SimpleDateFormat("MM-dd");
	private List<String> mMonthsList = new ArrayList<>();//当月的日期
	/**
	 * Set once at construction and used as a 1-based day count: indices 0 to currentTodayDateNum -
	 * 1 of the month lists are treated as days that have data.
	 */
	private int currentTodayDateNum = DateTimeUtil.getCurrentTodayDate();//当天的日期
	private List<String> mOneYearMonthList = new ArrayList<>();//12月份的列表

	private List<CurrentMonthChartBean> currentMonthDataList = new ArrayList<>();
	/**
	 * Number of days in the current month; it becomes the point count of the transparent baseline
	 * series in the month chart.
	 */
	private int dateNumber = DateTimeUtil.getCurrentMonthLastDay();
	private List<CurrentMonthChartBean> oneYearDataList = new ArrayList<>();

	private BarChartManager todayBarChartManager,yesterdayBarChartManager;
	/**
	 * Set true only when the statistics reply holds no records; onClick then shows a toast instead
	 * of opening the detail screen.
	 */
	private boolean allPlanValueIsZero = false,allCarPlanValueIsZero = false,allTrainPlanValueIsZero = false;

	/**
	 * Always the animator most recently started by startTextAnimation, whichever figure it drives.
	 */
	private ValueAnimator animator;
	/**
	 * Indexed by the textFlag values 1 to 8 that startTextAnimation uses for the eight figure
	 * fields.
	 */
	private ValueAnimator[] textAnimators = new ValueAnimator[9];
	/**
	 * Length in milliseconds of each count-up animation of a figure.
	 */
	private long mDuration = 2000;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_groupnewhome, null);
	}
	@Override
	public void initView(View ui) {

		// The local is fixed at 0, so the switch below always picks bg_home_top. The two
		// date-label lists are filled next, before the chart listeners that index them are
		// attached.
		int homeUISkin = 0;
		System.out.println("====当前选择的集团首页的UI背景是=====" + homeUISkin);
		//本月中所有的天数
		getCurrentMonthDate();
		//一年中的12个月份
		getOneYearMonthsDate();

		lineartop = (LinearLayout)ui.findViewById(R.id.lineartop);

		switch (homeUISkin) {
			case 0:
				lineartop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_top));
				break;
			case 1:
				lineartop.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_fragtopbg_newimg));
				break;
		}

		finishIntroductRate_Txt = (TextView)ui.findViewById(R.id.finishIntroductRate_Txt);

		all_FinishRate_Txt = (TextView)ui.findViewById(R.id.all_FinishRate_Txt);
		car_FinishRate_Txt = (TextView)ui.findViewById(R.id.car_FinishRate_Txt);
		train_FinishRate_Txt = (TextView)ui.findViewById(R.id.train_FinishRate_Txt);

		all_FinishValue_Txt = (TextView)ui.findViewById(R.id.all_FinishValue_Txt);
		car_FinishValue_Txt = (TextView)ui.findViewById(R.id.car_FinishValue_Txt);
		train_FinishValue_Txt = (TextView)ui.findViewById(R.id.train_FinishValue_Txt);

		totalPlanValueLinear = (LinearLayout)ui.findViewById(R.id.totalPlanValueLinear);
		// A click on the plan block reaches onClick, which opens a statistics screen chosen by the
		// checked statistics tab.
		totalPlanValueLinear.setOnClickListener(this);
		totalPlanValue = (TextView)ui.findViewById(R.id.totalPlanValue);
		totalSendValue = (TextView)ui.findViewById(R.id.totalSendValue);
		totalWayingValue = (TextView)ui.findViewById(R.id.totalWayingValue);
		totalWaitRecValue = (TextView)ui.findViewById(R.id.totalWaitRecValue);
		totalFinishLoadValue = (TextView)ui.findViewById(R.id.totalFinishLoadValue);
		totalReceiverCarNum = (TextView)ui.findViewById(R.id.totalReceiverCarNum);
		totalPlanHotvalueValue = (TextView)ui.findViewById(R.id.totalPlanHotvalueValue);
		totalReceiverHotvalueValue = (TextView)ui.findViewById(R.id.totalReceiverHotvalueValue);

		linearFinishRate = (LinearLayout)ui.findViewById(R.id.linearFinishRate);
		rGroupDataCharts = (RadioGroup)ui.findViewById(R.id.rGroupDataCharts);

		// One minimum height is worked out from the screen once and applied to all four charts, so
		// switching chart tabs keeps the block's height.
		int groudHeight = getViewHeight(lineartop,linearFinishRate,rGroupDataCharts);

		//本月折线图
		initViewLineCurrentMonthChart(ui,groudHeight);

		//12月份的数据
		initViewLineChart(ui,groudHeight);

		//今天柱状图
		initViewTodayBarChart(ui,groudHeight);

		//昨天柱状图
		initViewYesterdayBarChart(ui,groudHeight);

		txtMessageTitle = (TextView) ui.findViewById(R.id.txtMessageTitle);
		//无须国际化
		txtMessageTitle.setText("生产动态");
		messageNotify = (RelativeLayout) ui.findViewById(R.id.messageNotify);
		lvMsgGroud = (TXListViewForScrollView) ui.findViewById(R.id.lvMsgGroud);
		rGroupData = (RadioGroup)ui.findViewById(R.id.rGroupData);

		txtMsgCount = (TextView) ui.findViewById(R.id.txtMsgCount);
		pullToRefreshScrollView = (PullToRefreshScrollView) ui.findViewById(R.id.pullToRefreshScrollView);
		// A pull calls onRefresh; the spinner is ended by a chart reply or by onResponseFailed.
		pullToRefreshScrollView.setOnRefreshListener(this);
		// These three views all open the message center through onClick.
		ui.findViewById(R.id.btnMore).setOnClickListener(this);
		ui.findViewById(R.id.txtMsgCount).setOnClickListener(this);
		ui.findViewById(R.id.messageNotify).setOnClickListener(this);

		rGroupData.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				// Only the latest animator is cancelled here; setHomeTransportPlanNoneData, called
				// in each branch, cancels every figure's animator before the zeros are written.
				if(animator != null){
					animator.cancel();
				}
				switch (id) {
					case R.id.rbtnRunStat:
						// The tab picks a record by TransportType: rbtnRunStat uses 1,
						// rbtnRemainData uses 3, and rbtnAllStat uses -1. The fields are set to
						// zero first, so they show zero if no record of that type exists.
						if(homeDataResponseBean != null && homeDataResponseBean.Data != null && homeDataResponseBean.Data.size()> 0){
							setHomeTransportPlanNoneData();
							int size = homeDataResponseBean.Data.size();
							for(int i=0; i < size; i++){
								if(homeDataResponseBean.Data.get(i) != null && homeDataResponseBean.Data.get(i).TransportType == 1){
									setHomeTransportPlanData(homeDataResponseBean.Data.get(i));
									// The loop stops at the first match, so a later record with
									// the same TransportType is never shown.
									break;
								}
							}
						}else{
							setHomeTransportPlanNoneData();
						}
						break;
					case R.id.rbtnRemainData:
						if(homeDataResponseBean != null && homeDataResponseBean.Data != null && homeDataResponseBean.Data.size()> 0){
							setHomeTransportPlanNoneData();
							int size = homeDataResponseBean.Data.size();
							for(int i=0; i < size; i++){
								if(homeDataResponseBean.Data.get(i) != null && homeDataResponseBean.Data.get(i).TransportType == 3){
									System.out.println("====火车的数据是什么？===="+homeDataResponseBean.Data.get(i).toString());
									setHomeTransportPlanData(homeDataResponseBean.Data.get(i));
									break;
								}
							}
						}else{
							setHomeTransportPlanNoneData();
						}
						break;
					case R.id.rbtnAllStat:
						if(homeDataResponseBean != null && homeDataResponseBean.Data != null && homeDataResponseBean.Data.size()> 0){
							setHomeTransportPlanNoneData();
							int size = homeDataResponseBean.Data.size();
							for(int i=0; i < size; i++){
								if(homeDataResponseBean.Data.get(i) != null && homeDataResponseBean.Data.get(i).TransportType == -1){
									setHomeTransportPlanData(homeDataResponseBean.Data.get(i));
									break;
								}
							}
						}else{
							setHomeTransportPlanNoneData();
						}
						break;
				}
			}
		});

		msgListAdapter = new MsgListAdapter(getActivity());
		lvMsgGroud.setAdapter(msgListAdapter);
		// The position indexes msgList directly because the adapter was given that same list in
		// the message reply.
		lvMsgGroud.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SysMsgDetailActivity.class);
				intent.putExtra("message", msgList.get(position));
				startActivity(intent);
			}
		});

		rGroupDataCharts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case clears the header figures, shows the loading view, sends the request
				// for that chart and switches visibility at once; the chart keeps its old data
				// until onResponseSuccess draws the reply.
				switch(checkedId){
					case R.id.rbtnTodayChart:
						setInstrodtTxtData();
						showLoadingAndStay();
						// Flag 1 asks for today's figures and flag 2 for yesterday's; the same
						// flag picks the reply tag and, later, the bar chart manager.
						getNowAndThenRateData(1);
						barTodayChart.setVisibility(View.VISIBLE);
						barYesterdayChart.setVisibility(View.GONE);
						chartCurrentMonth.setVisibility(View.GONE);
						chartOneYear.setVisibility(View.GONE);
						break;
					case R.id.rbtnYesterdayChart:
						setInstrodtTxtData();
						showLoadingAndStay();
						getNowAndThenRateData(2);
						barTodayChart.setVisibility(View.GONE);
						barYesterdayChart.setVisibility(View.VISIBLE);
						chartCurrentMonth.setVisibility(View.GONE);
						chartOneYear.setVisibility(View.GONE);
						break;
					case R.id.rbtnCurrentMonthChart:
						setInstrodtTxtData();
						showLoadingAndStay();
						getCurrentMonthRateData();
						chartCurrentMonth.setVisibility(View.VISIBLE);
						barTodayChart.setVisibility(View.GONE);
						barYesterdayChart.setVisibility(View.GONE);
						chartOneYear.setVisibility(View.GONE);
						break;
					case R.id.rbtnOneYearChart:
						setInstrodtTxtData();
						showLoadingAndStay();
						getHomeLineChartForYear();
						chartCurrentMonth.setVisibility(View.GONE);
						barTodayChart.setVisibility(View.GONE);
						barYesterdayChart.setVisibility(View.GONE);
						chartOneYear.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
	}

	//今天
	private void initViewTodayBarChart(View ui,int groudHeight) {
		// The manager keeps this chart and is fed later by setBarChartData with flag 1.
		barTodayChart = (BarChart)ui.findViewById(R.id.barTodayChart);
		barTodayChart.setMinimumHeight(groudHeight);
		todayBarChartManager = new BarChartManager(barTodayChart);
		todayBarChartManager.initBarChart();
	}

	//昨天
	private void initViewYesterdayBarChart(View ui,int groudHeight) {
		// The manager keeps this chart and is fed later by setBarChartData with flag 2.
		barYesterdayChart = (BarChart)ui.findViewById(R.id.barYesterdayChart);
		barYesterdayChart.setMinimumHeight(groudHeight);
		yesterdayBarChartManager = new BarChartManager(barYesterdayChart);
		yesterdayBarChartManager.initBarChart();
	}

	//设置柱状图数据
	private void setBarChartData(int timeFlag, List<CurrentMonthChartBean> todayDataBean) {
		// Only the first element is read; both callers pass a list that is known to be non-empty.
		CurrentMonthChartBean todayBean = todayDataBean.get(0);
		if(todayBean != null) {
			//无须国际化
			all_FinishRate_Txt.setText(Constants.getDoublePoint(todayBean.daycompleterate* 100)+"%");
			car_FinishRate_Txt.setText(Constants.getDoublePoint(todayBean.daycarcompleterate* 100)+"%");
			train_FinishRate_Txt.setText(Constants.getDoublePoint(todayBean.dayrailcompleterate* 100)+"%");

			// The cast drops the fraction, so 1234.9 is shown as "1234T".
			all_FinishValue_Txt.setText((int)todayBean.daytotal+"T");
			car_FinishValue_Txt.setText((int)todayBean.daycartotal+"T");
			train_FinishValue_Txt.setText((int)todayBean.dayrailtotal+"T");

			// Three groups at x = 1, 2 and 3 (all, car, rail), each with two bars: the plan from
			// x1 and the completed amount from x2.
			List<Float> xAxis = new ArrayList<>();
			List<List<Integer>> yAxis = new ArrayList<>();
			List<String> name = new ArrayList<>();
			List<Integer> colorsTitle = new ArrayList<>();
			List<Integer> colorsTitleCount = new ArrayList<>();

			List<Integer> x1 = new ArrayList<>();
			List<Integer> x2 = new ArrayList<>();

			xAxis.add(1f);
			xAxis.add(2f);
			xAxis.add(3f);

			int x1_1 = (int)todayBean.allTotal;//今日-日计划
			int x2_1 = (int)todayBean.daytotal;//今日-完成总运量

			int x1_2 = (int)todayBean.carTotalNumber;//汽运-日计划
			int x2_2 = (int)todayBean.daySumWeightCar;//汽运-汽运完成总运量

			int x1_3 = (int)todayBean.railTotalNumber;//铁运-日计划
			int x2_3 = (int)todayBean.daySumWeightRail;//铁运-铁运完成总运量

			x1.add(x1_1);
			x1.add(x1_2);
			x1.add(x1_3);

			x2.add(x2_1);
			x2.add(x2_2);
			x2.add(x2_3);

			yAxis.add(x1);
			yAxis.add(x2);

			name.add("");
			name.add("");

			// Three opaque colours and the same three at alpha 120 are handed to the manager, one
			// per group.
			colorsTitle.add(Color.rgb(51,181,229));
			colorsTitle.add(Color.RED);
			colorsTitle.add(Color.rgb(116,197,61));

			colorsTitleCount.add(Color.argb(120,51,181,229));
			colorsTitleCount.add(Color.argb(120,255,0,0));
			colorsTitleCount.add(Color.argb(120,116,197,61));

			// The flag picks both the header label and which chart's manager draws; any other flag
			// updates the text only.
			if (timeFlag == 1) {
				finishIntroductRate_Txt.setText(todayTime);
				if (todayBarChartManager != null) {
					todayBarChartManager.showMoreBarChart(xAxis,yAxis,name,colorsTitle,colorsTitleCount);
					todayBarChartManager.setXAxis(3f, 0, 3);
				}
			} else if (timeFlag == 2) {
				finishIntroductRate_Txt.setText(yesterdayTime);
				if (yesterdayBarChartManager != null) {
					yesterdayBarChartManager.showMoreBarChart(xAxis,yAxis,name,colorsTitle,colorsTitleCount);
					yesterdayBarChartManager.setXAxis(3f, 0, 3);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.totalPlanValueLinear:
				//判断权限，是否是集团，如果是才可以点击查看。
				int radioButtonId = rGroupData.getCheckedRadioButtonId();
				// The extra put into the intent does not copy the record type: the run tab (record
				// type 1) sends 2, the remain tab (type 3) sends 3 and the all tab (type -1) sends
				// 1.
				switch (radioButtonId) {
					case R.id.rbtnRunStat:
						// Without "IsGroup" in the stored permission text, the click does nothing
						// on this tab.
						if(authority.contains("IsGroup")){
							Intent intent = new Intent(getActivity(), TransportAllStaticsActivity.class);
							intent.putExtra("transportType",2);
							intent.putExtra("HomeIntent",0);
							if(!allCarPlanValueIsZero){
								startActivity(intent);
							}else {
								TXToastUtil.getInstatnce().showMessage("暂无数据！");
							}
						}
						break;
					case R.id.rbtnRemainData:
						// Unlike the other two tabs, this branch opens the screen without the
						// "IsGroup" test.
						Intent intent = new Intent(getActivity(), TransportAllStaticsActivity.class);
						intent.putExtra("transportType",3);
						if(!allTrainPlanValueIsZero){
							startActivity(intent);
						}else{
							TXToastUtil.getInstatnce().showMessage("暂无数据！");
						}
						break;
					case R.id.rbtnAllStat:
						if(authority.contains("IsGroup")){
							Intent intents = new Intent(getActivity(), TransportAllStaticsActivity.class);
							intents.putExtra("transportType",1);
							if(!allPlanValueIsZero){
								startActivity(intents);
							}else{
								TXToastUtil.getInstatnce().showMessage("暂无数据！");
							}
						}
						break;
				}
				break;
			case R.id.messageNotify:
				startActivity(new Intent(getActivity(), MessageCenterActivity.class));
				break;
			case R.id.txtMsgCount:
				startActivity(new Intent(getActivity(), MessageCenterActivity.class));
				break;
			case R.id.btnMore:
				startActivity(new Intent(getActivity(), MessageCenterActivity.class));
				break;
		}
	}

	@Override
	public void initData() {
		// Only the loading view is shown here; the requests come from updateView, onRefresh or the
		// "refresh_chart" event.
		showLoadingAndStay();
	}

	/**
	 * Asks for page 0 with a page size of 1 and message type -1; the reply is routed by the tag
	 * "GET_HOME_MSG_LIST".
	 */
	private void getMsgList() {
		GetMsgListFactory getMsgListFactory = new GetMsgListFactory();
		getMsgListFactory.setMsgType(-1);
		getMsgListFactory.setPageIndex(0);
		getMsgListFactory.setPageSize(1);
		getMsgListFactory.setKeyWord("");
		String address = getMsgListFactory.getUrlWithQueryString(Constants.URL_GET_MSG_LIST);
		ITmsManager.getInstance().makeGetRequest(address, getMsgListFactory.create(), "GET_HOME_MSG_LIST");
	}

	//获取数据
	private void getHomeData(){
		GetHomeDataFactory getHomeDataFactory = new GetHomeDataFactory();
		// The factory parameters are appended after "?" in their toString form, and a second
		// create() result is also passed as the request parameters.
		String address = getHomeDataFactory.getUrlWithQueryString(Constants.URL_GETHOMEDATAFORAPP)+"?"+getHomeDataFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address, getHomeDataFactory.create(), "URL_GETHOMEDATAFORAPPFLAG");
	}

	//获取当天和昨天的集团企业费率图数据
	private void getNowAndThenRateData(int timeFlag){
		GetHomeChartDataFactory getHomeDataFactory = new GetHomeChartDataFactory();
		// For a flag other than 1 or 2 the tag stays empty, and no branch of onResponseSuccess
		// matches it.
		String rate = "";
		switch (timeFlag) {
			case 1:
				rate = "GETHOMELINECHARTFORTODAYFLAG";
				break;
			case 2:
				rate = "GETHOMELINECHARTFORYESTERDAYFLAG";
				break;
		}
		// The server receives the same 1 or 2 as the status value.
		getHomeDataFactory.setStatus(timeFlag);
		String address = getHomeDataFactory.getUrlWithQueryString(Constants.GETHOMECHARTFORNOWANDTHEN)+"?"+getHomeDataFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address, getHomeDataFactory.create(),rate);
	}

	//获取本月数据
	private void getCurrentMonthRateData(){
		GetHomeDataFactory getHomeDataFactory = new GetHomeDataFactory();
		// Reuses the plain home-data factory with the month URL; its tag must match the month
		// branch of onResponseSuccess character for character.
		String address = getHomeDataFactory.getUrlWithQueryString(Constants.GETHOMELINECHARTFORMONTH)+"?"+getHomeDataFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address, getHomeDataFactory.create(), "GETHOMELINECHARTFORMONTHLAG");
	}

	//获取12月份所有数据
	private void getHomeLineChartForYear(){
		GetHomeChartYearDataFactory getHomeDataFactory = new GetHomeChartYearDataFactory();
		// Unlike the other chart requests, no "?" parameter string is appended to this address.
		String address = getHomeDataFactory.getUrlWithQueryString(Constants.GETHOMECHARTBYTHISYEAR);
		ITmsManager.getInstance().makeGetRequest(address, getHomeDataFactory.create(), "GETHOMECHARTFORTHISYEARFLAG");
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		// Any failed request, the message list included, ends the loading view and the pull
		// spinner.
		hideLoading();
		System.out.println("====请求结果===="+evt.requestTag+"===="+evt.toString());
		pullToRefreshScrollView.onRefreshComplete();
		// The checked chart tab is read when the runnable runs 100 ms later, so a tab switched in
		// that window gets the "暂无数据" text instead of the one that was checked at failure time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (rGroupDataCharts.getCheckedRadioButtonId()) {
					case R.id.rbtnTodayChart:
						barTodayChart.setNoDataText("暂无数据");
						barTodayChart.setNoDataTextColor(barTodayChart.getResources().getColor(R.color.color_FF333333));
						barTodayChart.setDescription(null);
						barTodayChart.invalidate();
						break;
					case R.id.rbtnYesterdayChart:
						barYesterdayChart.setNoDataText("暂无数据");
						barYesterdayChart.setNoDataTextColor(barYesterdayChart.getResources().getColor(R.color.color_FF333333));
						barYesterdayChart.setDescription(null);
						barYesterdayChart.invalidate();
						break;
					case R.id.rbtnCurrentMonthChart:
						chartCurrentMonth.setNoDataText("暂无数据");
						chartCurrentMonth.setNoDataTextColor(chartCurrentMonth.getResources().getColor(R.color.color_FF333333));
						chartCurrentMonth.setDescription(null);
						chartCurrentMonth.invalidate();
						break;
					case R.id.rbtnOneYearChart:
						chartOneYear.setNoDataText("暂无数据");
						chartOneYear.setNoDataTextColor(chartOneYear.getResources().getColor(R.color.color_FF333333));
						chartOneYear.setDescription(null);
						chartOneYear.invalidate();
						break;
				}
			}
		},100);
	}

	@Override
	public void onResponseSuccess(String requestTag, Object obj) {
		// Each branch turns the whole JSON object back into a string and lets Gson map it onto the
		// bean for that tag.
		JSONObject jsonObject = (JSONObject) obj;
		if (requestTag.equals("GET_HOME_MSG_LIST")) {
			System.out.println("=====首页消息列表返回的数据======"+jsonObject.toString());
			GetMsgListResponseBean msgGroupResponseBean = new Gson().fromJson(jsonObject.toString(), GetMsgListResponseBean.class);
			// On any other Status the list and badge keep their previous content.
			if(msgGroupResponseBean.Status == 1) {
				msgList.clear();
				msgList.addAll(msgGroupResponseBean.Data.MsgList);
				msgListAdapter.setDataList(msgList);
				msgListAdapter.notifyDataSetChanged();
				// The badge is hidden at 0, shows the count up to 99 (for example "5") and shows
				// "99+" above that (for example for 150).
				if (msgGroupResponseBean.Data.UnreadCnt > 0) {
					txtMsgCount.setVisibility(View.VISIBLE);
					if (msgGroupResponseBean.Data.UnreadCnt > 99) {
						txtMsgCount.setText("99+");
					} else {
						txtMsgCount.setText("" + msgGroupResponseBean.Data.UnreadCnt);
					}
				} else {
					txtMsgCount.setVisibility(View.GONE);
				}
			}
		}else if(requestTag.equals("URL_GETHOMEDATAFORAPPFLAG")){

			// Stored before the Status check, so the statistics tab listener later works from this
			// reply whatever its Status was; that listener checks Data for null itself.
			homeDataResponseBean = new Gson().fromJson(jsonObject.toString(), HomeDataForAppBean.class);
			System.out.println("=====据集团账号首页返回的数====="+jsonObject.toString());
			if (homeDataResponseBean != null && homeDataResponseBean.Status == 1) {
				if (homeDataResponseBean.Data != null) {
					// Unlike the tab listener, this path does not zero the figures before
					// searching, so if no record matches the checked tab the earlier figures stay
					// on screen.
					if(homeDataResponseBean.Data != null && homeDataResponseBean.Data.size() > 0){
						int size = homeDataResponseBean.Data.size();
						int radioButtonId = rGroupData.getCheckedRadioButtonId();
						// Loading and pull-to-refresh are not ended in this branch; the chart
						// replies and onResponseFailed end them.
						allPlanValueIsZero = false;
						allCarPlanValueIsZero = false;
						if(animator != null){
							animator.cancel();
						}
						switch (radioButtonId) {
							case R.id.rbtnRunStat:
								for(int i=0; i < size; i++){
									if(homeDataResponseBean.Data.get(i) != null && homeDataResponseBean.Data.get(i).TransportType == 1){
										setHomeTransportPlanData(homeDataResponseBean.Data.get(i));
										break;
									}
								}
								break;
							case R.id.rbtnRemainData:
								for(int i=0; i < size; i++){
									if(homeDataResponseBean.Data.get(i) != null && homeDataResponseBean.Data.get(i).TransportType == 3){
										setHomeTransportPlanData(homeDataResponseBean.Data.get(i));
										break;
									}
								}
								break;
							case R.id.rbtnAllStat:
								for(int i=0; i < size; i++){
									if(homeDataResponseBean.Data.get(i) != null && homeDataResponseBean.Data.get(i).TransportType == -1){
										setHomeTransportPlanData(homeDataResponseBean.Data.get(i));
										break;
									}
								}
								break;
						}
					}else{
						// An empty record list zeroes every figure and sets the flags so that
						// onClick shows a toast instead of opening a screen.
						setHomeTransportPlanNoneData();
						allPlanValueIsZero = true;
						allCarPlanValueIsZero = true;
						allTrainPlanValueIsZero = false;
					}
				}
			}else{
				// The server's Msg text is shown and the figures are left as they were.
				TXToastUtil.getInstatnce().showMessage(homeDataResponseBean.Msg);
			}
		}else if(requestTag.equals("GETHOMELINECHARTFORTODAYFLAG")){//今天
			hideLoading();
			pullToRefreshScrollView.onRefreshComplete();
			System.out.println("====集团首页返回的今天柱状图数据==="+jsonObject.toString());
			CurrentMonthDataBean todayDataBean = new Gson().fromJson(jsonObject.toString(), CurrentMonthDataBean.class);
			// When Status is not 1 or Data is empty, the loading view is still hidden but the
			// chart keeps its old bars.
			if (todayDataBean.Status == 1 && todayDataBean.Data != null && todayDataBean.Data.size() > 0) {
				setBarChartData(1, todayDataBean.Data);
			}

		}else if(requestTag.equals("GETHOMELINECHARTFORYESTERDAYFLAG")){//昨天
			hideLoading();
			pullToRefreshScrollView.onRefreshComplete();
			System.out.println("====集团首页返回的昨天柱状图数据==="+jsonObject.toString());
			CurrentMonthDataBean todayDataBean = new Gson().fromJson(jsonObject.toString(), CurrentMonthDataBean.class);
			if (todayDataBean.Status == 1 && todayDataBean.Data != null && todayDataBean.Data.size() > 0) {
				setBarChartData(2, todayDataBean.Data);
			}
		}else if(requestTag.equals("GETHOMELINECHARTFORMONTHLAG")){//本月后期同比完成率数据
			hideLoading();
			pullToRefreshScrollView.onRefreshComplete();
			System.out.println("====集团账号首页返回的本月折线图数据==="+jsonObject.toString());
			CurrentMonthDataBean currentMonthDataBean = new Gson().fromJson(jsonObject.toString(), CurrentMonthDataBean.class);
			if (currentMonthDataBean.Status == 1 && currentMonthDataBean.Data != null && currentMonthDataBean.Data.size() > 0) {
				// The list is replaced as a whole; setMonthData and the month chart's tap listener
				// both index it by day.
				currentMonthDataList.clear();
				currentMonthDataList.addAll(currentMonthDataBean.Data);
				System.out.println("====本月的天数==="+dateNumber+"===到今天的天数==="+currentTodayDateNum);
				// Both arguments are the month length, for example 31, which sets the number of
				// baseline points.
				setMonthData(dateNumber,dateNumber);
			}
		} else if(requestTag.equals("GETHOMELINECHARTFORTHREEMONTHLAG")){//近三月同比完成率数据

		} else if(requestTag.equals("GETHOMELINECHARTFORSIXMONTHLAG")){//近半年完成率数据

		} else if(requestTag.equals("GETHOMECHARTFORTHISYEARFLAG")){//今年
			hideLoading();
			pullToRefreshScrollView.onRefreshComplete();
			System.out.println("======集团账号首页返回的今年折线图数据========="+jsonObject.toString());
			CurrentMonthDataBean currentMonthDataBean = new Gson().fromJson(jsonObject.toString(), CurrentMonthDataBean.class);
			// setOneYearData reads indices 0 to 11, so the year reply is expected to hold at least
			// 12 entries.
			if (currentMonthDataBean.Status == 1 && currentMonthDataBean.Data != null && currentMonthDataBean.Data.size() > 0) {
				oneYearDataList.clear();
				oneYearDataList.addAll(currentMonthDataBean.Data);
				setOneYearData(12);
			}
		}
	}

	//设置数据
	private void setHomeTransportPlanData(HomeDataForApp homeDataForApp) {
		// Eight values map to the figure slots: PlanWeight 1, HasSendWeight 2, TransportWeight 3,
		// QueueWeight 4, CompleteWeight 5, PlanCalorific 6, CompleteCalorific 7 and CompleteNumber
		// 8; a value of zero or less animates to "0".
		if(homeDataForApp != null){
			if(homeDataForApp.PlanWeight > 0){
				String valuePlanString = "";
				// If the formatted text ends in 万, that character is removed and moved into the
				// unit, so a text of "12.5万" animates to 12.5 with unit "万吨"; the remaining text
				// must parse as a BigDecimal in startTextAnimation.
				if(Constants.getDoubleDealWithPoint(homeDataForApp.PlanWeight).contains("万")){
					valuePlanString = Constants.getDoubleDealWithPoint(homeDataForApp.PlanWeight).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.PlanWeight).length() - 1);
					//无须国际化
					startTextAnimation(valuePlanString,"万吨",1);
				}else{
					valuePlanString = Constants.getDoubleDealWithPoint(homeDataForApp.PlanWeight);
					//无须国际化
					startTextAnimation(valuePlanString,"吨",1);
				}
			}else{
				//无须国际化
				startTextAnimation("0","吨",1);
			}
			if(homeDataForApp.CompleteWeight > 0){
				String valueFinish = "";
				if(Constants.getDoubleDealWithPoint(homeDataForApp.CompleteWeight).contains("万")){
					valueFinish = Constants.getDoubleDealWithPoint(homeDataForApp.CompleteWeight).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.CompleteWeight).length() - 1);
					//无须国际化
					startTextAnimation(valueFinish,"万吨",5);
				}else{
					valueFinish = Constants.getDoubleDealWithPoint(homeDataForApp.CompleteWeight);
					//无须国际化
					startTextAnimation(valueFinish,"吨",5);
				}
			}else{
				//无须国际化
				startTextAnimation("0","吨",5);
			}

			if(homeDataForApp.HasSendWeight > 0){
				String valueSend = "";
				if(Constants.getDoubleDealWithPoint(homeDataForApp.HasSendWeight).contains("万")){
					// The sent, in-transit and queued figures carry only "万" or no unit at all,
					// while the plan and completed figures add 吨.
					valueSend = Constants.getDoubleDealWithPoint(homeDataForApp.HasSendWeight).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.HasSendWeight).length() - 1);
					//无须国际化
					startTextAnimation(valueSend,"万",2);
				}else{
					valueSend = Constants.getDoubleDealWithPoint(homeDataForApp.HasSendWeight);
					//无须国际化
					startTextAnimation(valueSend,"",2);
				}
			}else {
				startTextAnimation("0","",2);
			}
			if(homeDataForApp.TransportWeight > 0){
				String valuewaying = "";
				if(Constants.getDoubleDealWithPoint(homeDataForApp.TransportWeight).contains("万")){
					valuewaying = Constants.getDoubleDealWithPoint(homeDataForApp.TransportWeight).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.TransportWeight).length() - 1);
					//无须国际化
					startTextAnimation(valuewaying,"万",3);
				}else{
					valuewaying = Constants.getDoubleDealWithPoint(homeDataForApp.TransportWeight);
					//无须国际化
					startTextAnimation(valuewaying,"",3);
				}
			}else {
				startTextAnimation("0","",3);
			}

			if(homeDataForApp.QueueWeight > 0){
				String valueWait = "";
				if(Constants.getDoubleDealWithPoint(homeDataForApp.QueueWeight).contains("万")){
					valueWait = Constants.getDoubleDealWithPoint(homeDataForApp.QueueWeight).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.QueueWeight).length() - 1);
					//无须国际化
					startTextAnimation(valueWait,"万",4);
				}else{
					valueWait = Constants.getDoubleDealWithPoint(homeDataForApp.QueueWeight);
					//无须国际化
					startTextAnimation(valueWait,"",4);
				}
			}else {
				startTextAnimation("0","",4);
			}

			if(homeDataForApp.PlanCalorific > 0){
				String valuePlanCalorific = "";
				if(Constants.getDoubleDealWithPoint(homeDataForApp.PlanCalorific).contains("万")){
					valuePlanCalorific = Constants.getDoubleDealWithPoint(homeDataForApp.PlanCalorific).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.PlanCalorific).length() - 1);
					//无须国际化
					startTextAnimation(valuePlanCalorific, "万kcal",6);
				}else{
					valuePlanCalorific = Constants.getDoubleDealWithPoint(homeDataForApp.PlanCalorific);
					//无须国际化
					startTextAnimation(valuePlanCalorific, "kcal",6);
				}
			}else {
				//无须国际化
				startTextAnimation("0", "kcal",6);
			}

			if(homeDataForApp.CompleteCalorific > 0){
				String valueCompleteCalorific = "";
				if(Constants.getDoubleDealWithPoint(homeDataForApp.CompleteCalorific).contains("万")){
					valueCompleteCalorific = Constants.getDoubleDealWithPoint(homeDataForApp.CompleteCalorific).substring(0,Constants.getDoubleDealWithPoint(homeDataForApp.CompleteCalorific).length() - 1);
					//无须国际化
					startTextAnimation(valueCompleteCalorific, "万kcal",7);
				}else{
					valueCompleteCalorific = Constants.getDoubleDealWithPoint(homeDataForApp.CompleteCalorific);
					//无须国际化
					startTextAnimation(valueCompleteCalorific, "kcal",7);
				}
			}else {
				//无须国际化
				startTextAnimation("0", "kcal",7);
			}

			if(homeDataForApp.CompleteNumber > 0){
				// The count is shown as it is, with no 万 scaling, and with "车" as its unit.
				String valueCompleteNumber = ""+homeDataForApp.CompleteNumber;
				//无须国际化
				startTextAnimation(valueCompleteNumber,"车",8);
			}else {
				//无须国际化
				startTextAnimation("0","车",8);
			}
		}
	}

	//数字的加载动画效果
	private void startTextAnimation(String number,String mdw,int textFlag) {
		// The field keeps only the most recently started animator. Each call to this method
		// overwrites it and cancels the earlier animator of the same text field.
		if(textAnimators[textFlag] != null){
			textAnimators[textFlag].cancel();
		}
		// Animates a BigDecimal from 0 to the target with BigDecimalEvaluator, accelerating and
		// then decelerating over mDuration.
		animator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal("0"),
				new BigDecimal(number));
		animator.setDuration(mDuration);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				BigDecimal value = (BigDecimal) animation.getAnimatedValue();
				// The listener captures textFlag, mdw and number; every frame formats the current
				// value against the final number with Constants.dataFormat and adds the unit when
				// it is not empty.
				switch (textFlag) {
					case 1:
						String totalPlan = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalPlanValue.setText(totalPlan);
						break;
					case 2:
						String totalSend = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalSendValue.setText(totalSend);
						break;
					case 3:
						String totalWaying = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalWayingValue.setText(totalWaying);
						break;
					case 4:
						String totalWaitRec = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalWaitRecValue.setText(totalWaitRec);
						break;
					case 5:
						String totalFinishLoad = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalFinishLoadValue.setText(totalFinishLoad);
						break;
					case 6:
						String totalPlanHotvalue = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalPlanHotvalueValue.setText(totalPlanHotvalue);
						break;
					case 7:
						String totalReceiverHotvalue = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalReceiverHotvalueValue.setText(totalReceiverHotvalue);
						break;
					case 8:
						String totalReceiverCar = mdw.equals("")?(Constants.dataFormat(value,number)):(Constants.dataFormat(value,number)+mdw);
						totalReceiverCarNum.setText(totalReceiverCar);
						break;
				}
			}
		});

		// The animator is stored in its slot so that the next call for the same figure, or
		// setHomeTransportPlanNoneData, can cancel it.
		textAnimators[textFlag] = animator;
		animator.start();
	}

	//设置数据为0
	private void setHomeTransportPlanNoneData() {
		// Running animators are stopped first; otherwise their next frame would overwrite the
		// zeros written below.
		for(ValueAnimator textAnimator : textAnimators){
			if(textAnimator != null){
				textAnimator.cancel();
			}
		}
		//无须国际化
		totalPlanValue.setText("0"+"吨");
		totalSendValue.setText("0"+"吨");
		totalWayingValue.setText("0"+"吨");
		totalWaitRecValue.setText("0"+"吨");
		totalFinishLoadValue.setText("0"+"吨");
		totalReceiverCarNum.setText("0"+"车");
		totalPlanHotvalueValue.setText("0"+"kcal");
		totalReceiverHotvalueValue.setText("0"+"kcal");
	}

	//根据组件设计高度和留空的高度来计算
	private int getViewHeight(View lineartop,View linearFinishRate,View rbtnTodayChart) {
		// The height is the screen height minus the status bar minus 400 dp: on a 1920 px screen
		// with a 72 px status bar at density 3 that is 1920 - 72 - 1200 = 648 px.
		int screenHeight = AndroidUtil.getHeight(getContext());
		int statusBarHeight = AndroidUtil.getStatusBarHeight(getActivity());
		int remainHeight = screenHeight - statusBarHeight - AndroidUtil.dip2px(getActivity(), 400);
		System.out.println("=======折线图所在的父布局的高度============"+remainHeight);
		// A small screen whose result is zero or below falls back to 200 px.
		if (remainHeight <= 0) {
			remainHeight = 200;
		}
		return remainHeight;
	}

	//集团首页的本月折线图
	private void initViewLineCurrentMonthChart(View ui,int groupNewHeight) {
		chartCurrentMonth = (LineChart)ui.findViewById(R.id.chartCurrentMonth);
		chartCurrentMonth.setMinimumHeight(groupNewHeight);
		chartCurrentMonth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// The highlight's x is a 0-based day index; days before currentTodayDateNum show
				// that day's figures, and later days show only the date. With a value of 10,
				// indices 0 to 9 show figures and index 10 onward is blank.
				int currentMonthData = (int) h.getX();
				if (currentMonthData < currentTodayDateNum) {
					System.out.println("=========1111值得转换======"+e.getX()+"======"+e.getY()+"===="+e.getData()+"===="+e.toString());
					System.out.println("========1111值这是多少值？====="+h.toString()+"===="+h.getX()+"===="+h.getY()+"====="+h.getDataIndex()+"===="+h.getDrawX()+"==="+h.getDrawY()+"==="+h.getDataSetIndex());
					finishIntroductRate_Txt.setText(mMonthsList.get((int) h.getX()));
					//无须国际化
					all_FinishRate_Txt.setText(Constants.getDoublePoint(currentMonthDataList.get((int) e.getX()).daycompleterate * 100) + "%");
					car_FinishRate_Txt.setText(Constants.getDoublePoint(currentMonthDataList.get((int) e.getX()).daycarcompleterate * 100) + "%");
					train_FinishRate_Txt.setText(Constants.getDoublePoint(currentMonthDataList.get((int) e.getX()).dayrailcompleterate * 100) + "%");

					all_FinishValue_Txt.setText((int) currentMonthDataList.get((int) e.getX()).daytotal + "T");
					car_FinishValue_Txt.setText((int) currentMonthDataList.get((int) e.getX()).daycartotal + "T");
					train_FinishValue_Txt.setText((int) currentMonthDataList.get((int) e.getX()).dayrailtotal + "T");
				}else{
					finishIntroductRate_Txt.setText(mMonthsList.get((int) h.getX()));
					all_FinishRate_Txt.setText("");
					car_FinishRate_Txt.setText("");
					train_FinishRate_Txt.setText("");

					all_FinishValue_Txt.setText("");
					car_FinishValue_Txt.setText("");
					train_FinishValue_Txt.setText("");
				}
			}
			@Override
			public void onNothingSelected() {

			}
		});
		chartCurrentMonth.getDescription().setEnabled(false);
		// With an empty no-data text the chart stays blank until a reply arrives; onResponseFailed
		// later replaces it with "暂无数据".
		chartCurrentMonth.setNoDataText("");//如果没有数据的时候，会显示这个，类似Listview的EmptyView。
		//聚焦惯性
		chartCurrentMonth.setTouchEnabled(true);
		chartCurrentMonth.setDragDecelerationFrictionCoef(0.9f);
		chartCurrentMonth.setDragEnabled(true);
		chartCurrentMonth.setScaleEnabled(false);
		chartCurrentMonth.setDrawGridBackground(false);
		chartCurrentMonth.setHighlightPerDragEnabled(true);

		//x轴采用拖动或者缩放形式
		chartCurrentMonth.setPinchZoom(true);

		//设置图表背景颜色
		chartCurrentMonth.setBackgroundColor(Color.WHITE);
		// The line series are revealed from left to right over 2500 ms.
		chartCurrentMonth.animateX(2500);
		chartCurrentMonth.getXAxis().setGridColor(Color.TRANSPARENT);

		chartCurrentMonth.getAxisLeft().setDrawGridLines(false);
		chartCurrentMonth.getAxisRight().setDrawGridLines(false);
		chartCurrentMonth.getXAxis().setDrawGridLines(false);
		Legend l = chartCurrentMonth.getLegend();
		//设置标示，就是那个一组y的value的
		l.setForm(Legend.LegendForm.CIRCLE);//样式
		l.setTextSize(11f);//字体
		l.setTextColor(Color.GRAY);//颜色
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);

		XAxis xAxis = chartCurrentMonth.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.GRAY);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setValueFormatter(new DayAxisValueFormatter(chartCurrentMonth));

		YAxis leftAxis = chartCurrentMonth.getAxisLeft();
		leftAxis.setTextColor(Color.GRAY);
		// The axis is fixed at 0 to 140 because the series are percentages, for example a rate of
		// 0.95 plotted at 95.
		leftAxis.setAxisMaximum(140f);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawGridLines(false);
		leftAxis.setGranularityEnabled(true);
		leftAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// The label drops the decimals, so 87.6 shows as "87%".
				int intValue = (int)value;
				//无须国际化
				return intValue + "%";
			}
		});

		YAxis rightAxis = chartCurrentMonth.getAxisRight();
		//隐藏右边Y轴
		rightAxis.setEnabled(false);
		rightAxis.setGridColor(Color.BLUE);
		rightAxis.setTextColor(Color.GRAY);
		rightAxis.setAxisMaximum(0f);
		rightAxis.setAxisMinimum(0f);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawZeroLine(false);
		rightAxis.setGranularityEnabled(false);
		rightAxis.setDrawLabels(false);
	}

	private void setMonthData(int count, float range) {
		// The header shows today's date label when the month list reaches today's index, for
		// example "03-10" for day 10.
		if(mMonthsList != null && mMonthsList.size() >= currentTodayDateNum){
			finishIntroductRate_Txt.setText(mMonthsList.get(currentTodayDateNum - 1));
		}else{
			finishIntroductRate_Txt.setText("");
		}
		if(currentMonthDataList != null && currentMonthDataList.size() > 0){
			//无须国际化
			all_FinishRate_Txt.setText(Constants.getDoublePoint(currentMonthDataList.get(currentTodayDateNum - 1).daycompleterate * 100) + "%");
			car_FinishRate_Txt.setText(Constants.getDoublePoint(currentMonthDataList.get(currentTodayDateNum - 1).daycarcompleterate * 100) + "%");
			train_FinishRate_Txt.setText(Constants.getDoublePoint(currentMonthDataList.get(currentTodayDateNum - 1).dayrailcompleterate * 100) + "%");

			all_FinishValue_Txt.setText((int)currentMonthDataList.get(currentTodayDateNum - 1).daytotal+"T");
			car_FinishValue_Txt.setText((int)currentMonthDataList.get(currentTodayDateNum - 1).daycartotal+"T");
			train_FinishValue_Txt.setText((int)currentMonthDataList.get(currentTodayDateNum - 1).dayrailtotal+"T");
		}else{
			all_FinishRate_Txt.setText("");
			car_FinishRate_Txt.setText("");
			train_FinishRate_Txt.setText("");

			all_FinishValue_Txt.setText("");
			car_FinishValue_Txt.setText("");
			train_FinishValue_Txt.setText("");
		}
		//数据结果，点的Y轴的值
		ArrayList<Entry> values = new ArrayList<>();

		// A zero-valued series spanning every day of the month keeps the x range at the full month
		// and gives later days a point that can be tapped.
		for (int i = 0; i < count; i++){
			float val = (float) (0);
			//该点实例化当前的日期和Y轴的值
			Entry entry = new Entry(i, val);
			values.add(entry);
		}
		ArrayList<Entry> values1 = new ArrayList<>();
		for (int i = 0; i < currentTodayDateNum; i++) {
			// The rate is scaled to percent, formatted by getDoublePoint and parsed back, so
			// whatever rounding the formatter applies is also the plotted value.
			float val = Float.valueOf(Constants.getDoublePoint(currentMonthDataList.get(i).daycompleterate * 100));
			//该点实例化当前的日期和Y轴的值
			values1.add(new Entry(i, val));
		}
		ArrayList<Entry> values2 = new ArrayList<>();
		for (int i = 0; i < currentTodayDateNum; i++) {
			float val = Float.valueOf(Constants.getDoublePoint(currentMonthDataList.get(i).daycarcompleterate * 100));
			//该点实例化当前的日期和Y轴的值
			values2.add(new Entry(i, val));
		}
		ArrayList<Entry> values3 = new ArrayList<>();
		for (int i = 0; i < currentTodayDateNum; i++) {
			float val = Float.valueOf(Constants.getDoublePoint(currentMonthDataList.get(i).dayrailcompleterate * 100));
			//该点实例化当前的日期和Y轴的值
			values3.add(new Entry(i, val));
		}

		LineDataSet set1,set2,set3,set4;

		//如果之前有值了的情况下
		if (chartCurrentMonth.getData() != null &&chartCurrentMonth.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) chartCurrentMonth.getData().getDataSetByIndex(0);
			set2 = (LineDataSet) chartCurrentMonth.getData().getDataSetByIndex(1);
			set3 = (LineDataSet) chartCurrentMonth.getData().getDataSetByIndex(2);
			set4 = (LineDataSet) chartCurrentMonth.getData().getDataSetByIndex(3);

			set1.setValues(values);
			set2.setValues(values1);
			set3.setValues(values2);
			set4.setValues(values3);

			// Both notifications are needed so the chart recomputes its ranges from the replaced
			// entries before it is redrawn.
			chartCurrentMonth.getData().notifyDataChanged();
			chartCurrentMonth.notifyDataSetChanged();
		} else {
			//一开始没值的时候

			//无须国际化
			set1 = new LineDataSet(values,"");
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(Color.TRANSPARENT);
			set1.setCircleColor(Color.TRANSPARENT);
			set1.setLineWidth(0f);
			set1.setCircleRadius(0f);
			set1.setFillAlpha(65);
			set1.setFillColor(Color.TRANSPARENT);
			set1.setDrawCircleHole(false);
			set1.setHighLightColor(Color.TRANSPARENT);

			//无须国际化
			set2 = new LineDataSet(values1, "全部");
			set2.setAxisDependency(YAxis.AxisDependency.LEFT);
			set2.setColor(ColorTemplate.getHoloBlue());
			set2.setCircleColor(ColorTemplate.getHoloBlue());
			set2.setLineWidth(1f);
			set2.setCircleRadius(2f);
			set2.setFillAlpha(65);
			set2.setFillColor(ColorTemplate.getHoloBlue());
			set2.setHighLightColor(Color.rgb(0, 0, 0));
			set2.setDrawCircleHole(false);

			//无须国际化
			set3 = new LineDataSet(values2, "汽运");
			set3.setAxisDependency(YAxis.AxisDependency.LEFT);
			set3.setColor(Color.RED);
			set3.setCircleColor(Color.RED);
			set3.setLineWidth(1f);
			set3.setCircleRadius(2f);
			set3.setFillAlpha(65);//透明度
			set3.setFillColor(Color.RED);
			set3.setDrawCircleHole(false);
			set3.setHighLightColor(Color.rgb(0, 0, 0));

			//无须国际化
			set4 = new LineDataSet(values3, "铁运");
			set4.setAxisDependency(YAxis.AxisDependency.LEFT);
			set4.setColor(Color.rgb(116,197,61));
			set4.setCircleColor(Color.rgb(116,197,61));
			set4.setLineWidth(1f);
			set4.setCircleRadius(2f);
			//透明度
			set4.setFillAlpha(65);
			//整体的颜色
			set4.setFillColor(ColorTemplate.colorWithAlpha(Color.rgb(116,197,61),200));
			//中间是不是空的颜色
			set4.setDrawCircleHole(false);
			set4.setHighLightColor(Color.rgb(0, 0, 0));

			// create a data object with the data sets
			LineData data = new LineData(set1,set2,set3,set4);
			// The value text is transparent, so point labels stay invisible whatever the
			// draw-values flag is.
			data.setValueTextColor(Color.TRANSPARENT);
			data.setValueTextSize(9f);
			chartCurrentMonth.setData(data);
		}

		List<ILineDataSet> list = ((LineData)chartCurrentMonth.getData()).getDataSets();
		for (ILineDataSet iSet : list) {
			LineDataSet set = (LineDataSet)iSet;
			// This flips each set's flag on every refresh, so point labels switch between on and
			// off from one reply to the next.
			set.setDrawValues(!set.isDrawValuesEnabled());
		}
		// Only the vertical highlight line is drawn when a point is selected.
		set1.setDrawHorizontalHighlightIndicator(false);
		set2.setDrawHorizontalHighlightIndicator(false);
		set3.setDrawHorizontalHighlightIndicator(false);
		set4.setDrawHorizontalHighlightIndicator(false);
		// Clearing the highlight keeps the header on today's figures set above rather than on an
		// older selection.
		chartCurrentMonth.highlightValues(null);
		//刷新图标，让他重新绑定他的数据。
		chartCurrentMonth.invalidate();
	}

	//集团首页的12月份数据
	private void initViewLineChart(View ui,int groupNewHeight) {
		chartOneYear = (LineChart)ui.findViewById(R.id.chartOneYear);
		chartOneYear.setMinimumHeight(groupNewHeight);
		chartOneYear.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				System.out.println("=========1111值得转换======"+e.getX()+"======"+e.getY()+"===="+e.getData()+"===="+e.toString());
				System.out.println("========1111值这是多少值？====="+h.toString()+"===="+h.getX()+"===="+h.getY()+"====="+h.getDataIndex()+"===="+h.getDrawX()+"==="+h.getDrawY()+"==="+h.getDataSetIndex());
				// The x index selects both the month label ("1月" for 0) and the year entry; there
				// is no today cut-off as in the month chart.
				finishIntroductRate_Txt.setText(mOneYearMonthList.get((int) h.getX()));
				//无须国际化
				all_FinishRate_Txt.setText(Constants.getDoublePoint(Double.parseDouble(String.valueOf(oneYearDataList.get((int) e.getX()).daycompleterate * 100))) + "%");
				car_FinishRate_Txt.setText(Constants.getDoublePoint(Double.parseDouble(String.valueOf(oneYearDataList.get((int) e.getX()).daycarcompleterate * 100))) + "%");
				train_FinishRate_Txt.setText(Constants.getDoublePoint(Double.parseDouble(String.valueOf(oneYearDataList.get((int) e.getX()).dayrailcompleterate * 100))) + "%");

				all_FinishValue_Txt.setText((int)oneYearDataList.get((int) e.getX()).daytotal+"T");
				car_FinishValue_Txt.setText((int)oneYearDataList.get((int) e.getX()).daycartotal+"T");
				train_FinishValue_Txt.setText((int)oneYearDataList.get((int) e.getX()).dayrailtotal+"T");
			}
			@Override
			public void onNothingSelected() {

			}
		});
		chartOneYear.getDescription().setEnabled(false);
		// As in the month chart, the blank no-data text is replaced only by onResponseFailed.
		chartOneYear.setNoDataText("");//如果没有数据的时候，会显示这个，类似Listview的EmptyView。
		//聚焦惯性
		chartOneYear.setTouchEnabled(true);
		chartOneYear.setDragDecelerationFrictionCoef(0.9f);
		chartOneYear.setDragEnabled(true);
		chartOneYear.setScaleEnabled(false);
		chartOneYear.setDrawGridBackground(false);
		chartOneYear.setHighlightPerDragEnabled(true);

		//x轴采用拖动或者缩放形式
		chartOneYear.setPinchZoom(true);

		//设置图表背景颜色
		chartOneYear.setBackgroundColor(Color.WHITE);
		chartOneYear.animateX(2500);
		chartOneYear.getXAxis().setGridColor(Color.TRANSPARENT);

		chartOneYear.getAxisLeft().setDrawGridLines(false);
		chartOneYear.getAxisRight().setDrawGridLines(false);
		chartOneYear.getXAxis().setDrawGridLines(false);
		Legend l = chartOneYear.getLegend();
		//设置标示，就是那个一组y的value的
		l.setForm(Legend.LegendForm.CIRCLE);//样式
		l.setTextSize(11f);//字体
		l.setTextColor(Color.GRAY);//颜色
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);

		XAxis xAxis = chartOneYear.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.GRAY);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setValueFormatter(new DayOneYearAxisValueFormatter(chartOneYear));

		YAxis leftAxis = chartOneYear.getAxisLeft();
		leftAxis.setTextColor(Color.GRAY);
		// The same fixed 0 to 140 percent scale as the month chart.
		leftAxis.setAxisMaximum(140f);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawGridLines(false);
		leftAxis.setGranularityEnabled(true);
		leftAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				int intValue = (int)value;
				//无须国际化
				return intValue + "%";
			}
		});

		YAxis rightAxis = chartOneYear.getAxisRight();
		//隐藏右边Y轴
		rightAxis.setEnabled(false);
		rightAxis.setGridColor(Color.BLUE);
		rightAxis.setTextColor(Color.GRAY);
		rightAxis.setAxisMaximum(0f);
		rightAxis.setAxisMinimum(0f);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawZeroLine(false);
		rightAxis.setGranularityEnabled(false);
		rightAxis.setDrawLabels(false);
	}

	private void setOneYearData(int count) {
		// The current month number is used 1-based, so in March index 2 supplies both the label
		// "3月" and the figures.
		int nowMonthDate = DateTimeUtil.getNowMonthDate();
		// The label is set only when the month list holds exactly twelve labels; otherwise the
		// header is cleared.
		if(mOneYearMonthList != null && mOneYearMonthList.size() == 12){
			finishIntroductRate_Txt.setText(mOneYearMonthList.get(nowMonthDate - 1));
		}else{
			finishIntroductRate_Txt.setText("");
		}
		if(oneYearDataList != null && oneYearDataList.size() > 0){
			//无须国际化
			all_FinishRate_Txt.setText(Constants.getDoublePoint(oneYearDataList.get(nowMonthDate - 1).daycompleterate * 100) + "%");
			car_FinishRate_Txt.setText(Constants.getDoublePoint(oneYearDataList.get(nowMonthDate - 1).daycarcompleterate * 100) + "%");
			train_FinishRate_Txt.setText(Constants.getDoublePoint(oneYearDataList.get(nowMonthDate - 1).dayrailcompleterate * 100) + "%");

			all_FinishValue_Txt.setText((int)oneYearDataList.get(nowMonthDate - 1).daytotal+"T");
			car_FinishValue_Txt.setText((int)oneYearDataList.get(nowMonthDate - 1).daycartotal+"T");
			train_FinishValue_Txt.setText((int)oneYearDataList.get(nowMonthDate - 1).dayrailtotal+"T");
		}else{
			all_FinishRate_Txt.setText("");
			car_FinishRate_Txt.setText("");
			train_FinishRate_Txt.setText("");

			all_FinishValue_Txt.setText("");
			car_FinishValue_Txt.setText("");
			train_FinishValue_Txt.setText("");
		}
		//数据结果，点的Y轴的值
		ArrayList<Entry> values1 = new ArrayList<>();
		// Every month gets a point, so no baseline series is needed and there are three sets
		// instead of four.
		for (int i = 0; i < count; i++) {
			float val = Float.valueOf(Constants.getDoublePoint(oneYearDataList.get(i).daycompleterate * 100));
			//该点实例化当前的日期和Y轴的值
			values1.add(new Entry(i, val));
		}
		ArrayList<Entry> values2 = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			float val = Float.valueOf(Constants.getDoublePoint(oneYearDataList.get(i).daycarcompleterate * 100));
			//该点实例化当前的日期和Y轴的值
			values2.add(new Entry(i, val));
		}
		ArrayList<Entry> values3 = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			float val = Float.valueOf(Constants.getDoublePoint(oneYearDataList.get(i).dayrailcompleterate * 100));
			//该点实例化当前的日期和Y轴的值
			values3.add(new Entry(i, val));
		}

		LineDataSet set1,set2,set3;

		//如果之前有值了的情况下
		if (chartOneYear.getData() != null &&chartOneYear.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) chartOneYear.getData().getDataSetByIndex(0);
			set2 = (LineDataSet) chartOneYear.getData().getDataSetByIndex(1);
			set3 = (LineDataSet) chartOneYear.getData().getDataSetByIndex(2);

			set1.setValues(values1);
			set2.setValues(values2);
			set3.setValues(values3);

			chartOneYear.getData().notifyDataChanged();
			chartOneYear.notifyDataSetChanged();
		} else {
			//一开始没值的时候

			//无须国际化
			set1 = new LineDataSet(values1, "全部");
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(ColorTemplate.getHoloBlue());
			set1.setCircleColor(ColorTemplate.getHoloBlue());
			set1.setLineWidth(1f);
			set1.setCircleRadius(2f);
			set1.setFillAlpha(65);
			set1.setFillColor(ColorTemplate.getHoloBlue());
			set1.setHighLightColor(Color.rgb(0, 0, 0));
			set1.setDrawCircleHole(false);

			//无须国际化
			set2 = new LineDataSet(values2, "汽运");
			set2.setAxisDependency(YAxis.AxisDependency.LEFT);
			set2.setColor(Color.RED);
			set2.setCircleColor(Color.RED);
			set2.setLineWidth(1f);
			set2.setCircleRadius(2f);
			set2.setFillAlpha(65);
			set2.setFillColor(Color.RED);
			set2.setDrawCircleHole(false);
			set2.setHighLightColor(Color.rgb(0, 0, 0));

			//无须国际化
			set3 = new LineDataSet(values3, "铁运");
			set3.setAxisDependency(YAxis.AxisDependency.LEFT);
			set3.setColor(Color.rgb(116,197,61));
			set3.setCircleColor(Color.rgb(116,197,61));
			set3.setLineWidth(1f);
			set3.setCircleRadius(2f);
			set3.setFillAlpha(65);
			set3.setFillColor(ColorTemplate.colorWithAlpha(Color.rgb(116,197,61),200));
			set3.setDrawCircleHole(false);
			set3.setHighLightColor(Color.rgb(0, 0, 0));

			// create a data object with the data sets
			LineData data = new LineData(set1,set2,set3);
			data.setValueTextColor(Color.TRANSPARENT);
			data.setValueTextSize(9f);
			chartOneYear.setData(data);
		}

		List<ILineDataSet> list = ((LineData)chartOneYear.getData()).getDataSets();
		for (ILineDataSet iSet : list) {
			LineDataSet set = (LineDataSet)iSet;
			// As in the month chart, the flag flips on every refresh while the text stays
			// transparent.
			set.setDrawValues(!set.isDrawValuesEnabled());
		}
		set1.setDrawHorizontalHighlightIndicator(false);
		set2.setDrawHorizontalHighlightIndicator(false);
		set3.setDrawHorizontalHighlightIndicator(false);
		//刷新图标，让他重新绑定他的数据。
		chartOneYear.invalidate();
		// Clearing the highlight keeps the header on the current month chosen above.
		chartOneYear.highlightValues(null);
		chartOneYear.invalidate();
	}

	private void setInstrodtTxtData(){
		// Clears the header figures while a different chart loads, so the previous chart's numbers
		// are not shown next to the new one.
		finishIntroductRate_Txt.setText("");
		all_FinishRate_Txt.setText("");
		car_FinishRate_Txt.setText("");
		train_FinishRate_Txt.setText("");

		all_FinishValue_Txt.setText("");
		car_FinishValue_Txt.setText("");
		train_FinishValue_Txt.setText("");
	}

	@Override
	public void updateView() {
		// Reloads the messages, the statistics and then the chart of the checked tab. The requests
		// run independently and may return in any order.
		getMsgList();
		getHomeData();
		whichRadioButtonIsChecked();
	}

	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		if(evt instanceof String){
			// Only the exact string "refresh_chart" reloads; the statistics and the checked chart
			// are requested again, but the message list is not.
			if (((String)evt).equals("refresh_chart")) {
				showLoadingAndStay();
				getHomeData();
				whichRadioButtonIsChecked();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// No loading view is shown here because the pull spinner already shows progress; the
		// message list is not requested again.
		getHomeData();
		whichRadioButtonIsChecked();
	}

	private void whichRadioButtonIsChecked() {
		// With no chart tab checked the id is -1 and no chart request is sent.
		int checkedRadioButtonId = rGroupDataCharts.getCheckedRadioButtonId();
		switch(checkedRadioButtonId){
			case R.id.rbtnTodayChart:
				getNowAndThenRateData(1);
				break;
			case R.id.rbtnYesterdayChart:
				getNowAndThenRateData(2);
				break;
			case R.id.rbtnCurrentMonthChart:
				getCurrentMonthRateData();
				break;
			case R.id.rbtnOneYearChart:
				getHomeLineChartForYear();
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reports every message as not handled.
		return false;
	}

	private void getCurrentMonthDate() {
		// Both bounds keep the current time of day, so the last day equals the end bound rather
		// than coming after it and is still added; a 28-day February yields "02-01" to "02-28".
		Date d = new Date();
		Date date = getMonthStart(d);
		Date monthEnd = getMonthEnd(d);
		while (date.after(monthEnd) == false) {
			mMonthsList.add(currentMonthSdf.format(date));
			Date tmp = getNext(date);
			date = tmp;
		}
	}
	private Date getMonthStart( Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day=c.get(Calendar.DATE);
		// Steps back to day 1 of the month: on the 17th it adds -16.
		c.add(Calendar.DATE,-day+1);
		return c.getTime();
	}
	private Date getMonthEnd( Date date) {
		Calendar c =Calendar.getInstance();
		c.setTime(date);
		// Moves one month ahead and then back by the day-of-month it landed on. From 31 January,
		// the month step lands on 28 February and subtracting 28 days gives 31 January.
		c.add(Calendar.MONTH, 1);
		int day=c.get(Calendar.DATE);
		c.add(Calendar.DATE,-day);
		return c.getTime();
	}

	private Date getNext( Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding one day rolls over month and year ends, which lets the loop reach monthEnd.
		c.add(Calendar.DAY_OF_MONTH, 1);
		Date date1 = c.getTime();
		return date1;
	}

	private void getOneYearMonthsDate(){
		// Produces "1月" to "12月", so month n is found at index n - 1.
		for(int i=1;i<13;i++){
			mOneYearMonthList.add(i+"月");
		}
	}

	private static class BigDecimalEvaluator implements TypeEvaluator {
		/**
		 * Interpolates linearly: start + (end - start) * fraction, so 0 to 250 at fraction 0.4
		 * gives 100.0.
		 */
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			BigDecimal startBigDecimal = (BigDecimal) startValue;
			BigDecimal endBigDecimal = (BigDecimal) endValue;
			BigDecimal result = endBigDecimal.subtract(startBigDecimal);
			// The float is turned into a decimal from its string form, for example "0.4", so the
			// product uses that text rather than the float's binary value.
			return result.multiply(new BigDecimal("" + fraction)).add(startBigDecimal);
		}
	}
}
