/*
 * Labels a day chart's x-axis in four-hour steps, mapping index 0 through 6 to "0h" through "24h".
 */
package com.valvitix.app.charts;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DayTodayAxisValueFormatter  implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    /**
     * Position i holds hour 4*i, so the seven entries cover both ends of the day, 0h and 24h.
     */
    protected List<String> mTodayHoursList = new ArrayList<String>();

    public DayTodayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
        mTodayHoursList.add("0h");
        mTodayHoursList.add("4h");
        mTodayHoursList.add("8h");
        mTodayHoursList.add("12h");
        mTodayHoursList.add("16h");
        mTodayHoursList.add("20h");
        mTodayHoursList.add("24h");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A value of 3 gives "12h", and 2.5 truncates to index 2, which gives "8h". Anything from
        // 7 up throws IndexOutOfBoundsException.
        return mTodayHoursList.get((int) value);
    }

}
