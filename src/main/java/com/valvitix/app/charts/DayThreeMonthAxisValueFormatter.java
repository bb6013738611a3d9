/*
 * Labels a three-slot x-axis with the strings DateTimeUtil returns when the formatter is built.
 * Each axis value is truncated to an int and used as an index into that list.
 */
package com.valvitix.app.charts;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.valvitix.app.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DayThreeMonthAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    protected List<String> mMonthsList = new ArrayList<String>();

    public DayThreeMonthAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
        mMonthsList.add(DateTimeUtil.getJinOneMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinTwoYueMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinThreeYueMonthDateStart());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Only 0, 1 and 2 are valid after truncation. A value of 2.9 gives the third label, while
        // 3 or more throws IndexOutOfBoundsException.
        return mMonthsList.get((int) value);
    }

}
