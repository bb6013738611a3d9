package com.valvitix.app.charts;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Labels the days of the current month: x = 0 gives "1日", and the last x is the month's last
 * day, so a 30-day month takes x values 0 to 29.
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    protected List<String> mDaysList = new ArrayList<String>();

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
        int lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= lastDay; i++) {
            mDaysList.add(i + "日");
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // As in the other formatters, an x value outside the month throws.
        return mDaysList.get((int) value);
    }

}
