// Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart.
package com.github.mikephil.charting.components;

/**
 * The x axis, drawn at the top or the bottom of the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
