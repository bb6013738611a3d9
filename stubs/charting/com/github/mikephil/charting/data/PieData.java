// Stand-in for com.github.mikephil.charting.data.PieData of MPAndroidChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * The one slice set of a pie chart.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    /**
     * A pie highlight's x is the index of its slice.
     */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        int index = (int) highlight.getX();
        return index < getDataSet().getEntryCount() ? getDataSet().getEntryForIndex(index) : null;
    }
}
