/*
 * Shows two sets of statistics: six donut rings with labels filled from one GET request, and a
 * four-bar chart filled from a second. initData shows a loading indicator and sends both requests.
 * onResponseSuccess tells the replies apart by request tag, parses each one with Gson into a
 * response bean kept in a field, fills the labels and posts messages to mMainHandler.
 * handleMessage animates by re-posting the same message after 1 ms and advancing a counter field
 * for that message until it reaches its target. The two radio groups either switch the ring panel
 * or pick one of four chart data sets from the stored bean, and then restart the matching
 * animations.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.GetChartDataResponseBean;
import com.valvitix.app.bean.GetHomeDataResponseBean;
import com.valvitix.app.factory.GetChartDataFactory;
import com.valvitix.app.factory.GetHomeDataFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.view.DonutProgress;
import com.mireno.android.util.TXToastUtil;

import org.json.JSONObject;

public class StatisticsChartActivity extends BaseActivity {

	private TextView btnBack;
	private TextView txtTitle;
	/**
	 * Switches between the llRunStat and llRemainStat panels and replays the ring animations.
	 */
	private RadioGroup rGroupData;
	/**
	 * Selects which of the four Data entries of the chart reply the bars show, by index 0 to 3.
	 */
	private RadioGroup rGroupDataTwo;
	/**
	 * Rings driven by messages 0 to 2 from the Running rows; the three Remain rings below are
	 * driven by messages 3 to 5.
	 */
	private DonutProgress progressRunningTL;
	private DonutProgress progressRunningTC;
	private DonutProgress progressRunningTR;
	private DonutProgress progressRemainTL;
	private DonutProgress progressRemainTC;
	private DonutProgress progressRemainTR;
	
	private TextView txtRunningTlValue;
	private TextView txtRunningTcValue;
	private TextView txtRunningTrValue;
	private TextView txtRemainTlValue;
	private TextView txtRemainTcValue;
	private TextView txtRemainTrValue;
	private TextView txtRemainTlCarValueProcessStatistics;
	private TextView txtRemainTcCarValueProcessStatistics;
	private TextView txtRemainTrCarValueProcessStatistics;
	private TextView txtRunningTlCarNub;
	private TextView txtRunningTcCarNub;
	private TextView txtRunningTrCarNub;
	private TextView txtTlValue;
	private TextView txtValueOne;
	private TextView txtValueTwo;
	private TextView txtValueThree;
	private TextView txtValueFour;
	private TextView viewProgressOne;
	private TextView viewProgressTwo;
	private TextView viewProgressThree;
	private TextView viewProgressFour;
	
	private LinearLayout llChart;
	
	/**
	 * Height in pixels of llChart, read when the chart reply arrives; every bar target is a
	 * fraction of it, and the rGroupDataTwo handler reuses this stored value without measuring
	 * again.
	 */
	private int chartTotalHeight;
	private LinearLayout llRunStat;
	private LinearLayout llRemainStat;
	/**
	 * Sum of the four DataSource values of the selected Data entry; each scale field is one value
	 * divided by it, so the four scales add up to one.
	 */
	private double totalValue;
	private double scaleOne;
	private double scaleTwo;
	private double scaleThree;
	private double scaleFour;
	
	/**
	 * Target bar heights in pixels, each one scale times chartTotalHeight; for example, scale 0.25
	 * of a 400 pixel chart gives 100.
	 */
	private double progressOneHeight;
	private double progressTwoHeight;
	private double progressThreeHeight;
	private double progressFourHeight;
	
	/**
	 * Ring counters in percent for messages 0 to 5; each is reset to 0 when its animation ends, so
	 * the next trigger starts that ring again from 1.
	 */
	private int progressOne = 0;
	private int progressTwo = 0;
	private int progressThree = 0;
	private int progressFour = 0;
	private int progressFive = 0;
	private int progressSix = 0;
	/**
	 * Bar counters in pixels for messages 6 to 9, advanced by 5 per message.
	 */
	private int progressSeven = 0;
	private int progressEight = 0;
	private int progressNine = 0;
	private int progressTen = 0;

	@Override
	public void onClick(View v) {
		// initView attaches this listener only to btnBack, so every other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		default:
			break;
		}
	}
	/**
	 * Last parsed ring data; it stays null until the first GET_CHARTDS reply is parsed.
	 */
	private GetHomeDataResponseBean homeDataResponseBean;
	/**
	 * Last parsed chart data, kept so the rGroupDataTwo handler can switch between its Data
	 * entries without sending a new request.
	 */
	private GetChartDataResponseBean chartDataResponseBean;
	@Override
	public boolean handleMessage(Message msg) {
		// 0-5 step the donut rings, 6-9 grow the bar chart columns
		if(msg.what > 5 || (homeDataResponseBean != null && homeDataResponseBean.Data != null)){
			switch (msg.what) {
			case 0:
				// Target percent is row 2 divided by row 3, times 100, capped at 100. For example,
				// 30 over 120 gives 25.0, so the ring steps 1 to 25 with one re-post per step. A
				// target of 25.5 lets the counter reach 26, because 25 < 25.5 still holds.
				if(progressOne < (homeDataResponseBean.Data.RunningDataTL.get(2).Value*100.0/homeDataResponseBean.Data.RunningDataTL.get(3).Value> 100 ? 100  : homeDataResponseBean.Data.RunningDataTL.get(2).Value*100.0/homeDataResponseBean.Data.RunningDataTL.get(3).Value)){
					progressOne++;
					progressRunningTL.setProgress(progressOne);
					mMainHandler.sendEmptyMessageDelayed(0, 1);
				}else{
					// Clears any other pending message 0. A second chain started by a repeat
					// trigger shares the same counter, so it stops along with this one instead of
					// stepping the counter further.
					mMainHandler.removeMessages(0);
					progressOne = 0;
				}
				break;
			case 1:
				if(progressTwo < (homeDataResponseBean.Data.RunningDataTC.get(2).Value*100.0/homeDataResponseBean.Data.RunningDataTC.get(3).Value> 100 ? 100  : homeDataResponseBean.Data.RunningDataTC.get(2).Value*100.0/homeDataResponseBean.Data.RunningDataTC.get(3).Value)){
					progressTwo++;
					progressRunningTC.setProgress(progressTwo);
					mMainHandler.sendEmptyMessageDelayed(1, 1);
				}else{
					mMainHandler.removeMessages(1);
					progressTwo = 0;
				}
				break;
			case 2:
				if(progressThree < (homeDataResponseBean.Data.RunningDataTR.get(2).Value*100.0/homeDataResponseBean.Data.RunningDataTR.get(3).Value> 100 ? 100  : homeDataResponseBean.Data.RunningDataTR.get(2).Value*100.0/homeDataResponseBean.Data.RunningDataTR.get(3).Value)){
					progressThree++;
					progressRunningTR.setProgress(progressThree);
					mMainHandler.sendEmptyMessageDelayed(2, 1);
				}else{
					mMainHandler.removeMessages(2);
					progressThree = 0;
				}
				break;
			case 3:
				// Remain rings divide row 1 by row 2, where Running rings use rows 2 and 3; the
				// cap at 100 is the same.
				if(progressFour < (homeDataResponseBean.Data.RemainDataTL.get(1).Value*100.0/homeDataResponseBean.Data.RemainDataTL.get(2).Value> 100 ? 100  : homeDataResponseBean.Data.RemainDataTL.get(1).Value*100.0/homeDataResponseBean.Data.RemainDataTL.get(2).Value )){
					progressFour++;
					progressRemainTL.setProgress(progressFour);
					mMainHandler.sendEmptyMessageDelayed(3, 1);
				}else{
					mMainHandler.removeMessages(3);
					progressFour = 0;
				}
				break;
			case 4:
				if(progressFive < (homeDataResponseBean.Data.RemainDataTC.get(1).Value*100.0/homeDataResponseBean.Data.RemainDataTC.get(2).Value> 100 ? 100  : homeDataResponseBean.Data.RemainDataTC.get(1).Value*100.0/homeDataResponseBean.Data.RemainDataTC.get(2).Value )){
					progressFive++;
					progressRemainTC.setProgress(progressFive);
					mMainHandler.sendEmptyMessageDelayed(4, 1);
				}else{
					mMainHandler.removeMessages(4);
					progressFive = 0;
				}
				break;
			case 5:
				if(progressSix < (homeDataResponseBean.Data.RemainDataTR.get(1).Value*100.0/homeDataResponseBean.Data.RemainDataTR.get(2).Value > 100 ? 100  : homeDataResponseBean.Data.RemainDataTR.get(1).Value*100.0/homeDataResponseBean.Data.RemainDataTR.get(2).Value )){
					progressSix++;
					progressRemainTR.setProgress(progressSix);
					mMainHandler.sendEmptyMessageDelayed(5, 1);
				}else{
					mMainHandler.removeMessages(5);
					progressSix = 0;
				}
				break;
			case 6:
				// The height is set before the counter grows, so the bar shows 0, 5, 10 and so on.
				// With a target of 123.4, the last step shows 120 and the counter becomes 125; the
				// next message then snaps the bar to 124.
				if(progressSeven < progressOneHeight){
					viewProgressOne.setHeight(progressSeven);
					mMainHandler.sendEmptyMessageDelayed(6, 1);
					progressSeven += 5;
				}else{
					// Only a nonzero target resets the counter and clears queued repeats. A zero
					// target sets height 0 while the counter is still 0, and nothing is re-posted.
					if(progressOneHeight != 0){
						viewProgressOne.setHeight((int)progressOneHeight+1);
						mMainHandler.removeMessages(6);
						progressSeven = 0;
					}else{
						viewProgressOne.setHeight(0);
					}
				}
				break;
			case 7:
				if(progressEight < progressTwoHeight){
					// This case grows the counter before setting the height, so the first height
					// shown is 5 instead of 0. With a target of 123.4, the bar shows 125 on its
					// last step before the next message sets it to 124.
					progressEight += 5;
					viewProgressTwo.setHeight(progressEight);
					mMainHandler.sendEmptyMessageDelayed(7, 1);
				}else{
					if(progressTwoHeight != 0 ){
						viewProgressTwo.setHeight((int)progressTwoHeight+1);
						mMainHandler.removeMessages(7);
						progressEight = 0;
					}else{
						viewProgressTwo.setHeight(0);
					}
				}
				break;
			case 8:
				if(progressNine < progressThreeHeight ){
					viewProgressThree.setHeight(progressNine);
					mMainHandler.sendEmptyMessageDelayed(8, 1);
					progressNine += 5;
				}else{
					if(progressThreeHeight != 0){
						viewProgressThree.setHeight((int)progressThreeHeight+1);
						mMainHandler.removeMessages(8);
						progressNine = 0;
					}else{
						viewProgressThree.setHeight(0);
					}
				}
				break;
			case 9:
				if(progressTen < progressFourHeight ){
					viewProgressFour.setHeight(progressTen);
					mMainHandler.sendEmptyMessageDelayed(9, 1);
					progressTen += 5;
				}else{
					if(progressFourHeight != 0){
						viewProgressFour.setHeight((int)progressFourHeight+1);
						mMainHandler.removeMessages(9);
						progressTen = 0;
					}else{
						viewProgressFour.setHeight(0);
					}
				}
				break;
			}
		}
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void updateView() {
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Runs for either reply, so whichever request answers first hides the loading indicator
		// started in initData.
		hideLoading();
		// The reply is cast to a JSONObject and turned back into a string so Gson can map it onto
		// the bean.
		JSONObject jsonObject = (JSONObject) evt;
		// These tags must match the strings passed to makeGetRequest in getHomeData and
		// getChartData; a reply with any other tag only hides the loading indicator.
		if(requestTag.equals("GET_CHARTDS")){
		homeDataResponseBean = (GetHomeDataResponseBean) new Gson().fromJson(
				jsonObject.toString(), GetHomeDataResponseBean.class);
		// Status 1 is the success case; any other status shows the bean's Msg as a toast and
		// leaves the labels and rings unchanged.
		if(homeDataResponseBean.Status == 1){
			// Each label is the row's Value, truncated by the int cast, followed by its Unit, so
			// 12.9 with unit t shows as 12t. Running rows 0 and 1 and Remain rows 0 and 3 feed
			// labels; the other rows feed the ring ratios in handleMessage.
			txtRunningTlValue.setText((int)homeDataResponseBean.Data.RunningDataTL.get(0).Value + homeDataResponseBean.Data.RunningDataTL.get(0).Unit);
			txtRunningTcValue.setText((int)homeDataResponseBean.Data.RunningDataTC.get(0).Value + homeDataResponseBean.Data.RunningDataTC.get(0).Unit);
			txtRunningTrValue.setText((int)homeDataResponseBean.Data.RunningDataTR.get(0).Value + homeDataResponseBean.Data.RunningDataTR.get(0).Unit);
			txtRemainTlValue.setText((int)homeDataResponseBean.Data.RemainDataTL.get(0).Value + homeDataResponseBean.Data.RemainDataTL.get(0).Unit);
			txtRemainTcValue.setText((int)homeDataResponseBean.Data.RemainDataTC.get(0).Value + homeDataResponseBean.Data.RemainDataTC.get(0).Unit);
			txtRemainTrValue.setText((int)homeDataResponseBean.Data.RemainDataTR.get(0).Value + homeDataResponseBean.Data.RemainDataTR.get(0).Unit);
			txtRunningTlCarNub.setText((int)homeDataResponseBean.Data.RunningDataTL.get(1).Value + homeDataResponseBean.Data.RunningDataTL.get(1).Unit);
			txtRunningTcCarNub.setText((int)homeDataResponseBean.Data.RunningDataTC.get(1).Value + homeDataResponseBean.Data.RunningDataTC.get(1).Unit);
			txtRunningTrCarNub.setText((int)homeDataResponseBean.Data.RunningDataTR.get(1).Value + homeDataResponseBean.Data.RunningDataTR.get(1).Unit);
			txtRemainTlCarValueProcessStatistics.setText((int)homeDataResponseBean.Data.RemainDataTL.get(3).Value + homeDataResponseBean.Data.RemainDataTL.get(3).Unit);
			txtRemainTcCarValueProcessStatistics.setText((int)homeDataResponseBean.Data.RemainDataTC.get(3).Value + homeDataResponseBean.Data.RemainDataTC.get(3).Unit);
			txtRemainTrCarValueProcessStatistics.setText((int)homeDataResponseBean.Data.RemainDataTR.get(3).Value + homeDataResponseBean.Data.RemainDataTR.get(3).Unit);
			// The plan value is not cast, so its full number is shown, followed by T.
			txtTlValue.setText(homeDataResponseBean.Data.PlanValue.Value + "T");
			// All six ring animations run at once, their re-posted messages interleaved on the
			// main handler's queue.
			mMainHandler.sendEmptyMessage(0);
			mMainHandler.sendEmptyMessage(1);
			mMainHandler.sendEmptyMessage(2);
			mMainHandler.sendEmptyMessage(3);
			mMainHandler.sendEmptyMessage(4);
			mMainHandler.sendEmptyMessage(5);
		}else{
			TXToastUtil.getInstatnce().showMessage(homeDataResponseBean.Msg);
		}
		}else if(requestTag.equals("GET_CHART_DETIALS")){
			chartDataResponseBean = (GetChartDataResponseBean) new Gson().fromJson(
					jsonObject.toString(), GetChartDataResponseBean.class);
			if(chartDataResponseBean.Status == 1){
				// Bar heights are fractions of the chart container as measured when this reply is
				// handled. If llChart has not been laid out yet, getHeight returns 0 and every bar
				// target is 0.
				chartTotalHeight = llChart.getHeight();
				// The first reply shows Data entry 0, the same entry the rbtnToday case reads.
				txtValueOne.setText(chartDataResponseBean.Data.get(0).DataSource.get(0).Value + "T");
				txtValueTwo.setText(chartDataResponseBean.Data.get(0).DataSource.get(1).Value + "T");
				txtValueThree.setText(chartDataResponseBean.Data.get(0).DataSource.get(2).Value + "T");
				txtValueFour.setText(chartDataResponseBean.Data.get(0).DataSource.get(3).Value + "T");
				// The sum keeps its fraction before dividing. For example, 1.2 four times totals
				// 4.8, so each scale is 0.25 and the four bars together fill the
				// container height.
				totalValue = (chartDataResponseBean.Data.get(0).DataSource.get(0).Value + chartDataResponseBean.Data.get(0).DataSource.get(1).Value + chartDataResponseBean.Data.get(0).DataSource.get(2).Value + chartDataResponseBean.Data.get(0).DataSource.get(3).Value);
				scaleOne = chartDataResponseBean.Data.get(0).DataSource.get(0).Value/totalValue;
				scaleTwo = chartDataResponseBean.Data.get(0).DataSource.get(1).Value/totalValue;
				scaleThree = chartDataResponseBean.Data.get(0).DataSource.get(2).Value/totalValue;
				scaleFour = chartDataResponseBean.Data.get(0).DataSource.get(3).Value/totalValue;
				progressOneHeight = scaleOne * chartTotalHeight;
				progressTwoHeight = scaleTwo * chartTotalHeight;
				progressThreeHeight = scaleThree * chartTotalHeight;
				progressFourHeight = scaleFour * chartTotalHeight;
				// The bar counters are not zeroed here: they start at 0 and each finished
				// animation resets its own. The radio cases zero them before posting.
				mMainHandler.sendEmptyMessage(6);
				mMainHandler.sendEmptyMessage(7);
				mMainHandler.sendEmptyMessage(8);
				mMainHandler.sendEmptyMessage(9);
			}else{
				TXToastUtil.getInstatnce().showMessage(chartDataResponseBean.Msg);
			}
		}
		}

	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(R.layout.activity_statistics_chart,
				null);
	}

	@Override
	public void initData() {
		// Both requests are sent together, and their replies may come back in either order;
		// onResponseSuccess handles each one by its tag.
		showLoading();
		getHomeData();
		getChartData();
	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		rGroupData = (RadioGroup) findViewById(R.id.rGroupData);
		rGroupDataTwo = (RadioGroup) findViewById(R.id.rGroupDataTwo);
		progressRunningTL = (DonutProgress) findViewById(R.id.progressRunningTL);
		progressRunningTC = (DonutProgress) findViewById(R.id.progressRunningTC);
		progressRunningTR = (DonutProgress) findViewById(R.id.progressRunningTR);
		progressRemainTL = (DonutProgress) findViewById(R.id.progressRemainTL);
		progressRemainTC = (DonutProgress) findViewById(R.id.progressRemainTC);
		progressRemainTR = (DonutProgress) findViewById(R.id.progressRemainTR);
		txtRunningTlValue = (TextView) findViewById(R.id.txtRunningTlValue);
		txtRunningTcValue = (TextView) findViewById(R.id.txtRunningTcValue);
		txtRunningTrValue = (TextView) findViewById(R.id.txtRunningTrValue);
		txtRemainTlValue = (TextView) findViewById(R.id.txtRemainTlValue);
		txtRemainTcValue = (TextView) findViewById(R.id.txtRemainTcValue);
		txtRemainTrValue = (TextView) findViewById(R.id.txtRemainTrValue);
		txtRemainTlCarValueProcessStatistics = (TextView) findViewById(R.id.txtRemainTlCarValueProcessStatistics);
		txtRemainTcCarValueProcessStatistics = (TextView) findViewById(R.id.txtRemainTcCarValueProcessStatistics);
		txtRemainTrCarValueProcessStatistics = (TextView) findViewById(R.id.txtRemainTrCarValueProcessStatistics);
		txtRunningTlCarNub = (TextView) findViewById(R.id.txtRunningTlCarNub);
		txtRunningTcCarNub = (TextView) findViewById(R.id.txtRunningTcCarNub);
		txtRunningTrCarNub = (TextView) findViewById(R.id.txtRunningTrCarNub);
		txtTlValue = (TextView) findViewById(R.id.txtTlValue);
		txtValueOne = (TextView) findViewById(R.id.txtValueOne);
		txtValueTwo = (TextView) findViewById(R.id.txtValueTwo);
		txtValueThree = (TextView) findViewById(R.id.txtValueThree);
		txtValueFour = (TextView) findViewById(R.id.txtValueFour);
		// The bars are TextViews whose height handleMessage sets directly through setHeight.
		viewProgressOne = (TextView) findViewById(R.id.viewProgressOne);
		viewProgressTwo = (TextView) findViewById(R.id.viewProgressTwo);
		viewProgressThree = (TextView) findViewById(R.id.viewProgressThree);
		viewProgressFour = (TextView) findViewById(R.id.viewProgressFour);
		llChart = (LinearLayout) findViewById(R.id.llChart);
		
		llRunStat = (LinearLayout) findViewById(R.id.llRunStat);
		llRemainStat = (LinearLayout) findViewById(R.id.llRemainStat);

		txtTitle.setText("统计");
		btnBack.setVisibility(View.VISIBLE);
		// The activity itself is the click listener, and its onClick handles btnBack.
		btnBack.setOnClickListener(this);
		
		rGroupData
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtnRunStat:
					// Fades one panel out and the other in over 500 ms, then replays all six ring
					// animations, for both panels and not only the one being shown.
					new AndroidUtil().setHideAnimation(llRemainStat, 500);
					new AndroidUtil().setShowAnimation(llRunStat, 500);
					mMainHandler.sendEmptyMessage(0);
					mMainHandler.sendEmptyMessage(1);
					mMainHandler.sendEmptyMessage(2);
					mMainHandler.sendEmptyMessage(3);
					mMainHandler.sendEmptyMessage(4);
					mMainHandler.sendEmptyMessage(5);
					break;

				case R.id.rbtnRemainData:
					new AndroidUtil().setHideAnimation(llRunStat, 500);
					new AndroidUtil().setShowAnimation(llRemainStat, 500);
					mMainHandler.sendEmptyMessage(0);
					mMainHandler.sendEmptyMessage(1);
					mMainHandler.sendEmptyMessage(2);
					mMainHandler.sendEmptyMessage(3);
					mMainHandler.sendEmptyMessage(4);
					mMainHandler.sendEmptyMessage(5);
					break;
				}
			}
		});
		
		rGroupDataTwo
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtnToday:
					// Does nothing until the chart reply has been parsed. rbtnToday, rbtnYestoday,
					// rbtnThisWeek and rbtnThisMonth map to Data entries 0, 1, 2 and 3, and each
					// case repeats on its entry the label, scale and height steps of
					// onResponseSuccess.
					if(chartDataResponseBean != null){
						txtValueOne.setText(chartDataResponseBean.Data.get(0).DataSource.get(0).Value + "T");
						txtValueTwo.setText(chartDataResponseBean.Data.get(0).DataSource.get(1).Value + "T");
						txtValueThree.setText(chartDataResponseBean.Data.get(0).DataSource.get(2).Value + "T");
						txtValueFour.setText(chartDataResponseBean.Data.get(0).DataSource.get(3).Value + "T");
						totalValue = (chartDataResponseBean.Data.get(0).DataSource.get(0).Value + chartDataResponseBean.Data.get(0).DataSource.get(1).Value + chartDataResponseBean.Data.get(0).DataSource.get(2).Value + chartDataResponseBean.Data.get(0).DataSource.get(3).Value);
						scaleOne = chartDataResponseBean.Data.get(0).DataSource.get(0).Value/totalValue;
						scaleTwo = chartDataResponseBean.Data.get(0).DataSource.get(1).Value/totalValue;
						scaleThree = chartDataResponseBean.Data.get(0).DataSource.get(2).Value/totalValue;
						scaleFour = chartDataResponseBean.Data.get(0).DataSource.get(3).Value/totalValue;
						progressOneHeight = scaleOne * chartTotalHeight;
						progressTwoHeight = scaleTwo * chartTotalHeight;
						progressThreeHeight = scaleThree * chartTotalHeight;
						progressFourHeight = scaleFour * chartTotalHeight;
						// Zeroing the counters restarts every bar from the bottom. A chain still
						// running from before keeps going on the reset counter alongside the new
						// one, until one of them finishes and clears the other's queued messages.
						progressSeven = 0;
						progressEight = 0;
						progressNine = 0;
						progressTen = 0;
						mMainHandler.sendEmptyMessage(6);
						mMainHandler.sendEmptyMessage(7);
						mMainHandler.sendEmptyMessage(8);
						mMainHandler.sendEmptyMessage(9);
					}
					break;
				case R.id.rbtnYestoday:
					// Same steps as rbtnToday, on Data entry 1.
					if(chartDataResponseBean != null){
						txtValueOne.setText(chartDataResponseBean.Data.get(1).DataSource.get(0).Value + "T");
						txtValueTwo.setText(chartDataResponseBean.Data.get(1).DataSource.get(1).Value + "T");
						txtValueThree.setText(chartDataResponseBean.Data.get(1).DataSource.get(2).Value + "T");
						txtValueFour.setText(chartDataResponseBean.Data.get(1).DataSource.get(3).Value + "T");
						totalValue = (chartDataResponseBean.Data.get(1).DataSource.get(0).Value + chartDataResponseBean.Data.get(1).DataSource.get(1).Value + chartDataResponseBean.Data.get(1).DataSource.get(2).Value + chartDataResponseBean.Data.get(1).DataSource.get(3).Value);
						scaleOne = chartDataResponseBean.Data.get(1).DataSource.get(0).Value/totalValue;
						scaleTwo = chartDataResponseBean.Data.get(1).DataSource.get(1).Value/totalValue;
						scaleThree = chartDataResponseBean.Data.get(1).DataSource.get(2).Value/totalValue;
						scaleFour = chartDataResponseBean.Data.get(1).DataSource.get(3).Value/totalValue;
						progressOneHeight = scaleOne * chartTotalHeight;
						progressTwoHeight = scaleTwo * chartTotalHeight;
						progressThreeHeight = scaleThree * chartTotalHeight;
						progressFourHeight = scaleFour * chartTotalHeight;
						progressSeven = 0;
						progressEight = 0;
						progressNine = 0;
						progressTen = 0;
						mMainHandler.sendEmptyMessage(6);
						mMainHandler.sendEmptyMessage(7);
						mMainHandler.sendEmptyMessage(8);
						mMainHandler.sendEmptyMessage(9);
					}
					break;
				case R.id.rbtnThisWeek:
					// Same steps, on Data entry 2.
					if(chartDataResponseBean != null){
						txtValueOne.setText(chartDataResponseBean.Data.get(2).DataSource.get(0).Value + "T");
						txtValueTwo.setText(chartDataResponseBean.Data.get(2).DataSource.get(1).Value + "T");
						txtValueThree.setText(chartDataResponseBean.Data.get(2).DataSource.get(2).Value + "T");
						txtValueFour.setText(chartDataResponseBean.Data.get(2).DataSource.get(3).Value + "T");
						totalValue = (chartDataResponseBean.Data.get(2).DataSource.get(0).Value + chartDataResponseBean.Data.get(2).DataSource.get(1).Value + chartDataResponseBean.Data.get(2).DataSource.get(2).Value + chartDataResponseBean.Data.get(2).DataSource.get(3).Value);
						scaleOne = chartDataResponseBean.Data.get(2).DataSource.get(0).Value/totalValue;
						scaleTwo = chartDataResponseBean.Data.get(2).DataSource.get(1).Value/totalValue;
						scaleThree = chartDataResponseBean.Data.get(2).DataSource.get(2).Value/totalValue;
						scaleFour = chartDataResponseBean.Data.get(2).DataSource.get(3).Value/totalValue;
						progressOneHeight = scaleOne * chartTotalHeight;
						progressTwoHeight = scaleTwo * chartTotalHeight;
						progressThreeHeight = scaleThree * chartTotalHeight;
						progressFourHeight = scaleFour * chartTotalHeight;
						progressSeven = 0;
						progressEight = 0;
						progressNine = 0;
						progressTen = 0;
						mMainHandler.sendEmptyMessage(6);
						mMainHandler.sendEmptyMessage(7);
						mMainHandler.sendEmptyMessage(8);
						mMainHandler.sendEmptyMessage(9);
					}
					break;
				case R.id.rbtnThisMonth:
					// Same steps, on Data entry 3.
					if(chartDataResponseBean != null){
						txtValueOne.setText(chartDataResponseBean.Data.get(3).DataSource.get(0).Value + "T");
						txtValueTwo.setText(chartDataResponseBean.Data.get(3).DataSource.get(1).Value + "T");
						txtValueThree.setText(chartDataResponseBean.Data.get(3).DataSource.get(2).Value + "T");
						txtValueFour.setText(chartDataResponseBean.Data.get(3).DataSource.get(3).Value + "T");
						totalValue = (chartDataResponseBean.Data.get(3).DataSource.get(0).Value + chartDataResponseBean.Data.get(3).DataSource.get(1).Value + chartDataResponseBean.Data.get(3).DataSource.get(2).Value + chartDataResponseBean.Data.get(3).DataSource.get(3).Value);
						scaleOne = chartDataResponseBean.Data.get(3).DataSource.get(0).Value/totalValue;
						scaleTwo = chartDataResponseBean.Data.get(3).DataSource.get(1).Value/totalValue;
						scaleThree = chartDataResponseBean.Data.get(3).DataSource.get(2).Value/totalValue;
						scaleFour = chartDataResponseBean.Data.get(3).DataSource.get(3).Value/totalValue;
						progressOneHeight = scaleOne * chartTotalHeight;
						progressTwoHeight = scaleTwo * chartTotalHeight;
						progressThreeHeight = scaleThree * chartTotalHeight;
						progressFourHeight = scaleFour * chartTotalHeight;
						progressSeven = 0;
						progressEight = 0;
						progressNine = 0;
						progressTen = 0;
						mMainHandler.sendEmptyMessage(6);
						mMainHandler.sendEmptyMessage(7);
						mMainHandler.sendEmptyMessage(8);
						mMainHandler.sendEmptyMessage(9);
					}
					break;
				}
			}
		});
	}
	
	private void getHomeData(){
		GetHomeDataFactory getHomeDataFactory = new GetHomeDataFactory();
		// The parameters from create() are appended after ? as the query string, and the result of
		// a second create() call is passed to makeGetRequest along with the tag that
		// onResponseSuccess matches.
		String url = getHomeDataFactory
				.getUrlWithQueryString(Constants.URL_GET_CHARTDS)
				+ "?" + getHomeDataFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url,
				getHomeDataFactory.create(), "GET_CHARTDS");
	}
	
	private void getChartData(){
		// Same pattern as getHomeData, with the chart URL and the GET_CHART_DETIALS tag.
		GetChartDataFactory getChartDataFactory = new GetChartDataFactory();
		String url = getChartDataFactory
				.getUrlWithQueryString(Constants.URL_GET_CHART_DETIALS)
				+ "?" + getChartDataFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url,
				getChartDataFactory.create(), "GET_CHART_DETIALS");
	}
}
