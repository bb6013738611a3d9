// Stand-in for com.github.mikephil.charting.data.BarEntry of MPAndroidChart.
package com.github.mikephil.charting.data;

/**
 * A bar: one value, or stacked segments whose sum is its y.
 */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float val : vals) {
            sum += val;
        }
        return sum;
    }

    /**
     * The stacked segments, bottom first; null for a plain bar.
     */
    public float[] getYVals() {
        return yVals;
    }
}
