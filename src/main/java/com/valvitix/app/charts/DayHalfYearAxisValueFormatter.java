/*
 * Supplies labels for a six-slot chart x-axis. The constructor fills a list with six strings from
 * DateTimeUtil, in order. The chart then asks for the label of each axis value, which is truncated
 * to an int and used as an index into that list.
 */
package com.valvitix.app.charts;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.valvitix.app.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DayHalfYearAxisValueFormatter  implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    protected List<String> mMonthsList = new ArrayList<String>();

    public DayHalfYearAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
        // The six labels are fetched once, here, so they keep whatever DateTimeUtil returned when
        // the formatter was built.
        mMonthsList.add(DateTimeUtil.getJinOneMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinTwoYueMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinThreeYueMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinFourMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinFiveMonthDateStart());
        mMonthsList.add(DateTimeUtil.getJinSixMonthDateStart());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The float is truncated toward zero: 4.9 gives index 4, and the sixth label sits at index
        // 5. A value of 6 or more makes ArrayList.get throw IndexOutOfBoundsException.
        return mMonthsList.get((int) value);
    }

}
