/*
 * Shows shipping statistics for today or yesterday as a donut chart, with a grid of color swatches
 * and names as its key. initData starts a GET request whose reply arrives either at
 * onResponseSuccess (when tagged URL_GETINVOICESTATICDATAOLD) or at success/failure. Each reply
 * handler sorts the day groups into the today and yesterday lists, sums the chosen day's gross and
 * truck count, then calls getPieData and showChart in that order. timeDayMark (0 today, 1
 * yesterday) is shared by the reply handlers, the chart's selection listener and the radio group.
 * The radio group switches the mark and fetches again.
 */
package com.valvitix.app.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.GetShippingStatisticJsonBean;
import com.valvitix.app.bean.ReceiverStatistic;
import com.valvitix.app.bean.SendStatistic;
import com.valvitix.app.factory.InvoiceStaticDataOldFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mireno.ImageLibray.view.MyGridView;
import com.mireno.android.http.TXResponseEvent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发货统计主页
 * */
public class InvoiceStatisticsActivity extends BaseActivity implements XUtilsHelper.MyRequestCallBack {

	private TextView txtTitle;
	private TextView btnBack;
	private PieChart mChart;
	private PieData mPieData;
	private RadioGroup rGroupData;
	private MyGridView gridView;
	/**
	 * Raw day groups from the last good reply; each one carries a text label and its own statistic
	 * list.
	 */
	private List<SendStatistic> sendStatisticData = new ArrayList<SendStatistic>();
	private List<ReceiverStatistic> statisticListToday = new ArrayList<ReceiverStatistic>();//今日发货列表
	private List<ReceiverStatistic> statisticListYestordayday = new ArrayList<ReceiverStatistic>();//昨日发货列表
	/**
	 * Label of the day group being matched, left holding the last group's label after the loop.
	 */
	private String timeDay = "";//时间段
	/**
	 * Selects which day every handler and the chart listener read: 0 uses the today fields, 1 the
	 * yesterday fields; other values draw nothing.
	 */
	private int timeDayMark = 0;
	/**
	 * Sum of getTotalSendGross over the today list; getPieData divides by it to turn each entry
	 * into a percentage slice.
	 */
	private double TotalSendGrossValue = 0;//总数
	private double TotalSendGrossYestordayValue = 0;//昨日总数
	/**
	 * Truck count sums for each day, shown on the third line of the chart's center text.
	 */
	private int todayTotalCar = 0;
	private int yestordayTotalCar = 0;

	@Override
	public View inflateContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_invoice_statistics, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	/**
	 * evt is cast to JSONObject and turned back into a string so Gson can map it onto the
	 * statistics bean; replies with any other tag are ignored apart from hiding the loading
	 * indicator.
	 */
	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		JSONObject params = (JSONObject) evt;
		if (requestTag.equals("URL_GETINVOICESTATICDATAOLD")) {
			System.out.println("=====发货成功arg0arg0=====" + params.toString());
			Gson gson = new Gson();
			GetShippingStatisticJsonBean getShippingStatisticJsonBean = gson.fromJson(params.toString(), GetShippingStatisticJsonBean.class);
			if (getShippingStatisticJsonBean != null && getShippingStatisticJsonBean.getStatus() == 1) {
				sendStatisticData = getShippingStatisticJsonBean.getData();
				if (sendStatisticData.size() > 0) {
					for (int i = 0; i < sendStatisticData.size(); i++) {
						timeDay = sendStatisticData.get(i).getText();
						// Groups are matched by their exact text label; a later group with the
						// same label replaces an earlier one, and a day with no matching group
						// keeps whatever list it held before.
						if (timeDay.equals("今天")) {
							statisticListToday = sendStatisticData.get(i).getStatisticList();
						} else if (timeDay.equals("昨天")) {
							statisticListYestordayday = sendStatisticData.get(i).getStatisticList();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "此时间段无数据", Toast.LENGTH_SHORT).show();
				}
				// Totals for the selected day are zeroed and then summed, so a repeated reply does
				// not add onto old sums.
				if (timeDayMark == 0) {
					TotalSendGrossValue = 0;
					todayTotalCar = 0;
					if (statisticListToday.size() == 0) {
						Toast.makeText(getApplicationContext(), "无今日数据", Toast.LENGTH_SHORT).show();
					} else {
						for (int g = 0; g < statisticListToday.size(); g++) {
							TotalSendGrossValue = TotalSendGrossValue + statisticListToday.get(g).getTotalSendGross();
							todayTotalCar = todayTotalCar + statisticListToday.get(g).getTotalSendCarCount();
						}
					}
					// Passing the list's own size makes getPieData plot every entry of the
					// selected day.
					mPieData = getPieData(statisticListToday.size(), 100, timeDayMark);
					showChart(mChart, mPieData, timeDayMark);
				} else if (timeDayMark == 1) {
					TotalSendGrossYestordayValue = 0;
					yestordayTotalCar = 0;
					if (statisticListYestordayday.size() == 0) {
						Toast.makeText(getApplicationContext(), "无昨日数据", Toast.LENGTH_SHORT).show();
					} else {
						for (int g = 0; g < statisticListYestordayday.size(); g++) {
							TotalSendGrossYestordayValue = TotalSendGrossYestordayValue + statisticListYestordayday.get(g).getTotalSendGross();
							yestordayTotalCar = yestordayTotalCar + statisticListYestordayday.get(g).getTotalSendCarCount();
						}
					}
					mPieData = getPieData(statisticListYestordayday.size(), 100, timeDayMark);
					showChart(mChart, mPieData, timeDayMark);
				}
			} else {
				Toast.makeText(getApplicationContext(), "服务器返回异常,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * On failure the chart is redrawn from whatever the day lists still hold, so it may show the
	 * previous data or be empty.
	 */
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		if (evt.requestTag.equals("URL_GETINVOICESTATICDATAOLD")) {
			if (timeDayMark == 0) {
				mPieData = getPieData(statisticListToday.size(), 100, timeDayMark);
				showChart(mChart, mPieData, timeDayMark);
			} else if (timeDayMark == 1) {
				mPieData = getPieData(statisticListYestordayday.size(), 100, timeDayMark);
				showChart(mChart, mPieData, timeDayMark);
			}
			Toast.makeText(getApplicationContext(), "获取数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initData() {
		showLoading();
		getInvoiceStaticDataOld();
	}

	/**
	 * The request tag passed here is the string the reply handlers compare against; changing it on
	 * one side alone stops the reply from being handled.
	 */
	private void getInvoiceStaticDataOld() {
		MobclickAgent.onEvent(InvoiceStatisticsActivity.this, "jinrifahuotongji");
		InvoiceStaticDataOldFactory invoiceStaticDataOldFactory = new InvoiceStaticDataOldFactory();
		String url = invoiceStaticDataOldFactory.getUrlWithQueryString(Constants.URL_GET_BASE_INVOICESTATICS_DISPATCHLIST);
		ITmsManager.getInstance().makeGetRequest(url, invoiceStaticDataOldFactory.create(), "URL_GETINVOICESTATICDATAOLD");
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);
		rGroupData = (RadioGroup) findViewById(R.id.rGroupData);
		mChart = (PieChart) findViewById(R.id.chart);
		gridView = (MyGridView) findViewById(R.id.gridView);
		txtTitle.setText("发货统计");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		mChart.setClickable(true);
		// Tapping a slice replaces the center text with that slice's consigner, gross and truck
		// count; clearing the selection puts the day summary back.
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, Highlight h) {
				if (e != null) {
					if (timeDayMark == 0) {
						if (statisticListToday.size() > 0) {
							for (int n = 0; n < statisticListToday.size(); n++) {
								// getPieData stores each entry's list index as its data, so this
								// finds the list item behind the tapped slice.
								if ((Integer) e.getData() == n) {
									mChart.setCenterText(statisticListToday.get(n).getConsignerName() + "\n" + getDoublePoint(statisticListToday.get(n).getTotalSendGross()) + "T" + "\n" + statisticListToday.get(n).getTotalSendCarCount() + "车");
								}
							}
						}
					} else if (timeDayMark == 1) {
						if (statisticListYestordayday.size() > 0) {
							for (int n = 0; n < statisticListYestordayday.size(); n++) {
								if ((Integer) e.getData() == n) {
									mChart.setCenterText(statisticListYestordayday.get(n).getConsignerName() + "\n" + getDoublePoint(statisticListYestordayday.get(n).getTotalSendGross()) + "T" + "\n" + statisticListYestordayday.get(n).getTotalSendCarCount() + "车");
								}
							}
						}
					}
				}
			}

			@Override
			public void onNothingSelected() {
				if (timeDayMark == 0) {
					if (statisticListToday.size() > 0) {
						System.out.println("=======statisticListToday========" + statisticListToday.size());
						for (int i = 0; i < statisticListToday.size(); i++) {
							mChart.setCenterText(statisticListToday.get(0).getReceiverName() + "\n" + getDoublePoint(TotalSendGrossValue) + "T" + "\n" + todayTotalCar + "车");
						}
					} else {
						mChart.setCenterText("");
					}
				} else if (timeDayMark == 1) {
					if (statisticListYestordayday.size() > 0) {
						System.out.println("=======statisticListToday========" + statisticListYestordayday.size());
						for (int i = 0; i < statisticListYestordayday.size(); i++) {
							mChart.setCenterText(statisticListYestordayday.get(0).getReceiverName() + "\n" + getDoublePoint(TotalSendGrossYestordayValue) + "T" + "\n" + yestordayTotalCar + "车");
						}
					} else {
						mChart.setCenterText("");
					}
				}
			}
		});

		rGroupData.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing the other day's list and passing its size, which is now 0, makes
				// getPieData add no slices, so the chart shows empty while the new request runs.
				switch (checkedId) {
				case R.id.rbtnToday:
					statisticListYestordayday.clear();
					timeDayMark = 0;
					mPieData = getPieData(statisticListYestordayday.size(), 100, timeDayMark);
					showChart(mChart, mPieData, timeDayMark);
					break;
				case R.id.rbtnYesterday:
					statisticListToday.clear();
					timeDayMark = 1;
					mPieData = getPieData(statisticListToday.size(), 100, timeDayMark);
					showChart(mChart, mPieData, timeDayMark);
					break;
				}
				showLoading();
				// The totals are reset before the refetch; the response handler also resets the
				// selected day's totals before summing them.
				todayTotalCar = 0;
				TotalSendGrossValue = 0;
				yestordayTotalCar = 0;
				TotalSendGrossYestordayValue = 0;
				getInvoiceStaticDataOld();
			}
		});
	}

	/**
	 * Builds one slice, one color and one name per entry of the day chosen by Mark, for the first
	 * count entries, and installs a fresh grid adapter over the same colors and names so the key
	 * always matches the slices.
	 */
	private PieData getPieData(int count, float range, int Mark) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
		ArrayList<Integer> colors = new ArrayList<Integer>();

		if (Mark == 0) {
			if (statisticListToday.size() > 0) {
				for (int i = 0; i < count; i++) {
					xValues.add(statisticListToday.get(i).getConsignerName());
					// Each slice value is the entry's share of the day total in percent, e.g.
					// grosses 30 and 10 with total 40 give 75 and 25; a zero total gives 0 for
					// every slice instead of dividing by zero.
					yValues.add(new PieEntry((float) (TotalSendGrossValue == 0 ? 0 : statisticListToday.get(i).getTotalSendGross() * 100 / TotalSendGrossValue), Integer.valueOf(i)));
					System.out.println("=========百分比=========" + (float) (statisticListToday.get(i).getTotalSendGross() * 100 / TotalSendGrossValue));
					// Colors are taken by list position, so the swatch at index i in the grid
					// matches slice i.
					colors.add(Constants.ColorList.get(i));
				}
			}
		} else if (Mark == 1) {
			if (statisticListYestordayday.size() > 0) {
				for (int i = 0; i < count; i++) {
					xValues.add(statisticListYestordayday.get(i).getConsignerName());
					yValues.add(new PieEntry((float) (TotalSendGrossYestordayValue == 0 ? 0 : statisticListYestordayday.get(i).getTotalSendGross() * 100 / TotalSendGrossYestordayValue), Integer.valueOf(i)));
					System.out.println("=========百分比=========" + (float) (statisticListYestordayday.get(i).getTotalSendGross() * 100 / TotalSendGrossYestordayValue));
					colors.add(Constants.ColorList.get(i));
				}
			}
		}

		PieDataSet dataSet = new PieDataSet(yValues, "\r\n");
		dataSet.setSliceSpace(0f);
		dataSet.setColors(colors);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 5 dp to pixels for how far a selected slice moves out, e.g. densityDpi 480
		// gives 5 * 3 = 15 px.
		float px = 5 * (metrics.densityDpi / 160f);
		System.out.println("=======metrics.densityDpi=======" + metrics.densityDpi);
		dataSet.setSelectionShift(px);

		PieData data = new PieData(dataSet);
		gridView.setAdapter(new MyInvoiceGridViewAdapter(colors, xValues));
		// A value text size of 0 keeps the percentage numbers off the slices; the center text and
		// the grid carry the figures instead.
		data.setValueTextSize(0f);
		return data;
	}

	/**
	 * Sets the chart's look, writes the selected day's summary into the center, attaches the data
	 * and starts the animation; it reads the day lists and totals, so totals must be summed before
	 * it is called.
	 */
	private void showChart(PieChart pieChart, PieData pieData, int Mark) {
		pieChart.setHoleColor(Color.TRANSPARENT);
		// Hole and transparent circle radii are percentages of the chart radius, giving a thin
		// ring with room for three lines of center text.
		pieChart.setHoleRadius(70f);
		pieChart.setTransparentCircleRadius(53f);
		pieChart.setDescription(null);
		pieChart.setCenterTextSize(18);
		pieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawSliceText(false);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90);// 初始旋转角度
		pieChart.setRotationEnabled(false);// 禁止手动旋转
		pieChart.setUsePercentValues(true);// 显示成百分比

		// An empty day list blanks the center text, so no stale summary stays over an empty chart.
		if (Mark == 0) {
			if (statisticListToday.size() > 0) {
				System.out.println("=======statisticListToday========" + statisticListToday.size());
				for (int i = 0; i < statisticListToday.size(); i++) {
					pieChart.setCenterText(statisticListToday.get(0).getReceiverName() + "\n" + getDoublePoint(TotalSendGrossValue) + "T" + "\n" + todayTotalCar + "车");
				}
			} else {
				pieChart.setCenterText("");
			}
		} else if (Mark == 1) {
			if (statisticListYestordayday.size() > 0) {
				System.out.println("=======statisticListYestordayday========" + statisticListYestordayday.size());
				for (int i = 0; i < statisticListYestordayday.size(); i++) {
					pieChart.setCenterText(statisticListYestordayday.get(0).getReceiverName() + "\n" + getDoublePoint(TotalSendGrossYestordayValue) + "T" + "\n" + yestordayTotalCar + "车");
				}
			} else {
				pieChart.setCenterText("");
			}
		}

		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend();
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);
		mLegend.setTextSize(14);
		// The built-in legend is turned off; the grid adapter from getPieData shows the key
		// instead.
		mLegend.setEnabled(false);

		// Animates both axes over 1000 ms each time data is shown.
		pieChart.animateXY(1000, 1000);
	}

	@Override
	public void updateView() {
	}

	/**
	 * Grid key for the chart: each cell shows one color swatch and one name, read by the same
	 * index from the two lists that getPieData fills together, so the two lists stay the same
	 * length.
	 */
	private class MyInvoiceGridViewAdapter extends BaseAdapter {
		private ArrayList<Integer> colors;
		private ArrayList<String> xValues;

		private MyInvoiceGridViewAdapter(ArrayList<Integer> colors, ArrayList<String> xValues) {
			this.colors = colors;
			this.xValues = xValues;
		}

		@Override
		public int getCount() {
			return colors.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			// Recycled cells keep their Wrapper in the view tag, so findViewById runs only when a
			// cell is first inflated.
			View view = null;
			Wrapper wraper = null;
			if (converView == null) {
				view = LayoutInflater.from(InvoiceStatisticsActivity.this).inflate(R.layout.transportingindicatordiagramitem, null);
				wraper = new Wrapper(view);
				wraper.textColor = wraper.getTextViewColor();
				wraper.companyName = wraper.getTextViewCompanyName();
				view.setTag(wraper);
			} else {
				view = converView;
				wraper = (Wrapper) view.getTag();
			}
			wraper.textColor.setBackgroundColor(colors.get(position));
			wraper.companyName.setText(xValues.get(position));
			System.out.println("==========111111111111名称========="+(xValues.get(position)));
			return view;
		}

		private class Wrapper {
			private View view;
			private TextView textColor;
			private TextView companyName;

			private Wrapper(View view) {
				this.view = view;
			}

			private TextView getTextViewColor() {
				textColor = (TextView) view.findViewById(R.id.textColor);
				return textColor;
			}

			private TextView getTextViewCompanyName() {
				companyName = (TextView) view.findViewById(R.id.companyName);
				return companyName;
			}
		}
	}

	/**
	 * Joins the map into a query string, e.g. {a=1, b=2} gives "?a=1&b=2" in key-set order;
	 * deleteCharAt drops the trailing "&", and on an empty map it drops the "?" and returns an
	 * empty string.
	 */
	private String getPath(Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		sb.append("?");
		for (String key : params.keySet()) {
			sb.append(key).append("=").append(params.get(key)).append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Formats with exactly two decimals, e.g. 12.5 gives "12.50" and 3.14159 gives "3.14".
	 */
	private String getDoublePoint(Double point) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(point);
	}

	@Override
	public void success(ResponseInfo<String> responseInfo) {
		hideLoading();
		System.out.println("=====发货成功arg0arg0=====" + responseInfo.result);
		Gson gson = new Gson();
		GetShippingStatisticJsonBean getShippingStatisticJsonBean = gson.fromJson(responseInfo.result, GetShippingStatisticJsonBean.class);
		if (getShippingStatisticJsonBean != null && getShippingStatisticJsonBean.getStatus() == 1) {
			sendStatisticData = getShippingStatisticJsonBean.getData();
			if (sendStatisticData.size() > 0) {
				for (int i = 0; i < sendStatisticData.size(); i++) {
					timeDay = sendStatisticData.get(i).getText();
					if (timeDay.equals("今天")) {
						statisticListToday = sendStatisticData.get(i).getStatisticList();
					} else if (timeDay.equals("昨天")) {
						statisticListYestordayday = sendStatisticData.get(i).getStatisticList();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "此时间段无数据", Toast.LENGTH_SHORT).show();
			}
			if (timeDayMark == 0) {
				if (statisticListToday.size() == 0) {
					Toast.makeText(getApplicationContext(), "无今日数据", Toast.LENGTH_SHORT).show();
				} else {
					for (int g = 0; g < statisticListToday.size(); g++) {
						TotalSendGrossValue = TotalSendGrossValue + statisticListToday.get(g).getTotalSendGross();
						todayTotalCar = todayTotalCar + statisticListToday.get(g).getTotalSendCarCount();
					}
				}
				mPieData = getPieData(statisticListToday.size(), 100, timeDayMark);
				showChart(mChart, mPieData, timeDayMark);
			} else if (timeDayMark == 1) {
				if (statisticListYestordayday.size() == 0) {
					Toast.makeText(getApplicationContext(), "无昨日数据", Toast.LENGTH_SHORT).show();
				} else {
					for (int g = 0; g < statisticListYestordayday.size(); g++) {
						TotalSendGrossYestordayValue = TotalSendGrossYestordayValue + statisticListYestordayday.get(g).getTotalSendGross();
						yestordayTotalCar = yestordayTotalCar + statisticListYestordayday.get(g).getTotalSendCarCount();
					}
				}
				mPieData = getPieData(statisticListYestordayday.size(), 100, timeDayMark);
				showChart(mChart, mPieData, timeDayMark);
			}
		} else {
			Toast.makeText(getApplicationContext(), "服务器返回异常,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void failure(HttpException error, String msg) {
		hideLoading();
		if (timeDayMark == 0) {
			mPieData = getPieData(statisticListToday.size(), 100, timeDayMark);
			showChart(mChart, mPieData, timeDayMark);
		} else if (timeDayMark == 1) {
			mPieData = getPieData(statisticListYestordayday.size(), 100, timeDayMark);
			showChart(mChart, mPieData, timeDayMark);
		}
		Toast.makeText(getApplicationContext(), "获取数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideLoading();
	}
}
