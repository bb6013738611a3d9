// Stand-in for com.github.mikephil.charting.data.PieDataSet of MPAndroidChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * The slices of a pie, with the gap between slices and how far a selected slice moves out.
 */
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace = 0f;
    private float selectionShift = Utils.convertDpToPixel(18f);

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /**
     * @param spaceDp gap between slices in dp
     */
    public void setSliceSpace(float spaceDp) {
        this.sliceSpace = Utils.convertDpToPixel(spaceDp);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * @param shift in dp
     */
    public void setSelectionShift(float shift) {
        this.selectionShift = Utils.convertDpToPixel(shift);
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
