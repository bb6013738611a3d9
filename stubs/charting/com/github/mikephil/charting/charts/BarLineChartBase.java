// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase of MPAndroidChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/**
 * A chart on an x axis and a left and a right y axis. It always shows the whole range: from a
 * fixed axis minimum or maximum where one was set, else from the data (y with 10% room above and
 * below); axis labels go at round steps inside that range. Dragging and zooming are kept as
 * settings only.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,##0.#");

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private int mMaxVisibleCount = 100;
    /**
     * These four settings are only stored: px and py map values linearly over the whole range, and
     * touches only select, so this chart never pans or zooms, unlike the library, where dragging
     * and pinching move and scale the view.
     */
    private boolean mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true, mPinchZoom = false;

    /** Where the data is drawn, and the value ranges shown (index 0 left axis, 1 right). */
    protected final RectF mContent = new RectF();
    private float mXMin, mXMax;
    private final float[] mYMin = new float[2], mYMax = new float[2];

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the data sets inside mContent, using px and py.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Marks mHighlight, whose entry is e in set.
     */
    protected abstract void drawHighlight(Canvas canvas, IDataSet<?> set, Entry e);

    /**
     * Room beyond the first and last x, in x units.
     */
    protected float getXRangePadding() {
        return 0f;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Values are written only for data sets with fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y, YAxis.AxisDependency axis) {
        int a = axis == YAxis.AxisDependency.LEFT ? 0 : 1;
        return mContent.bottom - (y - mYMin[a]) / (mYMax[a] - mYMin[a]) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float pad = getXRangePadding();
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - pad;
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + pad;
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        yRange(mAxisLeft, 0);
        yRange(mAxisRight, 1);
        float[] leftLabels = labelValues(mAxisLeft, mYMin[0], mYMax[0]);
        float[] rightLabels = labelValues(mAxisRight, mYMin[1], mYMax[1]);
        float offset = Utils.convertDpToPixel(5f);
        if (showsLabels(mAxisLeft)) {
            content.left += maxLabelWidth(mAxisLeft, leftLabels) + offset;
        }
        if (showsLabels(mAxisRight)) {
            content.right -= maxLabelWidth(mAxisRight, rightLabels) + offset;
        }
        // Any position other than BOTTOM is drawn outside at the top here, whereas the library
        // also draws both-sided and inside positions.
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (showsLabels(mXAxis)) {
            if (xBottom) {
                content.bottom -= mXAxis.getTextSize() + offset;
            } else {
                content.top += mXAxis.getTextSize() + offset;
            }
        }
        mContent.set(content);
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, leftLabels, mContent.left, offset);
        drawYAxis(canvas, mAxisRight, rightLabels, mContent.right, offset);
        drawXAxis(canvas, xBottom ? mContent.bottom : mContent.top, xBottom, offset);

        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        if (mHighlight != null) {
            Entry e = mData.getEntryForHighlight(mHighlight);
            if (e != null) {
                drawHighlight(canvas, mData.getDataSetByIndex(mHighlight.getDataSetIndex()), e);
            }
        }
        canvas.restore();
        drawValues(canvas);
    }

    private void yRange(YAxis axis, int a) {
        float min = mData.getYMin(axis.getAxisDependency());
        float max = mData.getYMax(axis.getAxisDependency());
        // Room above and below is always a tenth of the data range here, whereas the library takes
        // the axis's space-top and space-bottom percentages, ten by default.
        float space = max > min ? (max - min) * 0.1f : 1f;
        mYMin[a] = axis.isAxisMinCustom() ? axis.getAxisMinimum() : min - space;
        mYMax[a] = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + space;
        if (mYMax[a] <= mYMin[a]) {
            mYMax[a] = mYMin[a] + 1f;
        }
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /**
     * About labelCount values at a round step (1, 2 or 5 times a power of ten; at least 1 with
     * granularity) from min to max.
     */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        double range = max - min;
        if (axis.getLabelCount() <= 0 || range <= 0) {
            return new float[0];
        }
        double interval = range / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        interval = Math.round(interval / magnitude) * magnitude;
        if (interval / magnitude > 5) {
            interval = 10 * magnitude;
        }
        // With granularity on, the least step here is always 1, whereas the library uses the
        // axis's own granularity value.
        if (axis.isGranularityEnabled() && interval < 1) {
            interval = 1;
        }
        double first = Math.ceil(min / interval) * interval;
        int count = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (Math.round((first + i * interval) * 1e6) / 1e6) + 0f;
        }
        return values;
    }

    private float maxLabelWidth(AxisBase axis, float[] values) {
        mTextPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float value : values) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float lineX, float offset) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : values) {
            float y = py(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis),
                        left ? lineX - offset : lineX + offset, y + axis.getTextSize() / 3, mTextPaint);
            }
        }
        // The axis line is always grey and all lines here are 1 dp wide, whereas the library takes
        // the axis's own line colour and line widths.
        mPaint.setColor(Color.GRAY);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);
        }
        int a = left ? 0 : 1;
        if (axis.isDrawZeroLineEnabled() && mYMin[a] <= 0 && mYMax[a] >= 0) {
            float y = py(0f, axis.getAxisDependency());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, float lineY, boolean bottom, float offset) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : labelValues(mXAxis, mXMin, mXMax)) {
            float x = px(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x,
                        bottom ? lineY + offset + mXAxis.getTextSize() * 0.8f : lineY - offset, mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
        }
    }

    /**
     * Writes each entry's y above it, for data sets that draw values.
     */
    private void drawValues(Canvas canvas) {
        if (mData.getValueTextSize() <= 0) {
            return;
        }
        mTextPaint.setTextSize(mData.getValueTextSize());
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() >= mMaxVisibleCount) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Values are written with one fixed pattern here, whereas the library formats them
                // with each data set's value formatter.
                canvas.drawText(VALUE_FORMAT.format(e.getY()), px(e.getX()),
                        py(e.getY() * mPhaseY, set.getAxisDependency()) - Utils.convertDpToPixel(4f), mTextPaint);
            }
        }
    }

    /**
     * The entry whose x is drawn nearest the touch (nearest in y among equals).
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!mContent.contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float ex = px(e.getX()), ey = py(e.getY(), set.getAxisDependency());
                float dx = Math.abs(ex - x), dy = Math.abs(ey - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(ex, ey);
                }
            }
        }
        return best;
    }
}
