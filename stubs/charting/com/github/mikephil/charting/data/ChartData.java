// Stand-in for com.github.mikephil.charting.data.ChartData of MPAndroidChart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a chart, their value range (worked out again by notifyDataChanged), and how
 * values are written.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;
    private float xMin, xMax;
    /** Per axis: index 0 left, 1 right. */
    private final float[] yMin = new float[2], yMax = new float[2];
    private float valueTextSize = Utils.convertDpToPixel(10f);
    private int valueTextColor = Color.BLACK;
    private boolean highlightEnabled = true;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<T>(Arrays.asList(dataSets)));
    }

    /**
     * Works the value range out again after entries changed.
     */
    public void notifyDataChanged() {
        xMin = yMin[0] = yMin[1] = Float.MAX_VALUE;
        xMax = yMax[0] = yMax[1] = -Float.MAX_VALUE;
        for (T set : dataSets) {
            int axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[axis] = Math.min(yMin[axis], e.getY());
                yMax[axis] = Math.max(yMax[axis], e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = 0f;
        }
        // An axis without data takes the other's range.
        for (int axis = 0; axis < 2; axis++) {
            if (yMin[axis] > yMax[axis]) {
                boolean other = yMin[1 - axis] <= yMax[1 - axis];
                yMin[axis] = other ? yMin[1 - axis] : 0f;
                yMax[axis] = other ? yMax[1 - axis] : 0f;
            }
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * The entry a highlight points at: the first in its data set with its x.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= dataSets.size()) {
            return null;
        }
        T set = dataSets.get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == highlight.getX()) {
                // Matches on x only and ignores the highlight's y; MPAndroidChart also requires
                // the entry's y to equal the highlight's y, unless that y is NaN.
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return yMin[axis == YAxis.AxisDependency.LEFT ? 0 : 1];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return yMax[axis == YAxis.AxisDependency.LEFT ? 0 : 1];
    }

    /**
     * Kept once on the data here; MPAndroidChart hands the value text colour and size on to every
     * data set instead.
     */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * @param size in dp
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = Utils.convertDpToPixel(size);
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Turns value texts on or off for every data set.
     */
    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    /**
     * Only a flag on the data in this stub; MPAndroidChart sets the flag on each data set.
     */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
