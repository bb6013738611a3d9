/*
 * Shows two bar charts on one screen, filled with fixed sample figures. initView looks up both
 * charts, fills the stacked chart directly through the chart library, then hands the grouped
 * chart's series and colors to BarChartManager. The base-class hooks for responses, messages,
 * clicks and data are left empty, so nothing here reacts to network results or user input.
 */
package com.valvitix.app.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.valvitix.app.R;
import com.valvitix.app.charts.BarChartManager;

import java.util.ArrayList;
import java.util.List;

public class BarChartActivity extends BaseActivity {
    private BarChart barMoreChart;
    private BarChart barChart;
    @Override
    public void onResponseSuccess(String requestTag, Object evt) {


    }

    /**
     * Returning false reports the message as not handled.
     */
    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View inflateContentView() {
        // Inflated without a parent view; attaching it is left to the caller.
        return LayoutInflater.from(this).inflate(R.layout.activity_barchart, null);
    }

    @Override
    public void initView() {
        // The casts assume both ids in activity_barchart are BarChart views; any other view type
        // there throws ClassCastException.
        barMoreChart = (BarChart) findViewById(R.id.barMoreChart);
        barChart = (BarChart) findViewById(R.id.barChart);
        showSingleBarChart();
        setMoreBarChartData();
    }

    /**
     * Builds the grouped chart's input as parallel lists: three x positions, and two series whose
     * i-th value belongs to the i-th x, e.g. x = 2 pairs 20000.451 with 11150.458. Each series
     * gets an empty label and three colors, one per x, with the second series at alpha 120 so it
     * draws lighter than the first.
     */
    private void setMoreBarChartData() {
        BarChartManager barChartManager = new BarChartManager(barMoreChart);
        List<Float> xAxisValues = new ArrayList<>();
        List<List<Float>> yAxisValues = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<Integer> colorsx1 = new ArrayList<>();
        List<Integer> colorsx2 = new ArrayList<>();
        List<Float> x1 = new ArrayList<>();
        List<Float> x2 = new ArrayList<>();

        xAxisValues.add(1f);
        xAxisValues.add(2f);
        xAxisValues.add(3f);

        x1.add(100000.125f);
        x1.add(80000.45f);
        x1.add(20000.451f);
        x2.add(98230.49f);
        x2.add(79920.45f);
        x2.add(11150.458f);

        yAxisValues.add(x1);
        yAxisValues.add(x2);

        labels.add("");
        labels.add("");
        colorsx1.add(Color.rgb(0x33, 0xb5, 0xe5));
        colorsx1.add(Color.RED);
        colorsx1.add(Color.rgb(0x74, 0xc5, 0x3d));
        colorsx2.add(Color.argb(120, 0x33, 0xb5, 0xe5));
        colorsx2.add(Color.argb(120, 255, 0, 0));
        colorsx2.add(Color.argb(120, 0x74, 0xc5, 0x3d));
        barChartManager.showMoreBarChart(xAxisValues, yAxisValues, labels, colorsx1, colorsx2);
        // Axis settings are applied only after the data has been handed over.
        barChartManager.setXAxis(3, 0, 3);
    }

    /**
     * Builds a stacked bar chart with bars at x = 0, 1 and 2, each split into two segments; for
     * example the first bar stacks 100000 on 90000 for a total of 190000. Pinch zoom, grid lines,
     * the right axis, value text, highlighting, the legend and axis scaling are turned off, and
     * the left axis starts at zero.
     */
    private void showSingleBarChart() {
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);//X轴Y轴不同时缩放
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelCount(3);//设置x轴显示多少个数值
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不绘制格子
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Pins the left axis at zero so every bar grows from the same base.
        yAxis.setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setDrawGridLines(false);

        // 设置动画效果
        barChart.animateY(1500);

        ArrayList<BarEntry> values = new ArrayList<BarEntry>();//柱状图集合BarEntry
        ArrayList<String> xLabelValue = new ArrayList<>();
        xLabelValue.add("全部");
        xLabelValue.add("汽运");
        xLabelValue.add("铁运");
        /**
         * 添加数据
         */
        for (int i = 0; i < 3; i++) {
            /**
             * 在BarEntry构造方法里传入float数组，每个元素为一段堆叠值
             */
            float[] valule = new float[2];

            // Each i picks its fixed pair; with i limited to 0..2 every case is covered, so no
            // array is left at its zero defaults.
            switch (i) {
                case 0:
                    valule[0] = 100000f;
                    valule[1] = 90000f;
                    break;
                case 1:
                    valule[0] = 80050f;
                    valule[1] = 80000f;
                    break;
                case 2:
                    valule[0] = 20000f;
                    valule[1] = 100f;
                    break;
            }
            // Passing a float array makes the entry a stacked one, one segment per element.
            values.add(new BarEntry(i, valule));
        }

        // 判断图表中原来是否有数据
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // 获取chart图表的数据集合
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            // 修改数据集内容
            set1.setValues(values);
            // 刷新数据
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // 创建数据对象
            BarDataSet set1 = new BarDataSet(values, "Data Set");

            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            // 自定义label刻度的名称

            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(
                        float value, AxisBase axis) {
                    // Axis values are truncated to an index: 1.0 gives the second label and 2.7
                    // the third, while values that truncate below 0 or above 2 get an empty
                    // string.
                    int index = (int) value;
                    if (index >= 0 && index < xLabelValue.size()) {
                        return xLabelValue.get(index);
                    }
                    return "";
                }
            };

            xAxis.setValueFormatter(formatter);

            BarData data = new BarData(dataSets);
            // A width of 0.5 x units leaves half a unit of gap between bars spaced one unit apart.
            data.setBarWidth(0.5f);
            data.setDrawValues(false);

            // 设置柱状上面数值字体展示的大小
            data.setValueTextSize(8f);
            // 关闭选中高亮
            data.setHighlightEnabled(false);

            barChart.setData(data);
            // 设置按照柱状图
            barChart.setFitBars(true);
            // Six colors cover three bars of two segments each. The set is already inside the
            // chart data, so setting colors after setData still takes effect at the redraw below.
            set1.setColors(getColors());
        }

        // 刷新
        barChart.invalidate();
        barChart.getLegend().setEnabled(false);   // Hide the legend
        // With pinch zoom already off, disabling scaling on both axes stops touch zoom on this
        // chart.
        barChart.setScaleYEnabled(false); //取消Y轴缩放
        barChart.setScaleXEnabled(false); //取消X轴缩放
    }

    /**
     * Returns a new array on each call: solid and alpha-50 versions of blue, red and green, in
     * that order.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry

        int[] mMultiColors = {Color.rgb(0x33, 0xb5, 0xe5), Color.argb(50, 0x33, 0xb5, 0xe5), Color.RED, Color.argb(50, 255, 0, 0), Color.rgb(0x74, 0xc5, 0x3d), Color.argb(50, 0x74, 0xc5, 0x3d)};

        return mMultiColors;
    }

    /**
     * Holds the same six colors as getColors.
     */
    private int[] getMoreColors() {

        // have as many colors as stack-values per entry
        int[] mMultiColors = {Color.rgb(0x33, 0xb5, 0xe5), Color.argb(50, 0x33, 0xb5, 0xe5), Color.RED, Color.argb(50, 255, 0, 0), Color.rgb(0x74, 0xc5, 0x3d), Color.argb(50, 0x74, 0xc5, 0x3d)};

        return mMultiColors;
    }


    @Override
    public void initData() {

    }

    @Override
    public void updateView() {

    }
}
