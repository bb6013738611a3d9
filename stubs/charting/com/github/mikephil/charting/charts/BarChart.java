// Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Bars from 0 to each value, centred on their x and BarData's bar width wide; a stacked bar
 * draws its segments one on another. Colours are taken in turn per bar, or per segment counted
 * across all stacked bars of the set.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws a grey shadow over the whole height behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Widens the x range by half a bar at both ends, so the outer bars show whole.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected float getXRangePadding() {
        return mFitBars ? mData.getBarWidth() / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            YAxis.AxisDependency axis = set.getAxisDependency();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    mPaint.setColor(set.getColor(j));
                    bar(canvas, left, right, 0f, e.getY(), axis);
                } else {
                    float base = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        mPaint.setColor(set.getColor(j * vals.length + k));
                        bar(canvas, left, right, base, base + vals[k], axis);
                        base += vals[k];
                    }
                }
            }
        }
    }

    private void bar(Canvas canvas, float left, float right, float from, float to, YAxis.AxisDependency axis) {
        float y1 = py(from * mPhaseY, axis), y2 = py(to * mPhaseY, axis);
        canvas.drawRect(left, Math.min(y1, y2), right, Math.max(y1, y2), mPaint);
    }

    /**
     * Covers the selected bar in its set's highlight colour.
     */
    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<?> set, Entry e) {
        float half = mData.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setAlpha(120);
        bar(canvas, px(e.getX() - half), px(e.getX() + half), 0f, e.getY(), set.getAxisDependency());
    }
}
