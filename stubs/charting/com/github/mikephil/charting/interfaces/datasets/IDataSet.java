// Stand-in for com.github.mikephil.charting.interfaces.datasets.IDataSet of MPAndroidChart.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/**
 * A labelled series of entries with its colours, as the charts draw it.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    /**
     * The colour for the given index; the colours repeat.
     */
    int getColor(int index);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    YAxis.AxisDependency getAxisDependency();

    int getHighLightColor();
}
