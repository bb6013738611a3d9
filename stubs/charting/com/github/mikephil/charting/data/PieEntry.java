// Stand-in for com.github.mikephil.charting.data.PieEntry of MPAndroidChart.
package com.github.mikephil.charting.data;

/**
 * A slice: its value (as y) and an object of the caller's.
 */
public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }
}
