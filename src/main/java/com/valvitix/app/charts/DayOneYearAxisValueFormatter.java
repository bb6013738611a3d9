/*
 * Labels a twelve-slot x-axis with month names. Index 0 reads "1月" and index 11 reads "12月", so
 * each axis value is the month number minus one.
 */
package com.valvitix.app.charts;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DayOneYearAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    protected List<String> mMonthsList = new ArrayList<String>();

    public DayOneYearAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
        for (int i=1;i<13;i++){
            mMonthsList.add(i+"月");
        }

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A value of 3.6 truncates to 3 and yields "4月". A value of 12 or more throws
        // IndexOutOfBoundsException.
        return mMonthsList.get((int) value);
    }

}
