// Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/**
 * One row naming each labelled data set beside a mark in its colour, above or below the chart.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside = false;
    private float xEntrySpace = Utils.convertDpToPixel(6f);
    private float yEntrySpace = 0f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Whether the legend is drawn over the chart area instead of beside it.
     */
    public void setDrawInside(boolean enabled) {
        this.drawInside = enabled;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    /**
     * The older way to place the legend: below the chart, centred, in a row.
     */
    public void setPosition(LegendPosition position) {
        verticalAlignment = LegendVerticalAlignment.BOTTOM;
        horizontalAlignment = LegendHorizontalAlignment.CENTER;
        orientation = LegendOrientation.HORIZONTAL;
        drawInside = false;
    }

    /**
     * @param space between entries, in dp
     */
    public void setXEntrySpace(float space) {
        this.xEntrySpace = Utils.convertDpToPixel(space);
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /**
     * @param space between rows, in dp (the legend here is one row)
     */
    public void setYEntrySpace(float space) {
        this.yEntrySpace = Utils.convertDpToPixel(space);
    }
}
