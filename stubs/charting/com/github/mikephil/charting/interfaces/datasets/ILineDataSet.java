// Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineDataSet of MPAndroidChart.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A line through its entries, with a circle at each.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    /** Line width in pixels. */
    float getLineWidth();

    /** Circle radius in pixels. */
    float getCircleRadius();

    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();
}
