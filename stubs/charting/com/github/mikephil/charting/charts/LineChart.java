// Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Straight lines through each set's entries in their order, with a circle at each entry.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            // Along x, the drawing grows in with mPhaseX.
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setColor(set.getColor());
            // Lines are always straight segments here, whatever mode the set has, unlike the
            // library's cubic and stepped modes.
            for (int j = 1; j < shown && set.getLineWidth() > 0; j++) {
                Entry a = set.getEntryForIndex(j - 1), b = set.getEntryForIndex(j);
                canvas.drawLine(px(a.getX()), py(a.getY() * mPhaseY, set.getAxisDependency()),
                        px(b.getX()), py(b.getY() * mPhaseY, set.getAxisDependency()), mPaint);
            }
            if (set.getCircleRadius() <= 0) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < shown; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX()), y = py(e.getY() * mPhaseY, set.getAxisDependency());
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white at half the radius here, whereas the library takes
                    // the set's hole colour and hole radius.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() / 2, mPaint);
                }
            }
        }
    }

    /**
     * A vertical line through the selected entry, and a horizontal one if its set wants it.
     */
    @Override
    protected void drawHighlight(Canvas canvas, IDataSet<?> set, Entry e) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(set.getHighLightColor());
        float x = px(e.getX()), y = py(e.getY() * mPhaseY, set.getAxisDependency());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (((ILineDataSet) set).isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }
}
