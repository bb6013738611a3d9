package com.valvitix.app.charts;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a BarChart for grouped bars and fills it: each series is one data set, and group j holds
 * bar j of every series side by side in the x range [j, j + 1].
 */
public class BarChartManager {

    /**
     * Share of each group's unit width left empty between groups, and between two bars of a group.
     */
    private static final float GROUP_SPACE = 0.3f;
    private static final float BAR_SPACE = 0.05f;

    private BarChart mBarChart;
    private XAxis xAxis;
    private YAxis leftAxis;

    public BarChartManager(BarChart barChart) {
        this.mBarChart = barChart;
        xAxis = barChart.getXAxis();
        leftAxis = barChart.getAxisLeft();
    }

    /**
     * A plain chart: no description, legend, grid or zoom, the x axis at the bottom and bars
     * starting at 0 on the left axis only.
     */
    public void initBarChart() {
        mBarChart.getDescription().setEnabled(false);
        mBarChart.getLegend().setEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        mBarChart.getAxisRight().setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
    }

    /**
     * yAxisValues.get(i).get(j) is the bar of series i in group j; xAxisValues has one entry per
     * group and names one label per series. Series 0 takes its colour per group from colors, the
     * other series from otherColors. With two series each bar is 0.3 wide: group 0 has bars
     * centred at 0.325 and 0.675.
     */
    public void showMoreBarChart(List<Float> xAxisValues, List<? extends List<? extends Number>> yAxisValues, List<String> names,
                                 List<Integer> colors, List<Integer> otherColors) {
        int amount = yAxisValues.size();
        float barWidth = (1 - GROUP_SPACE) / amount - BAR_SPACE;
        List<IBarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            ArrayList<BarEntry> entries = new ArrayList<>();
            for (int j = 0; j < xAxisValues.size(); j++) {
                float x = j + GROUP_SPACE / 2 + i * (barWidth + BAR_SPACE) + (barWidth + BAR_SPACE) / 2;
                entries.add(new BarEntry(x, yAxisValues.get(i).get(j).floatValue()));
            }
            BarDataSet set = new BarDataSet(entries, names.get(i));
            set.setColors(i == 0 ? colors : otherColors);
            dataSets.add(set);
        }
        BarData data = new BarData(dataSets);
        data.setBarWidth(barWidth);
        mBarChart.setData(data);
        mBarChart.invalidate();
    }

    /**
     * Shows the x range from min to max with labelCount labels.
     */
    public void setXAxis(float max, float min, int labelCount) {
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(labelCount);
        mBarChart.invalidate();
    }
}
